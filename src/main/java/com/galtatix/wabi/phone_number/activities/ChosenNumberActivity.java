/*
 * Shows a chosen phone-number offer and drives its purchase. onCreate binds the views and renders
 * the offer. onContinueClicked then walks a chain of gates (login, address, payment); each unmet
 * gate opens another screen for a result and returns. onActivityResult re-enters onContinueClicked
 * when that screen reports success, so the chain restarts until every gate passes. Past the gates,
 * it logs analytics, runs a registration check for the number and requests the number from the
 * service, mapping known API error codes to dialogs.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.activities.util.ErrorHandlers;
import com.galtatix.wabi.phone_number.analytics.AnalyticsDataUtil;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.model.virtualphone.Locality;
import com.galtatix.wabi.phone_number.model.wa_compat.WACompatManager;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBApiError;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.AddressRequirementEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServiceCompatEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.galtatix.wabi.phone_number.util.Product;
import com.galtatix.wabi.phone_number.util.device.CellularInfo;
import com.galtatix.wabi.phone_number.util.device.DeviceUtils;
import com.galtatix.wabi.phone_number.util.parcel.ParcelerIcePickBundler;

import icepick.State;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * The activity used to confirm and buy a selected offer
 */

public class ChosenNumberActivity extends BaseActivity {
    /**
     * Required launch extra that every render and purchase step reads.
     */
    OffersItem offersItem;
    /**
     * Null until the address editor returns one, and a non-null value is what lets
     * onContinueClicked pass the address gate. It is kept across recreation with the
     * Parceler-based bundler.
     */
    @State(ParcelerIcePickBundler.class) Address address;
    /**
     * Filled, together with waCompatManager, through the application component in setupComponent.
     */
    WabiService wabiService;
    WACompatManager waCompatManager;
    /**
     * Optional launch extra, only forwarded to the address editor.
     */
    @Nullable Locality locality;

    @BindView(R.id.chosen_number) TextView chosen_number;

    @BindView(R.id.free_trial_note_container) ViewGroup free_trial_note_container;
    @BindView(R.id.free_trial_note) TextView free_trial_note;
    @BindView(R.id.free_trial_text) TextView free_trial_text;

    @BindView(R.id.price_text_container) ViewGroup price_text_container;
    @BindView(R.id.price_text) TextView price_text;

    @BindView(R.id.credit_card_required_container) ViewGroup credit_card_required_container;

    @BindView(R.id.continue_btn) Button continue_btn;

    @BindView(R.id.wa_icon) ImageView wa_icon;
    @BindView(R.id.wab_icon) ImageView wab_icon;
    @BindView(R.id.wa_compat_text) TextView wa_compat_text;
    @BindView(R.id.wab_compat_text) TextView wab_compat_text;
    @BindView(R.id.wa_compat) View wa_compat;
    @BindView(R.id.ml_compat) View ml_compat;
    @BindView(R.id.wab_compat) View wab_compat;

    /**
     * Becomes true only when the payment screen returns RESULT_OK. It is reset to false on the
     * card and trial-billing API errors so that the payment gate triggers again; it is kept across
     * recreation.
     */
    @State Boolean paymentSet = false;

    @Override
    protected void setupComponent(ApplicationComponent appComponent) {
        appComponent.injectChosenNumberActivity(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chosen_number);

        ButterKnife.bind(this);

        // Rendering reads the bound views, so it has to follow ButterKnife.bind.
        bindOfferDetails();

    }
    // Renders an icon and text indicating that a phone number WON'T work with a particular service provider
    public void showIncompatibleService(final ImageView whatServiceIcon, final TextView whatServiceText, @StringRes int errorString) {
        // Zero saturation makes the icon greyscale; together with alpha 128 out of 255 (about
        // half), it marks the service as unavailable.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        whatServiceIcon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        whatServiceIcon.setImageAlpha(128);
        whatServiceText.setTextColor(resolveColor(R.color.grey_light1));
        whatServiceText.setText(errorString);
    }

