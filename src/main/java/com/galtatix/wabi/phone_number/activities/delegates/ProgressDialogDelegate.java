package com.galtatix.wabi.phone_number.activities.delegates;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One blocking, indeterminate progress dialog per screen. Showing it again while it shows does
 * nothing, and dismissing it when it is not showing does nothing.
 */
public class ProgressDialogDelegate {
    private final Context context;
    private ProgressDialog progressDialog;

    public ProgressDialogDelegate(Context context) {
        this.context = context;
    }

    /**
     * Shows the spinner without a title or message; it cannot be cancelled by the user.
     */
    public void showDefault() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
