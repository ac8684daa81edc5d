package com.galtatix.wabi.phone_number.prefs.user;

public class NumberSetting {

    /**
     * Starts false, so a newly created setting is not hidden.
     */
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
