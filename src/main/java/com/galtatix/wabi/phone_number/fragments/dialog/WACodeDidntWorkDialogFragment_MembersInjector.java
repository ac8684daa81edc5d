/*
 * Sets the WabiService dependency directly on a WACodeDidntWorkDialogFragment's field, replacing
 * any earlier value.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

public final class WACodeDidntWorkDialogFragment_MembersInjector {
	public static void injectWabiService(WACodeDidntWorkDialogFragment instance, WabiService wabiService) {
		instance.wabiService = wabiService;
	}
}
