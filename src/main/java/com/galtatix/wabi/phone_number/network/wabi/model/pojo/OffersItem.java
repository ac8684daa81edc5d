/*
 * Pairs an offer id with its phone number and offer data, read from the JSON keys "offer_id",
 * "phone_number" and "offer_data"; Parceler can write it to a Parcel.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class OffersItem {

	@SerializedName(value = "offer_data")
	OfferData offerData;

	@SerializedName(value = "phone_number")
	PhoneNumber phoneNumber;

	@SerializedName(value = "offer_id")
	String offerId;

	public OfferData getOfferData() {
		return offerData;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

	public String getOfferId() {
		return offerId;
	}

	@Override
	public String toString() {
		return "PhoneNumbersItem{" +
				"offer_data = '" + offerData + '\'' +
				",phone_number = '" + phoneNumber + '\'' +
				",offer_id = '" + offerId + '\'' +
				"}";
	}
}
