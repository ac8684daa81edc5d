package com.galtatix.wabi.phone_number.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.activities.util.ErrorHandlers;
import com.galtatix.wabi.phone_number.analytics.AnalyticsConsts;
import com.galtatix.wabi.phone_number.analytics.AnalyticsDataUtil;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.facebook.accountkit.AccountKitLoginActivity;
import com.facebook.accountkit.AccountKitLoginResult;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * Signs the user in: AccountKit's phone sign-in, then the user is fetched from the backend with
 * the new token. Finishes with RESULT_OK and the user (Parcels-wrapped) under
 * INTENT_EXTRA_USER_DATA, or with RESULT_CANCELED when sign-in is cancelled or the fetch fails.
 * When asked, it first shows a note that a free trial needs sign-in, and sign-in starts from its
 * button.
 */
public class LoginHelperActivity extends BaseActivity {

    public static final String INTENT_EXTRA_USER_DATA = "INTENT_EXTRA_USER_DATA";

    private static final int RC_ACCOUNT_KIT_LOGIN = 1;

    /**
     * Optional launch extra; null counts as false.
     */
    @Nullable Boolean showTrialNeedRegistration;

    WabiService wabiService;

    @Override
    protected void setupComponent(ApplicationComponent component) {
        component.injectLoginHelperActivity(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_helper);

        if (Boolean.TRUE.equals(showTrialNeedRegistration)) {
            findViewById(R.id.trial_need_registration_note).setVisibility(View.VISIBLE);
            View signInButton = findViewById(R.id.sign_in_btn);
            signInButton.setVisibility(View.VISIBLE);
            signInButton.setOnClickListener(v -> startSignIn());
        } else if (savedInstanceState == null) {
            // After a recreation the sign-in screen is already on top and answers this instance.
            startSignIn();
        }
    }

    private void startSignIn() {
        trackScreenEvent("start");
        startActivityForResult(new Intent(this, AccountKitLoginActivity.class), RC_ACCOUNT_KIT_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_ACCOUNT_KIT_LOGIN) {
            return;
        }
        AccountKitLoginResult loginResult = data != null
                ? data.<AccountKitLoginResult>getParcelableExtra(AccountKitLoginResult.RESULT_KEY)
                : null;
        if (resultCode == RESULT_OK && loginResult != null && loginResult.getAccessToken() != null) {
            fetchUser(loginResult.getAccessToken().getToken());
        } else {
            trackScreenEvent("cancel");
            finishCanceled();
        }
    }

    private void fetchUser(String token) {
        wabiService.fetchUser(token)
                .doOnSubscribe(disposable -> showLoading())
                .compose(this.<UserResponse>bindUntilDestroy())
                .subscribe(this::onUserFetched, error -> {
                    Timber.e(error);
                    hideLoading();
                    // Any way of leaving the dialog ends the sign-in as cancelled.
                    Dialog dialog = DialogFactory.createErrorDialog(asContext(), ErrorHandlers.messageFor(asContext(), error));
                    dialog.setOnDismissListener(d -> finishCanceled());
                    dialog.show();
                });
    }

    private void onUserFetched(UserResponse user) {
        hideLoading();
        // The backend marks a user it created for this sign-in, which is reported as a sign-up.
        boolean isNewUser = Boolean.TRUE.equals(user.isCreated());
        getAnalytics().trackLogin(AnalyticsConsts.LoginMethod.PHONE, isNewUser,
                AnalyticsDataUtil.fromUserResponse(user, false));

        setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_USER_DATA, Parcels.wrap(user)));
        finish();
    }

    private void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @NonNull
    @Override
    public String getScreenKey() {
        return "sign_in";
    }
}
