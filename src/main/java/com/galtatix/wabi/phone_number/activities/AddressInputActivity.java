/*
 * Collects a postal address for a phone-number offer and returns it to the caller. The offer's
 * address requirement (ANY, LOCAL_PREFIX, LOCAL_COUNTRY, FOREIGN) drives three things: the
 * explanation text, the country filter of the place autocomplete, and the check applied to a
 * picked address. Tapping the address field or the change button opens the autocomplete screen.
 * The chosen place is looked up through GooglePlaces, checked against the requirement and, if
 * accepted, copied into editable fields. Continue validates the fields, shows a one-time
 * disclaimer, and finishes with RESULT_OK and the wrapped Address.
 */
package com.galtatix.wabi.phone_number.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.galtatix.clearableedittext.ClearableEditText;
import com.galtatix.clearableedittext.ClearableTextInputEditText;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.activities.util.ErrorHandlers;
import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodePicker;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.location.GooglePlaces;
import com.galtatix.wabi.phone_number.location.PlacesUtil;
import com.galtatix.wabi.phone_number.location.api.data.Result;
import com.galtatix.wabi.phone_number.model.virtualphone.Locality;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.AddressRequirementEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.galtatix.wabi.phone_number.util.StringUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import javax.inject.Inject;

import jonathanfinerty.once.Once;

import org.parceler.Parcels;

import timber.log.Timber;

public class AddressInputActivity extends BaseActivity {

    /**
     * Required offer taken from the intent extras. Its phone number's provider requirements and
     * country code drive every requirement check, and onCreate reads it, so it must be set by
     * then.
     */
    OffersItem offersItem;
    /**
     * Optional address from the caller; when present it pre-fills the fields instead of only
     * selecting the offer's country.
     */
    @Nullable Address address;
    /**
     * Optional locality whose viewport biases autocomplete results toward that area.
     */
    @Nullable Locality locality;

    /**
     * Set by setupComponent through the application component; used to turn a picked place id into
     * structured address parts.
     */
    @Inject GooglePlaces googlePlaces;
    @BindView(R.id.customer_name_input) ClearableEditText customer_name_input;
    @BindView(R.id.street_input) ClearableTextInputEditText street_input;
    @BindView(R.id.street_num_input) ClearableTextInputEditText street_num_input;
    @BindView(R.id.city_input) ClearableTextInputEditText city_input;
    @BindView(R.id.region_input) ClearableTextInputEditText region_input;
    @BindView(R.id.postal_input) ClearableTextInputEditText postal_input;
    @BindView(R.id.country_input) CountryCodePicker country_input;
    @BindView(R.id.need_address_explain) TextView need_address_explain;
    @BindView(R.id.address_autocomplete) EditText address_autocomplete;
    @BindView(R.id.address_fields_container) ViewGroup address_fields_container;
    @BindView(R.id.address_root_container) ViewGroup address_root_container;
    @BindView(R.id.change_btn) TextView change_btn;

    @Override protected void setupComponent(ApplicationComponent component) {
        component.injectAddressInputActivity(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_input);
        ButterKnife.bind(this);

        updateAddressExplain();
    }

    private void updateAddressExplain() {
        AddressRequirementEnum requirement = offersItem.getPhoneNumber().getProviderData().getRequirements().getAddressRequirements();
        CountryCode country = CountryUtils.findCountryByCode(this, offersItem.getPhoneNumber().getCountryCode());
        String countryName = country.getName();
        String explain = "";
        // explain starts empty, so a requirement value not listed here shows no text. For
        // LOCAL_PREFIX the phone number's locality is shown, or the country name when it has none.
        switch (requirement) {
            case ANY :
                explain = getString(R.string.need_address_explain_any);
                break;
            case LOCAL_PREFIX :
                explain = getString(R.string.need_address_explain_locality, offersItem.getPhoneNumber().getLocality().orElse(countryName));
                break;
            case LOCAL_COUNTRY :
                explain = getString(R.string.need_address_explain_country, countryName);
                break;
            case FOREIGN :
                explain = getString(R.string.need_address_explain_foreign, countryName);
                break;
        }
        need_address_explain.setText(Html.fromHtml(explain));

        //fill the fields if it was passed from the previous activity
        if (address != null) {
            fillFields(address);
        }
        else {
            // With no passed address the picker starts on the offer's country, which the
            // autocomplete country filter then uses for local requirements.
            country_input.setSelectedCountry(country);
        }

    }

