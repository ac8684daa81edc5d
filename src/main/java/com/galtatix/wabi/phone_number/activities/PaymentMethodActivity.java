/*
 * Lets a user save, replace or remove a billing card, either typed into a card form or obtained
 * through Google Pay, and can complete a trial or repurchase of a phone number with it. onCreate
 * binds views, starts a Google Pay readiness check and subscribes to the user stream; user
 * emissions, the readiness result, a local card removal and an invalid-card error all lead to
 * refreshUi, which shows either the saved card or the entry paths. Typed cards become a Stripe
 * Source, then a PaymentMethod sent by updateBilling, and handleBillingResponse opens
 * verification, repurchases, or finishes with RESULT_OK and logging params.
 */
package com.galtatix.wabi.phone_number.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.activities.util.ErrorHandlers;
import com.galtatix.wabi.phone_number.analytics.AnalyticsDataUtil;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.location.GooglePlaces;
import com.galtatix.wabi.phone_number.location.PlacesUtil;
import com.galtatix.wabi.phone_number.location.api.data.Result;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBApiError;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethodStatusEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneGetResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.galtatix.wabi.phone_number.util.IntentUtils;
import com.galtatix.wabi.phone_number.util.StringUtils;
import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardForm;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.octicons_typeface_library.Octicons;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceCardData;
import com.stripe.android.model.SourceParams;
import com.stripe.android.model.StripeJsonModel;
import com.stripe.android.model.Token;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import jonathanfinerty.once.Once;

import timber.log.Timber;

/**
 * Registers itself with the card form as the AddressPickListener when extra fields are required,
 * so the street and city fields open the Places picker.
 */
public class PaymentMethodActivity extends BaseActivity implements CardForm.AddressPickListener {

    /**
     * Request code for the place autocomplete screen; onActivityResult switches on it, so it must
     * differ from RC_GOOGLE_PAY_REQ.
     */
    public static final int KEY_PLACE_REQ = 101;
    /**
     * Request code handed over with the Google Pay request in onGPayClick; its result is handled
     * in onActivityResult.
     */
    private static final int RC_GOOGLE_PAY_REQ = 100;
    /**
     * Sent as the stripe:publishableKey tokenization parameter in createTokenizationParameters.
     */
    private static final String PUB_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";
    /**
     * Sent as the stripe:version tokenization parameter alongside PUB_KEY.
     */
    private static final String API_VERSION = "5.1.0";

    @BindView(R.id.card_form) CardForm card_form;
    @BindView(R.id.charge_note_one) TextView charge_note_one;
    @BindView(R.id.chosen_number) TextView chosen_number;
    @BindView(R.id.existing_card_container) ViewGroup existing_card_container;
    @BindView(R.id.free_trial_text) TextView free_trial_text;
    @BindView(R.id.gpay_container) ViewGroup gpay_container;
    @BindView(R.id.notes_container) ViewGroup notes_container;
    @BindView(R.id.pm_brand_icon) ImageView pm_brand_icon;
    @BindView(R.id.pm_main_container) ViewGroup pm_main_container;
    @BindView(R.id.pm_name) TextView pm_name;
    @BindView(R.id.price_text) TextView price_text;
    @BindView(R.id.card_form_container) ViewGroup card_form_container;
    @BindView(R.id.price_text_container) ViewGroup price_text_container;
    @BindView(R.id.status_awaiting_verify) ViewGroup status_awaiting_verify;
    @BindView(R.id.status_verified) TextView status_verified;
    @BindView(R.id.update_payment_method_btn) Button update_payment_method_btn;
    @BindView(R.id.virtual_num_container) ViewGroup virtual_num_container;

    /**
     * Filled by setupComponent through the application component, as are the two fields below.
     */
    @Inject Stripe stripe;
    @Inject WabiService wabiService;
    @Inject GooglePlaces googlePlaces;

    /**
     * Filled from the intent extras read by PaymentMethodActivity$$ExtraInjector; each may be
     * null. When offerData and phonePackage are both null the screen runs in save-only mode.
     */
    @Nullable PhonePackage phonePackage;
    @Nullable OfferData offerData;
    /**
     * Null counts as false in setupCardForm; BillingErrorHandler sets it to true after an
     * invalid-card error.
     */
    @Nullable Boolean includeExtraFields;

    /**
     * Computed once in onCreate and then read by updateActionBarAndButtons and onUpdatePMClicked.
     */
    private boolean isSaveOnly;
    /**
     * Stays false until the readiness check succeeds; refreshUi shows the Google Pay container
     * only when this is true and no card is saved.
     */
    private boolean isGooglePayAvailable;
    /**
     * Latest present user from observeUser, null before the first one arrives; its saved payment
     * method decides most of what refreshUi shows, and onRemoveCardClicked and removeBillingMethod
     * clear that method in place.
     */
    private UserResponse userResponse;
    /**
     * Created in onCreate and used by both checkGooglePayReady and onGPayClick.
     */
    private PaymentsClient paymentsClient;

