package com.galtatix.wabi.phone_number.analytics;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the attribute maps sent with analytics events. Every method returns a new mutable map, so
 * callers can add to it. Values that are unknown are left out rather than sent as null.
 */
public class AnalyticsDataUtil {

    /**
     * The suffix for the attributes of the package at this position: none for the first, "_2" for
     * the second, and so on, so the first package's keys match the unsuffixed user properties.
     */
    public static String suffixForIndex(int index) {
        return index <= 0 ? "" : "_" + (index + 1);
    }

    /**
     * The subscription's status value, with "_grace" added while a grace period is set, e.g.
     * "trial", "trial_grace", "purchased", "released"; "unknown" for a status that matched no
     * constant.
     */
    public static String subscriptionStatus(Subscription subscription) {
        if (subscription == null || subscription.getStatus() == null) {
            return "unknown";
        }
        String status = subscription.getStatus().getValue();
        if (!subscription.isReleased() && subscription.getGraceEnd().isPresent()) {
            status += "_grace";
        }
        return status;
    }

    /**
     * The status of the subscription of the package at this position; the position does not change
     * the value, only the keys it is stored under.
     */
    public static String getSubscriptionStatus(Subscription subscription, int index) {
        return subscriptionStatus(subscription);
    }

    public static Map<String, String> fromPackage(PhonePackage phonePackage) {
        return fromPackageAt(phonePackage, 0);
    }

    /**
     * The package's attributes, each key suffixed by suffixForIndex(index).
     */
    public static Map<String, String> fromPackageAt(PhonePackage phonePackage, int index) {
        Map<String, String> map = new HashMap<>();
        if (phonePackage == null) {
            return map;
        }
        String suffix = suffixForIndex(index);
        put(map, "vp_package_id" + suffix, phonePackage.getId());
        putPhoneNumber(map, phonePackage.getPhoneNumber(), suffix);
        put(map, "vp_subscription_status" + suffix, getSubscriptionStatus(phonePackage.getSubscription(), index));
        return map;
    }

    /**
     * The attributes of every package, each under its position's suffix, plus their count.
     */
    public static Map<String, String> fromPackages(List<PhonePackage> packages) {
        Map<String, String> map = new HashMap<>();
        int count = packages == null ? 0 : packages.size();
        for (int i = 0; i < count; i++) {
            map.putAll(fromPackageAt(packages.get(i), i));
        }
        map.put("vp_count", String.valueOf(count));
        return map;
    }

    public static Map<String, String> fromOffersItem(OffersItem offersItem) {
        Map<String, String> map = new HashMap<>();
        if (offersItem == null) {
            return map;
        }
        put(map, "offer_id", offersItem.getOfferId());
        putPhoneNumber(map, offersItem.getPhoneNumber(), "");
        map.putAll(fromOfferData(offersItem.getOfferData()));
        return map;
    }

    /**
     * Price and trial terms of an offer: "price", "currency", "trial" ("true"/"false"), and for a
     * trial its "trial_length" and "trial_billing_required".
     */
    public static Map<String, String> fromOfferData(OfferData offerData) {
        Map<String, String> map = new HashMap<>();
        if (offerData == null) {
            return map;
        }
        if (offerData.getPrice() != null && offerData.getPrice().getNumber() != null) {
            Price price = offerData.getPrice().getNumber();
            put(map, "price", String.valueOf(price.getSum()));
            put(map, "currency", price.getUnit());
        }
        Optional<TrialTerms> trialTerms = offerData.getTrialTerms();
        boolean hasTrial = trialTerms != null && trialTerms.isPresent();
        map.put("trial", String.valueOf(hasTrial));
        if (hasTrial) {
            map.put("trial_length", String.valueOf(trialTerms.get().getNumber()));
            map.put("trial_billing_required", String.valueOf(trialTerms.get().isBillingRequired()));
        }
        return map;
    }

    /**
     * The user's attributes without the packages.
     */
    public static Map<String, String> fromUser(Optional<UserResponse> user) {
        return fromOptionalUser(user, false);
    }

    /**
     * "logged_in" is "false" when there is no user; otherwise the user's attributes, with the
     * packages' attributes when includePackages is true.
     */
    public static Map<String, String> fromOptionalUser(Optional<UserResponse> user, boolean includePackages) {
        if (user == null || !user.isPresent()) {
            Map<String, String> map = new HashMap<>();
            map.put("logged_in", "false");
            return map;
        }
        return fromUserResponse(user.get(), includePackages);
    }

    public static Map<String, String> fromUserResponse(UserResponse user, boolean includePackages) {
        Map<String, String> map = new HashMap<>();
        map.put("logged_in", "true");
        if (user.getUserInfo() != null) {
            put(map, "uid", user.getUserInfo().getUid());
            put(map, "user_phone_country", user.getUserInfo().getPhoneCountry());
        }
        boolean hasPayMethod = user.getBilling() != null && user.getBilling().getPaymentMethod().isPresent();
        map.put("has_pay_method", String.valueOf(hasPayMethod));
        if (includePackages) {
            map.putAll(fromPackages(user.getPackages()));
        }
        return map;
    }

    private static void putPhoneNumber(Map<String, String> map, PhoneNumber phoneNumber, String suffix) {
        if (phoneNumber == null) {
            return;
        }
        put(map, "vp_phone_country" + suffix, phoneNumber.getCountryCode());
        put(map, "vp_type" + suffix, phoneNumber.getType());
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
