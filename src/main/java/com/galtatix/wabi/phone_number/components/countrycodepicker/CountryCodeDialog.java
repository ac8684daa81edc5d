/*
 * Shows a searchable dialog of country dial codes and reports the tapped code to a listener; a
 * Mode decides which countries appear and in what order. onCreate inflates the layout, binds the
 * views through ButterKnife, then calls setupViews. setupViews builds the sorted item list, the
 * adapter, its filter predicate and a filter listener. Each edit to the search field reaches
 * afterTextChanged, which runs the adapter's filter, and the filter listener then shows the
 * empty-results text when nothing matches. Tapping an item notifies the listener, hides the
 * keyboard and dismisses the dialog.
 */
package com.galtatix.wabi.phone_number.components.countrycodepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.model.virtualphone.CountriesMetadata;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.views.adapters.CountryCodeAdapter;
import com.galtatix.wabi.phone_number.views.adapters.CountryCodeItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import java.util.Collections;
import java.util.List;

public class CountryCodeDialog extends Dialog implements TextWatcher {

    public interface OnCountryCodeSelectedListener {
        void onCountryCodeSelected(CountryCode code);
    }

    /**
     * May be null; the item click handler then skips the callback but still closes the dialog.
     */
    private final OnCountryCodeSelectedListener listener;

    /**
     * Passed to CountriesMetadata to choose which countries are listed and how they are ranked;
     * only VIRTUAL_NUM also marks items as popular.
     */
    public enum Mode {
        USER_NUM,
        VIRTUAL_NUM
    }

    private final Mode mode;


    private InputMethodManager inputMethodManager;

    @BindView(R.id.search_country_txt)
    ClearableEditText search_country_txt;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    @BindView(R.id.no_results)
    TextView no_results;

    public CountryCodeDialog(Context context, OnCountryCodeSelectedListener listener, Mode mode) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_country);
        // Must follow setContentView so the bound views exist when setupViews reads them.
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        // With no item animator, rows change without animation each time the filter narrows or
        // widens the list.
        rv_items.setItemAnimator(null);
        rv_items.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        divider.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.grey_lighter2)));
        rv_items.addItemDecoration(divider);
        rv_items.setLayoutManager(layoutManager);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Keeps only the codes that CountriesMetadata allows for the current mode, and wraps each
        // in a CountryCodeItem.
        List<CountryCodeItem> countryCodeItems = Stream.of(CountryUtils.getCountryCodes(getContext()))
                .filter(code -> CountriesMetadata.isCountryAllowed(code, mode))
                .map(code -> {
                    CountryCodeItem countryCodeItem = new CountryCodeItem(code);
                    if (mode == Mode.VIRTUAL_NUM) {
                        countryCodeItem.setPopular(CountriesMetadata.isVirtualSupported(code.getIsoCode()));
                    }
                    return countryCodeItem;
                })
                .collect(Collectors.toList());
        // Orders items by virtual prefix, highest first, because o2 is compared before o1; with
        // prefixes 1 and 0, the item with 1 comes first. Collections.sort is stable, so items with
        // equal prefixes keep the order from CountryUtils.
        Collections.sort(countryCodeItems, (o1, o2) -> Integer.compare(CountriesMetadata.getVirtualPrefix(o2.getCountryCode().getIsoCode(), mode),
                CountriesMetadata.getVirtualPrefix(o1.getCountryCode().getIsoCode(), mode)));

        CountryCodeAdapter adapter = new CountryCodeAdapter(countryCodeItems, item -> {
            if (listener != null) {
                listener.onCountryCodeSelected(item);
            }
            // Hides the keyboard while the search field's window still exists, before dismiss
            // removes it.
            inputMethodManager.hideSoftInputFromWindow(search_country_txt.getWindowToken(), 0);
            dismiss();
        });

        //configure the filter
        adapter.getItemFilter().withFilterPredicate((item, constraint) -> {
            // A null constraint keeps every item.
            if (constraint == null) return true;
            //keeps countries whose name or dial code contains the constraint
            String filter = constraint.toString().replaceAll("\\+", "").toLowerCase();
            CountryCode match = item.getCountryCode();
            return match.getName().toLowerCase().contains(filter) || match.getDialCode().toLowerCase().contains(filter);
        });

        //register our listener
        Handler handler = new Handler();
        adapter.getItemFilter().withItemFilterListener(new ItemFilterListener<CountryCodeItem>() {

            @Override
            public void itemsFiltered(@Nullable CharSequence constraint, @Nullable List<CountryCodeItem> results) {
                //show results or no_results view
                handler.post(() -> {
                    // A null result list and an empty one both count as no matches.
                    boolean isEmpty = CollectionUtils.isNullOrEmpty(results);
                    no_results.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                    rv_items.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
                });
            }

            @Override
            public void onReset() {
                //reset the search
                handler.post(() -> {
                    no_results.setVisibility(View.INVISIBLE);
                    rv_items.setVisibility(View.VISIBLE);
                });
            }
        });

        // The adapter is set before the text watcher is added, so afterTextChanged always finds it
        // on rv_items.
        rv_items.setAdapter(adapter);
        search_country_txt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String constraint = s.toString();
        // The cast relies on CountryCodeAdapter being a FastItemAdapter of CountryCodeItem.
        FastItemAdapter<CountryCodeItem> adapter = (FastItemAdapter<CountryCodeItem>) rv_items.getAdapter();
        adapter.getItemFilter().filter(constraint);
    }
}
