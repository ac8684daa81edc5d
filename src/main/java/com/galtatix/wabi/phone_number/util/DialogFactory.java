/*
 * Static builders for AlertDialogs: confirm dialogs with OK and Cancel, OK-only dialogs, and error
 * dialogs. Each "Res" variant resolves its string resource ids through the context and then
 * delegates to the plain-string variant. All error variants end in createErrorDialogWithNegative,
 * which fixes the title to the error title string. Every method returns the created dialog without
 * showing it, so the caller must call show().
 */
package com.galtatix.wabi.phone_number.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.support.annotation.StringRes;

import com.galtatix.wabi.phone_number.R;

public final class DialogFactory {

    /**
     * Both buttons use fixed resource labels, and a null listener still adds the button, so a
     * click just dismisses the dialog.
     */
    public static Dialog createConfirmDialog(final Context context,
                                             String title,
                                             String message,
                                             OnClickListener positiveListener,
                                             OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_ok, positiveListener)
                .setNegativeButton(R.string.dialog_action_cancel, negativeListener)
                .create();
    }

    /**
     * Both strings are looked up before the delegate runs, so an unknown resource id throws before
     * any builder is created.
     */
    public static Dialog createConfirmDialogRes(final Context context,
                                                @StringRes int titleResId,
                                                @StringRes int messageResId,
                                                OnClickListener positiveListener,
                                                OnClickListener negativeListener) {
        final String title = context.getString(titleResId);
        final String message = context.getString(messageResId);
        return createConfirmDialog(context, title, message, positiveListener, negativeListener);
    }

    public static Dialog createOkDialog(final Context context,
                                        String title,
                                        String message,
                                        OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_ok, positiveListener)
                .create();
    }

    /**
     * Same resolve-then-delegate pattern as the confirm variant, producing a dialog with only the
     * OK button.
     */
    public static Dialog createOkDialogRes(final Context context,
                                           @StringRes int titleResId,
                                           @StringRes int messageResId,
                                           OnClickListener positiveListener) {
        final String title = context.getString(titleResId);
        final String message = context.getString(messageResId);
        return createOkDialog(context, title, message, positiveListener);
    }

    /**
     * Passes null negative text, so the result has only an OK button with the given listener.
     */
    public static Dialog createErrorDialogWithListener(Context context, String message, OnClickListener listener) {
        return createErrorDialogWithNegative(context, message, listener, null, null);
    }

    /**
     * The negative button is added only when negActionText is non-null; with null text,
     * negListener is ignored even if set.
     */
    public static Dialog createErrorDialogWithNegative(Context context, String message, OnClickListener posListener, String negActionText, OnClickListener negListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_error_title))
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_ok, posListener);

        if (negActionText != null) {
            builder.setNegativeButton(negActionText, negListener);
        }
        return builder.create();
    }

    /**
     * A null listener means tapping OK only dismisses the dialog.
     */
    public static Dialog createErrorDialog(Context context, String message) {
        return createErrorDialogWithListener(context, message, null);
    }

    public static Dialog createErrorDialogRes(Context context, @StringRes int messageResId) {
        return createErrorDialogResWithListener(context, messageResId, null);
    }

    /**
     * Uses the generic error message resource, giving a fully resource-driven error dialog with
     * the fixed error title.
     */
    public static Dialog createDefaultErrorDialog(Context context) {
        return createErrorDialogRes(context, R.string.dialog_error_message);
    }

    /**
     * Resolves the message before delegating, so createErrorDialogRes and this method share one
     * path into the plain-string error builder.
     */
    public static Dialog createErrorDialogResWithListener(Context context, @StringRes int messageResId, OnClickListener listener) {
        final String message = context.getString(messageResId);
        return createErrorDialogWithListener(context, message, listener);
    }
}
