/*
 * Moves an OffersItem to and from an Android Parcel with the Parceler runtime. After the identity
 * number, write emits the phone number and the offer data through their own $$Parcelable writers,
 * then the offer id string. read pulls them back in that order. Every nested call shares one
 * IdentityCollection, so an object reached twice is stored once and rebuilt as one shared
 * instance.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OffersItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem offersItem;

    public static final Parcelable.Creator<OffersItem$$Parcelable> CREATOR = new Parcelable.Creator<OffersItem$$Parcelable>() {


        @Override
        public OffersItem$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A new IdentityCollection per top-level read keeps identity numbers local to this
            // parcel.
            return new OffersItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OffersItem$$Parcelable[] newArray(int size) {
            return new OffersItem$$Parcelable[size] ;
        }

    };

    public OffersItem$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem offersItem) {
        this.offersItem = offersItem;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(offersItem, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem offersItem, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // If the same OffersItem is reached twice during one write, the second time emits only its
        // number, with no fields after it.
        int identity = identityMap .getKey(offersItem);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(offersItem));
            // The order of these three writes is the parcel layout; read must keep exactly the
            // same order.
            PhoneNumber$$Parcelable.write(offersItem .phoneNumber, parcel, flags, identityMap);
            OfferData$$Parcelable.write(offersItem .offerData, parcel, flags, identityMap);
            parcel .writeString(offersItem .offerId);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem getParcel() {
        return offersItem;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // Reached only when containsKey(identity) is true. Otherwise the stored instance is returned and
            // no fields are read.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem) identityMap .get(identity);
        }
        // The new object sits in the map under the reserved key while its nested fields are still
        // being read.
        int key = identityMap .reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem offersItem = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem();
        identityMap .put(key, offersItem);
        offersItem .phoneNumber = PhoneNumber$$Parcelable.read(parcel, identityMap);
        offersItem .offerData = OfferData$$Parcelable.read(parcel, identityMap);
        // readString returns null when a null string was written, so a missing offer id survives
        // the round trip as null.
        offersItem .offerId = parcel .readString();
        identityMap .put(identity, offersItem);
        return offersItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
