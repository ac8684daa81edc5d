/*
 * Holds an offer's price and its optional trial terms as read from JSON; Parceler can write it to
 * a Parcel. trialTerms starts as an empty Optional, so a freshly constructed instance never holds
 * null there.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class OfferData {

	@SerializedName(value = "price")
	ServicesPrice price;

	@SerializedName(value = "trial_terms")
	Optional<TrialTerms> trialTerms = Optional.empty();

	public ServicesPrice getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "OfferData{" +
				"price = '" + price + '\'' +
				",trial_terms = '" + trialTerms + '\'' +
				"}";
	}

	public Optional<TrialTerms> getTrialTerms() {
		return trialTerms;
	}
}
