/*
 * Wraps a UserBilling for an Android Parcel. Its one field, an Optional of PaymentMethod, is
 * passed to OptionalWrapperConverter right after the object's identity int. writeToParcel and
 * CREATOR each start a new IdentityCollection. The static write and read keep that collection for
 * the UserBilling object itself, but not for the payment method inside the Optional.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.util.parcel.OptionalWrapperConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class UserBilling$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling userBilling;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<UserBilling$$Parcelable> CREATOR = new Creator<UserBilling$$Parcelable>() {


        @Override
        public UserBilling$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read begins its own identity collection, so ints from other parcels
            // never match.
            return new UserBilling$$Parcelable(UserBilling$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public UserBilling$$Parcelable[] newArray(int size) {
            return new UserBilling$$Parcelable[size] ;
        }

    }
    ;

    public UserBilling$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling userBilling) {
        this.userBilling = userBilling;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(userBilling, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling userBilling, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this billing object is new in this pass; any other key means only
        // that int is written.
        int identity = identityMap.getKey(userBilling);
        if((identity != -1)) {
            parcel .writeInt(identity);
        } else {
            // Registered before its field is written so repeated references collapse to one
            // identity.
            int newIdentity = identityMap .put(userBilling);
            parcel .writeInt(newIdentity);
            // The Optional is written immediately after the identity, and read decodes it from the
            // same position.
            new OptionalWrapperConverter<PaymentMethod>().toParcel((userBilling.paymentMethod), parcel);
        }    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling getParcel() {
        return userBilling;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // A reserved identity is one whose object is still being built, so read throws instead
            // of returning it.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling) identityMap .get(identity));
            }
        } else {
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling userBilling;
            { 
                userBilling = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling();
            }
            // The bare instance is registered before the field is read, as in the other wrappers.
            identityMap .put(reservation, userBilling);
            // The raw Optional from the converter is assigned to the typed field without a check.
            com.annimon.stream.Optional paymentMethod = new OptionalWrapperConverter<PaymentMethod>().fromParcel(parcel);


            userBilling.paymentMethod = paymentMethod;

            // Stored under the parcel's identity so later references with that int return this
            // instance.
            identityMap .put(identity, userBilling);
            return userBilling;
        }
    }

}
