// Stand-in for Fabric Crashlytics' core kit (crash reporting cannot be had here).
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Keeps only the disabled flag and, unlike Crashlytics, never reports crashes.
 */
public class CrashlyticsCore extends Kit {

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return "CrashlyticsCore{disabled=" + disabled + "}";
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
