/*
 * Assigns WabiService to a WorkerService through its package-private field, which this
 * same-package helper can reach.
 */
package com.galtatix.wabi.phone_number.services;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class WorkerService_MembersInjector {

    public static void injectWabiService(
            WorkerService instance, WabiService wabiService) {
        instance.wabiService = wabiService;
    }
}
