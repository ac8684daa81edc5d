/*
 * Flattens a PhoneNumber into an Android Parcel and rebuilds it, so a PhoneNumber can be passed
 * wherever Android expects a Parcelable. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read. Those pass the same collection to
 * the nested Capabilities, ProviderData and Compatibility wrappers, so an object met twice in one
 * pass is written once and then referenced by its integer id. write and read must visit the fields
 * in the same order, because a Parcel is read back strictly in sequence.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.util.parcel.OptionalWrapperConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PhoneNumber$$Parcelable implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber> {

    /**
     * The wrapped instance: getParcel returns it unchanged and writeToParcel serializes it.
     */
    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber phoneNumber;

    public PhoneNumber$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(phoneNumber, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber phoneNumber, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 for an object not yet written in this pass. Any other value is the id
        // it was given earlier, and only that id is written, so the reader can reuse the instance
        // it already rebuilt.
        int identity = identityMap.getKey(phoneNumber);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new id, which is written ahead of the fields so read can tell a first
            // occurrence from a back-reference. The field order below is the wire format:
            // reordering it here without the same change in read shifts every later value.
            parcel.writeInt(identityMap.put(phoneNumber));
            parcel.writeString(phoneNumber.number);
            parcel.writeString(phoneNumber.formattedNumber);
            Capabilities$$Parcelable.write(phoneNumber.capabilities, parcel, flags, identityMap);
            ProviderData$$Parcelable.write(phoneNumber.providerData, parcel, flags, identityMap);
            parcel.writeString(phoneNumber.countryCode);
            // locality is an Optional, so it goes through OptionalWrapperConverter instead of a
            // plain Parcel write; fromParcel in read must sit at the same position in the
            // sequence.
            new OptionalWrapperConverter<String>().toParcel(phoneNumber.locality, parcel);
            parcel.writeString(phoneNumber.type);
            Compatibility$$Parcelable.write(phoneNumber.compatibility, parcel, flags, identityMap);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber getParcel() {
        return phoneNumber;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An id already in the map means this PhoneNumber was rebuilt earlier in this pass and is
        // shared. The exception is a slot that is still only reserved, which means the stream
        // points back into an object whose construction has not finished.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber) identityMap.get(identity);
        }
        // The empty instance is registered under a reserved id before any nested read. It is
        // stored under the stream's id only after the last field is filled.
        int reservedId = identityMap.reserve();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber phoneNumber = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber();
        identityMap.put(reservedId, phoneNumber);
        phoneNumber.number = parcel.readString();
        phoneNumber.formattedNumber = parcel.readString();
        phoneNumber.capabilities = Capabilities$$Parcelable.read(parcel, identityMap);
        phoneNumber.providerData = ProviderData$$Parcelable.read(parcel, identityMap);
        phoneNumber.countryCode = parcel.readString();
        phoneNumber.locality = new OptionalWrapperConverter<String>().fromParcel(parcel);
        phoneNumber.type = parcel.readString();
        phoneNumber.compatibility = Compatibility$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, phoneNumber);
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PhoneNumber$$Parcelable> CREATOR = new Parcelable.Creator<PhoneNumber$$Parcelable>() {

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts with an empty identity map, so ids never carry over
            // between separate parcels.
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber$$Parcelable[] newArray(int size) {
            return new com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber$$Parcelable[size];
        }
    };
}
