/*
 * Holds a subscription's state, read by Gson from snake_case JSON keys and parcelled by Parceler.
 * The getters wrap the nullable billingError and graceEnd fields in Optional.
 * lastRepurchaseableDate is kept as an Optional that starts empty. Each status check compares
 * against a single constant, so a null status makes isTrial, isPurchased and isReleased all false.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;
import org.threeten.bp.ZonedDateTime;

@Parcel
public class Subscription {
    @SerializedName("usage")
    Usage usage;

    @SerializedName("status")
    SubscriptionStatusEnum status;

    @SerializedName("grace_end")
    Date graceEnd;

    @SerializedName("last_repurchaseable_date")
    Optional<ZonedDateTime> lastRepurchaseableDate = Optional.empty();

    @SerializedName("billing_error")
    BillingErrorEnum billingError;

    public Usage getUsage() {
        return usage;
    }

    public SubscriptionStatusEnum getStatus() {
        return status;
    }

    public boolean isTrial() {
        return status == SubscriptionStatusEnum.TRIAL;
    }

    public boolean isPurchased() {
        return status == SubscriptionStatusEnum.PURCHASED;
    }

    public boolean isReleased() {
        return status == SubscriptionStatusEnum.RELEASED;
    }

    public Optional<BillingErrorEnum> getBillingError() {
        // Wraps the field on every call, so a missing error gives an empty Optional rather than
        // null.
        return Optional.ofNullable(billingError);
    }

    public Optional<Date> getGraceEnd() {
        return Optional.ofNullable(graceEnd);
    }

    public Optional<ZonedDateTime> getLastRepurchaseableDate() {
        return lastRepurchaseableDate;
    }
    public boolean isRepurchaseable(){
       // True exactly when a last repurchaseable date is present; the date itself is not compared
       // to any current time.
       return lastRepurchaseableDate.isPresent();
    }

    @Override
    public String toString() {
        // Only usage and status are printed; the dates and the billing error are left out.
        return "Subscription{" +
                "usage = '" + usage + '\'' +
                ",status = '" + status + '\'' +
                "}";
    }
}
