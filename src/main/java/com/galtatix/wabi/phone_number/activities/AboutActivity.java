/*
 * Shows the about screen. After the application component fills the service field, onCreate
 * inflates the layout, binds the views and writes a fixed version label. Each bound click handler
 * logs a screen event before opening the website, the Facebook page or a feedback email.
 */
package com.galtatix.wabi.phone_number.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.IntentUtils;

public class AboutActivity extends BaseActivity {
  @BindView(R.id.version_text)
  TextView version_text;

  WabiService wabiService;

  @Override
  protected void setupComponent(ApplicationComponent appComponent) {
    appComponent.injectAboutActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // Binding has to follow setContentView, since it looks the views up in the inflated layout.
    ButterKnife.bind(this);

    showVersion();
  }

  @SuppressLint("SetTextI18n")
  private void showVersion() {
    version_text.setText("v1.7.2");
  }

  @OnClick(R.id.visit_website)
  public void onVisitWebsiteClicked() {
    trackScreenEvent("wabi_website");
    IntentUtils.openUrlInBrowser(asContext(), getString(R.string.wabi_website_url));
  }

  @OnClick(R.id.visit_fb_page)
  public void onVisitFBPageClicked() {
    trackScreenEvent("wabi_fb_page");
    IntentUtils.openFacebookPage(asContext());
  }

  @OnClick(R.id.send_feedback)
  public void onSendFeedbackClicked() {
    trackScreenEvent("send_feedback");
    // Depends on wabiService having been injected; the cached user is handed to the email helper
    // as is.
    IntentUtils.sendFeedbackEmail(asContext(), wabiService.getCachedUser());
  }

  @NonNull
  @Override
  public String getScreenKey() {
    return "about";
  }
}
