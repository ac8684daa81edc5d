/*
 * Writes a Requirements into an Android Parcel and reads it back, storing each of its two enum
 * fields as its constant name and rebuilding it with Enum.valueOf. Identity follows Parceler's
 * IdentityCollection, so a Requirements shared by several ProviderData objects in one parcel is
 * written once. ProviderData$$Parcelable calls the static write and read with its own map, while
 * writeToParcel and CREATOR start a fresh one.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Requirements$$Parcelable implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements> {

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements requirements;

    public Requirements$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements requirements) {
        this.requirements = requirements;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(requirements, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements requirements, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(requirements);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The order is the address enum and then the identity enum, and read takes them back
            // in that order.
            parcel.writeInt(identityMap.put(requirements));
            // A null enum is written as a null string, and read turns that null back into a null
            // field instead of calling valueOf.
            parcel.writeString(requirements.addressRequirements == null ? null : requirements.addressRequirements.name());
            parcel.writeString(requirements.identity == null ? null : requirements.identity.name());
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements getParcel() {
        return requirements;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements) identityMap.get(identity);
        }
        int reservedId = identityMap.reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements requirements = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements();
        identityMap.put(reservedId, requirements);
        String addressName = parcel.readString();
        // Enum.valueOf needs the exact constant name. Renaming an AddressRequirementEnum constant
        // therefore makes any parcel written under the old name fail to read, with an
        // IllegalArgumentException.
        requirements.addressRequirements = (addressName == null ? null : Enum.valueOf(AddressRequirementEnum.class, addressName));
        String identityName = parcel.readString();
        // The local named identity above is the parcel id, while requirements.identity here is the
        // enum field, a separate value.
        requirements.identity = (identityName == null ? null : Enum.valueOf(IdentityRequirementEnum.class, identityName));
        identityMap.put(identity, requirements);
        return requirements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Requirements$$Parcelable> CREATOR = new Parcelable.Creator<Requirements$$Parcelable>() {

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements$$Parcelable createFromParcel(Parcel parcel) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements$$Parcelable[] newArray(int size) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements$$Parcelable[size];
        }
    };
}
