/*
 * Checks which user-facing text ErrorHandlers.messageFor picks for each kind of failure: an API
 * error's own message, the generic text when that message is blank, a service-unavailable text for
 * a bare ConnectException, the generic text for any other exception, and a no-internet text for a
 * WBNetworkError while the device reports a disconnected network.
 */
package com.galtatix.wabi.phone_number.activities.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtatix.wabi.phone_number.network.wabi.model.error.WBApiError;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBNetworkError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ConnectException;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlersTest {

  @Test
  public void messageForApiNetworkAndOtherErrors() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("The card was declined", ErrorHandlers.messageFor(context, new WBApiError("INVALID_CREDIT_CARD", "The card was declined")));
    // A message of only a space counts as blank and falls back to the generic text.
    assertEquals("An unknown error occurred. Please try again.", ErrorHandlers.messageFor(context, new WBApiError("INTERNAL_ERROR", " ")));
    // A bare ConnectException, not wrapped in WBNetworkError, gets the service-unavailable text
    // under the default network state.
    assertEquals("The service is not available right now. Please try again.", ErrorHandlers.messageFor(context, new ConnectException()));
    assertEquals("An unknown error occurred. Please try again.", ErrorHandlers.messageFor(context, new IllegalStateException("x")));

    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The disconnected Wi-Fi state is set only after the earlier checks, since those rely on the
    // default connectivity.
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    assertEquals("No internet connection. Please check your connection and try again.",
        ErrorHandlers.messageFor(context, new WBNetworkError(new ConnectException())));
  }
}
