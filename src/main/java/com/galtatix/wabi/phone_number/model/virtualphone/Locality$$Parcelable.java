/*
 * Moves a Locality through an Android Parcel by writing its name and viewport, then rebuilding it
 * on the way back. An IdentityCollection tracks instances within one write or read pass, so an
 * object seen earlier in that pass travels as its integer id alone and reads back as the same
 * instance. The field reads in read must mirror the field writes in write.
 */
package com.galtatix.wabi.phone_number.model.virtualphone;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Locality$$Parcelable
    implements Parcelable, ParcelWrapper<com.galtatix.wabi.phone_number.model.virtualphone.Locality> {

  /**
   * The wrapped Locality; getParcel returns it unchanged.
   */
  private com.galtatix.wabi.phone_number.model.virtualphone.Locality locality$$0;

  public Locality$$Parcelable(com.galtatix.wabi.phone_number.model.virtualphone.Locality locality$$2) {
    locality$$0 = locality$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection for each top-level write, so ids start over for every parcel.
    write(locality$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.galtatix.wabi.phone_number.model.virtualphone.Locality locality$$2,
      Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written in this pass; otherwise only its id goes
    // into the parcel.
    int identity$$0 = identityMap$$0.getKey(locality$$2);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns the id, which is written before the fields so that read can register the
      // object under the same id.
      parcel$$1.writeInt(identityMap$$0.put(locality$$2));
      parcel$$1.writeString(locality$$2.name);
      parcel$$1.writeParcelable(locality$$2.viewport, flags$$0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.galtatix.wabi.phone_number.model.virtualphone.Locality getParcel() {
    return locality$$0;
  }

  public static final Creator<Locality$$Parcelable> CREATOR =
      new Creator<Locality$$Parcelable>() {

        @Override
        public Locality$$Parcelable[] newArray(int size) {
          return new Locality$$Parcelable[size];
        }

        @Override
        public Locality$$Parcelable createFromParcel(Parcel parcel$$3) {
          // Uses a fresh IdentityCollection, matching the fresh one used by writeToParcel.
          return new Locality$$Parcelable(
              read(parcel$$3, new IdentityCollection())
          );
        }
      };

  public static com.galtatix.wabi.phone_number.model.virtualphone.Locality read(Parcel parcel$$4,
      IdentityCollection identityMap$$1) {
    // The id comes first, as in write; a known id means the fields were not written a second time.
    int identity$$1 = parcel$$4.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved id marks an object whose fields are still being read, so meeting it again means
      // a cycle that this constructor-based rebuild cannot resolve.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.galtatix.wabi.phone_number.model.virtualphone.Locality) identityMap$$1.get(identity$$1);
    }
    // Reserves a slot before reading any fields, so that nested reads see this object as in
    // progress.
    int position$$0 = identityMap$$1.reserve();
    String name$$0 = parcel$$4.readString();
    com.google.android.gms.maps.model.LatLngBounds viewport$$0;
    // Read with this class's loader so that the parcelable bounds type can be resolved.
    viewport$$0 = (com.google.android.gms.maps.model.LatLngBounds) parcel$$4.readParcelable(Locality$$Parcelable.class.getClassLoader());
    com.galtatix.wabi.phone_number.model.virtualphone.Locality locality$$1 = new com.galtatix.wabi.phone_number.model.virtualphone.Locality(
        name$$0,
        viewport$$0
    );
    // Fills both the reserved slot and the written id, so later references to either one resolve
    // to this instance.
    identityMap$$1.put(position$$0, locality$$1);
    identityMap$$1.put(identity$$1, locality$$1);
    return locality$$1;
  }
}
