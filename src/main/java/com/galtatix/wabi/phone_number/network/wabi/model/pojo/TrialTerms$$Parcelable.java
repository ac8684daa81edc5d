/*
 * Wraps TrialTerms for an Android Parcel, storing both primitive fields inline after the identity
 * int. writeToParcel and CREATOR each begin a new IdentityCollection, and the static write and
 * read carry it through a pass. The boolean has no Parcel slot of its own here, so it travels as
 * an int. Write and read must keep the order number, then billingRequired.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class TrialTerms$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms>
{

    private com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms trialTerms;

    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<TrialTerms$$Parcelable> CREATOR = new Creator<TrialTerms$$Parcelable>() {


        @Override
        public TrialTerms$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own identity collection, scoped to this parcel.
            return new TrialTerms$$Parcelable(TrialTerms$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public TrialTerms$$Parcelable[] newArray(int size) {
            return new TrialTerms$$Parcelable[size] ;
        }

    }
    ;

    public TrialTerms$$Parcelable(com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms trialTerms) {
        this.trialTerms = trialTerms;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(trialTerms, parcel, flags, new IdentityCollection());
    }

    public static void write(com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms trialTerms, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means these terms are new in this pass; any other key means only that int
        // is written.
        int identity = identityMap.getKey(trialTerms);
        if((identity != -1)) {
            parcel .writeInt(identity);
        } else {
            // Registered before the fields are written, as in the other wrappers, so repeated
            // references collapse to one identity.
            int newIdentity = identityMap .put(trialTerms);
            parcel .writeInt(newIdentity);
            // The number goes first; read takes the first int after the identity as number.
            parcel .writeInt((trialTerms.number));
            // The flag is encoded as 1 for true and 0 for false.
            parcel .writeInt(((trialTerms.billingRequired)? 1 : 0));
        }    }

    @Override
    public com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms getParcel() {
        return trialTerms;
    }

    public static com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if((identityMap .containsKey(identity))) {
            // A reserved identity is one whose object is still being built, so read throws rather
            // than return it.
            if((identityMap .isReserved(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms) identityMap .get(identity));
            }
        } else {
            int reservation = identityMap .reserve();
            com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms trialTerms;
            { 
                trialTerms = new com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms();
            }
            // Registered under the reservation before the fields are read, matching the pattern of
            // the other wrappers.
            identityMap .put(reservation, trialTerms);
            int number = 0;
            number = parcel .readInt();
            boolean billingRequired = false;
            // Only exactly 1 decodes to true; 0 or any other int gives false.
            billingRequired = (parcel .readInt() == 1);


            trialTerms.number = number;
            trialTerms.billingRequired = billingRequired;

            // Stored under the parcel's identity so later references with that int return this
            // instance.
            identityMap .put(identity, trialTerms);
            return trialTerms;
        }
    }

}
