/*
 * Carries one version change through the app's event bus as an immutable value: the four fields
 * are set once in the constructor and then only read by subscribers.
 */
package com.galtatix.wabi.phone_number.application.bus.events;

import com.galtatix.wabi.phone_number.application.bus.events.base.BusEvent;

/**
 * Posted by AppTracker when the stored version differs from the running one; carries the old and
 * the new version name and code.
 */
public class UpgradeAppBusEvent extends BusEvent {
    /**
     * The version names have no getters; they are only shown by toString, for logs.
     */
    private final String oldVersionName;
    private final int oldVersionCode;
    private final String newVersionName;
    private final int newVersionCode;

    public UpgradeAppBusEvent(String oldVersionName, int oldVersionCode, String newVersionName, int newVersionCode) {
        this.oldVersionName = oldVersionName;
        this.oldVersionCode = oldVersionCode;
        this.newVersionName = newVersionName;
        this.newVersionCode = newVersionCode;
    }

    /**
     * A subscriber compares the two codes to see the change, e.g. getNewVersionCode() 42 minus
     * getOldVersionCode() 41 gives 1.
     */
    public int getOldVersionCode() {
        return oldVersionCode;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    @Override
    public String toString() {
        return "UpgradeAppBusEvent{" +
                "oldVersionName='" + oldVersionName + '\'' +
                ", oldVersionCode=" + oldVersionCode +
                ", newVersionName='" + newVersionName + '\'' +
                ", newVersionCode=" + newVersionCode +
                '}';
    }
}
