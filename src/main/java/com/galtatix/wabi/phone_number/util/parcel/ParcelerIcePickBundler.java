package com.galtatix.wabi.phone_number.util.parcel;

import android.os.Bundle;

import icepick.Bundler;

import org.parceler.Parcels;

/**
 * Lets Icepick save @Parcel objects: the value goes into the Bundle wrapped by Parcels and comes
 * back unwrapped. null is stored as null.
 */
public class ParcelerIcePickBundler implements Bundler<Object> {

    @Override
    public void put(String key, Object value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public Object get(String key, Bundle bundle) {
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
