package com.galtatix.wabi.phone_number.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.R;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Sets the Robolectric device up as a phone has it and runs the backend replacement beside it. */
public final class TestDevice {
  private static final String ACTIVE_BACKEND = "wabi.test.backend";
  private static WabiBackendServer backend;

  private TestDevice() {
  }

  /**
   * The backend replacement on the port the app's base-URL setting names. Robolectric loads this
   * class once per sandbox, so the sandbox whose test runs now takes the port over.
   */
  public static synchronized WabiBackendServer backend() {
    Object active = System.getProperties().get(ACTIVE_BACKEND);
    if (backend == null) {
      backend = new WabiBackendServer();
    }
    if (active != backend) {
      try {
        if (active != null) {
          active.getClass().getMethod("stop").invoke(active);
        }
        Context context = RuntimeEnvironment.getApplication();
        backend.start(Uri.parse(context.getString(R.string.wabi_base_url)).getPort());
      } catch (Exception e) {
        throw new IllegalStateException("Backend replacement could not start", e);
      }
      System.getProperties().put(ACTIVE_BACKEND, backend);
    }
    return backend;
  }

  /** Installs the Play services package, as a phone has it. */
  public static void installPlayServices() {
    PackageInfo info = new PackageInfo();
    info.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Runs the main looper, letting background network calls finish, until the condition holds. */
  public static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("Condition not met in time");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Calls the backend replacement's own API as the user of the token (for seeding and reading what
   * the app sent); an error answer fails the test.
   */
  public static JsonObject call(String method, String path, String token, String body) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(backend().getBaseUrl() + path).openConnection();
      connection.setRequestMethod(method);
      connection.setRequestProperty("Authorization", "Bearer " + token);
      if (body != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      int status = connection.getResponseCode();
      try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
           Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
        String text = scanner.hasNext() ? scanner.next() : "";
        if (status >= 400) {
          throw new AssertionError(method + " " + path + ": " + status + " " + text);
        }
        return new JsonParser().parse(text).getAsJsonObject();
      }
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }

  /** The first shown view of the type (with the text, unless it is null), or null. */
  public static <T extends View> T find(View view, Class<T> type, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The texts of the views that are shown, in layout order. */
  public static List<String> visibleTexts(View root) {
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        texts.add(text.toString().trim());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }
}
