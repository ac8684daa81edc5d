/*
 * Calls the WabiApi that CoreGraph builds and checks what its callers receive when a request
 * fails. An error body becomes a WBApiError that carries the server's code and message. An
 * unsupported-version answer still reaches the caller, and also opens NewVersionActivity while an
 * activity is up. A transport failure arrives as the IOException itself and opens no screen.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.activities.NewVersionActivity;
import com.galtatix.wabi.phone_number.application.Environment;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBApiError;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.phone_number.testing.CoreGraph;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

/** Failure answers of the backend as the WabiApi of WabiApiModule hands them to its callers. */
@RunWith(RobolectricTestRunner.class)
public class WBErrorHandlerAdapterFactoryTest {

  @Test
  public void errorBodyBecomesApiErrorWithTheServersCodeAndMessage() {
    TestDevice.backend();
    // "XX" is a country the backend does not support, so it answers with an error body.
    Throwable error = CoreGraph.error(CoreGraph.wabiApi().virtualphonesSearchGet(null, "XX", "212"));

    assertTrue(String.valueOf(error), error instanceof WBApiError);
    assertEquals("COUNTRY_NOT_SUPPORTED", ((WBApiError) error).getErrorCode());
    assertEquals("Numbers are not available in XX", ((WBApiError) error).getErrorMessage());
  }

  @Test
  public void unsupportedClientVersionOpensTheUpdateScreenWhileInForeground() {
    WabiBackendServer backend = TestDevice.backend();
    Application app = RuntimeEnvironment.getApplication();
    // An activity that has been set up puts the app in the foreground, which the update screen
    // needs.
    Robolectric.buildActivity(Activity.class).setup();
    backend.setUnsupportedClientVersion(true);
    Throwable error;
    try {
      error = CoreGraph.error(CoreGraph.wabiApi().userGet(WabiApi.Util.toBearer("ak-15550001001"), null));
    } finally {
      // Reset in finally so other tests get normal answers.
      backend.setUnsupportedClientVersion(false);
    }

    assertEquals("UNSUPPORTED_CLIENT_VERSION", ((WBApiError) error).getErrorCode());
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(NewVersionActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void networkFailureReachesTheCallerAsItIs() throws IOException {
    int closedPort;
    // Binds a free port and closes it at once, so nothing is listening there and the connection is
    // refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    WabiApi api = CoreGraph.wabiApi(new Environment("http://localhost:" + closedPort + "/", true));

    Throwable error = CoreGraph.error(api.virtualphonesSearchGet(null, "US", "212"));

    assertTrue(String.valueOf(error), error instanceof IOException);
    // A transport error never opens the update screen.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
