package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * One number the user holds: the number, its subscription and the offer it was taken under.
 * Fields are package-private because PhonePackage$$Parcelable reads and writes them directly.
 */
@Parcel
public class PhonePackage {

    @SerializedName("id")
    String id;

    @SerializedName("phone_number")
    PhoneNumber phoneNumber;

    @SerializedName("subscription")
    Subscription subscription;

    @SerializedName("offer_data")
    OfferData offerData;

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public OfferData getOfferData() {
        return offerData;
    }

    /**
     * Equality rests on id alone, so UserResponse.addPackage replaces a package the server sent
     * again instead of adding it twice.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhonePackage that = (PhonePackage) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "PhonePackage{" +
                "id='" + id + '\'' +
                ", phoneNumber=" + phoneNumber +
                ", subscription=" + subscription +
                ", offerData=" + offerData +
                '}';
    }
}