    @Override
    protected void setupComponent(ApplicationComponent component) {
        component.injectPaymentMethodActivity(this);
    }

    /**
     * Order matters: views are bound before anything touches them, paymentsClient exists before
     * setupCardFormIcons starts the readiness check, and isSaveOnly is set before any refreshUi.
     * offerData and phonePackage must already hold the injected extras when this runs.
     */
    @Override
    protected void onCreate(@Nullable final Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built before setupCardFormIcons, because the readiness check it starts calls
        // paymentsClient.
        paymentsClient = Wallet.a(
                this,
                new Wallet.WalletOptions.Builder().a(1).a());

        // Neither an offer nor a package means the screen only stores or removes a card, with a
        // Save button and no charge notes.
        isSaveOnly = offerData == null && phonePackage == null;
        // Besides the icons, this starts the Google Pay readiness check, whose success later calls
        // refreshUi.
        setupCardFormIcons();

        // Shows only when the offer's trial requires billing, and at most once per Once tag.
        showBillingRequiredDialog();

        // No user (none cached, or signed out) leaves the screen as the last user showed it.
        wabiService.observeUser().filter(Optional::isPresent).compose(this.<Optional<UserResponse>>bindUntilDestroy()).subscribe((userOptional) -> {
            // If we were awaiting verification of our credit card, and there is still a pm, but the new user.response doesn't
            // have a pm, then it means verification was a failed.  We need to inform the user of this.
            if (userResponse != null && userResponse.getBilling().getPaymentMethod().isPresent()
                    && PaymentMethodStatusEnum.AWAITING_VERIFY.equals(userResponse.getBilling().getPaymentMethod().get().getStatus())
                    && userOptional.isPresent() && !userOptional.get().getBilling().getPaymentMethod().isPresent()
                    && !isFinishing()) {
                // Compares against the previous userResponse, so this check has to run before the
                // field is overwritten below; the isFinishing test keeps the dialog off an
                // activity that is closing.
                DialogFactory.createOkDialogRes(asContext(), R.string.verify_fail, R.string.verify_fail_explain, null).show();
            }

            // get() is always valid here because the stream is filtered to present values.
            userResponse = userOptional.get();

            // Tracked on every user emission while an offer is set, together with whether the user
            // already has a saved payment method.
            if (offerData != null) {
                Map<String, String> analyticsParams = AnalyticsDataUtil.fromOfferData(offerData);
                analyticsParams.putAll(AnalyticsDataUtil.fromUser(userOptional));
                String currency = offerData.getPrice().getNumber().getUnit();
                float cost = offerData.getPrice().getNumber().getSum();

                getAnalytics().trackInitiatedCheckout(analyticsParams, userResponse.getBilling().getPaymentMethod().isPresent(),
                        null, 1, currency, BigDecimal.valueOf(cost));
            }
            // Redrawn on every emission so the card status and entry paths follow the server's
            // user.
            refreshUi();
        });
    }

    /**
     * Returns early when the offer's trial does not require billing or when the Once tag is
     * already marked.
     */
    private void showBillingRequiredDialog() {
        if (!isBillingRequiredForTrial()) {
            return;
        }
        if (Once.beenDone("SHOWN_MUST_ENTER_CC_FOR_TRIAL_DIALOG55")) {
            return;
        }
        DialogFactory.createOkDialog(asContext(), null, getString(R.string.billing_required), null).show();
        // Marked after showing, so later openings of the screen skip the dialog.
        Once.markDone("SHOWN_MUST_ENTER_CC_FOR_TRIAL_DIALOG55");
    }

    /**
     * Wraps the Play Services readiness task in a Single: the task result is emitted through
     * onSuccess and an ApiException goes to onError. Nothing is requested until subscription, and
     * each subscription sends a new request; the caller moves to the main thread before touching
     * views.
     */
    private Single<Boolean> checkGooglePayReady() {
        return Single.create(emitter -> {
            IsReadyToPayRequest readyReq = IsReadyToPayRequest.a()
                    .a(1)
                    .a(2)
                    .a();
            paymentsClient.a(readyReq)
                    .addOnCompleteListener(task -> {
                        try {
                            // getResult(ApiException.class) rethrows a failed task's ApiException,
                            // which is caught below and passed to onError.
                            emitter.onSuccess(task.getResult(ApiException.class));
                        } catch (ApiException e) {
                            emitter.onError(e);
                        }
                    });
        });
    }

