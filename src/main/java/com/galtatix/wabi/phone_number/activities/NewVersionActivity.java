/*
 * Shows a screen asking the user to update the app; its one button logs a screen event and then
 * opens the app's Play Store page through IntentUtils.
 */
package com.galtatix.wabi.phone_number.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.util.IntentUtils;

public class NewVersionActivity extends BaseActivity {
  @Override
  protected void setupComponent(ApplicationComponent component) {
    component.injectNewVersionActivity(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_version);
    // Binding attaches the update button's click handler; the activity has no bound view fields.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.update_version_btn)
  void onUpdateVersionButtonClicked() {
    // The event is logged before the user leaves for the store.
    trackScreenEvent("btn_update_version");
    IntentUtils.openPlayStoreForApp(this);
  }

  @NonNull
  @Override
  public String getScreenKey() {
    return "new_version";
  }
}
