/*
 * Parcels a Capabilities instance: writeToParcel and CREATOR go through the static write and read,
 * which share an IdentityCollection so that an instance seen before is stored as its integer
 * identity alone. The two booleans travel as ints, voice first and then sms, and read must consume
 * them in that same order.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Capabilities$$Parcelable
        implements Parcelable, ParcelWrapper<Capabilities>
{
    /**
     * createFromParcel starts from a fresh IdentityCollection, so an identity can only refer to an
     * instance written within the same top-level write.
     */
    public static final Parcelable.Creator<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities$$Parcelable> CREATOR
            = new Creator<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities$$Parcelable>()
    {
        @Override public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities$$Parcelable createFromParcel(
                Parcel parcel)
        {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities$$Parcelable(
                    read(parcel, new IdentityCollection()));
        }

        @Override public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities$$Parcelable[] newArray(
                int size)
        {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities$$Parcelable[size];
        }
    };
    private Capabilities capabilities;

    public Capabilities$$Parcelable(Capabilities capabilities)
    {
        this.capabilities = capabilities;
    }

    @Override public void writeToParcel(Parcel parcel, int flags)
    {
        write(capabilities, parcel, flags, new IdentityCollection());
    }

    public static void write(Capabilities capabilities, Parcel parcel,
            int parcelableFlags,
            IdentityCollection identityMap)
    {
        // An instance already written is referenced by its identity only
        int identity = identityMap.getKey(
                capabilities);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the identity that is written ahead of the fields, and read uses it to
            // decide whether fields follow.
            parcel.writeInt(identityMap.put(
                    capabilities));
            // true is written as 1 and false as 0. read treats only 1 as true, so any other int
            // reads back as false.
            parcel.writeInt(capabilities.voice ? 1 : 0);
            parcel.writeInt(capabilities.sms ? 1 : 0);
        }
    }

    @Override public Capabilities getParcel()
    {
        return capabilities;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    public static Capabilities read(Parcel parcel, IdentityCollection identityMap)
    {
        Capabilities newCapabilities;
        Capabilities capabilities;
        int identity = parcel.readInt();
        if (identityMap.containsKey(
                identity))
        {
            // A reserved identity belongs to an object that is still being built, so meeting it
            // again is treated as a cycle that cannot be resolved.
            if (identityMap.isReserved(
                    identity)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            capabilities = (com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities) identityMap.get(
                    identity);
        } else
        {
            int key = identityMap.reserve();
            // The empty object replaces the reservation under key before its fields are read. It
            // is then stored again under the parcel's identity so that later back-references
            // resolve to it.
            newCapabilities = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Capabilities();
            identityMap.put(key, newCapabilities);
            newCapabilities.voice = parcel.readInt() == 1;
            newCapabilities.sms = parcel.readInt() == 1;
            identityMap.put(identity, newCapabilities);
            capabilities = newCapabilities;
        }
        return capabilities;
    }
}
