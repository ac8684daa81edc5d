/*
 * Models a user as the server returns it: user info, billing, creation and widget flags, and a
 * list of phone packages, on top of the base status and error fields. The package list is edited
 * in place, either by id or by equality. clone copies the whole object by writing it to an Android
 * Parcel through Parceler and reading it back.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import android.os.Parcelable;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * The user model
 */
@Parcel
public class UserResponse extends WBBaseResponse implements Serializable, Cloneable {
    @SerializedName(value = "user_info")
    UserInfo userInfo;

    @SerializedName(value = "billing")
    UserBilling billing;

    @SerializedName(value = "created")
    Boolean created;

    @SerializedName(value = "widget_connected")
    Boolean widgetConnected;

    @SerializedName(value = "packages")
    List<PhonePackage> phonePackages = new ArrayList<>();

    public List<PhonePackage> getPackages() {
        return phonePackages;
    }

    public void addPackage(PhonePackage phonePackage) {
        // Matching relies on PhonePackage.equals. An existing equal entry is replaced at its
        // position rather than duplicated, and otherwise the package is appended.
        final int index = phonePackages.indexOf(phonePackage);
        if (index != -1)
            phonePackages.set(index, phonePackage);
        else
            phonePackages.add(phonePackage);
    }

    public void removePackage(String packageId) {
        // Removes only the first package whose id equals packageId. Each package id must be
        // non-null, or the comparison throws.
        for (Iterator<PhonePackage> iterator = phonePackages.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId().equals(packageId)) {
                iterator.remove();
                return;
            }
        }
    }

    public Optional<PhonePackage> getPackageById(String packageId) {
        for (PhonePackage phonePackage : phonePackages)
            if (phonePackage.getId().equals(packageId))
                return Optional.ofNullable(phonePackage);

        return Optional.empty();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setBilling(UserBilling billing) {
        this.billing = billing;
    }

    public UserBilling getBilling() {
        return this.billing;
    }

    public Boolean isCreated() {
        return created;
    }

    public Boolean isWidgetConnected() {
        return widgetConnected;
    }

    @Override
    public UserResponse clone() {
        android.os.Parcel wrapper = android.os.Parcel.obtain();

        // Writes through Parcels.wrap. The position is rewound to 0 so the read starts at the
        // beginning of the written data.
        wrapper.writeParcelable(Parcels.wrap(this), 0);
        wrapper.setDataPosition(0);

        Parcelable clone = wrapper.readParcelable(UserResponse.class.getClassLoader());
        // The parcel is recycled only after the copy has been read out of it.
        wrapper.recycle();

        return Parcels.unwrap(clone);
    }

    @Override
    public String toString() {
        return "UserResponse{" +
                "phonePackages=" + phonePackages +
                ", userInfo=" + userInfo +
                ", billing=" + billing +
                ", created=" + created +
                ", widgetConnected=" + widgetConnected +
                "} " + super.toString();
    }
}
