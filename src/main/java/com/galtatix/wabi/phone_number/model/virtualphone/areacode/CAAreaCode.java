/*
 * Canadian entry read from JSON, with a province name, an optional city and an optional province
 * postal code. The province serves as the region and its postal code as the region code.
 * getDescription therefore gives "city, province" when a city is present, and just the province
 * otherwise.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAAreaCode extends AreaCode implements Serializable {
	@SerializedName("city_name")
	@Nullable String cityName;

	@SerializedName("province_name")
	String provinceName;

	@SerializedName("province_postal_code")
	@Nullable String provincePostalCode;

	public CAAreaCode(String codePrefix, @Nullable String cityName, String provinceName, @Nullable String provincePostalCode) {
		super(codePrefix);
		this.cityName = cityName;
		this.provinceName = provinceName;
		this.provincePostalCode = provincePostalCode;
	}

	@Override public String getRegion() {
		return provinceName;
	}

	@Override
	public String getRegionCode() {
		return provincePostalCode;
	}

	@Override @Nullable public String getCity() {
		return getCityName();
	}

	public String getCityName() {
		return cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvincePostalCode() {
		return provincePostalCode;
	}
}
