/*
 * Pairs a name with a nullable Boolean enabled flag; both are set once in the constructor and are
 * only read back through getters.
 */
package com.galtatix.wabi.phone_number.application;

public class Environment {
    private String name;
    private Boolean enabled;

    public Environment(String name, Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
