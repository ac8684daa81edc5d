/*
 * Spanish entry with only a city name, so getRegion is null and AreaCode.getDescription falls back
 * to the city.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ESAreaCode  extends AreaCode implements Serializable {
	@SerializedName("city_name")
	String cityName;

	public ESAreaCode(String codePrefix, String cityName) {
		super(codePrefix);
		this.cityName = cityName;
	}

	@Override @Nullable public String getCity() {
		return cityName;
	}

	@Override @Nullable public String getRegion() {
		return null;
	}
}
