/*
 * Holds a trial's end date and measures it against a given date through
 * DateUtils.daysBetween(date, numberEnd).
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.galtatix.wabi.phone_number.util.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Trial {
    @SerializedName("number_end")
    Date numberEnd;

    public Date getNumberEnd() {
        return numberEnd;
    }

    public boolean isExpired(Date date) {
        return !isActive(date);
    }

    public boolean isActive(Date date) {
        // A count of 0 still counts as active, so isExpired is true only for a negative count such
        // as -1.
        return daysLeft(date) >= 0;
    }

    public int daysLeft(Date date) {
        return DateUtils.daysBetween(date, numberEnd);
    }

    @Override
    public String toString() {
        return "Trial{" +
                "number_end = '" + numberEnd + '\'' +
                '}';
    }
}
