/*
 * Answers fixed per-country lookups keyed by a code string: an integer that depends on the dialog
 * mode, a support flag, and an allowance check that returns true for every code and mode. A null
 * code, or a code outside the listed cases, falls through to 0 or false.
 */
package com.galtatix.wabi.phone_number.model.virtualphone;

import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodeDialog;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;

public class CountriesMetadata {

	/**
	 * In VIRTUAL_NUM mode fourteen countries map to distinct values. In any other mode only US and
	 * CA map, with the same values as in VIRTUAL_NUM, e.g. "CA" gives 299 in both. Matching is
	 * case-sensitive, so "ca" gives 0.
	 */
	public static int getVirtualPrefix(String countryCode, CountryCodeDialog.Mode mode) {
		if(countryCode == null)
			return 0;

		if(mode == CountryCodeDialog.Mode.VIRTUAL_NUM) {
			switch (countryCode) {
				case "US":
					return 300;
				case "CA":
					return 299;
				case "GB":
					return 298;
				case "DE":
					return 297;
				case "IT":
					return 296;
				case "ES":
					return 295;
				case "BR":
					return 294;
				case "FR":
					return 293;
				case "BE":
					return 292;
				case "FI":
					return 290;
				case "CH":
					return 289;
				case "DK":
					return 288;
				case "ZA":
					return 287;
				case "MX":
					return 286;
				default:
					return 0;
			}
		} else {
			switch (countryCode) {
				case "US":
					return 300;
				case "CA":
					return 299;
				default:
					return 0;
			}
		}
	}

	/**
	 * Only the exact uppercase codes US and CA return true.
	 */
	public static boolean isVirtualSupported(String countryCode) {
		if(countryCode == null)
			return false;

		switch (countryCode) {
			case "US":
				return true;
			case "CA":
				return true;
			default:
				return false;
		}
	}

	public static boolean isCountryAllowed(CountryCode code, CountryCodeDialog.Mode mode) {
		return true;
	}

}