    /**
     * Combines createTransactionInfo (amount and currency) with createTokenizationParameters
     * (Stripe gateway settings) into the request that onGPayClick sends.
     */
    private PaymentDataRequest createPaymentDataRequest() {
        return PaymentDataRequest.a()
                .a(createTransactionInfo())
                .a(1)
                .a(2)
                .a(CardRequirements.a()
                        .a(Arrays.asList(1, 2, 5, 4))
                        .a())
                .a(createTokenizationParameters())
                .a();
    }

    /**
     * Names stripe as the gateway and passes the PUB_KEY and API_VERSION constants, so the token
     * returned in onActivityResult can be parsed as a Stripe Token.
     */
    private PaymentMethodTokenizationParameters createTokenizationParameters() {
        return PaymentMethodTokenizationParameters.a()
                .a(1)
                .a("gateway", "stripe")
                .a("stripe:publishableKey", PUB_KEY)
                .a("stripe:version", API_VERSION)
                .a();
    }

    /**
     * Save-only mode hides the notes and labels the button Save. Otherwise the title reflects
     * whether the offer's trial needs billing, and the note and button switch to trial wording
     * only when billing is required and the package is not itself a trial. Example: an offer with
     * billing-required trial terms and no phonePackage gives credit_card_required_title,
     * charge_note_one_billing_required and start_free_trial.
     */
    private void updateActionBarAndButtons() {
        if (isSaveOnly) {
            notes_container.setVisibility(View.GONE);
            update_payment_method_btn.setText(R.string.save);
            getSupportActionBar().setTitle(R.string.payment_method_title);
        } else {
            getSupportActionBar().setTitle(isBillingRequiredForTrial() ? R.string.credit_card_required_title : R.string.buy_number_title);
            notes_container.setVisibility(View.VISIBLE);
            charge_note_one.setText(isBillingRequiredForTrial() && !isTrialPurchase() ? R.string.charge_note_one_billing_required : R.string.charge_note_one);
            update_payment_method_btn.setText(isBillingRequiredForTrial() && !isTrialPurchase() ? R.string.start_free_trial : R.string.purchase);
        }
    }

    /**
     * Reads userResponse, so a user must have arrived; decides whether removing the card asks for
     * confirmation first.
     */
    private boolean hasPackages() {
        return !userResponse.getPackages().isEmpty();
    }

    /**
     * False when there is no phonePackage; otherwise follows the package subscription's trial
     * flag.
     */
    private boolean isTrialPurchase() {
        return phonePackage != null && phonePackage.getSubscription().isTrial();
    }

    /**
     * False when there is no phonePackage; otherwise follows the subscription's repurchaseable
     * flag.
     */
    private boolean isRepurchaseable() {
        return phonePackage != null && phonePackage.getSubscription().isRepurchaseable();
    }

    /**
     * False when there is no offer or the offer has no trial terms.
     */
    private boolean isBillingRequiredForTrial() {
        return offerData != null && offerData.getTrialTerms().isPresent() && offerData.getTrialTerms().get().isBillingRequired();
    }

    /**
     * Calls get() on the saved payment method, so it expects one to exist, as when a card is
     * awaiting verification.
     */
    @OnClick(R.id.verify_link)
    void onVerifyLinkClicked() {
        showVerifyDialog(userResponse.getBilling().getPaymentMethod().get().getVerifyUrl());
    }

