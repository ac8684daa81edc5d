/*
 * Writes the four base response fields (error message, error code, error data and status) into an
 * Android Parcel and reads them back in the same order. An IdentityCollection keys each instance,
 * so a repeated instance is written in full once and afterwards only by its key. CREATOR and
 * writeToParcel each start with a new collection, while the static write and read let a caller
 * share one collection across a larger object graph.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ResponseStatusEnum;

import java.util.HashMap;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WBBaseResponse$$Parcelable implements Parcelable, ParcelWrapper<WBBaseResponse> {

  private WBBaseResponse baseResponse$$0;

  public static final Parcelable.Creator<WBBaseResponse$$Parcelable> CREATOR = new Parcelable.Creator<WBBaseResponse$$Parcelable>() {
    @Override
    public WBBaseResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new WBBaseResponse$$Parcelable(WBBaseResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public WBBaseResponse$$Parcelable[] newArray(int size) {
      return new WBBaseResponse$$Parcelable[size];
    }
  };

  public WBBaseResponse$$Parcelable(WBBaseResponse baseResponse) {
    baseResponse$$0 = baseResponse;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(baseResponse$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(WBBaseResponse baseResponse, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(baseResponse);
    // -1 means the instance is new to this collection. Any other value is the key it was already
    // written under.
    if (identity != -1) {
      // already written: only its identity goes into the parcel
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(baseResponse));
      parcel.writeString(baseResponse.errorMessage);
      parcel.writeString(baseResponse.errorCode);
      // errorData goes through Java serialization, so every value in the map must be Serializable
      // for the write to succeed.
      parcel.writeSerializable(baseResponse.errorData);
      ResponseStatusEnum responseStatusEnum;
      responseStatusEnum = baseResponse.status;
      parcel.writeString(responseStatusEnum == null ? null : responseStatusEnum.name());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public WBBaseResponse getParcel() {
    return baseResponse$$0;
  }

  public static WBBaseResponse read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved key belongs to an object whose fields are still being read, so meeting it again
      // is an instance loop and reading stops.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (WBBaseResponse) identityCollection.get(identity);
    }
    else {
      WBBaseResponse baseResponse;
      int reservation = identityCollection.reserve();
      baseResponse = new WBBaseResponse();
      identityCollection.put(reservation, baseResponse);
      baseResponse.errorMessage = parcel.readString();
      baseResponse.errorCode = parcel.readString();
      // The cast matches the HashMap that write stored through writeSerializable.
      baseResponse.errorData = (HashMap<String, Object>) parcel.readSerializable();
      String statusName;
      statusName = parcel.readString();
      // A null status round-trips as a null string, and an unknown name makes Enum.valueOf throw.
      baseResponse.status = statusName == null ? null : (ResponseStatusEnum) Enum.valueOf(ResponseStatusEnum.class, statusName);
      identityCollection.put(identity, baseResponse);
      return baseResponse;
    }
  }
}
