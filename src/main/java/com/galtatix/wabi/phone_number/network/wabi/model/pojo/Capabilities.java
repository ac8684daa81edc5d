/*
 * Holds the sms and voice flags bound to JSON keys. A missing key leaves the primitive default
 * false, and Capabilities$$Parcelable reads and writes both fields directly.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel public class Capabilities
{
    @SerializedName("sms") boolean sms;
    @SerializedName("voice") boolean voice;

    public boolean isVoice()
    {
        return voice;
    }

    public boolean isSms()
    {
        return sms;
    }

    @Override public String toString()
    {
        return "Capabilities{" + "voice = '" + voice + '\'' + ",sms = '" + sms + '\'' + "}";
    }
}
