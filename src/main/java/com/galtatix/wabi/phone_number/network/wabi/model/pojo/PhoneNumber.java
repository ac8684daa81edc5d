/*
 * Holds one phone number entry as the JSON delivers it. Gson fills the package-private fields
 * through their @SerializedName keys, and Parceler's @Parcel lets PhoneNumber$$Parcelable read and
 * write the same fields directly. Equality and hashing look only at the raw number.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class PhoneNumber {

    @SerializedName("number")
    String number;

    @SerializedName("formatted_number")
    String formattedNumber;

    @SerializedName("country_code")
    String countryCode;

    /**
     * Starts as an empty Optional, so a PhoneNumber created with new returns a non-null Optional
     * from getLocality until something assigns the field.
     */
    @SerializedName("locality")
    Optional<String> locality = Optional.empty();

    @SerializedName("capabilities")
    Capabilities capabilities;

    @SerializedName("provider_data")
    ProviderData providerData;

    @SerializedName("type")
    String type;

    @SerializedName("compatibility")
    Compatibility compatibility;

    public String getNumber() {
        return number;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }


    public Capabilities getCapabilities() {
        return capabilities;
    }

    public ProviderData getProviderData() {
        return providerData;
    }

    public Optional<String> getLocality() {
        return locality;
    }

    public String getType() {
        return type;
    }

    public Compatibility getCompatibility() {
        return compatibility;
    }

    /**
     * Two entries with the same number are equal even when formattedNumber, type or capabilities
     * differ, for example the same number arriving twice with different formatting. Two entries
     * whose number is null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhoneNumber that = (PhoneNumber) o;
        return Objects.equals(number, that.number);
    }

    /**
     * Hashes only number so that it stays consistent with equals. Objects.hash wraps number in an
     * array, giving 31 plus the string's hash, or 31 when number is null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    @Override
    public String toString() {
        return "PhoneNumber{" +
                "number='" + number + '\'' +
                ", formattedNumber='" + formattedNumber + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", locality='" + locality + '\'' +
                ", capabilities=" + capabilities +
                ", providerData=" + providerData +
                ", type='" + type + '\'' +
                '}';
    }
}
