/*
 * Carries a RecordingItem through an Android Parcel as an identity number followed by its two
 * strings, and rebuilds it on the way back. An IdentityCollection records which instances this
 * pass has already written or read, so a repeated instance is written as its number alone and read
 * back as the same object. writeToParcel and CREATOR each start a fresh collection, and the static
 * write and read must keep the same field order.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RecordingItem$$Parcelable
    implements Parcelable, ParcelWrapper<RecordingItem>
{

    private RecordingItem recordingItem;
    public final static Parcelable.Creator<RecordingItem$$Parcelable> CREATOR = new Creator<RecordingItem$$Parcelable>() {


        @Override
        public RecordingItem$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per parcel means identities are only matched within that
            // one read.
            return new RecordingItem$$Parcelable(RecordingItem$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public RecordingItem$$Parcelable[] newArray(int size) {
            return new RecordingItem$$Parcelable[size] ;
        }

    }
    ;

    public RecordingItem$$Parcelable(RecordingItem item) {
        super();
        this.recordingItem = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        RecordingItem$$Parcelable.write(recordingItem, parcel, flags, new IdentityCollection());
    }

    public static void write(RecordingItem item, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 when this item has not yet been written in this pass.
        int identity = identityMap .getKey(item);
        if (identity != -1) {
            // Repeated instance: only its number goes out, and read resolves it to the object it
            // already built.
            parcel .writeInt(identity);
        } else {
            // The new identity comes first, then codeId, then recordingUrl; read consumes them in
            // exactly this order.
            parcel .writeInt(identityMap .put(item));
            parcel .writeString(item .codeId);
            parcel .writeString(item .recordingUrl);
        }
    }

    @Override
    public RecordingItem getParcel() {
        return recordingItem;
    }

    public static RecordingItem read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved identity means an item is still being built when its own number appears
            // again, so reading cannot finish.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((RecordingItem) identityMap .get(identity));
            }
        } else {
            // The slot is reserved before the fields are read, so a nested reference to this
            // identity during that read hits the isReserved check above.
            int reservation = identityMap .reserve();
            RecordingItem item;
            String codeId = parcel .readString();
            String recordingUrl = parcel .readString();
            item = new RecordingItem(codeId, recordingUrl);
            // The item is stored under both the reservation and the parcel's identity, so later
            // repeats of that number return this object.
            identityMap .put(reservation, item);
            identityMap .put(identity, item);
            return item;
        }
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return  0;
    }

}
