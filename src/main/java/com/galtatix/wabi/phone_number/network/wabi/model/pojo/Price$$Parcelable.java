/*
 * Writes a Price into an Android Parcel and reads it back, using Parceler's IdentityCollection
 * scheme so one Price referenced from several places in a single parcel is stored once. The static
 * write and read carry the identity map between nested wrappers, while writeToParcel and CREATOR
 * start a new map for each top-level call.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Price$$Parcelable implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price> {

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price price;

    public Price$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price price) {
        this.price = price;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(price, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price price, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this Price has not been written in the current pass. Anything else is its
        // earlier id, and writing just that id is enough for read to return the shared instance.
        int identity = identityMap.getKey(price);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new id precedes the fields. unit and then sum, a string followed by a float, is
            // the order read must follow.
            parcel.writeInt(identityMap.put(price));
            parcel.writeString(price.unit);
            parcel.writeFloat(price.sum);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price getParcel() {
        return price;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id whose slot is only reserved signals a reference to a Price still under
        // construction, which this code rejects with ParcelerRuntimeException.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price) identityMap.get(identity);
        }
        // The blank Price is registered under the reserved id before its fields are read, and
        // again under the stream id once they are set, the same pattern as the other wrappers.
        int reservedId = identityMap.reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price price = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price();
        identityMap.put(reservedId, price);
        price.unit = parcel.readString();
        price.sum = parcel.readFloat();
        identityMap.put(identity, price);
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Price$$Parcelable> CREATOR = new Parcelable.Creator<Price$$Parcelable>() {

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price$$Parcelable createFromParcel(Parcel parcel) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price$$Parcelable[] newArray(int size) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price$$Parcelable[size];
        }
    };
}
