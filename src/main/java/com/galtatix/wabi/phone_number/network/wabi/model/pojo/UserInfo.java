/*
 * Holds a user profile that Gson maps from JSON keys such as "first_name", and that can also be
 * parcelled through Parceler or serialized with Java serialization. The name, email and photo
 * fields are Optional and start as Optional.empty(), while uid, phone number and country are plain
 * strings. The fields are package-private, so UserInfo$$Parcelable can read and set them directly.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class UserInfo implements Serializable {

    @SerializedName(value = "uid")
    String uid;

    @SerializedName(value = "first_name")
    Optional<String> firstName = Optional.empty();
    @SerializedName(value = "last_name")
    Optional<String> lastName = Optional.empty();
    @SerializedName(value = "email")
    Optional<String> email = Optional.empty();

    @SerializedName(value = "phone_number")
    String phoneNumber;
    @SerializedName(value = "photo_url")
    Optional<String> photoUrl = Optional.empty();

    @SerializedName(value = "phone_country")
    String phoneCountry;

    public String getUid() {
        return uid;
    }

    /**
     * A present but empty string counts the same as an absent one. Given "Ana" and "Lee" the
     * result is "Ana Lee", given only "Ana" it is "Ana", and with neither it is "".
     */
    public String getFullName() {
        String firstName = "";
        String lastName = "";

        if (this.firstName.isPresent()) {
            firstName = this.firstName.get();
        }
        if (this.lastName.isPresent()) {
            lastName = this.lastName.get();
        }

        if (!firstName.isEmpty() && !lastName.isEmpty()) {
            return firstName + " " + lastName;

        } else if (!firstName.isEmpty() && lastName.isEmpty()) {
            return firstName;

        } else if (firstName.isEmpty() && !lastName.isEmpty()) {
            return lastName;
        }

        return "";
    }

    public Optional<String> getFirstName() {
        return firstName;
    }

    public Optional<String> getLastName() {
        return lastName;
    }

    public Optional<String> getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Optional<String> getPhotoUrl() {
        return photoUrl;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    @Override
    public String toString() {
        // uid and phoneCountry are not included in this text.
        return "UserInfo{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                '}';
    }
}
