// Stand-in for Facebook AccountKit's AccessToken (sign-in is not rebuilt here).
// The token is made from the phone number the user typed on AccountKitLoginActivity:
//   "ak-" followed by the number's digits with its country code, e.g. "+1 555 123-4567" gives
//   "ak-15551234567".
// The backend replacement reads the user's phone number back from it ("+" and the digits).
package com.facebook.accountkit;

public final class AccessToken {

    static final String PREFIX = "ak-";

    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    /**
     * Makes the token for a number; the number must hold at least one digit.
     */
    static AccessToken forPhoneNumber(String digits) {
        return new AccessToken(PREFIX + digits);
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AccessToken{" + token + "}";
    }
}
