package com.galtatix.wabi.phone_number.activities;

import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.click;
import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.testing.AppLinksDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

  @Test
  public void showsVersionAndOpensWebsiteFacebookPageInBrowserAndFeedbackEmail() {
    AppLinksDevice.installCommonApps();
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    assertEquals("v1.7.2", ((TextView) about.findViewById(R.id.version_text)).getText().toString());

    // Each click is followed at once by nextStarted, so the intent asserted is the one that this
    // click started.
    click(about.findViewById(R.id.visit_website));
    assertEquals(about.getString(R.string.wabi_website_url), nextStarted().getDataString());

    click(about.findViewById(R.id.visit_fb_page));
    assertEquals(about.getString(R.string.fb_page_url), nextStarted().getDataString());

    // Feedback goes out as SENDTO, with the address as a one-element EXTRA_EMAIL array and the
    // version in the subject.
    click(about.findViewById(R.id.send_feedback));
    Intent email = nextStarted();
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    assertArrayEquals(new String[] {about.getString(R.string.feedback_email)},
        email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    // The subject is the version text followed by empty parentheses in this environment.
    assertEquals("Wabi feedback v1.7.2 ()", email.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void facebookPageOpensInTheFacebookAppWhenItIsInstalled() {
    AppLinksDevice.installCommonApps();
    // With this app present, the page link targets the app instead of the browser.
    AppLinksDevice.installFacebookApp();
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    click(about.findViewById(R.id.visit_fb_page));
    assertEquals("fb://page/" + about.getString(R.string.fb_page_id), nextStarted().getDataString());
  }
}
