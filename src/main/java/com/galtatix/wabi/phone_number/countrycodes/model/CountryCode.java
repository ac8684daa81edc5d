/*
 * Holds one country's ISO code, dialing code and display name, and is Parcelable so it can be
 * passed in Intents and Bundles. Only the constructor upper-cases the ISO code, and the Parcel
 * path writes and reads the three strings in one fixed order.
 */
package com.galtatix.wabi.phone_number.countrycodes.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class CountryCode implements Parcelable
{
	public static final Parcelable.Creator<CountryCode> CREATOR = new Parcelable.Creator<CountryCode>()
	{
		@Override
		public CountryCode createFromParcel(Parcel source)
		{
			return new CountryCode(source);
		}

		@Override
		public CountryCode[] newArray(int size)
		{
			return new CountryCode[size];
		}
	};

	String isoCode;
	String dialCode;
	String name;

	public CountryCode(String isoCode, String dialCode, String name)
	{
		// Locale.US keeps upper-casing independent of the device locale; a null isoCode throws
		// NullPointerException here.
		this.isoCode = isoCode.toUpperCase(Locale.US);
		this.dialCode = dialCode;
		this.name = name;
	}

	public String getFormattedDialCode()
	{
		// A dialCode of "44" yields "+44".
		return "+" + dialCode;
	}

	public String getDialCode()
	{
		return dialCode;
	}

	public String getName()
	{
		return name;
	}

	public String getIsoCode()
	{
		return isoCode;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.isoCode);
		dest.writeString(this.dialCode);
		dest.writeString(this.name);
	}

	protected CountryCode(Parcel in)
	{
		// Fields are read in the order writeToParcel writes them; reordering one side alone would
		// swap values.
		this.isoCode = in.readString();
		this.dialCode = in.readString();
		this.name = in.readString();
	}
}
