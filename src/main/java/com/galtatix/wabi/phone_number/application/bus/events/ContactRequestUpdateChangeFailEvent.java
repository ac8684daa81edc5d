/*
 * Contact-request bus event that carries the Throwable given to its constructor; getError returns
 * it unchanged.
 */
package com.galtatix.wabi.phone_number.application.bus.events;

public class ContactRequestUpdateChangeFailEvent extends ContactRequestUpdateEvent {
    private final Throwable error;

    public ContactRequestUpdateChangeFailEvent(Throwable throwable) {
        super();
        error = throwable;
    }

    public Throwable getError() {
        return error;
    }
}
