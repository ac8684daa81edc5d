/*
 * Parceler's wrapper for java.util.Date. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. Those take the collection as a
 * parameter, so callers that share one map send a Date object referenced twice only once and get
 * back a single object. write emits the identity and then the milliseconds, the milliseconds only
 * the first time, and read consumes them in the same order.
 */
package java_.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcels a java.util.Date as its identity followed by its time in epoch milliseconds. A null date
 * takes identity 0, which IdentityCollection holds for null, so it reads back as null.
 */
@SuppressWarnings("unchecked")
public class Date$$Parcelable
    implements Parcelable, ParcelWrapper<java.util.Date>
{

    private java.util.Date date;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Date$$Parcelable> CREATOR = new Creator<Date$$Parcelable>() {


        @Override
        public Date$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own identity map, so identities from one parcel never
            // mix with another's.
            return new Date$$Parcelable(Date$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Date$$Parcelable[] newArray(int size) {
            return new Date$$Parcelable[size] ;
        }

    }
    ;

    public Date$$Parcelable(java.util.Date date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(date, parcel, flags, new IdentityCollection());
    }

    public static void write(java.util.Date date, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this date has not been written yet with this map.
        int identity = identityMap.getKey(date);
        if((identity != -1)) {
            // Already written, so only its identity goes out, and read returns the object it
            // stored for that identity earlier.
            parcel .writeInt(identity);
        } else {
            // First sighting, so the new key is followed by the millis; the same Date written a
            // second time would add only the int.
            int newIdentity = identityMap .put(date);
            parcel .writeInt(newIdentity);
            parcel .writeLong(date.getTime());
        }    }

    @Override
    public java.util.Date getParcel() {
        return date;
    }

    public static java.util.Date read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // A reserved identity belongs to an object that is still being built, so meeting it
            // means the parcel refers back into itself.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((java.util.Date) identityMap .get(identity));
            }
        } else {
            // The date is stored under the reserved slot and also under the identity read from the
            // parcel, so a later reference to that identity returns this same object.
            int reservation = identityMap .reserve();
            java.util.Date date = new java.util.Date(parcel .readLong());
            identityMap .put(reservation, date);
            identityMap .put(identity, date);
            return date;
        }
    }

}
