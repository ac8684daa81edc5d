package com.galtatix.wabi.phone_number.prefs.user;

public class NumberSetting {

    /**
     * Starts false, so a newly created setting counts as disabled.
     */
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
