/*
 * Writes a ProviderData into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so an instance seen twice in one pass is stored once and referenced by id.
 * The nested requirements go through Requirements$$Parcelable with the same identity map, so a
 * Requirements shared between objects stays shared after reading. writeToParcel and CREATOR each
 * begin with a fresh map, and write and read must list the fields in the same order.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProviderData$$Parcelable implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData> {

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData providerData;

    public ProviderData$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData providerData) {
        this.providerData = providerData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(providerData, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData providerData, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result other than -1 is the id from an earlier write in this pass, and only that id is
        // written.
        int identity = identityMap.getKey(providerData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The order is requirements and then dateRetrieved. read depends on this order,
            // because the nested Requirements block may be a bare id or a full object and so
            // varies in length.
            parcel.writeInt(identityMap.put(providerData));
            Requirements$$Parcelable.write(providerData.requirements, parcel, flags, identityMap);
            parcel.writeString(providerData.dateRetrieved);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData getParcel() {
        return providerData;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known id returns the instance already rebuilt. The exception is a slot still marked
        // reserved, which means a cycle back into an unfinished object and ends unparceling with
        // an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData) identityMap.get(identity);
        }
        // The blank ProviderData is registered before the nested Requirements read, so that read
        // finds it in the map. It is stored under the stream id after both fields are set.
        int reservedId = identityMap.reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData providerData = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData();
        identityMap.put(reservedId, providerData);
        providerData.requirements = Requirements$$Parcelable.read(parcel, identityMap);
        providerData.dateRetrieved = parcel.readString();
        identityMap.put(identity, providerData);
        return providerData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProviderData$$Parcelable> CREATOR = new Parcelable.Creator<ProviderData$$Parcelable>() {

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData$$Parcelable createFromParcel(Parcel parcel) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData$$Parcelable[] newArray(int size) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.ProviderData$$Parcelable[size];
        }
    };
}
