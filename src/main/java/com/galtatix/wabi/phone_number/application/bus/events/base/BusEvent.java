/*
 * Abstract root type, with no members, of every event the RxBus relay carries.
 */
package com.galtatix.wabi.phone_number.application.bus.events.base;

public abstract class BusEvent {
}
