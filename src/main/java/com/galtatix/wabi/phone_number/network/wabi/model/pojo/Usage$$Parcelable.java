/*
 * Wraps a Usage for an Android Parcel. Its one field is an Optional of Trial, which is handed to
 * OptionalWrapperConverter instead of Trial$$Parcelable. writeToParcel and CREATOR each start a
 * new IdentityCollection, and the static write and read prefix the object with an identity int.
 * The converter is called without that collection, so identity sharing stops at the Usage itself.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.util.parcel.OptionalWrapperConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Usage$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage usage;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Usage$$Parcelable> CREATOR = new Creator<Usage$$Parcelable>() {


        @Override
        public Usage$$Parcelable createFromParcel(Parcel parcel) {
            // A new identity collection per top-level read, so identities resolve only within this
            // parcel.
            return new Usage$$Parcelable(Usage$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Usage$$Parcelable[] newArray(int size) {
            return new Usage$$Parcelable[size] ;
        }

    }
    ;

    public Usage$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage usage) {
        this.usage = usage;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(usage, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage usage, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this usage is new in this pass; any other key means only that int
        // goes out.
        int identity = identityMap.getKey(usage);
        if((identity != -1)) {
            parcel .writeInt(identity);
        } else {
            int newIdentity = identityMap .put(usage);
            parcel .writeInt(newIdentity);
            // The Optional is written right after the identity; read expects it in exactly that
            // position.
            new OptionalWrapperConverter<Trial>().toParcel((usage.trial), parcel);
        }    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage getParcel() {
        return usage;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // A reserved identity means the usage was referenced while still being built, so read
            // throws.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage) identityMap .get(identity));
            }
        } else {
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage usage;
            { 
                usage = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage();
            }
            // The empty instance is registered before the converter reads its field, matching the
            // other wrappers.
            identityMap .put(reservation, usage);
            // The converter returns a raw Optional, which is assigned to the typed field
            // unchecked.
            com.annimon.stream.Optional trial = new OptionalWrapperConverter<Trial>().fromParcel(parcel);


            usage.trial = trial;

            // Stored under the parcel's identity so later references with that int return this
            // instance.
            identityMap .put(identity, usage);
            return usage;
        }
    }

}
