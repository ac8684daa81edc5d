// Stand-in for Google Pay's PaymentsClient (billing is not rebuilt here). The readiness check
// answers what Wallet was set to (not ready unless a test said otherwise); a payment request
// returns the token a test gave Wallet, and otherwise fails, so no payment is ever made here.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    private static final String TAG = "GooglePay";

    private final Activity activity;
    private final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * Whether Google Pay can be used.
     */
    public Task<Boolean> a(IsReadyToPayRequest request) {
        boolean ready = Wallet.isReadyToPay();
        Log.i(TAG, "isReadyToPay " + request + " " + options + ": " + ready);
        return Tasks.forResult(ready);
    }

    /**
     * Asks for payment data; completes with it or fails with an ApiException.
     */
    public Task<PaymentData> a(PaymentDataRequest request) {
        String token = Wallet.isReadyToPay() ? Wallet.getPaymentToken() : null;
        Log.i(TAG, "loadPaymentData " + request + ": " + (token != null ? "token returned" : "declined"));
        if (token == null) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.ERROR, "Google Pay makes no payment here")));
        }
        return Tasks.forResult(new PaymentData(new PaymentMethodToken(token)));
    }
}