    /**
     * Fills the offer views from offersItem. It can be called again to re-render, because each
     * trial branch sets the visibility of every price, trial and card container it uses. The
     * PAYMENT_METHOD_REQUIRED_FOR_TRIAL handler depends on this after it flips billing to
     * required.
     */
    private void bindOfferDetails() {
        chosen_number.setText(offersItem.getPhoneNumber().getFormattedNumber());

        // The flag is looked up from the number's country code and drawn at the start of the
        // number text.
        CountryCode countryCode = CountryUtils.findCountryByCode(asContext(), offersItem.getPhoneNumber().getCountryCode());
        chosen_number.setCompoundDrawablesWithIntrinsicBounds(CountryUtils.getFlagResource(countryCode), 0, 0, 0);

        List<ServiceCompatEnum> compatEnums = offersItem.getPhoneNumber().getCompatibility().getServices();

        // Only one product flavor's compatibility rows are adjusted. If neither check matches, all
        // three compat views keep their layout visibility.
        if (Product.isWhatsAppProduct()) {
            ml_compat.setVisibility(View.GONE);
            wa_compat.setVisibility(View.VISIBLE);
            wab_compat.setVisibility(View.VISIBLE);

            // A compatible service keeps its default icon and text; only services missing from the
            // number's compatibility list are greyed out with an explanation.
            if (!Stream.of(compatEnums).anyMatch(compat -> compat == ServiceCompatEnum.WHATSAPP)) {
                showIncompatibleService(wa_icon, wa_compat_text, R.string.whatsapp_incompatible);
            }

            if (!Stream.of(compatEnums).anyMatch(compat -> compat == ServiceCompatEnum.WHATSAPP_BUSINESS)) {
                showIncompatibleService(wab_icon, wab_compat_text, R.string.whatsapp_business_incompatible);
            }
        } else if (Product.isMercadoLibreProduct()) {
            wa_compat.setVisibility(View.GONE);
            wab_compat.setVisibility(View.GONE);
            // For this flavor, a missing service hides the row instead of greying it.
            final boolean compatible = Stream.of(compatEnums).anyMatch(cmp -> cmp == ServiceCompatEnum.MERCADO_LIBRE);
            ml_compat.setVisibility(compatible ? View.VISIBLE : View.GONE);
        }

        OfferData offerData = offersItem.getOfferData();
        Price offerPrice = offerData.getPrice().getNumber();
        Optional<TrialTerms> maybeTrial = offerData.getTrialTerms();

        // A trial offer replaces the price with a note built from the trial terms' number and the
        // friendly price, and the button becomes a start-trial action.
        if (maybeTrial.isPresent()) {
            TrialTerms trialTerms = maybeTrial.get();

            price_text_container.setVisibility(View.GONE);

            free_trial_note_container.setVisibility(View.VISIBLE);
            free_trial_text.setVisibility(View.VISIBLE);
            free_trial_note.setVisibility(View.VISIBLE);
            free_trial_note.setText(Html.fromHtml(getString(R.string.free_trial_note,
                    trialTerms.getNumber(),
                    offerPrice.toFriendlyName())));

            continue_btn.setText(R.string.start_free_trial);

            // The card notice shows only for trials that require billing. The non-trial branch
            // always hides it, even though the payment gate still applies there.
            if (isCreditCardRequired()) {
                credit_card_required_container.setVisibility(View.VISIBLE);
            } else {
                credit_card_required_container.setVisibility(View.GONE);
            }

        } else {
            continue_btn.setText(R.string.buy_number);

            free_trial_note_container.setVisibility(View.GONE);
            free_trial_text.setVisibility(View.GONE);
            free_trial_note.setVisibility(View.GONE);

            price_text_container.setVisibility(View.VISIBLE);
            price_text.setText(offerPrice.toFriendlyName());

            credit_card_required_container.setVisibility(View.GONE);
        }

    }

