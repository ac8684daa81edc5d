/*
 * Contact-request bus event with no fields of its own, posted on RxBus.
 */
package com.galtatix.wabi.phone_number.application.bus.events;

public class ContactRequestUpdateChangeSuccessEvent extends ContactRequestUpdateEvent {
}
