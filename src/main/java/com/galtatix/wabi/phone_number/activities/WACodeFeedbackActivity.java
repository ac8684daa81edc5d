/*
 * Shows the code-feedback dialog fragment over a plain screen. The dialog is created only on first
 * launch; after recreation the fragment manager restores the existing one. Portrait orientation is
 * forced below Android O, and pausing suppresses the transition animation.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.fragments.base.BaseDialogFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeFeedbackDialogFragment;

public class WACodeFeedbackActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wa_code_feedback);
    ButterKnife.bind(this);
    showFeedbackDialog(savedInstanceState);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  private void showFeedbackDialog(Bundle savedInstanceState) {
    // A saved state means the dialog fragment already exists and will be restored by the fragment
    // manager, so showing a new one would duplicate it.
    if (savedInstanceState == null) {
      final FragmentManager fm = getSupportFragmentManager();
      BaseDialogFragment.dismissDialog(fm);
      WACodeFeedbackDialogFragment dialogFragment = WACodeFeedbackDialogFragment.newInstance();
      dialogFragment.show(fm);
    }
  }

  @Override @NonNull public String getScreenKey() {
    return "wa_code_feedback";
  }

  @Override protected void onPause() {
    super.onPause();
    // Passing zero for both animation resources makes the activity leave with no transition.
    overridePendingTransition(0, 0);
  }
}
