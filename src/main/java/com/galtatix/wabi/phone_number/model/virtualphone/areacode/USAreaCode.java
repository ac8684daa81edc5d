/*
 * US entry whose state name is the region and whose state postal code is the region code. getCity
 * is not overridden, so it stays null, and getDescription yields the state name, or null when that
 * is blank.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class USAreaCode extends AreaCode implements Serializable {

	@SerializedName("state_name")
	String stateName;

	@SerializedName("state_postal_code")
	String statePostalCode;

	public USAreaCode(String codePrefix, String stateName, String statePostalCode) {
		super(codePrefix);
		this.stateName = stateName;
		this.statePostalCode = statePostalCode;
	}

	@Override public String getRegion() {
		return stateName;
	}

	@Override
	public String getRegionCode() {
		return statePostalCode;
	}

	public String getStateName() {
		return stateName;
	}

	public String getStatePostalCode() {
		return statePostalCode;
	}
}
