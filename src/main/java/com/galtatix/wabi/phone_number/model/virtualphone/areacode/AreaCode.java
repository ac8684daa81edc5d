/*
 * Base for one JSON area-code entry: the prefix, plus city, region and region-code hooks that
 * subclasses fill in and getDescription turns into display text.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class AreaCode implements Serializable {

	@SerializedName("code_prefix")
	String codePrefix;

	public AreaCode(String codePrefix) {
		this.codePrefix = codePrefix;
	}

	public String getCodePrefix() {
		return codePrefix;
	}

	public String getDescription() {
		return getDescription(true);
	}

	/**
	 * Gives "city, region" only when includeCity is set and both are non-blank, e.g. Toronto and
	 * Ontario give "Toronto, Ontario". Otherwise it gives the region if that is non-blank, else
	 * the city, which may be null.
	 */
	public String getDescription(boolean includeCity) {
		return (includeCity && StringUtils.isNotBlank(getRegion()) && StringUtils.isNotBlank(getCity())) ? String.format("%s, %s", getCity(), getRegion()) :
			(StringUtils.isNotBlank(getRegion()) ? getRegion() : getCity());
	}

	@Nullable public String getCity() {
		return null;
	}

	@Nullable public abstract String getRegion();

	@Nullable public String getRegionCode() {
		return null;
	}
}
