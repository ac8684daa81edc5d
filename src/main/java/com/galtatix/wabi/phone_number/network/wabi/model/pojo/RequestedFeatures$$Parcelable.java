/*
 * Writes a RequestedFeatures into an Android Parcel and reads it back, following Parceler's
 * IdentityCollection scheme so one instance appearing twice in a parcel is stored once. Unlike the
 * field-by-field wrappers, read builds the object through its two-argument constructor, because
 * RequestedFeatures declares no no-argument one. writeToParcel and CREATOR start a fresh identity
 * map for each top-level call.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RequestedFeatures$$Parcelable implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures> {

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures requestedFeatures;

    public RequestedFeatures$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures requestedFeatures) {
        this.requestedFeatures = requestedFeatures;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(requestedFeatures, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures requestedFeatures, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 the first time an object is seen; otherwise only the earlier id is
        // written.
        int identity = identityMap.getKey(requestedFeatures);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // smsForward is written before voiceForward, and the constructor call in read depends
            // on that order.
            parcel.writeInt(identityMap.put(requestedFeatures));
            parcel.writeString(requestedFeatures.smsForward);
            parcel.writeString(requestedFeatures.voiceForward);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures getParcel() {
        return requestedFeatures;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id that is still reserved would mean a loop through an object not yet built,
        // which this code reports as an exception. A fully stored id returns the shared instance.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures) identityMap.get(identity);
        }
        int reservedId = identityMap.reserve();
        // Java evaluates arguments left to right, so the first readString is smsForward and the
        // second is voiceForward, matching write. Swapping the argument order or the constructor's
        // parameters would silently exchange the two values.
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures requestedFeatures = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures(parcel.readString(), parcel.readString());
        // Both strings are read before the instance exists, so unlike the other wrappers no nested
        // read ever sees the reserved slot. The two puts still leave the instance stored under
        // both the reserved id and the stream id.
        identityMap.put(reservedId, requestedFeatures);
        identityMap.put(identity, requestedFeatures);
        return requestedFeatures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RequestedFeatures$$Parcelable> CREATOR = new Parcelable.Creator<RequestedFeatures$$Parcelable>() {

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures$$Parcelable createFromParcel(Parcel parcel) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures$$Parcelable[] newArray(int size) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures$$Parcelable[size];
        }
    };
}
