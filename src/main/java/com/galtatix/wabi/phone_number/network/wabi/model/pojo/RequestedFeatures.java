/*
 * Carries the sms_forward and voice_forward strings of a request. The values are passed in through
 * the constructor, which is also what RequestedFeatures$$Parcelable calls when unparceling.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class RequestedFeatures {
    @SerializedName("sms_forward")
    String smsForward;

    @SerializedName("voice_forward")
    String voiceForward;

    /**
     * The argument order is smsForward then voiceForward, the same order in which the parcel
     * wrapper reads them.
     */
    public RequestedFeatures(String smsForward, String voiceForward) {
        this.smsForward = smsForward;
        this.voiceForward = voiceForward;
    }

    public String getSmsForward() {
        return smsForward;
    }

    public String getVoiceForward() {
        return voiceForward;
    }

    @Override
    public String toString() {
        return "RequestedPackage{" +
                "sms_in = '" + smsForward + '\'' +
                ",voice_in = '" + voiceForward + '\'' +
                "}";
    }
}
