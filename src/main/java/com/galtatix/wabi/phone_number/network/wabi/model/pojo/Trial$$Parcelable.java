/*
 * Wraps a Trial for an Android Parcel. Its one field, numberEnd, is delegated to Date$$Parcelable
 * with the same IdentityCollection. writeToParcel and CREATOR each start a new collection, and the
 * static write and read can join a pass already in progress, as Usage's converter may. Every
 * object is prefixed by an identity int, and its date follows only on first sight.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Trial$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial trial;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Trial$$Parcelable> CREATOR = new Creator<Trial$$Parcelable>() {


        @Override
        public Trial$$Parcelable createFromParcel(Parcel parcel) {
            // A new identity collection per top-level read keeps identity ints scoped to this
            // parcel.
            return new Trial$$Parcelable(Trial$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Trial$$Parcelable[] newArray(int size) {
            return new Trial$$Parcelable[size] ;
        }

    }
    ;

    public Trial$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial trial) {
        this.trial = trial;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(trial, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial trial, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this trial has not been written yet in the current pass.
        int identity = identityMap.getKey(trial);
        if((identity != -1)) {
            // A trial that has already been written is sent as its identity only, so shared
            // references stay shared after read.
            parcel .writeInt(identity);
        } else {
            // Registering before writing the date means a nested reference back to this trial is
            // written as an identity only.
            int newIdentity = identityMap .put(trial);
            parcel .writeInt(newIdentity);
            java_.util.Date$$Parcelable.write((trial.numberEnd), parcel, flags, identityMap);
        }    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial getParcel() {
        return trial;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // A reserved identity means the trial was referenced while still being built, so read
            // throws instead of returning a half-made object.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial) identityMap .get(identity));
            }
        } else {
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial trial;
            { 
                trial = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial();
            }
            // The empty trial is registered before its date is read, so nested reads can refer
            // back to it.
            identityMap .put(reservation, trial);
            java.util.Date numberEnd = null;
            // Reads the date from the position where write put it, immediately after the identity.
            numberEnd = java_.util.Date$$Parcelable.read(parcel, identityMap);


            trial.numberEnd = numberEnd;

            // Stored under the parcel's identity so later references with that int return this
            // instance.
            identityMap .put(identity, trial);
            return trial;
        }
    }

}
