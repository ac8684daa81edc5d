/*
 * Flattens a UserResponse into an Android Parcel and rebuilds it, using an IdentityCollection so
 * that an object written once is later stored only as its integer key and comes back as the same
 * instance. write and read must walk the fields in exactly the same order: key, user info,
 * created, widgetConnected, package list, billing, then error message, error code, error data and
 * status. Nested user info, packages and billing go through their own wrappers' write and read
 * with the same IdentityCollection. CREATOR starts each top-level read with a fresh collection,
 * and writeToParcel does the same for each write.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage$$Parcelable;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ResponseStatusEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling$$Parcelable;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserInfo$$Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserResponse$$Parcelable implements Parcelable, ParcelWrapper<UserResponse> {

  private UserResponse userResponse$$0;

  public static final Parcelable.Creator<UserResponse$$Parcelable> CREATOR = new Parcelable.Creator<UserResponse$$Parcelable>() {
    @Override
    public UserResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new UserResponse$$Parcelable(UserResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public UserResponse$$Parcelable[] newArray(int size) {
      return new UserResponse$$Parcelable[size];
    }
  };

  public UserResponse$$Parcelable(UserResponse userResponse) {
    userResponse$$0 = userResponse;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(userResponse$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(UserResponse userResponse, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // A result of -1 means this instance has not yet been written with this collection.
    int identity = identityCollection.getKey(userResponse);
    if (identity != -1) {
      // already written: only its identity goes into the parcel
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(userResponse));
      UserInfo$$Parcelable.write(userResponse.userInfo, parcel, flags, identityCollection);
      // Nullable Booleans take a presence marker first: null writes only -1, true writes 1 then 1,
      // and false writes 1 then 0.
      if (userResponse.created == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(userResponse.created ? 1 : 0);
      }
      if (userResponse.widgetConnected == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(userResponse.widgetConnected ? 1 : 0);
      }
      // A null list writes -1. Otherwise the size comes first, so an empty list writes 0 and read
      // rebuilds an empty list rather than null.
      if (userResponse.phonePackages == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(userResponse.phonePackages.size());
        for (PhonePackage phonePackage : userResponse.phonePackages) {
          PhonePackage$$Parcelable.write(phonePackage, parcel, flags, identityCollection);
        }
      }
      UserBilling$$Parcelable.write(userResponse.billing, parcel, flags, identityCollection);
      parcel.writeString(userResponse.errorMessage);
      parcel.writeString(userResponse.errorCode);
      parcel.writeSerializable(userResponse.errorData);
      ResponseStatusEnum responseStatusEnum = userResponse.status;
      // The status is stored by its enum constant name, and null is written as a null string.
      parcel.writeString(responseStatusEnum == null ? null : responseStatusEnum.name());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public UserResponse getParcel() {
    return userResponse$$0;
  }

  public static UserResponse read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A key already seen returns the earlier instance. A key that is still only reserved belongs
    // to an object still being built, so the loop is reported instead of a half-built object being
    // returned.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserResponse) identityCollection.get(identity);
    }
    else {
      UserResponse userResponse;
      // The instance is put into the collection before its fields are read, so the collection
      // already holds it while nested objects are read.
      int reservation = identityCollection.reserve();
      userResponse = new UserResponse();
      identityCollection.put(reservation, userResponse);
      userResponse.userInfo = UserInfo$$Parcelable.read(parcel, identityCollection);
      int createdFlag;
      createdFlag = parcel.readInt();
      // Any negative marker means null. Otherwise the next int is the value, and only 1 counts as
      // true.
      userResponse.created = (createdFlag < 0 ? null : (parcel.readInt() == 1));
      int widgetConnectedFlag;
      widgetConnectedFlag = parcel.readInt();
      userResponse.widgetConnected = (widgetConnectedFlag < 0 ? null : (parcel.readInt() == 1));
      int packageCount;
      packageCount = parcel.readInt();
      ArrayList<PhonePackage> packages;
      if (packageCount < 0) {
        packages = null;
      } else {
        packages = new ArrayList<PhonePackage>(packageCount);
        for (int index = 0; index < packageCount; index++) {
          packages.add(PhonePackage$$Parcelable.read(parcel, identityCollection));
        }
      }
      userResponse.phonePackages = packages;
      userResponse.billing = UserBilling$$Parcelable.read(parcel, identityCollection);
      userResponse.errorMessage = parcel.readString();
      userResponse.errorCode = parcel.readString();
      userResponse.errorData = (HashMap<String, Object>) parcel.readSerializable();
      String statusName;
      statusName = parcel.readString();
      // Enum.valueOf throws IllegalArgumentException if the stored name matches no
      // ResponseStatusEnum constant.
      userResponse.status = statusName == null ? null : (ResponseStatusEnum) Enum.valueOf(ResponseStatusEnum.class, statusName);
      // Stores the finished object under the key read from the parcel, so later occurrences of
      // that key resolve to it.
      identityCollection.put(identity, userResponse);
      return userResponse;
    }
  }
}
