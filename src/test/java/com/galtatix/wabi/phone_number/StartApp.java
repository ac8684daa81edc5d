/*
 * A single Robolectric run of the app as a launch. It prints the backend's base URL, installs Play
 * services, and starts MainActivity with the launcher intent through its whole start-up. It then
 * settles background work twice, with a sleep in between, before it lists the visible texts and
 * renders the decor view into a PNG. The only assertion is that the launched activity has not
 * finished itself.
 */
package com.galtatix.wabi.phone_number;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend replacement on this machine and the app in Robolectric,
 * opened through the manifest's launcher intent; prints what the screen shows and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    System.out.println("Backend replacement at " + TestDevice.backend().getBaseUrl());
    TestDevice.installPlayServices();

    // The manifest's launcher intent gives MainActivity the action and category that a real launch
    // carries, rather than a bare intent.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // setup() drives create, start, resume and first layout, so the decor view has a size by the
    // time the bitmap is made.
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, launch).setup();
    Activity activity = controller.get();
    // An always-true condition makes waitUntil serve only as a settle step, and the one-second
    // sleep gives asynchronous work time before the second pass.
    TestDevice.waitUntil(() -> true);
    Thread.sleep(1000);
    TestDevice.waitUntil(() -> true);

    View root = activity.getWindow().getDecorView();
    System.out.println("Screen shows:");
    for (String text : TestDevice.visibleTexts(root)) {
      System.out.println("  " + text);
    }
    // The bitmap takes the root's laid-out size; a zero width or height would make createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative, so the file lands in target under the working directory, and that
    // folder must exist for FileOutputStream.
    File png = new File("target/start-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
    // The run passes as long as the launched screen stays open.
    assertFalse(activity.isFinishing());
  }
}
