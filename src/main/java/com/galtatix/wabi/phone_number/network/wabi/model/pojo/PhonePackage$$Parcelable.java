/*
 * Wraps a PhonePackage so it can travel in an Android Parcel, using Parceler's identity scheme.
 * Each object written gets an integer identity, and a later reference to the same object writes
 * only that integer, so shared objects are written once. The nested PhoneNumber, Subscription and
 * OfferData writers share the same IdentityCollection as this one. read reverses the process: it
 * must consume the values in exactly the order write produced them.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcels a PhonePackage; write and read handle the four fields in the same order: id, phone
 * number, subscription, offer data.
 */
@SuppressWarnings("unchecked")
public class PhonePackage$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage>
{

    /**
     * The wrapped package, returned unchanged by getParcel.
     */
    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage phonePackage;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<PhonePackage$$Parcelable> CREATOR = new Creator<PhonePackage$$Parcelable>() {


        @Override
        public PhonePackage$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read uses a fresh IdentityCollection, so identities only have meaning
            // within one parcel.
            return new PhonePackage$$Parcelable(PhonePackage$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public PhonePackage$$Parcelable[] newArray(int size) {
            return new PhonePackage$$Parcelable[size] ;
        }

    }
    ;

    public PhonePackage$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage phonePackage) {
        this.phonePackage = phonePackage;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per top-level write matches the fresh one the CREATOR uses
        // when reading.
        write(phonePackage, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage phonePackage, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when this package has not been written in the current pass.
        int identity = identityMap.getKey(phonePackage);
        // A package already written in this pass is emitted as its identity only.
        if((identity != -1)) {
            parcel .writeInt(identity);
        } else {
            // The new identity is written before the fields, so the reader always finds an
            // identity first, whether or not fields follow.
            int newIdentity = identityMap .put(phonePackage);
            parcel .writeInt(newIdentity);
            // The field order here (id, phone number, subscription, offer data) must match the
            // reads below, or every later value would be read as the wrong type.
            parcel .writeString((phonePackage.id));
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber$$Parcelable.write((phonePackage.phoneNumber), parcel, flags, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription$$Parcelable.write((phonePackage.subscription), parcel, flags, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData$$Parcelable.write((phonePackage.offerData), parcel, flags, identityMap);
        }    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage getParcel() {
        return phonePackage;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is always an identity. A known identity means the package was already
        // read, and no fields follow it.
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // This identity is known, but no finished object is recorded for it, so the reference
            // cannot be resolved and reading stops.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage) identityMap .get(identity));
            }
        } else {
            // The slot is reserved before any fields are read. Reservations follow the same order
            // the writer used to assign identities, so nested objects get matching numbers.
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage phonePackage;
            {
                phonePackage = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage();
            }
            // The empty package is stored before its fields are read, so a nested field that
            // points back to it resolves to this same object, which is filled in below.
            identityMap .put(reservation, phonePackage);
            String id = null;
            id = parcel .readString();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber phoneNumber = null;
            phoneNumber = com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber$$Parcelable.read(parcel, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription subscription = null;
            subscription = com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription$$Parcelable.read(parcel, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData offerData = null;
            offerData = com.galtatix.wabi.phone_number.network.wabi.model.pojo.OfferData$$Parcelable.read(parcel, identityMap);


            // The fields are assigned only after all reads succeed; a failure midway leaves the
            // package with its fields unset.
            phonePackage.id = id;
            phonePackage.phoneNumber = phoneNumber;
            phonePackage.subscription = subscription;
            phonePackage.offerData = offerData;

            // The package is recorded under the identity read from the parcel, so later references
            // to that number return it.
            identityMap .put(identity, phonePackage);
            return phonePackage;
        }
    }

}
