/*
 * Shows the account screen and routes to payment. onCreate binds the views and subscribes to the
 * service's user stream, storing each emitted user and retitling the payment row. A click on that
 * row starts PaymentMethodActivity for a result. On success this screen logs package status,
 * passes the same result back to its caller and closes.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

import java.util.Map;

import timber.log.Timber;

public class AccountActivity extends BaseActivity {
  @BindView(R.id.profile_container)
  LinearLayout profile_container;
  @BindView(R.id.payment_method_container)
  LinearLayout payment_method_container;
  @BindView(R.id.payment_method_title)
  TextView payment_method_title;

  private UserResponse userResponse;

  WabiService wabiService;

  @Override
  protected void setupComponent(ApplicationComponent appComponent) {
    appComponent.injectAccountActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    ButterKnife.bind(this);

    // Each emission replaces userResponse and retitles the payment row; stream errors go to
    // Timber's error log.
    wabiService.observeUser()
            .compose(bindUntilDestroy())
            .subscribe(userResponseOptional -> {
              userResponse = userResponseOptional.get();
              updatePaymentTitle();
            }, Timber::e);
  }

  /**
   * Picks R.string.buy_number for a lone trial package and R.string.payment_method otherwise.
   */
  private void updatePaymentTitle() {
    if (hasTrialPackage()) {
      payment_method_title.setText(R.string.buy_number);
    } else {
      payment_method_title.setText(R.string.payment_method);
    }
  }

  /**
   * True only for exactly one package whose subscription is a trial: two packages give false even
   * if the first is a trial. Relies on userResponse already being set by the subscription.
   */
  private boolean hasTrialPackage() {
    return userResponse.getPackages().size() == 1 && userResponse.getPackages().get(0).getSubscription().isTrial();
  }

  @OnClick(R.id.profile_container)
  public void onProfileClicked() {

  }

  @OnClick(R.id.payment_method_container)
  public void onPaymentMethodClicked() {
    final PaymentMethodActivity$$IntentBuilder intentBuilder = Henson.with(this)
            .gotoPaymentMethodActivity()
            .includeExtraFields(false);

    // Only a lone trial package is passed on as an extra; otherwise the payment screen gets no
    // package.
    if (hasTrialPackage()) {
      intentBuilder.phonePackage(userResponse.getPackages().get(0));
    }

    // Request code 100 must match the check in onActivityResult, or the result is ignored.
    startActivityForResult(intentBuilder.build(), 100);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any other request code or a non-OK result leaves this screen open and unlogged.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      // getSerializableExtra returns null if the key is absent, and that null is passed on to
      // trackPackageStatus as is.
      final Map params = (Map) data.getSerializableExtra("LOGGING_PARAMS");

      getAnalytics().trackPackageStatus("account", userResponse.getPackages(), wabiService.getCachedUser(), params);

      setResult(resultCode, data);
      finish();
    }
  }

  @NonNull
  @Override
  public String getScreenKey() {
    return "account";
  }
}
