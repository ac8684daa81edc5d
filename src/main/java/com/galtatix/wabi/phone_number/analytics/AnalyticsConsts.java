package com.galtatix.wabi.phone_number.analytics;

public class AnalyticsConsts {

    /**
     * How the user signed in; the value is what the analytics services receive as the method.
     */
    public enum LoginMethod {
        PHONE("phone"),
        EMAIL("email");

        private final String value;

        LoginMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
