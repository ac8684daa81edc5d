/*
 * Builds a tappable list of area codes, optionally headed by a catch-all "any" row, and reports
 * each tap to one listener. The constructor registers the click handler first. It then wraps each
 * AreaCode in an AreaCodeItem and passes the finished list to the adapter, so callers supply the
 * data and the listener once.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCode;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;

public class AreaCodeAdapter extends FastItemAdapter<AreaCodeItem> {
    private final OnAreaCodeSelectListener selectListener;

    /**
     * Each tap fires exactly one of these two methods, chosen by whether the tapped row is the
     * "any" row.
     */
    public interface OnAreaCodeSelectListener {
        void onAreaCodeSelected(AreaCode areaCode);
        void onAnySelected();
    }

    public AreaCodeAdapter(List<AreaCode> areaCodes, boolean includeAnyItem, OnAreaCodeSelectListener selectListener) {
        this.selectListener = selectListener;

        // The handler returns true in every case, which marks the click as consumed. With a null
        // listener, taps are still consumed but nothing is reported.
        withOnClickListener((view, adapter, item, position) -> {
            if (selectListener != null) {
                if (item.isAny()) {
                    selectListener.onAnySelected();
                } else {
                    selectListener.onAreaCodeSelected(item.getAreaCode());
                }
            }
            return true;
        });

        List<AreaCodeItem> items = Stream.of(areaCodes).map(code -> new AreaCodeItem(code)).collect(Collectors.toList());

        if (includeAnyItem) {
            // Inserting at index 0 puts the "any" row first, so three area codes become four rows,
            // with the codes at positions 1 to 3.
            items.add(0, AreaCodeItem.createAnyItem());
        }

        set(items);
    }

}
