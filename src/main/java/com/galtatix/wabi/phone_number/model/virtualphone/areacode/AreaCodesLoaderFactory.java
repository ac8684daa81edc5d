/*
 * Picks the JSON asset and entry class for a country, so the loader parses entries into the
 * matching AreaCode subclass.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.content.Context;

import com.google.gson.Gson;

public class AreaCodesLoaderFactory {

	public AreaCodesLoaderFactory() {
	}

	/**
	 * Expects the uppercase codes that AreaCodesHelper accepts, e.g. "BR" gives a loader of
	 * BRAreaCode from br_area_codes.json. Any other code, lowercase included, throws
	 * UnsupportedOperationException. A new loader is built on each call.
	 */
	public AreaCodeLoader createLoader(Context context, Gson gson, String countryIso) {
		switch (countryIso) {
			case "US":
				return new JsonAreaCodeLoader<>(context, gson, USAreaCode.class, "us_area_codes.json");
			case "CA":
				return new JsonAreaCodeLoader<>(context, gson, CAAreaCode.class, "ca_area_codes.json");
			case "ES":
				return new JsonAreaCodeLoader<>(context, gson, ESAreaCode.class, "es_area_codes.json");
			case "BR":
				return new JsonAreaCodeLoader<>(context, gson, BRAreaCode.class, "br_area_codes.json");
			case "IE":
				return new JsonAreaCodeLoader<>(context, gson, IEAreaCode.class, "ie_area_codes.json");
			case "IT":
				return new JsonAreaCodeLoader<>(context, gson, ITAreaCode.class, "it_area_codes.json");
			default:
				throw new UnsupportedOperationException("Unsupported Country Iso: " + countryIso);
		}
	}
}
