/*
 * Wraps a Subscription for an Android Parcel, writing and reading its five fields in one fixed
 * order: graceEnd, usage, billingError, lastRepurchaseableDate and status. The static write and
 * read pass one shared IdentityCollection down into Date$$Parcelable and Usage$$Parcelable, so
 * nested objects keep their identities within a pass. writeToParcel and CREATOR each start a new
 * collection. Enums are stored as their constant names, and the Optional date goes through
 * OptionalWrapperConverter. Adding or reordering a field needs the same change in both write and
 * read, or every later value is misread.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.util.parcel.OptionalWrapperConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.threeten.bp.ZonedDateTime;

@SuppressWarnings("unchecked")
public class Subscription$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription subscription;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Subscription$$Parcelable> CREATOR = new Creator<Subscription$$Parcelable>() {


        @Override
        public Subscription$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a new identity collection, so identity ints written by
            // another parcel never resolve here.
            return new Subscription$$Parcelable(Subscription$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Subscription$$Parcelable[] newArray(int size) {
            return new Subscription$$Parcelable[size] ;
        }

    }
    ;

    public Subscription$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(subscription, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription subscription, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means the subscription is new in this pass; any other key means only that
        // int is written.
        int identity = identityMap.getKey(subscription);
        if((identity != -1)) {
            parcel .writeInt(identity);
        } else {
            // Registering before the fields are written means a nested object that points back
            // here is written as its identity alone.
            int newIdentity = identityMap .put(subscription);
            parcel .writeInt(newIdentity);
            // This field order is the wire format; read consumes exactly the same sequence, one
            // value per field.
            java_.util.Date$$Parcelable.write((subscription.graceEnd), parcel, flags, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage$$Parcelable.write((subscription.usage), parcel, flags, identityMap);
            // Stores the constant name, not the JSON value, or a null string when the field is
            // unset, which read turns back into null.
            parcel .writeString(((subscription.billingError)) == null? null :(subscription.billingError).name());
            // The Optional field is handed to a new converter on each call; read decodes it with a
            // matching converter in the same position.
            new OptionalWrapperConverter<ZonedDateTime>().toParcel((subscription.lastRepurchaseableDate), parcel);
            // As with billingError, for example PURCHASED is written, not "purchased".
            parcel .writeString(((subscription.status)) == null? null :(subscription.status).name());
        }    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription getParcel() {
        return subscription;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // A reserved but unfilled identity means this object is referenced while still being
            // built, which read cannot resolve, so it throws.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription) identityMap .get(identity));
            }
        } else {
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription subscription;
            { 
                subscription = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription();
            }
            // The bare instance is registered before the nested reads, so back-references from
            // Usage or Date resolve to it.
            identityMap .put(reservation, subscription);
            java.util.Date graceEnd = null;
            graceEnd = java_.util.Date$$Parcelable.read(parcel, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage usage = null;
            usage = com.galtatix.wabi.phone_number.network.wabi.model.pojo.Usage$$Parcelable.read(parcel, identityMap);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingErrorEnum billingError = null;
            String billingErrorName = null;
            billingErrorName =parcel .readString();
            // Enum.valueOf throws IllegalArgumentException if the stored name is not a current
            // constant, for example after a constant is renamed between write and read.
            billingError = ((billingErrorName) == null? null : Enum.valueOf(com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingErrorEnum.class, (billingErrorName)));
            com.annimon.stream.Optional lastRepurchaseableDate = new OptionalWrapperConverter<ZonedDateTime>().fromParcel(parcel);
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.SubscriptionStatusEnum status = null;
            String statusName = null;
            statusName =parcel .readString();
            status = ((statusName) == null? null : Enum.valueOf(com.galtatix.wabi.phone_number.network.wabi.model.pojo.SubscriptionStatusEnum.class, (statusName)));


            // Fields are assigned only after every value has been read, which works because they
            // are package-private in the same package.
            subscription.graceEnd = graceEnd;
            subscription.usage = usage;
            subscription.billingError = billingError;
            subscription.lastRepurchaseableDate = lastRepurchaseableDate;
            subscription.status = status;

            // Storing it under the parcel's identity lets later references with that int return
            // this instance.
            identityMap .put(identity, subscription);
            return subscription;
        }
    }

}
