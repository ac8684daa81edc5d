/*
 * Callback that is fired when the server rejects the client version.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

public interface UnsupportedVersionHandler {
    void onUnsupportedVersion();
}
