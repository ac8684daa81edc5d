/*
 * Contact-request bus event that carries the Throwable given to its constructor; getError returns
 * it unchanged.
 */
package com.galtatix.wabi.phone_number.application.bus.events;

public class ContactRequestDeleteChangeFailEvent extends ContactRequestUpdateEvent {
    private final Throwable error;

    public ContactRequestDeleteChangeFailEvent(Throwable throwable) {
        super();
        error = throwable;
    }

    public Throwable getError() {
        return error;
    }
}
