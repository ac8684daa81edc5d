/*
 * Moves an OfferData to and from an Android Parcel with the Parceler runtime. write emits an
 * identity number, then the trial terms through OptionalWrapperConverter, then the price by
 * calling ServicesPrice$$Parcelable.write with the same IdentityCollection. read consumes them in
 * that same order. A price instance that appears more than once in the same parcel is therefore
 * written once and restored as a single object.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcelable;

import com.galtatix.wabi.phone_number.util.parcel.OptionalWrapperConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OfferData$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData offerData;

    public static final Parcelable.Creator<OfferData$$Parcelable> CREATOR = new Parcelable.Creator<OfferData$$Parcelable>() {


        @Override
        public OfferData$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level read starts with an empty identity map.
            return new OfferData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OfferData$$Parcelable[] newArray(int size) {
            return new OfferData$$Parcelable[size] ;
        }

    };

    public OfferData$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData offerData) {
        this.offerData = offerData;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(offerData, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData offerData, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this OfferData has not been written in this parcel yet; any other number is
        // written alone as a back reference.
        int identity = identityMap .getKey(offerData);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(offerData));
            // The Optional field goes through this converter rather than Parceler's own field
            // handling, and the converter's encoding decides how an empty Optional travels.
            OptionalWrapperConverter converter = new OptionalWrapperConverter();
            converter .toParcel(offerData .trialTerms, parcel);
            // Passing identityMap on keeps the numbering consistent across nested objects in the
            // same parcel.
            ServicesPrice$$Parcelable.write(offerData .price, parcel, flags, identityMap);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData getParcel() {
        return offerData;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // Reached only when containsKey(identity) is true. Otherwise the stored instance is returned
            // without reading any fields.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData) identityMap .get(identity);
        }
        // The slot is reserved and filled before the nested reads, so a reference back to this
        // OfferData finds it in the map.
        int key = identityMap .reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData offerData = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData();
        identityMap .put(key, offerData);
        OptionalWrapperConverter converter = new OptionalWrapperConverter();
        // Replaces the empty Optional set by the field initializer with whatever the converter
        // reads.
        offerData .trialTerms = converter .fromParcel(parcel);
        offerData .price = ServicesPrice$$Parcelable.read(parcel, identityMap);
        identityMap .put(identity, offerData);
        return offerData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
