/*
 * Irish entry with only a region name, so getCity is null. getDescription then yields the region,
 * or null when the region is blank.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IEAreaCode extends AreaCode implements Serializable {
	@SerializedName("region_name")
	String regionName;

	public IEAreaCode(String codePrefix, String regionName) {
		super(codePrefix);
		this.regionName = regionName;
	}

	@Override @Nullable public String getRegion() {
		return regionName;
	}

	@Override @Nullable public String getCity() {
		return null;
	}
}
