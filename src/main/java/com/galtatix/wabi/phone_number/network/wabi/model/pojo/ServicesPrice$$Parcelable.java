/*
 * Wraps a ServicesPrice so it can be passed in an Android Parcel, using Parceler's identity
 * scheme. writeToParcel and CREATOR each start a fresh IdentityCollection and then hand off to the
 * static write and read. Other wrappers can call those two methods with a collection they already
 * hold. Each object goes out as an identity int, and its fields follow only the first time that
 * object is seen. read consumes the same sequence and reuses any instance it has already rebuilt.
 * The one field, number, is delegated to Price$$Parcelable, so that class also shapes the bytes.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class ServicesPrice$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice servicesPrice;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<ServicesPrice$$Parcelable> CREATOR = new Creator<ServicesPrice$$Parcelable>() {


        @Override
        public ServicesPrice$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own identity collection, so identities always
            // resolve within this one parcel.
            return new ServicesPrice$$Parcelable(ServicesPrice$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ServicesPrice$$Parcelable[] newArray(int size) {
            return new ServicesPrice$$Parcelable[size] ;
        }

    }
    ;

    public ServicesPrice$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice servicesPrice) {
        this.servicesPrice = servicesPrice;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(servicesPrice, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice servicesPrice, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not yet been written in the current pass.
        int identity = identityMap.getKey(servicesPrice);
        if((identity != -1)) {
            // A repeat reference writes only the identity, so two fields that point at one object
            // come back as one object.
            parcel .writeInt(identity);
        } else {
            // The instance is registered before its fields are written, so a nested reference back
            // to it is written as an identity only.
            int newIdentity = identityMap .put(servicesPrice);
            parcel .writeInt(newIdentity);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price$$Parcelable.write((servicesPrice.number), parcel, flags, identityMap);
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice getParcel() {
        return servicesPrice;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // An identity that is still only reserved means the object was referenced before it
            // finished building, so read stops with ParcelerRuntimeException.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice) identityMap .get(identity));
            }
        } else {
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice servicesPrice;
            { 
                servicesPrice = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.ServicesPrice();
            }
            // The empty instance is registered before number is read, so nested reads that refer
            // back to it find it.
            identityMap .put(reservation, servicesPrice);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price number = null;
            number = com.galtatix.wabi.phone_number.network.wabi.model.pojo.Price$$Parcelable.read(parcel, identityMap);


            servicesPrice.number = number;

            // Storing it under the identity from the parcel lets any later occurrence of that int
            // return this same instance.
            identityMap .put(identity, servicesPrice);
            return servicesPrice;
        }
    }

}
