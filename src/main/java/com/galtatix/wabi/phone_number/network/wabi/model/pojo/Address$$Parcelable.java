/*
 * Lets an Address travel through an Android Parcel: CREATOR rebuilds the wrapper through read, and
 * writeToParcel calls write. Both sides use an IdentityCollection that gives each instance an
 * integer identity, so a repeated instance is stored only once. write and read must handle the
 * seven strings in the same order, because a Parcel holds only positional values.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Address$$Parcelable
        implements Parcelable, ParcelWrapper<Address>
{
    public static final Parcelable.Creator<Address$$Parcelable> CREATOR
            = new Creator<Address$$Parcelable>()
    {
        @Override public Address$$Parcelable createFromParcel(
                Parcel parcel)
        {
            // Each unparcel starts from a fresh IdentityCollection, as writeToParcel does, so the
            // identities on both sides count from the same start.
            return new Address$$Parcelable(
                    read(parcel, new IdentityCollection()));
        }

        @Override public Address$$Parcelable[] newArray(
                int size)
        {
            return new Address$$Parcelable[size];
        }
    };
    private Address address;

    public Address$$Parcelable(Address address)
    {
        this.address = address;
    }

    @Override public void writeToParcel(Parcel parcel, int flags)
    {
        write(address, parcel, flags, new IdentityCollection());
    }

    public static void write(Address address, Parcel parcel,
            int parcelableFlags,
            IdentityCollection identityMap)
    {
        // An instance already written is referenced by its identity only
        int identity = identityMap.getKey(
                address);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // A new instance takes its identity from put, and that identity is written before the
            // fields so that read can tell a fresh object from a back-reference.
            parcel.writeInt(identityMap.put(
                    address));
            parcel.writeString(address.customerName);
            parcel.writeString(address.city);
            parcel.writeString(address.street);
            parcel.writeString(address.streetNum);
            parcel.writeString(address.region);
            parcel.writeString(address.postalCode);
            parcel.writeString(address.isoCountry);
        }
    }

    @Override public Address getParcel()
    {
        return address;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    public static Address read(Parcel parcel, IdentityCollection identityMap)
    {
        Address address;
        int identity = parcel.readInt();
        if (identityMap.containsKey(
                identity)) {
            // A reserved identity belongs to an object that is still being built, so meeting it
            // again signals a reference cycle that constructor-based building cannot resolve.
            if (identityMap.isReserved(
                    identity)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            address = (Address) identityMap.get(
                    identity);
        } else {
            // The slot is reserved before the constructor runs. The finished Address is then
            // stored under both the reserved key and the parcel's identity, so later
            // back-references resolve to this object.
            int key = identityMap.reserve();
            // The readString calls run left to right and must match both the write order and the
            // constructor's parameter order: customerName, city, street, streetNum, region,
            // postalCode, isoCountry.
            address =new Address(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            );
            identityMap.put(key, address);
            identityMap.put(identity, address);
        }
        return address;
    }
}