    /**
     * Re-entered from onActivityResult and from the push-token retry, so every gate is re-checked
     * on each call instead of being remembered.
     */
    @OnClick(R.id.continue_btn) public void onContinueClicked() {
        if (!wabiService.isLoggedIn()) {
            // Result code 100 is handled in onActivityResult; the flow stops here and resumes only
            // after a successful sign-in.
            startActivityForResult(Henson.with(this)
                    .gotoLoginHelperActivity()
                    .showTrialNeedRegistration(true)
                    .build(), 100);
            return;
        }

        // Both requested features are sent as null.
        RequestedFeatures deviceFeatures = new RequestedFeatures(null, null);

        final AddressRequirementEnum addressRequirement = offersItem.getPhoneNumber().getProviderData().getRequirements().getAddressRequirements();
        // Any requirement other than NONE needs an address. Once request 101 returns one, it is
        // kept and this gate passes.
        if (addressRequirement != AddressRequirementEnum.NONE && address == null) {
            openAddressEditor();
            return;
        }

        // A trial without billing skips the payment gate; every other offer needs paymentSet. For
        // example, a trial with billing required and paymentSet false opens payment setup with
        // extra fields off.
        if (offersItem.getOfferData().getTrialTerms().isPresent() && !isCreditCardRequired()) {
            // Do nothing, we know we can skip CC input
        } else if (!paymentSet) {
            openPaymentSetup(false);
            return;
        }

        CellularInfo cellularInfo = null;
        String mcc = null, mnc = null, countryIso = null;

        // Cellular info is best effort. If any exception is thrown, mcc, mnc and countryIso stay
        // null, and cellularInfo stays null if the lookup itself failed. The purchase then
        // continues with those values.
        try {
            cellularInfo = DeviceUtils.getCellularInfo(this);
            mcc = cellularInfo.getMcc();
            mnc = cellularInfo.getMnc();
            countryIso = cellularInfo.getCountryIso();
        } catch (Exception e) {
            Timber.e(e);
        }

        // The analytics map merges offer fields, the cached user and the device values.
        // eventParams is kept as its own map because the success callback sends it again
        // separately.
        final Map<String, String> analyticsData = AnalyticsDataUtil.fromOffersItem(offersItem);
        analyticsData.putAll(AnalyticsDataUtil.fromOptionalUser(wabiService.getCachedUser(), false));

        final HashMap<String, String> eventParams = CollectionUtils.newHashMapOf(
                "cellular_info_available", String.valueOf(cellularInfo != null),
                "mcc", mcc,
                "mnc", mnc,
                "country_iso", countryIso);
        analyticsData.putAll(eventParams);

        trackEventWithParams("number_buy_request", analyticsData);
        final String countryCode = offersItem.getPhoneNumber().getCountryCode();
        final String phoneNumber = offersItem.getPhoneNumber().getNumber();

        // The check result decides whether to buy. INVALID and RETRY_LATER show a dialog that goes
        // back and end with an empty Maybe, so no purchase request is made. UNKNOWN, FAIL_CHECK
        // and any other result fall through to the request.
        waCompatManager.checkRegistration(countryCode, phoneNumber, cellularInfo)
                .flatMapMaybe(result -> {
                    switch (result) {
                        case INVALID:
                            hideLoading();
                            DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_country_unsupported, (di, which) -> onBackPressed()).show();
                            return Maybe.empty();
                        case RETRY_LATER:
                            hideLoading();
                            DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_service_try_again, (di, which) -> onBackPressed()).show();
                            return Maybe.empty();
                        case UNKNOWN:
                            Timber.w("Warning, continue even though wa reg check result is unknown!");
                            break;
                        case FAIL_CHECK:
                            Timber.w("Warning, continue even though wa reg check failed!");
                            break;
                    }

                    return wabiService.requestVirtualPhone(phoneNumber, offersItem.getOfferId(), deviceFeatures, address).toMaybe();
                })
                .doOnSubscribe(__ -> showLoading())
                .compose(bindUntilDestroy())
                .subscribe(result -> {
                    // Records the purchase with the cached user, which get() requires to be
                    // present after the login gate, then hides loading and returns home.
                    getAnalytics().trackNumberPurchase(result.getPackage(), wabiService.getCachedUser().get(), eventParams, false);
                    hideLoading();
                    navigateHome();
                }, new ErrorHandlers.NetworkCallErrorDialog(this) {
                    @Override
                    protected boolean handleApiError(WBApiError apiError) {
                        // Returning true marks the code as handled here; any unlisted code returns
                        // false and is left to the base NetworkCallErrorDialog handling.
                        switch (apiError.getErrorCode()) {
                            case "INVALID_CREDIT_CARD":
                                // Clearing paymentSet forces the payment gate again, and the
                                // dialog reopens payment setup with extra fields on.
                                paymentSet = false;

                                String errorMessage = getString(R.string.error_invalid_credit_card, apiError.getErrorMessage());
                                DialogFactory.createErrorDialogWithListener(asContext(), errorMessage, (di, which) -> openPaymentSetup(true)).show();
                                return true;
                            case "INVALID_ADDRESS":
                                DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_invalid_address, (di, which) -> openAddressEditor()).show();
                                return true;
                            case "PAYMENT_METHOD_REQUIRED_FOR_TRIAL":
                                // Marks billing as required on the offer's trial terms, so
                                // isCreditCardRequired now returns true. The re-render shows the
                                // card notice, and the next continue goes through the payment
                                // gate.
                                paymentSet = false;
                                ((TrialTerms) offersItem.getOfferData().getTrialTerms().get())
                                        .setBillingRequired(true);// Make sure we remember!
                                bindOfferDetails(); // Rerender with the new instruction to enter cc info
                                DialogFactory.createErrorDialogResWithListener(asContext(), R.string.billing_required, (di, which) -> openPaymentSetup(false)).show();
                                return true;
                            case "USER_BLOCKED":
                                DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_user_blocked, (di, which) -> navigateHome()).show();
                                return true;
                            case "INVALID_ADDRESS_LOCAL_REQUIRED":
                                // For LOCAL_PREFIX requirements the message names the number's
                                // locality, falling back to the country name; any other
                                // requirement names the country.
                                final String countryName = CountryUtils.findCountryByCode(asContext(), countryCode).getName();
                                String locality = countryName;

                                if (addressRequirement.equals(AddressRequirementEnum.LOCAL_PREFIX)) {
                                    locality = offersItem.getPhoneNumber().getLocality().orElse(countryName);
                                }

                                DialogFactory.createErrorDialogWithListener(asContext(), getString(R.string.error_invalid_address_local, locality), (di, which) -> openAddressEditor()).show();
                                return true;
                            case "OFFER_UNAVAILABLE": case "NUMBER_UNAVAILABLE": case "INVALID_NUMBER":
                                DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_offer_unavailable, (di, which) -> navigateHome()).show();
                                return true;
                            case "COUNTRY_NOT_SUPPORTED":
                                DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_country_unsupported, (di, which) -> onBackPressed()).show();
                                return true;
                            case "USER_NO_PUSH_TOKEN":// edge case to retry on a specific error
                                Timber.d("Received user has no push token, retrying to send push token");
                                // Sends the push token, then restarts onContinueClicked from its
                                // first gate. If sending fails, only an error dialog is shown and
                                // nothing is retried.
                                wabiService.sendFcmToken()
                                        .compose(bindUntilDestroy())
                                        .subscribe(() -> {
                                            Timber.d("Successfully sent token, retrying request");
                                            ChosenNumberActivity.this.onContinueClicked();
                                        }, err -> {
                                            Timber.e(err);
                                            DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_service_try_again, null).show();
                                        });
                                return true;
                            case "TRIAL_UNAVAILABLE":
                                DialogFactory.createErrorDialogResWithListener(asContext(), R.string.error_trial_unavailable, (di, which) -> navigateHome()).show();
                                return true;
                            default:
                                return false;
                        }
                    }
                }.setEventNameWithExtras("number_buy_request", analyticsData))
        ;
    }

    /**
     * True only for a present trial whose terms require billing; an offer without a trial returns
     * false.
     */
    private boolean isCreditCardRequired() {
        return offersItem.getOfferData().getTrialTerms().isPresent()
                && offersItem.getOfferData().getTrialTerms().get().isBillingRequired();
    }

    /**
     * Uses request code 102. includeExtraFields is true only in the retry after an
     * INVALID_CREDIT_CARD error.
     */
    private void openPaymentSetup(boolean includeExtraFields) {
        startActivityForResult(Henson.with(this)
                .gotoPaymentMethodActivity()
                .includeExtraFields(includeExtraFields)
                .offerData(offersItem.getOfferData())
                .build(), 102);
    }

    /**
     * Uses request code 101 and passes the current address, possibly null, along with the optional
     * locality.
     */
    private void openAddressEditor() {
        startActivityForResult(Henson.with(this)
                .gotoAddressInputActivity()
                .offersItem(offersItem)
                .setAddress(address)
                .setLocality(locality)
                .build(), 101);
    }

    private void navigateHome() {
        Intent intent = Henson.with(this).gotoMainActivity().build();
        // CLEAR_TOP brings an existing main activity forward and removes the screens above it,
        // including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch acts only on RESULT_OK. A cancelled screen changes no state and does not
        // resume the flow.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                trackEventWithParams("sign_in_success", CollectionUtils.newHashMapOf("context", "chosen_number"));
                final UserResponse user = Parcels.unwrap(data.getParcelableExtra("INTENT_EXTRA_USER_DATA"));
                // A null user or one with no packages continues the purchase. Otherwise the dialog
                // lists each existing number on its own line (two packages give their numbers
                // joined by one newline) and leads home instead.
                if (user == null || user.getPackages().isEmpty())
                    onContinueClicked();
                else {
                    DialogFactory.createOkDialog(this, null,
                            getString(R.string.already_have_virtual_number,
                                    Stream.of(user.getPackages())
                                            .map(it -> it.getPhoneNumber().getNumber())
                                            .reduce((t, u) -> t + "\n" + u)
                                            .orElse("")),
                            (d, w) -> navigateHome()).show();
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                trackEventWithParams("update_address_success", CollectionUtils.newHashMapOf("context", "chosen_number"));
                // A null address leaves the field unchanged and does not resume the flow.
                final Address address = Parcels.unwrap(data.getParcelableExtra("INTENT_EXTRA_ADDRESS"));

                if (address != null) {
                    ChosenNumberActivity.this.address = address;
                    onContinueClicked();
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                final Map<String, String> loggingParams = (Map<String, String>) data.getSerializableExtra("LOGGING_PARAMS");

                getAnalytics().trackPackageStatus("chosen_number", new ArrayList(), wabiService.getCachedUser(), loggingParams);
                // Set before re-entering so onContinueClicked passes the payment gate.
                paymentSet = true;
                onContinueClicked();
            }
        }
    }

    @Override public @NonNull String getScreenKey() {
        // Matches the "chosen_number" context string sent with the result events in
        // onActivityResult.
        return "chosen_number";
    }
}
