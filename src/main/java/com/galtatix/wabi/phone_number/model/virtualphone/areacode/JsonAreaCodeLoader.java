/*
 * Reads a bundled JSON asset holding an array of area-code entries and parses it with Gson into
 * the given AreaCode subclass, delivered as a Single.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class JsonAreaCodeLoader<T extends AreaCode> implements AreaCodeLoader {

	private final Context context;
	private final Gson gson;
	private final String assetFileName;
	private final Class<T> areaCodeClass;

	public JsonAreaCodeLoader(Context context, Gson gson, Class<T> areaCodeClass, String assetFileName) {
		this.context = context;
		this.gson = gson;
		this.assetFileName = assetFileName;
		this.areaCodeClass = areaCodeClass;
	}

	@Override public Single<List<AreaCode>> loadAreaCodes() {
		// fromCallable defers opening the asset until subscription and turns an IOException or
		// parse error into the Single's error. No scheduler is set here, so the work runs on the
		// subscribing thread.
		return Single.fromCallable(() -> {
			Timber.d("Loading areas codes from file...");
			InputStream inputStream = context.getAssets().open(assetFileName);

			// UTF-8 is named so decoding does not follow the platform default. Closing the reader
			// closes the asset stream too.
			try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8")) {
				// Builds the List-of-T type at runtime so Gson creates concrete objects such as
				// USAreaCode; Gson cannot instantiate the abstract AreaCode.
				Type type = TypeToken.getParameterized(List.class, TypeToken.get(areaCodeClass).getType()).getType();
				return gson.fromJson(inputStreamReader, type);
			}
		});
	}
}
