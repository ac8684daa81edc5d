/*
 * Shows one offered phone number as a single text row with its country flag drawn to the left of
 * the text. The item keeps the OffersItem, exposed through getOffer, and a Context used only to
 * resolve the country. On each bind the formatted number comes straight from the offer. The flag
 * is found by mapping the offer's country code to a CountryCode and then to a drawable resource.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class PhoneNumberItem extends AbstractItem<PhoneNumberItem, PhoneNumberItem.ViewHolder> {
    private final OffersItem offer;
    private final Context context;

    public PhoneNumberItem(Context context, OffersItem offer) {
        this.context = context;
        this.offer = offer;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_phone_number;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public OffersItem getOffer() {
        return offer;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        holder.phone_number.setText(offer.getPhoneNumber().getFormattedNumber());

        // Resolved through the Context on each bind; the resulting CountryCode is not stored on
        // the item.
        String countryIso = offer.getPhoneNumber().getCountryCode();
        CountryCode code = CountryUtils.findCountryByCode(context, countryIso);

        // The flag goes in the left compound-drawable slot at its intrinsic size. The zeros leave
        // the top, right and bottom slots empty.
        holder.phone_number.setCompoundDrawablesWithIntrinsicBounds(CountryUtils.getFlagResource(code),
                0, 0, 0);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phone_number)
        TextView phone_number;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
