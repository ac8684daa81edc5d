/*
 * Renders one country in the country-code list: its name, dial-code prefix, flag and an optional
 * popular marker. The CountryCode is fixed at construction, while the popular flag is set
 * afterwards through a chained setter and read on every bind. Nothing is cached on the item, so
 * each bind recomputes the text and the flag from the CountryCode.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CountryCodeItem extends AbstractItem<CountryCodeItem, CountryCodeItem.ViewHolder> {
    private final CountryCode countryCode;
    /**
     * Defaults to false, so a row shows no indicator unless setPopular(true) is called.
     */
    private boolean popular;

    public CountryCodeItem(CountryCode countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns this so it can be chained onto the constructor, for example new
     * CountryCodeItem(code).setPopular(true).
     */
    public CountryCodeItem setPopular(boolean isPopular){
        this.popular = isPopular;
        return this;
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_country_code;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        String name = countryCode.getName();

        holder.country_name.setText(name);
        // The prefix text is the CountryCode's own formatted dial code and is not built here.
        String prefix = countryCode.getFormattedDialCode();
        holder.country_code_prefix.setText(prefix);
        // The flag resource is looked up from the country code on each bind.
        holder.country_flag.setImageResource(CountryUtils.getFlagResource(countryCode));
        // GONE rather than INVISIBLE, so rows without the marker reserve no space for it. Setting
        // it on every bind also clears a marker left behind by a reused popular row.
        holder.popular_indicator.setVisibility(popular ? View.VISIBLE : View.GONE);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.country_code_prefix)
        TextView country_code_prefix;

        @BindView(R.id.country_name)
        TextView country_name;

        @BindView(R.id.country_flag)
        ImageView country_flag;

        @BindView(R.id.popular_indicator)
        TextView popular_indicator;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
