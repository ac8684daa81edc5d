/*
 * Serves area-code lists for supported countries. Each list loads through a country-specific
 * loader, and successful results are kept in an in-memory map so that later requests return at
 * once.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AreaCodesHelper {

	/**
	 * Injected after construction; it must be set before loadAreaCodes starts a load.
	 */
	AreaCodesLoaderFactory loaderFactory;

	private final Context context;
	private final Gson gson;
	private final Map<String, List<AreaCode>> cache = new HashMap<>();
	private final List<String> supportedIsoCodes = Arrays.asList("US", "CA", "ES", "BR", "IE", "IT");

	public AreaCodesHelper(Context context, Gson gson) {
		this.context = context;
		this.gson = gson;
	}

	/**
	 * Uppercases with Locale.US, so "ie" becomes "IE". An unsupported code throws right away
	 * instead of yielding a failed Single.
	 */
	public Single<List<AreaCode>> getAreaCodes(String countryIso) {
		String upperCaseIso = countryIso.toUpperCase(Locale.US);
		if (!supportedIsoCodes.contains(upperCaseIso)) {
			throw new UnsupportedOperationException("Unsupported Country Iso: " + upperCaseIso);
		}
		return loadAreaCodes(upperCaseIso);
	}

	public Single<List<AreaCode>> loadAreaCodes(String countryIso) {
		// Keys are used exactly as given, so direct callers must pass uppercase codes. The cache
		// is checked when this method is called, so calls made before a load finishes each start
		// their own load.
		if (cache.containsKey(countryIso)) {
			return Single.just(cache.get(countryIso));
		}
		// Builds a new loader for each uncached request. observeOn moves the success callback, and
		// with it the cache write, onto the main thread.
		return loaderFactory.createLoader(context, gson, countryIso)
			.loadAreaCodes()
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSuccess(areaCodes -> cache.put(countryIso, areaCodes));
	}
}
