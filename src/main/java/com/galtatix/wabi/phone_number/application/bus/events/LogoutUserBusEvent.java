/*
 * Bus event with no fields, published and observed through RxBus.
 */
package com.galtatix.wabi.phone_number.application.bus.events;

import com.galtatix.wabi.phone_number.application.bus.events.base.BusEvent;

public class LogoutUserBusEvent extends BusEvent {
}
