/*
 * Postal address value that maps to JSON through the snake_case names in @SerializedName and
 * travels in Parcels through Address$$Parcelable. It exposes only getters, so its own methods
 * never change an instance after construction.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel public class Address
{
    /**
     * The fields are package-private so that Address$$Parcelable can read them directly when
     * writing.
     */
    @SerializedName("street_num") String streetNum;
    @SerializedName("iso_country") String isoCountry;
    @SerializedName("city") String city;
    @SerializedName("street") String street;
    @SerializedName("customer_name") String customerName;
    @SerializedName("region") String region;
    @SerializedName("postal_code") String postalCode;

    /**
     * The parameter order differs from the field declaration order, and Address$$Parcelable passes
     * parcel values in this parameter order, so reordering the parameters would swap fields after
     * unparceling.
     */
    public Address(String customerName, String city, String street, String streetNum, String region,
                   String postalCode, String iso_country)
    {
        this.streetNum = streetNum;
        this.isoCountry = iso_country;
        this.city = city;
        this.street = street;
        this.customerName = customerName;
        this.region = region;
        this.postalCode = postalCode;
    }

    public String getIsoCountry()
    {
        return isoCountry;
    }

    public String getCity()
    {
        return city;
    }

    public String getStreetNum()
    {
        return streetNum;
    }

    public String getStreet()
    {
        return street;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public String getRegion()
    {
        return region;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    @Override public String toString()
    {
        return "Address{" + "isoCountry='" + isoCountry + '\'' + ", city='" + city + '\'' +
                       ", streetNum='" + streetNum + '\'' + ", street='" + street + '\'' +
                       ", customerName='" + customerName + '\'' + ", region='" + region + '\'' +
                       ", postalCode='" + postalCode + '\'' + '}';
    }
}
