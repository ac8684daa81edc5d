/*
 * Lists country-code rows and reports a tap on any of them to one listener, as the tapped item's
 * CountryCode. The items arrive already built, so callers set per-row flags such as popular on the
 * items themselves.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;

public class CountryCodeAdapter extends FastItemAdapter<CountryCodeItem> {
    private final OnItemCountrySelectListener selectListener;

    public interface OnItemCountrySelectListener {
        void onCountrySelected(CountryCode countryCode);
    }

    public CountryCodeAdapter(List<CountryCodeItem> items, OnItemCountrySelectListener selectListener) {
        this.selectListener = selectListener;

        // A null listener is allowed. Taps are then consumed with no effect, since the handler
        // returns true either way.
        withOnClickListener((view, adapter, item, position) -> {
            if (selectListener != null) {
                selectListener.onCountrySelected(item.getCountryCode());
            }
            return true;
        });

        set(items);
    }

}
