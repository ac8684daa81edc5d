/*
 * Holds the optional trial of a subscription's usage, read by Gson from "trial" and parcelled by
 * Parceler. The field starts empty, so getTrial returns an empty Optional when no trial was set.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Usage {
    @SerializedName("trial")
    Optional<Trial> trial = Optional.empty();

    public Optional<Trial> getTrial() {
        return trial;
    }

    @Override
    public String toString() {
        return "Usage{" +
                "trial = '" + trial + '\'' +
                '}';
    }
}
