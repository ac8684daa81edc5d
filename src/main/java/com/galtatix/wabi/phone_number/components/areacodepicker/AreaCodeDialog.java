/*
 * Shows a searchable list of area codes in a dialog and reports the user's pick through
 * OnAreaCodeSelectedListener. onCreate inflates and binds the layout. setUp then builds the
 * adapter, installs a text predicate and a filter listener, and only after that attaches the
 * search box's text watcher. Each edit reruns the adapter's filter on the typed text, and the
 * listener switches between the list and a no-results label. Either kind of pick, a code or the
 * "any" entry, hides the keyboard and dismisses the dialog.
 */
package com.galtatix.wabi.phone_number.components.areacodepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCode;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.views.adapters.AreaCodeAdapter;
import com.galtatix.wabi.phone_number.views.adapters.AreaCodeItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import java.util.List;
import java.util.Locale;

public class AreaCodeDialog extends Dialog implements TextWatcher {

    @BindView(R.id.search_area_code_txt)
    ClearableEditText search_area_code_txt;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.rv_items)
    RecyclerView rv_items;
    @BindView(R.id.no_results)
    TextView no_results;

    /**
     * Passed to the adapter; the predicate and the callbacks below also handle an "any" item.
     */
    private final boolean showAny;
    /**
     * May be null; each selection callback checks it before calling.
     */
    private final OnAreaCodeSelectedListener listener;
    private final List<AreaCode> areaCodes;
    private InputMethodManager inputMethodManager;

    public AreaCodeDialog(Context context, boolean showAny, OnAreaCodeSelectedListener listener, List<AreaCode> areaCodes) {
        super(context);
        this.showAny = showAny;
        this.listener = listener;
        this.areaCodes = areaCodes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_area_code);
        // Binding has to come before setUp, which uses every bound view except progress.
        ButterKnife.bind(this);

        setUp();
    }

    private void setUp() {
        rv_items.setItemAnimator(null);
        rv_items.setHasFixedSize(true);
        rv_items.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rv_items.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both selection callbacks use it to hide the keyboard through the search box's window
        // token.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        FastItemAdapter<AreaCodeItem> adapter = new AreaCodeAdapter(areaCodes, showAny, new AreaCodeAdapter.OnAreaCodeSelectListener() {
            @Override
            public void onAreaCodeSelected(AreaCode code) {
                if (listener != null) {
                    listener.onAreaCodeSelected(code);
                }
                inputMethodManager.hideSoftInputFromWindow(search_area_code_txt.getWindowToken(), 0);
                dismiss();
            }

            @Override
            public void onAnySelected() {
                if (listener != null) {
                    listener.onAnyAreaCodeSelected();
                }
                inputMethodManager.hideSoftInputFromWindow(search_area_code_txt.getWindowToken(), 0);
                dismiss();
            }
        });
        // Matching is a case-insensitive substring search with every "+" removed. For example,
        // typing "+44" becomes "44", which matches an entry whose region, city, region code or
        // code prefix contains 44. The "any" item is matched against the localized "any" string
        // instead. A null constraint returns true.
        adapter.getItemFilter().withFilterPredicate((item, sequence) -> {
            if (sequence != null) {
                // Locale.US keeps lowercasing free of locale-specific rules, such as the Turkish
                // dotless i.
                String filter = sequence.toString().replaceAll("\\+", "").toLowerCase(Locale.US);

                if (item.isAny()) {
                    return getContext().getString(R.string.any).toLowerCase(Locale.US).contains(filter);
                } else {
                    AreaCode areaCode = item.getAreaCode();
                    return (areaCode.getRegion() != null && areaCode.getRegion().toLowerCase(Locale.US).contains(filter))
                            || (areaCode.getCity() != null && areaCode.getCity().toLowerCase(Locale.US).contains(filter))
                            || (areaCode.getRegionCode() != null && areaCode.getRegionCode().toLowerCase(Locale.US).contains(filter))
                            || areaCode.getCodePrefix().toLowerCase(Locale.US).contains(filter);
                }
            } else {
                return true;
            }
        });

        // The Handler binds to the looper of the thread running setUp, so the visibility changes
        // below are queued onto that thread.
        Handler handler = new Handler();
        adapter.getItemFilter().withItemFilterListener(new ItemFilterListener<AreaCodeItem>() {
            @Override
            public void itemsFiltered(@Nullable CharSequence constraint, @Nullable List<AreaCodeItem> results) {
                handler.post(() -> {
                    // Null or empty results show the label and hide the list. INVISIBLE keeps the
                    // space of both views in the layout.
                    boolean isEmpty = CollectionUtils.isNullOrEmpty(results);
                    no_results.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                    rv_items.setVisibility(!isEmpty ? View.VISIBLE : View.INVISIBLE);
                });
            }

            @Override
            public void onReset() {
                // Clearing the filter shows the list again and hides the no-results label.
                handler.post(() -> {
                    no_results.setVisibility(View.INVISIBLE);
                    rv_items.setVisibility(View.VISIBLE);
                });
            }
        });

        rv_items.setAdapter(adapter);

        // Registered last, after the adapter is set, because afterTextChanged casts the
        // RecyclerView's adapter and filters through it.
        search_area_code_txt.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit refilters on the whole current text, not only the changed part.
        String filter = editable.toString();

        FastItemAdapter<AreaCodeItem> adapter = (FastItemAdapter<AreaCodeItem>) rv_items.getAdapter();
        adapter.getItemFilter().filter(filter);
    }

    /**
     * A pick triggers exactly one of these callbacks, called before the keyboard is hidden and the
     * dialog dismissed.
     */
    public interface OnAreaCodeSelectedListener {
        void onAreaCodeSelected(AreaCode code);

        void onAnyAreaCodeSelected();
    }
}
