/*
 * Converts a Compatibility to and from an Android Parcel through the Parceler runtime.
 * writeToParcel and CREATOR.createFromParcel each start a new IdentityCollection and then call the
 * static write or read. Those number each object the first time they see it and emit only that
 * number when the same instance turns up again. The services list goes out as a count followed by
 * one string per element, and read must consume those values in exactly the order write emits
 * them.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Compatibility$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility>
{

    /**
     * The wrapped instance; the constructor sets it and getParcel hands it back unchanged.
     */
    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility compatibility;

    public static final Parcelable.Creator<Compatibility$$Parcelable> CREATOR = new Parcelable.Creator<Compatibility$$Parcelable>() {


        @Override
        public Compatibility$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh identity map per call, so identity numbers only have meaning inside this one
            // parcel.
            return new Compatibility$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Compatibility$$Parcelable[] newArray(int size) {
            return new Compatibility$$Parcelable[size] ;
        }

    };

    public Compatibility$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility compatibility) {
        this.compatibility = compatibility;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(compatibility, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility compatibility, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this parcel; an instance it already
        // knows is written as its number alone, with no fields after it.
        int identity = identityMap .getKey(compatibility);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(compatibility));
            if (compatibility .services == null) {
                // -1 marks a null list so read can tell it apart from an empty one: a null list
                // writes the id then -1, an empty list writes the id then 0.
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(compatibility .services.size());
                for (ServiceCompatEnum serviceCompatEnum : compatibility .services) {
                    // Each element goes out as its constant's name(), not any JSON value; a null
                    // element writes a null string, and read turns it back into a null element.
                    parcel .writeString((serviceCompatEnum == null? null : serviceCompatEnum.name()));
                }
            }
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility getParcel() {
        return compatibility;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // When containsKey(identity) is true, no fields are read. The stored instance is returned,
        // or the exception is thrown if isReserved(identity) is also true.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility) identityMap .get(identity);
        }
        // The new instance is entered under the reserved key before its fields are read, so the
        // partly built object is already in the map while the rest of the read runs.
        int key = identityMap .reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility compatibility = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Compatibility();
        identityMap .put(key, compatibility);
        java.util.ArrayList<ServiceCompatEnum> services = null;
        int size = parcel .readInt();
        // A negative count restores a null list; a count of zero gives an empty ArrayList.
        if (size >= 0) {
            services = new java.util.ArrayList<ServiceCompatEnum>(size);
            for (int index = 0 ; index < size ; index++ ) {
                String serviceName = parcel .readString();
                // Enum.valueOf throws IllegalArgumentException if the string is not the name of a
                // ServiceCompatEnum constant.
                services .add(serviceName == null ? null : Enum.valueOf(ServiceCompatEnum.class, serviceName));
            }
        }
        compatibility .services = services;
        identityMap .put(identity, compatibility);
        return compatibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
