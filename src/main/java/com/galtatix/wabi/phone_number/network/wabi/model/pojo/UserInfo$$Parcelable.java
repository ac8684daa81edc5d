/*
 * Wraps a UserInfo so it can be passed through an Android Parcel, using Parceler's
 * IdentityCollection so that an instance met twice in one parcel is stored once and restored as
 * the same object. writeToParcel starts a fresh identity map and calls write, which writes an
 * identity int and then, only for an instance not yet seen, seven fields in a fixed order. CREATOR
 * does the reverse through read, which must consume those fields in exactly the same order.
 * Optional fields go through OptionalWrapperConverter, and plain strings use writeString and
 * readString.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.util.parcel.OptionalWrapperConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserInfo$$Parcelable
        implements Parcelable, ParcelWrapper<UserInfo> {

    private UserInfo userInfo;

    public UserInfo$$Parcelable(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(userInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(UserInfo userInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance has not been written yet; otherwise only its identity is written
        int identity = identityMap.getKey(userInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key, which is written ahead of the
            // fields so that read can map it back to the rebuilt object.
            parcel.writeInt(identityMap.put(userInfo));
            // The order of these writes is the parcel format, so read must mirror it field by
            // field, and adding a field means changing both methods in step.
            parcel.writeString(userInfo.uid);
            new OptionalWrapperConverter().toParcel(userInfo.firstName, parcel);
            new OptionalWrapperConverter().toParcel(userInfo.lastName, parcel);
            new OptionalWrapperConverter().toParcel(userInfo.photoUrl, parcel);
            parcel.writeString(userInfo.phoneNumber);
            new OptionalWrapperConverter().toParcel(userInfo.email, parcel);
            parcel.writeString(userInfo.phoneCountry);
        }
    }

    @Override
    public UserInfo getParcel() {
        return userInfo;
    }

    public static final Creator<UserInfo$$Parcelable> CREATOR = new Creator<UserInfo$$Parcelable>() {
        @Override
        public UserInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own identity map, so identities are only shared
            // within one parcel.
            return new UserInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserInfo$$Parcelable[] newArray(int size) {
            return new UserInfo$$Parcelable[size];
        }
    };

    public static UserInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity is a back-reference to an instance already read earlier in this parcel,
        // so no field data follows it.
        if (identityMap.containsKey(identity)) {
            // A reserved key marks an object that is still being built, which means the data
            // refers to itself before construction finished.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserInfo) identityMap.get(identity);
        }
        // The empty object is registered under a reserved key before its fields are read, so the
        // map already holds it while reading is in progress.
        int reservedIdentity = identityMap.reserve();
        UserInfo userInfo = new UserInfo();
        identityMap.put(reservedIdentity, userInfo);
        userInfo.uid = parcel.readString();
        userInfo.firstName = new OptionalWrapperConverter().fromParcel(parcel);
        userInfo.lastName = new OptionalWrapperConverter().fromParcel(parcel);
        userInfo.photoUrl = new OptionalWrapperConverter().fromParcel(parcel);
        userInfo.phoneNumber = parcel.readString();
        userInfo.email = new OptionalWrapperConverter().fromParcel(parcel);
        userInfo.phoneCountry = parcel.readString();
        // Mapping the identity read from the parcel to the finished object lets later
        // back-references with that number return this same instance.
        identityMap.put(identity, userInfo);
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