    /**
     * Rebuilds the screen from userResponse, phonePackage and isGooglePayAvailable. The card form
     * is reconfigured first, so a change to includeExtraFields takes effect on the next call.
     */
    private void refreshUi() {
        setupCardForm();
        // A trial or repurchasable package shows the chosen number with its country flag and price
        // and hides the free-trial text; otherwise the whole number block is hidden.
        if (isTrialPurchase() || isRepurchaseable()) {
            Price price = phonePackage.getOfferData().getPrice().getNumber();
            virtual_num_container.setVisibility(View.VISIBLE);
            price_text_container.setVisibility(View.VISIBLE);
            price_text.setText(price.toFriendlyName());
            free_trial_text.setVisibility(View.GONE);
            chosen_number.setText(phonePackage.getPhoneNumber().getFormattedNumber());
            CountryCode phoneCountryCode = CountryUtils.findCountryByCode(asContext(), phonePackage.getPhoneNumber().getCountryCode());
            chosen_number.setCompoundDrawablesWithIntrinsicBounds(CountryUtils.getFlagResource(phoneCountryCode), 0, 0, 0);
        } else {
            virtual_num_container.setVisibility(View.GONE);
        }

        boolean hasPm = userResponse.getBilling().getPaymentMethod().isPresent();
        // Animates the visibility changes below within pm_main_container.
        TransitionManager.beginDelayedTransition(pm_main_container);
        // A saved card hides both entry paths, the card form and Google Pay, and shows the card's
        // brand icon and name instead.
        if (hasPm) {
            existing_card_container.setVisibility(View.VISIBLE);
            gpay_container.setVisibility(View.GONE);
            card_form_container.setVisibility(View.GONE);
            PaymentMethod existingCard = userResponse.getBilling().getPaymentMethod().get();
            // Maps the stored brand name to the card form's artwork for the icon.
            CardType cardType = CardType.forCardBrandName(existingCard.getBrand());
            pm_brand_icon.setImageResource(cardType.getFrontResource());
            pm_name.setText(existingCard.getName());
            // status_verified appears only on a change: if the awaiting banner was visible from an
            // earlier refresh and the card is no longer AWAITING_VERIFY, the card has just been
            // verified. A card that was never awaiting leaves status_verified untouched.
            if (existingCard.getStatus() == PaymentMethodStatusEnum.AWAITING_VERIFY) {
                status_awaiting_verify.setVisibility(View.VISIBLE);
                status_verified.setVisibility(View.GONE);
            } else {
                if (status_awaiting_verify.getVisibility() == View.VISIBLE) {
                    status_verified.setVisibility(View.VISIBLE);
                }
                status_awaiting_verify.setVisibility(View.GONE);
            }

        } else {
            // With no saved card the form and submit button are shown, and Google Pay appears only
            // if the readiness check has already reported true.
            existing_card_container.setVisibility(View.GONE);
            card_form_container.setVisibility(View.VISIBLE);
            update_payment_method_btn.setVisibility(View.VISIBLE);

            if (isGooglePayAvailable) {
                gpay_container.setVisibility(View.VISIBLE);
            } else {
                gpay_container.setVisibility(View.GONE);
            }
        }
        // Titles and button labels are refreshed on every redraw, after the visibility changes.
        updateActionBarAndButtons();
    }