    @OnEditorAction(R.id.postal_input)
    public boolean onEditorActionPostal(TextView view, int actionId, KeyEvent event) {
        //handle input done action from the soft keyboard
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true consumes the Done action; any other action returns false so default
            // handling proceeds.
            onContinueClicked();
            return true;
        }
        return false;
    }

    /**
     * The disclaimer dialog is the only path that calls Once.markDone with this key. Cancelling it leaves
     * the address unsent.
     */
    @OnClick(R.id.continue_btn)
    public void onContinueClicked() {
        if (!validateInputs()) return;

        // Once remembers this key, so after a single agreement later presses skip the dialog and
        // return the address directly.
        final boolean disclaimerAgreed = Once.beenDone("CONFIRM_ADDRESS_INPUT_DISCLAIMER");
        if (!disclaimerAgreed) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.need_address_disclaimer_title)
                    .setMessage(R.string.need_address_disclaimer_message)
                    .setPositiveButton(R.string.agree, (dialog, which) -> {
                        Once.markDone("CONFIRM_ADDRESS_INPUT_DISCLAIMER");
                        returnAddressResult();
                    })
                    .setNegativeButton(R.string.dialog_action_cancel, null)
                    .show();
        }
        else {
            returnAddressResult();
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first problem as a toast. A visible
     * autocomplete field means no accepted address is on screen: fillFields hides it, handlePlace
     * shows it during a lookup, and it stays visible when a looked-up address fails the
     * requirements. Region and postal code are not checked, so they may be empty.
     */
    private boolean validateInputs() {
        if (isBlank(customer_name_input)) {
            Toast.makeText(this, getString(R.string.field_blank, getString(R.string.customer_name)), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (address_autocomplete.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, getString(R.string.field_blank, getString(R.string.address)), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (isBlank(street_input)) {
            Toast.makeText(this, getString(R.string.field_blank, getString(R.string.street)), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (isBlank(street_num_input)) {
            Toast.makeText(this, getString(R.string.field_blank, getString(R.string.street_num_full)), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (isBlank(city_input)) {
            Toast.makeText(this, getString(R.string.field_blank, getString(R.string.city)), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isBlank(TextView textView) {
        return StringUtils.isBlank(textView.getText().toString());
    }

    private void returnAddressResult() {
        // Built from whatever the inputs hold now, in constructor order name, city, street, street
        // number, region, postal code, country code; the country comes from the picker, not the
        // offer.
        Address result = new Address(
                customer_name_input.getText().toString(),
                city_input.getText().toString(),
                street_input.getText().toString(),
                street_num_input.getText().toString(),
                region_input.getText().toString(),
                postal_input.getText().toString(),
                country_input.getSelectedCountryNameCode()
        );

        // The caller reads the address under INTENT_EXTRA_ADDRESS and must unwrap it with Parcels.
        setResult(RESULT_OK, new Intent().putExtra("INTENT_EXTRA_ADDRESS", Parcels.wrap(result)));
        finish();
    }

    @OnClick({R.id.change_btn, R.id.address_autocomplete})
    public void onAddressAutocompleteClicked() {

        try {
            AutocompleteFilter.Builder autocompleteFilterBuilder = new AutocompleteFilter.Builder()
                    .setTypeFilter(2);

            final AddressRequirementEnum addressRequirement = offersItem.getPhoneNumber()
                    .getProviderData().getRequirements().getAddressRequirements();
            // Only the two local requirements restrict results to a country, using whatever the
            // picker currently shows, as set by updateAddressExplain or fillFields; FOREIGN and
            // ANY search everywhere.
            if (addressRequirement == AddressRequirementEnum.LOCAL_COUNTRY
                    || addressRequirement == AddressRequirementEnum.LOCAL_PREFIX) {
                autocompleteFilterBuilder.setCountry(country_input.getSelectedCountryNameCode());
            }
            AutocompleteFilter typeFilter = autocompleteFilterBuilder.build();

            PlaceAutocomplete.IntentBuilder intentBuilder = new PlaceAutocomplete.IntentBuilder
                    (PlaceAutocomplete.MODE_OVERLAY)
                    .setFilter(typeFilter);

            if (locality != null) intentBuilder.setBoundsBias(locality.getViewport());

            // onActivityResult matches this request code, 100.
            startActivityForResult(intentBuilder.build(this), 100);
            overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Timber.e(e);
            DialogFactory.createErrorDialogResWithListener(this, R.string.error_unknown, null).show();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK and RESULT_ERROR, including a plain cancel, are ignored.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The picker yields only a place; handlePlace looks its id up again to get
                // structured address parts.
                final Place place = PlaceAutocomplete.getPlace(this, data);
                handlePlace(place);
            }
            else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                final Status status = PlaceAutocomplete.getStatus(this, data);
                Timber.d("Couldn't get google place autocomplete! status received: %s", status.getStatusMessage());
                DialogFactory.createErrorDialogResWithListener(this, R.string.error_unknown, null).show();
            }
        }
    }

    /**
     * Switches to the autocomplete state before the lookup, so old fields are hidden while it runs
     * and validateInputs blocks Continue until an address is accepted.
     */
    private void handlePlace(Place place) {
        address_fields_container.setVisibility(View.GONE);
        address_autocomplete.setVisibility(View.VISIBLE);
        change_btn.setVisibility(View.GONE);

        // bindUntilDestroy ends the subscription when the activity is destroyed; loading is shown
        // on subscribe and hidden on success, error or disposal, and errors open a network error
        // dialog.
        googlePlaces.lookupAddress(place.getId())
                .compose(bindUntilDestroy())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(AddressInputActivity.this::onAddressReceived, new ErrorHandlers.NetworkCallErrorDialog(this));
    }

    private void onAddressReceived(final Result addressResult) {
        Address address = PlacesUtil.toAddress(addressResult);

        // A failed check has already shown its own toast; returning keeps the autocomplete state
        // set by handlePlace, so the user must pick again.
        if (!checkRequirements(address)) return;

        // fill fields
        TransitionManager.beginDelayedTransition(address_root_container);
        // The delayed transition begun just before animates the visibility changes fillFields
        // makes.
        fillFields(address);
    }

    /**
     * Used for both a passed-in address and an accepted lookup. It restores the fields state and
     * fills the customer name only when that input is empty, so a typed name survives. Country,
     * city, street and street number are overwritten, while region and postal inputs keep their
     * contents.
     */
    private void fillFields(Address address) {
        address_fields_container.setVisibility(View.VISIBLE);
        address_autocomplete.setVisibility(View.GONE);
        if (customer_name_input.getText().toString().isEmpty()) {
            customer_name_input.setText(address.getCustomerName());
        }
        change_btn.setVisibility(View.VISIBLE);

        country_input.setSelectedCountry(CountryUtils.findCountryByCode(this, address.getIsoCountry()));
        city_input.setText(address.getCity());
        street_input.setText(address.getStreet());
        street_num_input.setText(address.getStreetNum());
    }

    /**
     * A null locality means no constraint. The required name goes through foldToAscii, lowercasing
     * and removal of "proper", so "Austin Proper" becomes "austin". It passes when the city,
     * region or ISO country code, treated the same way, contains that text, so a city of "Austin"
     * matches; otherwise a toast names the original locality.
     */
    private boolean checkLocality(Address address, String requiredLocality) {
        if (requiredLocality == null) return true;

        String requiredLocalityClean = requiredLocality;

        if (StringUtils.isNotBlank(requiredLocalityClean)) {
            requiredLocalityClean = StringUtils.foldToAscii(requiredLocalityClean)
                    .toLowerCase()
                    .replaceAll("proper", "")
                    .trim();
        }
        if (StringUtils.isNotBlank(address.getCity())) {
            if (StringUtils.foldToAscii(address.getCity()).toLowerCase().contains(requiredLocalityClean)) {
                return true;
            }
        }
        if (StringUtils.isNotBlank(address.getRegion())) {
            if (StringUtils.foldToAscii(address.getRegion()).toLowerCase().contains(requiredLocalityClean)) {
                return true;
            }
        }
        if (StringUtils.isNotBlank(address.getIsoCountry())) {
            if (StringUtils.foldToAscii(address.getIsoCountry()).toLowerCase().contains(requiredLocalityClean)) {
                return true;
            }
        }

        Toast.makeText(this, getString(R.string.error_address_should_be_located, requiredLocality), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * ISO codes are compared ignoring case, so "us" and "US" count as the same country; a mismatch
     * shows a toast naming the required country.
     */
    private boolean checkSameCountry(Address address, CountryCode country) {
        if (!address.getIsoCountry().equalsIgnoreCase(country.getIsoCode())) {
            // must be from the same country
            Toast.makeText(this, getString(R.string.error_address_should_be_located, country.getName()), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Inverse check for FOREIGN numbers: an address in the offer's own country is rejected.
     */
    private boolean checkNotSameCountry(Address address, CountryCode country) {
        if (address.getIsoCountry().equalsIgnoreCase(country.getIsoCode())) {
            // must not be from the same country
            Toast.makeText(this, getString(R.string.error_address_should_not_be_located, country.getName()), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs only the checks for the offer's requirement and stops at the first failure, so at most
     * one toast appears. LOCAL_PREFIX checks the country before the locality, so a wrong-country
     * address is reported by country name. Any value not listed falls through to true.
     */
    private boolean checkRequirements(Address address) {
        final AddressRequirementEnum requirement = offersItem.getPhoneNumber().getProviderData()
                .getRequirements().getAddressRequirements();
        final CountryCode requiredCountry = CountryUtils.findCountryByCode(this, offersItem.getPhoneNumber().getCountryCode());

        switch (requirement) {
            case LOCAL_PREFIX :
                if (!checkSameCountry(address, requiredCountry)) return false;
                if (!checkLocality(address, offersItem.getPhoneNumber().getLocality().orElse(null))) return false;
                break;
            case LOCAL_COUNTRY :
                if (!checkSameCountry(address, requiredCountry)) return false;
                break;
            case FOREIGN :
                if (!checkNotSameCountry(address, requiredCountry)) return false;
                break;
            case ANY :
                // always ok.
                break;
        }
        return true;
    }

    @NonNull @Override public String getScreenKey() {
        return "address";
    }
}
