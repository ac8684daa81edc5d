/*
 * Holds one process-wide PublishRelay of BusEvents. Any code can publish to it or subscribe to it,
 * and subscribers see only events sent after they subscribe. toSerialized delivers calls from
 * several threads one at a time.
 */
package com.galtatix.wabi.phone_number.application.bus;

import com.galtatix.wabi.phone_number.application.bus.events.base.BusEvent;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

public final class RxBus {

    private static final Relay<BusEvent> bus = PublishRelay.<BusEvent>create().toSerialized();

    public static Relay<BusEvent> getBus() {
        return bus;
    }
}
