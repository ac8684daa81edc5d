/*
 * Moves a PaymentMethod to and from an Android Parcel with the Parceler runtime. write emits the
 * identity number, four strings (name, brand, token, verify URL), and then the status as its
 * constant name. read builds the object from the first three strings with the three-argument
 * constructor, then sets the verify URL and status fields. Any change to the field order has to be
 * made in both methods.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentMethod$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod paymentMethod;

    public static final Parcelable.Creator<PaymentMethod$$Parcelable> CREATOR = new Parcelable.Creator<PaymentMethod$$Parcelable>() {


        @Override
        public PaymentMethod$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new PaymentMethod$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PaymentMethod$$Parcelable[] newArray(int size) {
            return new PaymentMethod$$Parcelable[size] ;
        }

    };

    public PaymentMethod$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Each top-level write uses its own identity map.
        write(paymentMethod, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod paymentMethod, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(paymentMethod);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(paymentMethod));
            // The order here must match read: name, brand, token, verify URL, then status.
            parcel .writeString(paymentMethod .name);
            parcel .writeString(paymentMethod .brand);
            parcel .writeString(paymentMethod .stripeToken);
            parcel .writeString(paymentMethod .verifyUrl);
            // The status goes out as name(), so AWAITING_VERIFY travels as "AWAITING_VERIFY"
            // rather than the JSON value "awaiting_verify"; a null status writes a null string.
            parcel .writeString((paymentMethod .status == null? null : paymentMethod .status.name()));
        }
    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod getParcel() {
        return paymentMethod;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod) identityMap .get(identity);
        }
        // The key is reserved before the constructor arguments are read. The object enters the map
        // only after the constructor runs, because its three strings have to be read first.
        int key = identityMap .reserve();
        String name = parcel .readString();
        String brand = parcel .readString();
        String stripeToken = parcel .readString();
        com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod paymentMethod = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod(name, brand, stripeToken);
        identityMap .put(key, paymentMethod);
        paymentMethod .verifyUrl = parcel .readString();
        String statusName = parcel .readString();
        // A null name leaves status null, which getStatus then reports as ACTIVE. A string that is
        // not a constant name makes Enum.valueOf throw IllegalArgumentException.
        paymentMethod .status = statusName == null ? null : Enum.valueOf(com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethodStatusEnum.class, statusName);
        identityMap .put(identity, paymentMethod);
        return paymentMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
