/*
 * A Robolectric test of the share dialog opened from MainActivity's drawer. AppLinksDevice
 * installs common apps and marks the app as launched before MainActivity starts; the test then
 * taps each share button in turn and reads the next started intent. Each intent is checked for a
 * utm_source tag naming its channel.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.click;
import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.testing.AppLinksDevice;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h1600dp")
public class ShareDialogFragmentTest {

  @Test
  public void drawerShareSharesByEmailTwitterFacebookWhatsAppAndTheChooser() {
    TestDevice.installPlayServices();
    AppLinksDevice.installCommonApps();
    AppLinksDevice.launchedBefore();
    MainActivity main = AppLinksDevice.startMain();
    AppLinksDevice.clickDrawerItem(main, R.string.share);
    // The share dialog is found as the fragment under the "dialog" tag, and its buttons are looked
    // up in that fragment's view.
    View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();

    click(dialog.findViewById(R.id.share_email_btn));
    Intent email = nextStarted();
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    // Email uses ACTION_SENDTO, and its text ends with the share_email tag.
    assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("utm_source=share_email"));

    // no Twitter app: the tweet page in the browser
    click(dialog.findViewById(R.id.share_twitter_btn));
    String tweet = nextStarted().getDataString();
    // The tweet URL is passed as the message, so a failure shows what was opened.
    assertTrue(tweet, tweet.startsWith("https://twitter.com/intent/tweet?text=") && tweet.endsWith("share_twitter"));

    // no Facebook app: the SDK's feed dialog
    click(dialog.findViewById(R.id.share_facebook_btn));
    Intent facebook = nextStarted();
    assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    // The Facebook SDK nests the share arguments in a "params" bundle inside METHOD_ARGS, and the
    // link is read from there.
    assertTrue(facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params")
        .getString("link").endsWith("utm_source=share_facebook"));

    click(dialog.findViewById(R.id.share_whatsapp_btn));
    Intent whatsApp = nextStarted();
    // Sharing targets the plain WhatsApp package, not the com.whatsapp.w4b package that the
    // contact-request tests open.
    assertEquals("com.whatsapp", whatsApp.getPackage());
    assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).endsWith("utm_source=share_whatsapp"));

    click(dialog.findViewById(R.id.share_general));
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the real share intent in EXTRA_INTENT, so the tag is read from that inner
    // intent.
    Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("utm_source=share_general"));
  }
}
