/*
 * Lets the user pick a country, and for some countries an area code, then searches for virtual
 * phone numbers and lists the offers. The country choice comes back from CountryCodeDialog through
 * onCountryCodeSelected. CountrySearchParams then decides whether to search at once or to go
 * through area codes, which reach searchNumbers via onAreaCodeSelected or onAnyAreaCodeSelected.
 * searchNumbers is the one place that records the search event, cancels any running search, clears
 * the list and refills it from WabiService. Tapping an offer opens ChosenNumberActivity with that
 * offer and lastLocality, and Icepick keeps both state fields across recreation.
 */
package com.galtatix.wabi.phone_number.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.activities.util.ErrorHandlers;
import com.galtatix.wabi.phone_number.analytics.AnalyticsDataUtil;
import com.galtatix.wabi.phone_number.components.areacodepicker.AreaCodeDialog;
import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodeDialog;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.location.GooglePlaces;
import com.galtatix.wabi.phone_number.model.virtualphone.CountrySearchParams;
import com.galtatix.wabi.phone_number.model.virtualphone.Locality;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCode;
import com.galtatix.wabi.phone_number.model.virtualphone.areacode.AreaCodesHelper;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.galtatix.wabi.phone_number.util.parcel.ParcelerIcePickBundler;
import com.galtatix.wabi.phone_number.views.adapters.PhoneNumberItem;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import icepick.State;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SearchVirtualPhoneActivity extends BaseActivity
    implements AreaCodeDialog.OnAreaCodeSelectedListener, CountryCodeDialog.OnCountryCodeSelectedListener {

  @BindView(R.id.country_select_container)   ViewGroup country_select_container;
  @BindView(R.id.country_flag)               ImageView country_selected_flag;
  @BindView(R.id.country_selected_text)      TextView  country_selected_text;
  @BindView(R.id.progress_bar)               ProgressBar progress_bar;
  @BindView(R.id.virtual_phones_list)        RecyclerView virtual_phones_list;
  @BindView(R.id.area_code_label)            TextView area_code_label;
  @BindView(R.id.area_code_select_container) LinearLayout area_code_select_container;
  @BindView(R.id.area_code_selected_text)    TextView area_code_selected_text;
  @BindView(R.id.grid_container)             ViewGroup grid_container;
  @BindView(R.id.top_container)              ViewGroup top_container;
  @BindView(R.id.results_message)            TextView results_message;

  /**
   * Filled by SearchVirtualPhoneActivity_MembersInjector when setupComponent asks the application
   * component to inject this activity.
   */
  WabiService wabiService;
  GooglePlaces googlePlaces;
  AreaCodesHelper areaCodesHelper;

  /**
   * Assigned only on the area-code branch of onCountryCodeSelected; the area-code handlers and the
   * area-code click handler read it, so they depend on that branch having run first.
   */
  @State(ParcelerIcePickBundler.class) CountryCode lastSelectedCountryCode;
  @State(ParcelerIcePickBundler.class) Locality    lastLocality;

  /**
   * Holds the running number search, so a new search can cancel it before it starts.
   */
  private Disposable searchDisposable;

  @Override @NonNull public String getScreenKey() {
    return "search_number";
  }

  @Override protected void setupComponent(ApplicationComponent component) {
    component.injectSearchVirtualPhoneActivity(this);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_virtual_phone);
    ButterKnife.bind(this);

    //init list
    virtual_phones_list.setItemAnimator(null);
    // setHasFixedSize(true) tells RecyclerView that its own size does not depend on the adapter
    // contents, so item changes do not force a full relayout.
    virtual_phones_list.setHasFixedSize(true);
    virtual_phones_list.setLayoutManager(new LinearLayoutManager(this));
    // setup adapter
    FastItemAdapter adapter = new FastItemAdapter();
    // Each tap on an offer logs number_selected with the offer and cached-user parameters, then
    // opens ChosenNumberActivity with that offer and the current lastLocality.
    adapter.withOnClickListener(new OnClickListener<PhoneNumberItem>() {
      @Override public boolean onClick(View v, IAdapter adapter, PhoneNumberItem item, int position) {
        OffersItem offersItem = item.getOffer();
        Map<String, String> eventParams = AnalyticsDataUtil.fromOffersItem(offersItem);
        eventParams.putAll(AnalyticsDataUtil.fromOptionalUser(wabiService.getCachedUser(), false));
        trackScreenEventWithParams(
            "number_selected",
            eventParams
        );
        startActivity(Henson
            .with(SearchVirtualPhoneActivity.this)
            .gotoChosenNumberActivity()
            .offersItem(offersItem)
            .withLocality(lastLocality)
            .build()
        );
        // Returning true marks the click as handled.
        return true;
      }
    });
    virtual_phones_list.setAdapter(adapter);
  }

  // ===========================================================
  // Country Select dialog
  // ===========================================================

  @Override public void onCountryCodeSelected(CountryCode selected) {
    // Clearing here removes the previous country's results at once, before any new search starts.
    FastItemAdapter adapter = (FastItemAdapter) virtual_phones_list.getAdapter();
    adapter.clear();

    country_selected_text.setText(selected.getFormattedDialCode());
    country_selected_text.setTypeface(null, Typeface.BOLD);
    country_selected_flag.setVisibility(View.VISIBLE);
    country_selected_flag.setImageResource(CountryUtils.getFlagResource(selected));

    CountrySearchParams params = CountrySearchParams.forCountry(selected.getIsoCode());
    Optional<CountrySearchParams.SearchParameter> searchParameter = params.getSearchParameter();
    // Starting a delayed transition on top_container before the visibility changes below makes
    // those changes animate.
    TransitionManager.beginDelayedTransition(top_container);
    // The area-code picker is shown only when the country's search parameter is AREA_CODE. A
    // missing parameter or any other value hides it and searches the whole country with no area
    // prefix.
    if (searchParameter.isPresent() && searchParameter.get().equals(CountrySearchParams.SearchParameter.AREA_CODE)) {
      area_code_select_container.setVisibility(View.VISIBLE);
      area_code_label.setVisibility(View.VISIBLE);
      area_code_selected_text.setText(R.string.select);
      area_code_selected_text.setTypeface(null, Typeface.NORMAL);
      lastSelectedCountryCode = selected;
      // With an exact match, the search runs at once for any area code. Otherwise the area codes
      // are fetched and the first one is chosen automatically.
      if (params.isExactMatch()) onAnyAreaCodeSelected();
      else loadAreaCodes();
    } else {
      area_code_select_container.setVisibility(View.GONE);
      area_code_label.setVisibility(View.GONE);
      searchNumbers(selected, null);
    }
  }

  private void loadAreaCodes() {
    // Results are observed on the main thread because the success path updates views through
    // onAreaCodeSelected; a failure is logged and shown in the default error dialog.
    areaCodesHelper.getAreaCodes(lastSelectedCountryCode.getIsoCode())
        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilDestroy())
        .subscribe(areaCodes -> this.onAreaCodeSelected(areaCodes.get(0)), th -> {
          Timber.e(th);
          DialogFactory.createDefaultErrorDialog(SearchVirtualPhoneActivity.this).show();
        });
  }

  // ===========================================================
  // Area Code Select Dialog
  // ===========================================================

  @Override public void onAreaCodeSelected(AreaCode selected) {
    // The label shows the prefix in parentheses, two spaces, then the description; a prefix of 212
    // gives "(212)  " followed by the description text.
    area_code_selected_text.setText(String.format("(%s)  %s", selected.getCodePrefix(), selected.getDescription(false)));
    area_code_selected_text.setTypeface(null, Typeface.BOLD);
    searchNumbers(this.lastSelectedCountryCode, selected);
  }

  @Override public void onAnyAreaCodeSelected() {
    area_code_selected_text.setText(R.string.any);
    area_code_selected_text.setTypeface(null, Typeface.BOLD);
    searchNumbers(this.lastSelectedCountryCode, null);
  }

  // ===========================================================
  // Click Handers
  // ===========================================================

  @OnClick(R.id.area_code_select_container)
  public void onAreaCodeSelectClicked() {
    // Area codes are fetched again on each tap, and the dialog is built only once they arrive,
    // with this activity as its listener. The soft-input mode asks for the keyboard to be shown
    // when the dialog opens.
    areaCodesHelper.getAreaCodes(lastSelectedCountryCode.getIsoCode())
              .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilDestroy())
              .subscribe(areaCodes -> {
                CountrySearchParams params = CountrySearchParams.forCountry(lastSelectedCountryCode.getIsoCode());
                AreaCodeDialog dialog = new AreaCodeDialog(this.asContext(), params.isExactMatch(), this, areaCodes);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
              }, th -> {
                Timber.e(th);
                DialogFactory.createDefaultErrorDialog(SearchVirtualPhoneActivity.this).show();
              });
  }

  @OnClick(R.id.country_select_container)
  public void onCountrySelectClicked() {
    // Because this activity is the listener, the user's choice comes back through
    // onCountryCodeSelected.
    CountryCodeDialog dialog = new CountryCodeDialog(this.asContext(), this, CountryCodeDialog.Mode.VIRTUAL_NUM);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    dialog.show();
  }

  private void searchNumbers(CountryCode code, @Nullable AreaCode areaCode) {
    // unsub from previous disposable
    if (searchDisposable != null && !searchDisposable.isDisposed()) {
      searchDisposable.dispose();
    }
    // fire off analytics event
    String areaPrefix = areaCode != null ? areaCode.getCodePrefix() : null;
    Map<String, String> eventParams = CollectionUtils.newHashMapOf(
        "country", code.getIsoCode(),
        "area_code", areaPrefix
    );
    eventParams.putAll(AnalyticsDataUtil.fromOptionalUser(wabiService.getCachedUser(), false));
    // The stored search count is incremented and sent with the event; a stored count of 4 sends
    // search_num "5" and then stores 5.
    int searchNum = getAnalytics().getPrefs().getSearchCountriesCount().get() + 1;
    eventParams.put("search_num", Integer.toString(searchNum));
    getAnalytics().getPrefs().getSearchCountriesCount().set(searchNum);
    trackScreenEventWithParams(
        "search_numbers",
        eventParams
    );
    // clear previous adapter items and make rest request
    FastItemAdapter adapter = (FastItemAdapter) virtual_phones_list.getAdapter();
    adapter.clear();
    // doOnSubscribe disables the country picker and shows the progress bar while the request runs.
    // doFinally restores both whether the request succeeds, fails or is disposed.
    this.searchDisposable = wabiService.searchVirtualPhones(code.getIsoCode(), areaPrefix)
        .doOnSubscribe(disposable -> {
          country_select_container.setClickable(false);
          progress_bar.setVisibility(View.VISIBLE);
          results_message.setVisibility(View.GONE);
        })
        .doFinally(() -> {
          progress_bar.setVisibility(View.GONE);
          country_select_container.setClickable(true);
        })
        .toObservable()
        .compose(bindUntilDestroy())
        .subscribe(response -> {
          // Each offer becomes a PhoneNumberItem; an empty offer list leaves the list empty and
          // shows the no-results message.
          List<PhoneNumberItem> items = Stream
              .of(response.getOffers())
              .map(offersItem -> new PhoneNumberItem(SearchVirtualPhoneActivity.this, offersItem))
              .collect(Collectors.toList());
          adapter.add(items);
          if (items.isEmpty()) {
            results_message.setVisibility(View.VISIBLE);
            results_message.setText(R.string.no_results_phones);
          }
        }, new ErrorHandlers.NetworkCallErrorDialog(this){
          // The superclass handler runs first, then the results message is shown with a generic
          // error text; returning true reports the error as handled.
          @Override public boolean handleError(Throwable error) throws Exception {
            super.handleError(error);
            SearchVirtualPhoneActivity.this.results_message.setVisibility(View.VISIBLE);
            SearchVirtualPhoneActivity.this.results_message.setText(R.string.error_occurred);
            return true;
          }
        }.setEventNameWithExtras(
            "search_numbers_request", AnalyticsDataUtil.fromUser(wabiService.getCachedUser())
        ));
  }

}
