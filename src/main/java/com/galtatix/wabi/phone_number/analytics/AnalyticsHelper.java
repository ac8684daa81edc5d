/*
 * Sends app analytics to several tracking libraries at once: Crashlytics Answers, Firebase
 * Analytics, the Facebook app-events logger, AppsFlyer and Flurry. Callers reach a shared instance
 * through getInstance, which also injects the prefs field. The constructor keeps the application
 * context and the per-instance loggers that every track method reuses. Most track methods build
 * one map of string attributes and convert it for each library: toAnalyticsBundle for Firebase
 * (sanitized, truncated keys), toBundle for Facebook (raw keys), toAnalyticsMap for AppsFlyer, and
 * putCustomAttributes for Answers events. trackPackageStatus and trackImplicitTrialUpgrade share a
 * once-only trial-upgrade flag.
 */
package com.galtatix.wabi.phone_number.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.AnalyticsPrefs;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jonathanfinerty.once.Once;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AnalyticsHelper
{
    /**
     * Kept at application scope, so a helper held in the static instance does not hold on to a
     * shorter-lived context; it is also passed to every AppsFlyer call.
     */
    private final Context appContext;
    private final @NonNull AppEventsLogger facebookLogger;
    private final @NonNull Answers answers;
    private final @Nullable FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled by field injection in getInstance; an instance built directly with the public
     * constructor keeps it null.
     */
    @Inject AnalyticsPrefs prefs;

    /**
     * volatile so that the unlocked first check in getInstance reads either null or a helper that
     * has been fully built and injected.
     */
    private static volatile @Nullable AnalyticsHelper instance;


    /**
     * Builds the shared helper on the first call and injects prefs inside the lock, before other
     * threads can see it. Only the first caller's context is used; later calls ignore theirs.
     */
    public static AnalyticsHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized(AnalyticsHelper.class)
            {
                // Checked again under the lock because another thread may have built the helper
                // between the first check and taking the lock.
                if (instance == null)
                {
                    AnalyticsHelper helper = new AnalyticsHelper(context);
                    WabiApplication.get(context)
                                   .getComponent()
                                   .injectAnalyticsHelper(helper);
                    instance = helper;

                }
            }
        }

        return instance;
    }


    /**
     * Each SDK handle is looked up once here and reused by every track method.
     */
    public AnalyticsHelper(Context context)
    {
        this.appContext = context.getApplicationContext();
        facebookLogger = AppEventsLogger.newLogger(appContext);
        answers = Answers.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
    }


    /**
     * Marks the user as logged in and records the country and payment-method presence. It then
     * sets one country property and one subscription-status property per phone package, with
     * AnalyticsDataUtil.suffixForIndex(i) appended so entries for different packages use different
     * names. With no packages, only VP_PHONE_COUNTRY is set, to none; status properties set by an
     * earlier call are not cleared here.
     */
    public void setUserProperties(UserResponse userResponse)
    {
        setUserId(userResponse.getUserInfo().getUid());
        setUserProperty("LOGGED_IN", "true");
        setUserProperty("USER_PHONE_COUNTRY", userResponse.getUserInfo().getPhoneCountry());
        // Stored as the text true or false because setUserProperty takes only string values.
        setUserProperty("HAS_PAY_METHOD", userResponse.getBilling().getPaymentMethod().isPresent() ? "true" : "false");

        if (!userResponse.getPackages().isEmpty())
        {
            for (int i = 0; i < userResponse.getPackages().size(); i++)
            {
                PhonePackage p = userResponse.getPackages().get(i);
                String phoneCountry = p.getPhoneNumber().getCountryCode();


                String subscriptionStatus = p.getSubscription().getStatus().getValue();
                setUserProperty("VP_PHONE_COUNTRY" + AnalyticsDataUtil.suffixForIndex(i), phoneCountry);
                setUserProperty("VP_SUBSCRIPTION_STATUS" + AnalyticsDataUtil.suffixForIndex(i), subscriptionStatus);
            }
        }
        else
        {
            setUserProperty("VP_PHONE_COUNTRY", "none");
        }
    }


    /**
     * Reports an arbitrary analytics event.
     */
    public void trackEvent(String analyticsEventName)
    {
        trackEvent(analyticsEventName, null);
    }


    /**
     * Sends one custom event to all five libraries, and a null name makes the call a no-op.
     * Answers, Facebook and Flurry get the name raw. Firebase gets it sanitized and cut to 40
     * characters, and AppsFlyer gets it cut to 45. For example, "Number Get-Success!" reaches
     * Firebase as number_get_success_.
     */
    public void trackEvent(String analyticsEventName, @Nullable Map<String, String> customAttributes)
    {
        if (analyticsEventName == null)
        {
            return;
        }

        String logMessage = "Reporting Analytics Event: " + analyticsEventName;
        // Parameters are appended to the debug line only when there are some, so a null map and an
        // empty map log the same.
        if (customAttributes != null && !customAttributes.isEmpty())
        {
            logMessage += ", params: " + customAttributes;
        }
        Timber.d(logMessage);

        CustomEvent event = new CustomEvent(analyticsEventName);
        // Entries with a null key or value are left out of the Answers event.
        putCustomAttributes(event, customAttributes);
        answers.logCustom(event);

        firebaseAnalytics.logEvent(StringHelper.truncate(StringHelper.sanitizeName(analyticsEventName), 40), toAnalyticsBundle(customAttributes));

        facebookLogger.logEvent(analyticsEventName, toBundle(customAttributes));
        AppsFlyerLib.getInstance()
                    .trackEvent(appContext, StringHelper.truncate(analyticsEventName, 45), toAnalyticsMap(customAttributes));
        FlurryAgent.logEvent(analyticsEventName, customAttributes);
    }


    /**
     * Returns a new mutable map, empty for null input, so callers can add non-string AppsFlyer
     * values such as booleans and numbers without changing the caller's map.
     */
    private Map<String, Object> toAnalyticsMap(@Nullable Map<String, String> customAttributes)
    {
        if (customAttributes == null)
        {
            return new HashMap<>();
        }
        else
        {
            return new HashMap<String, Object>(customAttributes);
        }
    }


    /**
     * Builds the Firebase parameter bundle. Entries with a null key or value are skipped; keys are
     * sanitized and cut to 40 characters, values sanitized and cut to 100. Values change too: "US$
     * 9.99" becomes us__9_99 and 9.99 becomes __99. Keys that sanitize to the same name collapse
     * into one entry, and the later one in iteration order wins; for example, "Plan Type" and
     * "plan-type" both become plan_type.
     */
    @NonNull
    private Bundle toAnalyticsBundle(@Nullable Map<String, String> customAttributes)
    {
        Bundle bundle = new Bundle();

        if (customAttributes != null)
        {
            for (Map.Entry<String, String> entry : customAttributes.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key == null || value == null)
                {
                    continue;
                }

                bundle.putString(
                    StringHelper.truncate(StringHelper.sanitizeName(key), 40),
                    StringHelper.truncate(StringHelper.sanitizeName(value), 100)
                );
            }
        }

        return bundle;
    }


    /**
     * Copies the entries unchanged for Facebook, skipping null keys or values; returns an empty
     * bundle for a null map.
     */
    private Bundle toBundle(@Nullable Map<String, String> customAttributes)
    {
        Bundle bundle = new Bundle();
        if (customAttributes != null)
        {
            for (Map.Entry<String, String> entry : customAttributes.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key == null || value == null)
                {
                    continue;
                }
                bundle.putString(key, value);
            }
        }

        return bundle;
    }


    /**
     * Adds each non-null entry to an Answers event of any kind; custom, sign-up, login and
     * purchase events all go through here.
     */
    private void putCustomAttributes(AnswersEvent event, @Nullable Map<String, String> customAttributes)
    {
        if (customAttributes != null)
        {
            for (Map.Entry<String, String> entry : customAttributes.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null || value == null)
                {
                    continue;
                }

                event.putCustomAttribute(key, value);
            }
        }
    }


    /**
     * Reports a registration when isNewUser is true and a login otherwise, each under that
     * library's own event name. The Firebase bundle and AppsFlyer map are built before the branch
     * because both branches send them. Only the sign-up path adds the method to the AppsFlyer map,
     * under af_registration_method.
     */
    public void trackLogin(AnalyticsConsts.LoginMethod method, boolean isNewUser, Map<String, String> customAttributes)
    {
        Timber.d("Reporting: Analytics Event," + (isNewUser ? "Signup" : "Login"));

        String methodStr = method.getValue();

        Bundle analyticsBundle = toAnalyticsBundle(customAttributes);
        // Added after conversion, so this key is not sanitized and replaces any caller attribute
        // that sanitized to method.
        analyticsBundle.putString("method", methodStr);

        Map<String, Object> analyticsMap = toAnalyticsMap(customAttributes);

        if (isNewUser)
        {
            SignUpEvent signUpEvent = new SignUpEvent();
            putCustomAttributes(signUpEvent, customAttributes);
            answers.logSignUp(signUpEvent.putMethod(methodStr));

            firebaseAnalytics.logEvent("sign_up", analyticsBundle);

            Bundle fbBundle = toBundle(customAttributes);
            fbBundle.putString("fb_registration_method", methodStr);
            facebookLogger.logEvent("fb_mobile_complete_registration", fbBundle);

            FlurryAgent.logEvent("sign_up", customAttributes);

            analyticsMap.put("af_registration_method", methodStr);
            AppsFlyerLib.getInstance()
                        .trackEvent(appContext, "af_complete_registration", analyticsMap);
        }
        else
        {
            LoginEvent loginEvent = new LoginEvent();
            putCustomAttributes(loginEvent, customAttributes);
            answers.logLogin(loginEvent.putMethod(methodStr));

            firebaseAnalytics.logEvent("login", analyticsBundle);
            facebookLogger.logEvent("login", toBundle(customAttributes));
            FlurryAgent.logEvent("login", customAttributes);
            AppsFlyerLib.getInstance()
                        .trackEvent(appContext, "af_login", analyticsMap);
        }
    }



    /**
     * Reports the start of a checkout for numItems units of one item. currency must be a code that
     * Currency.getInstance accepts; otherwise it throws before anything is sent. valueToSum
     * becomes Facebook's value to sum, Firebase's value parameter and AppsFlyer's af_price.
     */
    public void trackInitiatedCheckout(@Nullable Map<String, String> customAttributes, boolean paymentInfoAvailable, String itemId, int numItems, String currency, BigDecimal valueToSum)
    {
        Timber.d("Reporting: Analytics Event, Initiated Checkout");

        Currency currencyObj = Currency.getInstance(currency);

        StartCheckoutEvent event = new StartCheckoutEvent()
                                       .putItemCount(numItems)
                                       .putCurrency(currencyObj)
                                       .putTotalPrice(valueToSum);

        if (customAttributes != null)
        {
            for (Map.Entry<String, String> e : customAttributes.entrySet())
            {
                event.putCustomAttribute(e.getKey(), e.getValue());
            }
        }
        answers.logStartCheckout(event);


        Bundle bundle = toBundle(customAttributes);

        // A JSON array holding one object with id, quantity and item_price; the Facebook and
        // AppsFlyer payloads both use it.
        String content = buildItemsJson(itemId, numItems, valueToSum);

        bundle.putString("fb_content", content);
        bundle.putString("fb_currency", currency);
        bundle.putInt("fb_num_items", numItems);
        // Sent as the integer 1 or 0, whereas AppsFlyer below gets the same flag as a boolean.
        bundle.putInt("fb_payment_info_available", paymentInfoAvailable ? 1 : 0);

        facebookLogger.logEvent("fb_mobile_initiated_checkout", valueToSum.doubleValue(), bundle);

        // send the same call to firebase also, but a different key
        Bundle firebaseParams = toAnalyticsBundle(customAttributes);
        // Put after conversion, so value and currency replace any caller attributes that sanitized
        // to those names.
        firebaseParams.putDouble("value", valueToSum.doubleValue());
        firebaseParams.putString("currency", currency);
        firebaseAnalytics.logEvent("begin_checkout", firebaseParams);

        FlurryAgent.logEvent("begin_checkout", customAttributes);

        Map<String, Object> analyticsMap = toAnalyticsMap(customAttributes);

        analyticsMap.put("af_content", content);
        analyticsMap.put("af_currency", currency);
        analyticsMap.put("af_quantity", numItems);
        analyticsMap.put("af_payment_info_available", paymentInfoAvailable);
        analyticsMap.put("af_price", valueToSum.doubleValue());

        AppsFlyerLib.getInstance()
                    .trackEvent(appContext, "af_initiated_checkout", analyticsMap);
    }


    /**
     * If a JSONException occurs, it is logged and the array is returned without the item, so
     * callers get [] instead of an exception.
     */
    private String buildItemsJson(String itemId, int quantity, BigDecimal price)
    {
        JSONArray items = new JSONArray();
        try
        {
            JSONObject item = new JSONObject();
            item.put("id", itemId);
            item.put("quantity", quantity);
            item.put("item_price", price.doubleValue());
            items.put(item);
        }
        catch (JSONException e)
        {
            Timber.e(e);
        }
        return items.toString();
    }


    /**
     * Collects per-package attributes by position and reports a trial upgrade for each package
     * whose status is trial or trial_grace. It then merges user data, the context and the caller's
     * attributes. If a user is present, it reports a payment-info success when the user has a
     * payment method and clear_pay_method_success when not; with no user it sends neither.
     */
    public void trackPackageStatus(String packageStatus, List<PhonePackage> packages, Optional<UserResponse> user, Map<String, String> customAttributes)
    {
        Map<String, String> attributes = new HashMap<>();
        if (!packages.isEmpty())
        {
            for (int i = 0; i < packages.size(); i++)
            {
                PhonePackage p = packages.get(i);
                attributes.putAll(AnalyticsDataUtil.fromPackageAt(p, i));

                String subStatus = AnalyticsDataUtil.getSubscriptionStatus(p.getSubscription(), i);
                // Each upgrade event carries the attributes of packages 0 to i gathered so far,
                // not all packages. upgrade_method is removed right after so it does not reach
                // later events. Marking the flag makes trackImplicitTrialUpgrade return early from
                // then on.
                if (subStatus.equals("trial") || subStatus.equals("trial_grace"))
                {
                    attributes.put("upgrade_method", "explicit");
                    trackEvent("number_trial_upgrade_success", attributes);
                    attributes.remove("upgrade_method");

                    setUserProperty("VP_SUBSCRIPTION_TRIAL_UPGRADED", "explicit");
                    Once.markDone("ANALYTICS_TRIAL_UPGRADED");
                }
            }
        }

        attributes.putAll(AnalyticsDataUtil.fromOptionalUser(user, false));
        attributes.put("context", packageStatus);
        // Caller attributes are merged last, so they replace package, user and context values that
        // have the same keys.
        attributes.putAll(customAttributes);

        if (user.isPresent())
        {
            if (user.get().getBilling().getPaymentMethod().isPresent())
            {
                trackPaymentInfo(attributes, true);
            }
            else
            {
                trackEvent("clear_pay_method_success", attributes);
            }
        }
    }



    /**
     * Reports a trial upgrade found in the background, tagged context background and
     * upgrade_method implicit, and sets the matching user property.
     */
    public void trackImplicitTrialUpgrade(PhonePackage activePackage, UserResponse user)
    {
        // if the trial upgrade attribute is set, we've already reported the upgrade,
        // event via some transaction; don't report the upgrade again
        if (Once.beenDone("ANALYTICS_TRIAL_UPGRADED"))
        {
            return;
        }

        // The order of putAll and put sets precedence: user data replaces package data, and the
        // two fixed keys replace both.
        Map<String, String> customAttributes = AnalyticsDataUtil.fromPackage(activePackage);
        customAttributes.putAll(AnalyticsDataUtil.fromUserResponse(user, false));
        customAttributes.put("context", "background");
        customAttributes.put("upgrade_method", "implicit");
        trackEvent("number_trial_upgrade_success", customAttributes);

        setUserProperty("VP_SUBSCRIPTION_TRIAL_UPGRADED", "implicit");
        Once.markDone("ANALYTICS_TRIAL_UPGRADED");
    }




    /**
     * Sends all packages plus user data, context background and subscription trial or purchased;
     * trackGraceEnded builds the same attributes and differs only in the event name.
     */
    public void trackGraceBegan(boolean isTrial, UserResponse user)
    {
        Map<String, String> customAttributes = AnalyticsDataUtil.fromPackages(user.getPackages());
        customAttributes.putAll(AnalyticsDataUtil.fromUserResponse(user, false));
        customAttributes.put("context", "background");
        customAttributes.put("subscription", isTrial ? "trial" : "purchased");

        trackEvent("number_grace_began", customAttributes);
    }


    public void trackGraceEnded(boolean isTrial, UserResponse user)
    {
        Map<String, String> customAttributes = AnalyticsDataUtil.fromPackages(user.getPackages());
        customAttributes.putAll(AnalyticsDataUtil.fromUserResponse(user, false));
        customAttributes.put("context", "background");
        customAttributes.put("subscription", isTrial ? "trial" : "purchased");

        trackEvent("cancel_number_grace_end", customAttributes);
    }


    /**
     *
     * @param customAttributes Additional custom attributes
     * @param success          Whether adding the payment info succeeded
     */
    public void trackPaymentInfo(Map<String, String> customAttributes, boolean success)
    {
        // Only a success reaches Answers, Flurry and Firebase, through trackEvent's
        // update_pay_method_success plus Firebase's add_payment_info and add_to_cart. Facebook and
        // AppsFlyer get every outcome, with the success flag attached.
        if (success)
        {
            trackEvent("update_pay_method_success", customAttributes);

            firebaseAnalytics.logEvent("add_payment_info", toAnalyticsBundle(customAttributes));

            firebaseAnalytics.logEvent("add_to_cart", toAnalyticsBundle(customAttributes));

        }

        Bundle fbBundle = toBundle(customAttributes);
        fbBundle.putBoolean("fb_success", success);
        facebookLogger.logEvent("fb_mobile_add_payment_info", fbBundle);

        Map<String, Object> analyticsMap = toAnalyticsMap(customAttributes);
        analyticsMap.put("af_success", success);
        AppsFlyerLib.getInstance().trackEvent(appContext, "af_add_payment_info", analyticsMap);
    }


    /**
     * A renewal sends only number_repurchase_success. A first purchase sends number_get_success
     * and then number_trial_success if the subscription status is trial, or number_buy_success
     * otherwise. The putAll order sets precedence: user data replaces membership attributes, which
     * replace package data, and type is set last.
     */
    public void trackNumberPurchase(PhonePackage newPackage, UserResponse userResponse, @Nullable Map<String, String> membershipAttributes, boolean isRenew)
    {
        Map<String, String> customAttributes = AnalyticsDataUtil.fromPackage(newPackage);
        if (membershipAttributes != null)
        {
            customAttributes.putAll(membershipAttributes);
        }
        customAttributes.putAll(AnalyticsDataUtil.fromUserResponse(userResponse, false));
        String pkgStatus = AnalyticsDataUtil.subscriptionStatus(newPackage.getSubscription());
        customAttributes.put("type", pkgStatus);

        if (isRenew)
        {
            trackEvent("number_repurchase_success", customAttributes);
        }
        else
        {
            trackEvent("number_get_success", customAttributes);

            // part of Trial and Buy events...

            if (pkgStatus.equals("trial"))
            {
                trackEvent("number_trial_success", customAttributes);
            }
            else
            {
                trackEvent("number_buy_success", customAttributes);
            }

        }
    }



    /**
     * Reports a successful invoice creation / purchase
     *
     * @param itemId           ID of the item purchased
     * @param itemName         Name of the item purchased
     * @param itemPrice        BigDecimal price of the item purchased
     * @param itemCurrency     String ISO 4217 3-letter code for the item purchased
     * @param customAttributes Additional custom key-value pairs to set
     */
    public void trackPurchase(Optional<UserResponse> user, String itemId, String itemName, BigDecimal itemPrice, String itemCurrency, Map<String, String> customAttributes)
    {
        Timber.d("Reporting Analytics Event: Purchase Event, params: " +
                          "itemId=" + itemId + ", itemName=" + itemName + ", itemPrice=" + itemPrice + ", itemCurrency=" + itemCurrency + ", customAttributes=" + customAttributes);

        // userStuff holds user and package attributes and goes to every library. customAttributes
        // go to Answers, Facebook, Firebase, Flurry's payment log and, through the Firebase
        // bundle, to invoice_paid, but not to AppsFlyer.
        Map<String, String> userStuff = AnalyticsDataUtil.fromUser(user);
        if (user.isPresent())
        {
            userStuff.putAll(AnalyticsDataUtil.fromPackages(user.get().getPackages()));
        }

        // Throws for an unknown currency code before any event is sent.
        Currency currencyObj = Currency.getInstance(itemCurrency);

        PurchaseEvent event = new PurchaseEvent()
                                  .putItemId(itemId)
                                  .putItemName(itemName)
                                  .putItemPrice(itemPrice)
                                  .putCurrency(currencyObj);

        Bundle customAttributesBundle = new Bundle();

        Bundle firebaseBundle = new Bundle();

        // Here caller attributes enter the Firebase bundle with raw keys and values, not through
        // toAnalyticsBundle. The currency, value and item keys put afterwards replace any caller
        // keys with the same names.
        if (customAttributes != null && !customAttributes.isEmpty())
        {
            for (Map.Entry<String, String> e : customAttributes.entrySet())
            {
                event.putCustomAttribute(e.getKey(), e.getValue());
                customAttributesBundle.putString(e.getKey(), e.getValue());
                firebaseBundle.putString(e.getKey(), e.getValue());
            }
        }

        firebaseBundle.putString("currency", itemCurrency);
        firebaseBundle.putDouble("value", itemPrice.doubleValue());
        firebaseBundle.putString("item_id", itemId);
        firebaseBundle.putString("item_name", itemName);

        // Added after the caller's attributes, so user and package values win any key clash in the
        // Answers event.
        putCustomAttributes(event, userStuff);

        // Crashlytics
        answers.logPurchase(event);

        // Facebook
        {
            Bundle fbParams = new Bundle();
            // The putAll order lets user attributes replace caller ones, and fb_content and
            // fb_currency then replace both.
            fbParams.putAll(customAttributesBundle);
            fbParams.putAll(toBundle(userStuff));
            // perhaps write a method to localize the following 2 lines
            fbParams.putString("fb_content", buildItemsJson(itemId, 1, itemPrice));
            fbParams.putString("fb_currency", itemCurrency);

            facebookLogger.logPurchase(itemPrice, currencyObj, fbParams);
        }

        // Firebase
        firebaseBundle.putAll(toAnalyticsBundle(userStuff));
        // By now the bundle holds raw caller keys, the standard purchase keys, and then sanitized
        // user keys, which win any clash.
        firebaseAnalytics.logEvent("ecommerce_purchase", firebaseBundle);

        // reporting both 'standard' purchase event and subsequent invoice
        FlurryAgent.logPayment(itemName, itemId, 1, itemPrice.doubleValue(), itemCurrency, String.valueOf(System.currentTimeMillis()), customAttributes);

        // wabi analytics
        Map<String, String> galactusParams = new HashMap<>(userStuff);
        // invoice_paid starts from the user attributes and adds every Firebase bundle entry as a
        // string, so a price of 9.99 arrives as "9.99" and user keys appear both raw and
        // sanitized.
        for (String key : firebaseBundle.keySet())
        {
            galactusParams.put(key, String.valueOf(firebaseBundle.get(key)));
        }
        trackEvent("invoice_paid", galactusParams);

        // AppsFlyer
        Map<String, Object> analyticsMap = toAnalyticsMap(userStuff);
        // AppsFlyer gets revenue as a float, while Facebook gets the BigDecimal and Firebase and
        // Flurry get a double.
        analyticsMap.put("af_revenue", itemPrice.floatValue());
        analyticsMap.put("af_content_id", itemId);
        analyticsMap.put("af_currency", itemCurrency);
        AppsFlyerLib.getInstance().trackEvent(appContext, "af_purchase", analyticsMap);
    }


    /**
     * Reports a share with the same method value to every library. Firebase and Facebook are given
     * the same Bundle object.
     */
    public void trackShare(String method)
    {
        Timber.d("Share - " + method + " Clicked");

        answers.logInvite(new InviteEvent()
                              .putMethod(method)
        );

        // Firebase
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        firebaseAnalytics.logEvent("share", bundle);

        facebookLogger.logEvent("share", bundle);
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        FlurryAgent.logEvent("share", params);

        // AppsFlyer
        Map<String, Object> analyticsMap = toAnalyticsMap(params);
        AppsFlyerLib.getInstance().trackEvent(appContext, "af_invite", analyticsMap);
    }




    /**
     * Sets the unique user identifier for the provider services (wabi)
     */
    public void setUserId(String uid)
    {
        Crashlytics.setUserIdentifier(uid);
        firebaseAnalytics.setUserId(uid);
        AppEventsLogger.setUserID(uid);
        FlurryAgent.setUserId(uid);
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }


    /**
     * Sets the user's property
     */
    public void setUserProperty(String name, String value)
    {
        // Firebase takes the pair directly and Facebook takes it in a one-entry Bundle; nothing is
        // sent to Answers, AppsFlyer or Flurry.
        Bundle prop = new Bundle();
        prop.putString(name, value);
        firebaseAnalytics.setUserProperty(name, value);
        AppEventsLogger.updateUserProperties(prop, null);
        // TODO: other possible analytics
    }



    /**
     * Passes the push token only to the Facebook logger.
     */
    public void setPushRegistrationId(String registrationId)
    {
        AppEventsLogger.setPushNotificationsRegistrationId(registrationId);
    }


    /**
     * Attaches a key and value to Crashlytics reports only; unlike setUserProperty, nothing goes
     * to the analytics libraries.
     */
    public void setCrashlyticsKey(String name, String value)
    {
        Crashlytics.setString(name, value);
    }


    public void logCrashlyticsMessage(String msg)
    {
        Crashlytics.log(msg);
    }

    public void logException(Throwable exception)
    {
        Crashlytics.logException(exception);
    }

    /**
     * Null unless this instance was created through getInstance.
     */
    public AnalyticsPrefs getPrefs()
    {
        return prefs;
    }
}
