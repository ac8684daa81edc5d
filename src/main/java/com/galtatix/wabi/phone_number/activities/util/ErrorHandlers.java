package com.galtatix.wabi.phone_number.activities.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBApiError;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBNetworkError;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.galtatix.wabi.phone_number.util.NetworkUtils;
import com.galtatix.wabi.phone_number.util.StringUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Error consumers for network calls. Each hides the screen's loading dialog, reports the failed
 * request when it was given an event name, lets a subclass take a WBApiError by its code, and
 * otherwise shows the message for the error.
 */
public final class ErrorHandlers {

    private ErrorHandlers() {
    }

    /**
     * The message shown for a failure: the server's own message for a WBApiError (the generic one
     * when it sent none), the no-connection or try-again message for a failure to reach the
     * server, and the generic message for anything else.
     */
    @NonNull
    public static String messageFor(Context context, Throwable error) {
        if (error instanceof WBApiError) {
            String serverMessage = ((WBApiError) error).getErrorMessage();
            return StringUtils.isNotBlank(serverMessage)
                    ? serverMessage
                    : context.getString(R.string.error_unknown);
        }
        if (error instanceof WBNetworkError || error instanceof IOException || error instanceof HttpException) {
            return NetworkUtils.isNetworkAvailable(context)
                    ? context.getString(R.string.error_service_try_again)
                    : context.getString(R.string.error_no_connection);
        }
        return context.getString(R.string.error_unknown);
    }

    /**
     * Shared part of the handlers. Only handleError, handleApiError and setEventNameWithExtras are
     * visible to subclasses, so code in an anonymous subclass written inside a screen still reaches
     * that screen's own members.
     */
    public abstract static class NetworkCallErrorHandler implements Consumer<Throwable> {
        private final Context handlerContext;
        @Nullable private String eventName;
        @Nullable private Map<String, String> eventExtras;

        NetworkCallErrorHandler(Context context) {
            this.handlerContext = context;
        }

        /**
         * The failure is reported as "<eventName>_error" with these extras plus error_code and
         * error_message. Without an event name nothing is reported.
         */
        public NetworkCallErrorHandler setEventNameWithExtras(String eventName, @Nullable Map<String, String> extras) {
            this.eventName = eventName;
            this.eventExtras = extras;
            return this;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            handleError(throwable);
        }

        /**
         * Returns true once the error is dealt with, which this always does: by handleApiError when
         * that returns true, else by showing the message.
         */
        public boolean handleError(Throwable error) throws Exception {
            Timber.e(error);
            if (handlerContext instanceof BaseActivity) {
                ((BaseActivity) handlerContext).hideLoading();
            }
            reportError(error);

            if (error instanceof WBApiError && handleApiError((WBApiError) error)) {
                return true;
            }
            displayMessage(handlerContext, messageFor(handlerContext, error));
            return true;
        }

        /**
         * Return true to take over an API error (e.g. by its code); false shows its message.
         */
        protected boolean handleApiError(WBApiError apiError) {
            return false;
        }

        abstract void displayMessage(Context context, String message);

        private void reportError(Throwable error) {
            if (eventName == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            if (eventExtras != null) {
                params.putAll(eventExtras);
            }
            if (error instanceof WBApiError) {
                params.put("error_code", ((WBApiError) error).getErrorCode());
                params.put("error_message", ((WBApiError) error).getErrorMessage());
            } else {
                params.put("error_code", error.getClass().getSimpleName());
                params.put("error_message", error.getMessage());
            }
            AnalyticsHelper.getInstance(handlerContext).trackEvent(eventName + "_error", params);
        }
    }

    /**
     * Shows the message in an error dialog with an OK button.
     */
    public static class NetworkCallErrorDialog extends NetworkCallErrorHandler {
        public NetworkCallErrorDialog(Context context) {
            super(context);
        }

        @Override
        void displayMessage(Context context, String message) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            DialogFactory.createErrorDialog(context, message).show();
        }
    }

    /**
     * Shows the message in a snackbar on the given view, with a retry action when a retry listener
     * is given. Nothing shows once the view is gone.
     */
    public static class NetworkCallErrorSnackBar extends NetworkCallErrorHandler {
        @Nullable private final View.OnClickListener retryListener;
        private final WeakReference<View> viewReference;

        public NetworkCallErrorSnackBar(Context context, @Nullable View.OnClickListener retryListener, WeakReference<View> viewReference) {
            super(context);
            this.retryListener = retryListener;
            this.viewReference = viewReference;
        }

        @Override
        void displayMessage(Context context, String message) {
            View view = viewReference.get();
            if (view == null) {
                return;
            }
            if (retryListener != null) {
                Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, retryListener)
                        .show();
            } else {
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
