// Stand-in for Facebook AccountKit's login result (sign-in is not rebuilt here).
// AccountKitLoginActivity finishes with RESULT_OK and an Intent whose extra RESULT_KEY holds this
// result; a cancelled sign-in finishes with RESULT_CANCELED and no extra.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {

    /**
     * Key of the result Intent's extra: data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY).
     */
    public static final String RESULT_KEY = "account_kit_login_result";

    private final AccessToken accessToken;

    AccountKitLoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken.getToken());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult(new AccessToken(source.readString()));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
