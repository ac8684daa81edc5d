/*
 * Abstract common parent, with no members, of the contact-request events, so they can be matched
 * as one type.
 */
package com.galtatix.wabi.phone_number.application.bus.events;

import com.galtatix.wabi.phone_number.application.bus.events.base.BusEvent;

public abstract class ContactRequestUpdateEvent extends BusEvent {

}