    /**
     * Gives the four card-form fields 20dp dark-grey Octicons, then checks Google Pay readiness
     * and records the outcome as a billing_gpay_availability event.
     */
    private void setupCardFormIcons() {
        int color = resolveColor(R.color.grey_dark);

        IconicsDrawable nameDrawable = new IconicsDrawable(this)
                .icon(Octicons.Icon.oct_person)
                .color(color)
                .sizeDp(20);
        card_form.setCustomerNameIconDrawable(nameDrawable);

        IconicsDrawable cardDrawable = new IconicsDrawable(this)
                .icon(Octicons.Icon.oct_credit_card)
                .color(color)
                .sizeDp(20);
        card_form.setCardNumberIconDrawable(cardDrawable);

        IconicsDrawable expirationDrawable = new IconicsDrawable(this)
                .icon(Octicons.Icon.oct_calendar)
                .color(color)
                .sizeDp(20);
        card_form.setExpirationIconDrawable(expirationDrawable);

        IconicsDrawable cvvDrawable = new IconicsDrawable(this)
                .icon(Octicons.Icon.oct_lock)
                .color(color)
                .sizeDp(20);
        card_form.setCVVIconDrawable(cvvDrawable);

        // Built once from the cached user at this moment and extended by whichever callback fires.
        Map<String, String> analyticsParams = AnalyticsDataUtil.fromOptionalUser(wabiService.getCachedUser(), false);
        checkGooglePayReady()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isReady -> {
                    // On success the flag is stored and the screen redrawn, so the Google Pay
                    // container shows only if no card is saved.
                    analyticsParams.putAll(CollectionUtils.newHashMapOf("available", isReady.toString()));
                    trackEventWithParams("billing_gpay_availability", analyticsParams);
                    isGooglePayAvailable = isReady;
                    refreshUi();
                }, error -> {
                    // On error the flag stays false and the container is hidden directly without a
                    // redraw; the error message goes into the event.
                    analyticsParams.putAll(CollectionUtils.newHashMapOf("available", "false", "error", error.getMessage()));
                    trackEventWithParams("billing_gpay_availability", analyticsParams);
                    gpay_container.setVisibility(View.GONE);
                });
    }

    /**
     * Resets the form's requirements on each call: card number, expiry, CVV and postal code are
     * always required, and extra address fields only when includeExtraFields is TRUE, which also
     * makes this activity the address listener. Boolean.TRUE.equals treats a null extra as false.
     */
    private void setupCardForm() {
        card_form
                .cardRequired(true)
                .actionLabel(getString(R.string.submit))
                .expirationRequired(true)
                .cvvRequired(true)
                .extraFieldsRequired(false, null)
                .postalCodeRequired(true);
        if (Boolean.TRUE.equals(includeExtraFields)) {
            card_form.extraFieldsRequired(true, this);
        }
        card_form.setup(this);
    }

    /**
     * Street and city both open the same picker; the chosen place fills every address field at
     * once.
     */
    @Override
    public void onStreetAddressClicked() {
        launchAddressPicker();
    }

    @Override
    public void onCityClicked() {
        launchAddressPicker();
    }

    /**
     * Opens Places autocomplete as an overlay limited by the filter; the pick returns in
     * onActivityResult under KEY_PLACE_REQ. If Play Services is missing or needs repair, the
     * exception is logged and a generic error dialog is shown instead.
     */
    private void launchAddressPicker() {
        try {
            // Address type filter
            AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(2).build();
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).setFilter(filter).build(this);

            startActivityForResult(intent, KEY_PLACE_REQ);
            // Replaces the default activity transition with a quick fade.
            overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Timber.e(e);
            DialogFactory.createErrorDialogResWithListener(this, R.string.error_unknown, null).show();
        }
    }

    /**
     * Records the click and shows the secure-card explanation; the text is set after show(), once
     * the dialog holds the inflated view, and secure_more_info is rendered as HTML.
     */
    @OnClick(R.id.cc_secure_more_info)
    void onSecureMoreInfoClicked() {
        trackScreenEvent("secure_info_clicked");
        View view = LayoutInflater.from(asContext()).inflate(R.layout.dialog_secure_credit_card, null);
        AlertDialog dialog = new AlertDialog.Builder(asContext())
                .setView(view)
                .setPositiveButton(R.string.dialog_action_ok, null)
                .show();

        TextView message = dialog.findViewById(R.id.dialog_text);
        message.setText(Html.fromHtml(getString(R.string.secure_more_info)));
    }

    /**
     * Clears the card from the in-memory userResponse and redraws so the entry form appears;
     * nothing is sent to the server here.
     */
    @OnClick(R.id.remove_card_container)
    public void onRemoveCardClicked() {
        userResponse.getBilling().clearPaymentMethod();
        refreshUi();
    }

    /**
     * With a saved card: a trial purchase sends that card to billing, a repurchasable package buys
     * the number again, and anything else just finishes. Without one, the typed card number
     * decides the path.
     */
    @OnClick(R.id.update_payment_method_btn)
    public void onUpdatePMClicked() {
        Optional<PaymentMethod> savedPaymentMethod = userResponse.getBilling().getPaymentMethod();

        if (savedPaymentMethod.isPresent()) {
            if (isTrialPurchase()) {
                updateBillingMethod(savedPaymentMethod.get());
            } else if (isRepurchaseable()) {
                repurchaseNumber();
            } else {
                finishWithResult(null);
            }
            return;
        }

        String cardNumber = card_form.getCardNumber();

        // Save-only with a blank number removes billing, asking for confirmation first when the
        // user owns packages; save-only with a number, or any purchase flow, validates and submits
        // the form.
        if (isSaveOnly) {
            if (StringUtils.isBlank(cardNumber)) {
                if (hasPackages()) {
                    DialogFactory.createConfirmDialogRes(asContext(), R.string.remove_card, R.string.remove_card_confirm, (dialog, which) -> {
                        removeBillingMethod();
                    }, null).show();
                } else {
                    removeBillingMethod();
                }
            } else {
                submitCardForm();
            }
        } else {
            submitCardForm();
        }
    }

    /**
     * Requests the package's number again with empty feature options. On success it tracks the
     * purchase, returns RESULT_OK with an empty intent, so no LOGGING_PARAMS as finishWithResult
     * adds, and closes. An invalid card goes through BillingErrorHandler, which turns on the extra
     * address fields.
     */
    private void repurchaseNumber() {
        RequestedFeatures requestedFeatures = new RequestedFeatures(null, null);
        wabiService.requestVirtualPhone(phonePackage.getPhoneNumber().getNumber(), null, requestedFeatures, null)
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .compose(this.<VirtualPhoneGetResponse>bindUntilDestroy())
                .subscribe(res -> {
                    getAnalytics().trackNumberPurchase(res.getPackage(), wabiService.getCachedUser().get(), null, true);
                    hideLoading();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }, new BillingErrorHandler(this).setEventNameWithExtras("repurchase_number_request", buildAnalyticsParams()));
    }

    /**
     * validate() marks the invalid fields on the form, and only a valid form continues. Expiry
     * month and year are parsed as integers and combined with number, CVV, name and address into a
     * Stripe Card.
     */
    private void submitCardForm() {
        card_form.validate();
        if (card_form.isValid()) {
            String number = card_form.getCardNumber();
            Integer expMonth = Integer.parseInt(card_form.getExpirationMonth());
            Integer expYear = Integer.parseInt(card_form.getExpirationYear());
            String cvc = card_form.getCvv();

            Card card = new Card.Builder(number, expMonth, expYear, cvc)
                    .a(card_form.getCustomerName())
                    .b(card_form.getStreetAddress())
                    .e(card_form.getCity())
                    .g(card_form.getPostal())
                    .i(card_form.getCountry())
                    .f(card_form.getState())
                    .a();

            // When card.c() returns false, the invalid_credit_card toast is shown and tokenizeCard
            // is skipped.
            if (!card.c()) {
                Toast.makeText(asContext(), R.string.invalid_credit_card, Toast.LENGTH_SHORT).show();
                return;
            }
            tokenizeCard(card);
        }
    }

    /**
     * Clears the card locally, then calls updateBilling with no payment method; success finishes
     * with RESULT_OK and no method in the logging params. Errors use the plain network error
     * dialog, not BillingErrorHandler.
     */
    private void removeBillingMethod() {
        userResponse.getBilling().clearPaymentMethod();

        wabiService.updateBilling(null, false)
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .subscribe(ignore -> {
                    finishWithResult(null);
                }, new ErrorHandlers.NetworkCallErrorDialog(this)
                        .setEventNameWithExtras("remove_billing_request", buildAnalyticsParams()));
    }

    /**
     * Sends the already saved payment method again, flagged with isTrialPurchase, and finishes on
     * success.
     */
    private void updateBillingMethod(PaymentMethod paymentMethod) {
        wabiService.updateBilling(paymentMethod, isTrialPurchase())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .subscribe(billingResponse -> {
                    finishWithResult(null);
                }, new BillingErrorHandler(this).setEventNameWithExtras("refresh_billing_request", buildAnalyticsParams()));
    }

    /**
     * Builds a Stripe Source from the card inside fromCallable on the io scheduler, keeps only
     * sources carrying card data, and hands them to createBillingFromSource. Because doOnSubscribe
     * sits below subscribeOn, showLoading runs on the subscribing main thread. The result is
     * observed on the main thread and handled as method "direct", and the lifecycle binding drops
     * it once the activity is destroyed.
     */
    private void tokenizeCard(Card card) {
        Single.fromCallable(() -> {
            SourceParams sourceParams = SourceParams.a(card);
            return stripe.a(sourceParams);
        })
                .flatMap(source -> {
                    // A source without card data ends the chain with an error, which
                    // BillingErrorHandler then receives.
                    if (!(source.c() instanceof SourceCardData)) {
                        return Single.error(new Exception("Unexpected source"));
                    }
                    return createBillingFromSource(source, source.c());
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .compose(this.<UserResponse>bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(billingResponse -> {
                    handleBillingResponse(billingResponse, "direct");
                }, new BillingErrorHandler(this).setEventNameWithExtras("update_billing_request", buildAnalyticsParams()));
    }

    /**
     * Sends the request assembled by createPaymentDataRequest; the outcome returns in
     * onActivityResult under RC_GOOGLE_PAY_REQ.
     */
    @OnClick(R.id.gpay_btn)
    void onGPayClick() {
        PaymentDataRequest request = createPaymentDataRequest();
        if (request != null) {
            AutoResolveHelper.a(
                    paymentsClient.a(request),
                    this,
                    RC_GOOGLE_PAY_REQ);
        }
    }

    /**
     * A picked place is looked up and fills the address, a place error shows a generic dialog, and
     * a cancelled pick is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case KEY_PLACE_REQ:
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    handlePlace(place);
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Timber.d("Couldn't get google place autocomplete! status received: %s", status.getStatusMessage());
                    DialogFactory.createErrorDialogResWithListener(this, R.string.error_unknown, null).show();
                }
                break;
            // A Google Pay result with RESULT_OK is parsed into a Stripe Token and its values go
            // to createBillingFromToken, with the response handled as method "google_pay". When
            // parsing yields no token, nothing happens.
            case RC_GOOGLE_PAY_REQ:
                switch (resultCode) {
                    case RESULT_OK:
                        PaymentData paymentData = PaymentData.b(data);
                        Token token = Token.a(paymentData.a().a());
                        if (token != null) {
                            createBillingFromToken(token.a().r(), token.a().s(), token.t())
                                    .doOnSubscribe(disposable -> {
                                        showLoading();
                                    })
                                    .compose(this.<UserResponse>bindUntilDestroy())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(billingResponse -> {
                                        handleBillingResponse(billingResponse, "google_pay");
                                    }, new BillingErrorHandler(this).setEventNameWithExtras("update_billing_request", buildAnalyticsParams()));
                        }
                        break;
                    // A cancelled payment sheet leaves the screen as it is.
                    case RESULT_CANCELED:
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.a(data);
                        // Records the Google Pay error status, or "empty" when the data holds
                        // none.
                        trackEventWithParams("billing_gpay_result_error",
                                CollectionUtils.newHashMapOf("status", status != null ? status.getStatusMessage() : "empty"));
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Fetches full details for the picked place by id. The loader shows while the call runs, and
     * doFinally hides it on success, error or disposal; the result is turned into an Address for
     * the form.
     */
    private void handlePlace(Place place) {
        googlePlaces.lookupAddress(place.getId())
                .compose(this.<Result>bindUntilDestroy())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> hideLoading())
                .subscribe(result -> {
                    fillAddressFields(PlacesUtil.toAddress(result));
                }, new ErrorHandlers.NetworkCallErrorDialog(this));
    }

    /**
     * The country shown is the name found for the ISO code, or empty when the lookup fails. Street
     * number and street are joined by one space only when both are present: "12" and "Main St"
     * give "12 Main St", while a blank number and "Main St" give "Main St".
     */
    private void fillAddressFields(Address address) {
        CountryCode countryCode = CountryUtils.findCountryByCode(this, address.getIsoCountry());
        String country = countryCode != null ? countryCode.getName() : "";

        String streetAddress = "";

        if (StringUtils.isNotBlank(address.getStreetNum())) {
            streetAddress = address.getStreetNum();
        }
        if (StringUtils.isNotBlank(address.getStreet())) {
            if (StringUtils.isNotBlank(streetAddress)) {
                streetAddress += " ";
            }
            streetAddress += address.getStreet();
        }

        String state = address.getRegion();

        // Compared with the looked-up display name, so the region is kept only for those exact two
        // names and is blanked for every other country.
        boolean stateIsRequired = "United States".equals(country)
                || "Canada".equals(country);

        if (!stateIsRequired) {
            state = "";
        }

        card_form.setAddress(
                streetAddress,
                address.getCity(),
                address.getPostalCode(),
                country,
                state);
    }

    /**
     * A card in AWAITING_VERIFY stops the flow: the loader hides and the verify dialog opens while
     * the screen stays open. Otherwise a repurchasable package is tracked and bought again, and
     * any other case finishes with the method name in LOGGING_PARAMS.
     */
    private void handleBillingResponse(UserResponse billingResponse, String method) {
        Optional<PaymentMethod> paymentMethodOptional = billingResponse.getBilling().getPaymentMethod();

        if (paymentMethodOptional.isPresent() && paymentMethodOptional.get().getStatus() == PaymentMethodStatusEnum.AWAITING_VERIFY) {
            hideLoading();
            showVerifyDialog(paymentMethodOptional.get().getVerifyUrl());
        } else {
            Timber.d("Successfully updated token with server");

            if (isRepurchaseable()) {
                // Uses the packages from the earlier userResponse together with the new billing
                // response.
                getAnalytics().trackPackageStatus("repurchase", userResponse.getPackages(), Optional.of(billingResponse),
                        buildLoggingParams(method));
                repurchaseNumber();
            } else {
                finishWithResult(method);
            }
        }
    }

    /**
     * Takes the price from offerData if set, else from the cached user's first package, else falls
     * back to 4.0 USD. The unit is upper-cased with Locale.US, and the total is rendered with
     * String.valueOf(float): a sum of 9.99 gives "9.99" and 10 gives "10.0".
     */
    @NonNull
    private TransactionInfo createTransactionInfo() {
        float total = 4.0F;
        String currency = "USD";

        Price price = null;
        if (offerData != null) {
            price = offerData.getPrice().getNumber();
        } else {
            Optional<UserResponse> userResponseOptional = wabiService.getCachedUser();
            if (userResponseOptional.isPresent() && !userResponseOptional.get().getPackages().isEmpty()) {
                // Only the first package is used when the user has several.
                price = userResponseOptional.get().getPackages().get(0).getOfferData().getPrice().getNumber();
            }
        }

        if (price != null) {
            total = price.getSum();
            currency = price.getUnit().toUpperCase(Locale.US);
        }

        // Total price status: final
        return TransactionInfo.a()
                .a(3)
                .a(String.valueOf(total))
                .b(currency)
                .a();
    }

    /**
     * Accepts only card source data; values from that data and from the source fill
     * createBillingFromToken's brand, last-four and token parameters in that order.
     */
    private Single<UserResponse> createBillingFromSource(Source source, StripeJsonModel stripeJsonModel) {
        if (!(stripeJsonModel instanceof SourceCardData)) {
            return Single.error(new Exception("Unexpected source type"));
        }
        SourceCardData sourceCardData = ((SourceCardData) stripeJsonModel);
        return createBillingFromToken(sourceCardData.d(), sourceCardData.c(), source.t());
    }

    /**
     * defer builds the PaymentMethod and starts updateBilling only at subscription, so
     * isTrialPurchase is read then. subscribeOn(mainThread) makes that subscription run on the
     * main thread even when tokenizeCard's upstream ran on io.
     */
    private Single<UserResponse> createBillingFromToken(String brand, String lastFourDigits, String token) {
        return Single.defer(() -> {
            PaymentMethod paymentMethod = new PaymentMethod(lastFourDigits, brand, token);
            return wabiService.updateBilling(paymentMethod, isTrialPurchase());
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called when an error handler is created, before subscription, so entered_address reflects
     * the form at that moment.
     */
    private Map<String, String> buildAnalyticsParams() {
        Map<String, String> analyticsParams = AnalyticsDataUtil.fromUser(wabiService.getCachedUser());
        analyticsParams.put("entered_address", String.valueOf(hasEnteredAddress()));
        return analyticsParams;
    }

    /**
     * True when any of the five address fields holds non-blank text.
     */
    private boolean hasEnteredAddress() {
        return StringUtils.isNotBlank(card_form.getStreetAddress()) || StringUtils.isNotBlank(card_form.getCity())
                || StringUtils.isNotBlank(card_form.getPostal()) || StringUtils.isNotBlank(card_form.getCountry())
                || StringUtils.isNotBlank(card_form.getState());
    }


    /**
     * Always returns RESULT_OK with LOGGING_PARAMS and hides the loader first; a null method is
     * left out of the params.
     */
    private void finishWithResult(String method) {
        hideLoading();
        HashMap<String, String> loggingParams = buildLoggingParams(method);
        setResult(RESULT_OK, new Intent().putExtra("LOGGING_PARAMS", loggingParams));
        finish();
    }

    /**
     * Example: method "direct" with an empty address gives {method=direct, entered_address=false};
     * a null method gives only entered_address.
     */
    @NonNull
    private HashMap<String, String> buildLoggingParams(String method) {
        HashMap<String, String> loggingParams = new HashMap<>();
        if (method != null) {
            loggingParams.putAll(CollectionUtils.newHashMapOf("method", method));
        }
        loggingParams.put("entered_address", String.valueOf(hasEnteredAddress()));
        return loggingParams;
    }

    /**
     * The message depends on context: no offer gives the update-payment-method text, an offer with
     * trial terms gives the trial text, and any other offer gives the purchase text. Verify opens
     * the URL in a browser, and the activity stays open.
     */
    private void showVerifyDialog(String verifyUrl) {
        int verifyMsgId = offerData == null
                ? R.string.verify_card_explain_update_pm
                : offerData.getTrialTerms().isPresent()
                ? R.string.verify_card_explain_trial
                : R.string.verify_card_explain_purchase;
        new AlertDialog.Builder(asContext())
                .setTitle(R.string.verify_identity)
                .setMessage(verifyMsgId)
                .setPositiveButton(R.string.verify, (dialog, which) -> {
                    IntentUtils.openUrlInBrowser(asContext(), verifyUrl);
                })
                .setNegativeButton(R.string.dialog_action_cancel, null)
                .show();
    }

    @Override
    @NonNull
    public String getScreenKey() {
        return "payment_method";
    }

    /**
     * Extends the generic network error dialog to handle INVALID_CREDIT_CARD itself: it tracks
     * failed payment info, shows the server's message inside error_invalid_credit_card, then turns
     * on the extra fields and redraws. It returns true only for that code, marking the error as
     * handled here.
     */
    private class BillingErrorHandler extends ErrorHandlers.NetworkCallErrorDialog {
        public BillingErrorHandler(Context context) {
            super(context);
        }

        @Override
        protected boolean handleApiError(WBApiError error) {
            switch (error.getErrorCode()) {
                case "INVALID_CREDIT_CARD":
                    getAnalytics().trackPaymentInfo(null, false);
                    String errorMessage = getString(R.string.error_invalid_credit_card, error.getErrorMessage());
                    DialogFactory.createErrorDialog(asContext(), errorMessage).show();

                    // The following refreshUi rebuilds the card form with the address fields
                    // required, so the retry sends a full address.
                    includeExtraFields = true;
                    refreshUi();
                    return true;
            }
            return false;
        }
    }

}
