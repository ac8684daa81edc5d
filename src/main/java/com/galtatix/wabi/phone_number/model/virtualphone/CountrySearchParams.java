/*
 * Chooses how a country's number search is filtered: either no parameter, or an area-code search
 * with an exact or loose match flag. forCountry hands out shared static instances, so a country
 * gets the same object on every call. The Brazil choice depends on a product switch that is read
 * on each call.
 */
package com.galtatix.wabi.phone_number.model.virtualphone;

import android.support.annotation.NonNull;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.util.Product;

public class CountrySearchParams {

	public static final CountrySearchParams defaultParams = new CountrySearchParams();
	public static final CountrySearchParams canadaParams = new CountrySearchParams(SearchParameter.AREA_CODE, true);
	public static final CountrySearchParams usParams = new CountrySearchParams(SearchParameter.AREA_CODE, true);
	public static final CountrySearchParams spainParams = new CountrySearchParams(SearchParameter.AREA_CODE, false);
	public static final CountrySearchParams brazilParams = new CountrySearchParams(SearchParameter.AREA_CODE, true);
	public static final CountrySearchParams irelandParams = new CountrySearchParams(SearchParameter.AREA_CODE, false);
	public static final CountrySearchParams italyParams = new CountrySearchParams(SearchParameter.AREA_CODE, true);

	/**
	 * Empty only on the no-argument constructor, which together with exactMatch true forms the
	 * default search.
	 */
	private Optional<SearchParameter> searchParameter = Optional.empty();
	private boolean exactMatch = true;

	public CountrySearchParams() {
	}

	/**
	 * Optional.of rejects a null parameter rather than storing it as empty.
	 */
	public CountrySearchParams(@NonNull SearchParameter searchParameter, boolean exactMatch) {
		this.searchParameter = Optional.of(searchParameter);
		this.exactMatch = exactMatch;
	}

	public Optional<SearchParameter> getSearchParameter() {
		return searchParameter;
	}

	public boolean isExactMatch() {
		return exactMatch;
	}

	/**
	 * Maps an uppercase code to its preset, e.g. "ES" gives an area-code search with exactMatch
	 * false and "IT" gives one with exactMatch true. Unlisted codes, lowercase ones included, get
	 * defaultParams. A null code throws NullPointerException, as switching on a null String does.
	 */
	public static CountrySearchParams forCountry(String code) {
		switch (code) {
			case "CA":
				return canadaParams;
			case "US":
				return usParams;
			case "IE":
				return irelandParams;
			case "BR":
				return Product.usesDefaultSearchForBrazil() ? defaultParams : brazilParams;
			case "ES":
				return spainParams;
			case "IT":
				return italyParams;
			default:
				return defaultParams;
		}
	}

	public enum SearchParameter {
		AREA_CODE
	}
}
