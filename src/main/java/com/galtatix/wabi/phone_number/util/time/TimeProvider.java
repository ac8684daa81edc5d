package com.galtatix.wabi.phone_number.util.time;

import io.reactivex.Single;

import java.util.Date;

/**
 * Source of the current time for day counts. The graph gives it no server to ask, so the time is
 * the device clock, read on each subscription.
 */
public class TimeProvider {

    public TimeProvider() {
    }

    public Single<Date> getServerTime() {
        return Single.fromCallable(Date::new);
    }
}
