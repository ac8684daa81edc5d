/*
 * Declares the entry points through which objects the component does not create (activities,
 * fragments, services, a picker view and an analytics helper) receive their dependencies from one
 * application-wide object graph. Callers first obtain a built implementation. They then call the
 * matching inject method on each object before it relies on its dependencies. Each method fills
 * the given object in place and returns nothing. Objects injected from the same component instance
 * share whatever single instances that component holds.
 */
package com.galtatix.wabi.phone_number.injection.component;

import com.galtatix.wabi.phone_number.activities.AboutActivity;
import com.galtatix.wabi.phone_number.activities.AccountActivity;
import com.galtatix.wabi.phone_number.activities.AddressInputActivity;
import com.galtatix.wabi.phone_number.activities.ArchivedContactRequestsActivity;
import com.galtatix.wabi.phone_number.activities.ChosenNumberActivity;
import com.galtatix.wabi.phone_number.activities.LoginHelperActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.activities.NewVersionActivity;
import com.galtatix.wabi.phone_number.activities.PaymentMethodActivity;
import com.galtatix.wabi.phone_number.activities.SearchVirtualPhoneActivity;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.components.countrycodepicker.CountryCodePicker;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseInstanceIdService;
import com.galtatix.wabi.phone_number.fcm.firebase.WBFirebaseMessagingService;
import com.galtatix.wabi.phone_number.fragments.AccountFragment;
import com.galtatix.wabi.phone_number.fragments.ArchivedContactRequestsFragment;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeDidntWorkDialogFragment;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.MusicService;
import com.galtatix.wabi.phone_number.services.WorkerService;

public interface ApplicationComponent {
    /**
     * The declared parameter type decides which fields get filled, because the implementation
     * applies that exact type's injector. A subclass passed through a parent type's method would
     * therefore get only the parent's dependencies.
     */
    void injectMainActivity(MainActivity mainActivity);
    void injectArchivedContactRequestsActivity(ArchivedContactRequestsActivity archivedContactRequestsActivity);
    void injectNewVersionActivity(NewVersionActivity newVersionActivity);
    void injectSearchVirtualPhoneActivity(SearchVirtualPhoneActivity searchVirtualPhoneActivity);
    void injectChosenNumberActivity(ChosenNumberActivity chosenNumberActivity);

    /**
     * Nothing in the component constructs these objects. Whoever creates one must pass it in here
     * before using its dependencies.
     */
    void injectAnalyticsHelper(AnalyticsHelper analyticsHelper);
    void injectCountryCodePicker(CountryCodePicker countryCodePicker);
    void injectWBFirebaseInstanceIdService(WBFirebaseInstanceIdService wbFirebaseInstanceIdService);
    void injectWBFirebaseMessagingService(WBFirebaseMessagingService wbFirebaseMessagingService);
    void injectAccountFragment(AccountFragment accountFragment);
    void injectArchivedContactRequestsFragment(ArchivedContactRequestsFragment archivedContactRequestsFragment);
    void injectInboxContactRequestsFragment(InboxContactRequestsFragment inboxContactRequestsFragment);
    void injectWACodeDidntWorkDialogFragment(WACodeDidntWorkDialogFragment waCodeDidntWorkDialogFragment);
    void injectMusicService(MusicService musicService);
    void injectWorkerService(WorkerService workerService);

    /**
     * Supporting a new type means declaring a method here and giving it a body in the implementing
     * component.
     */
    void injectAddressInputActivity(AddressInputActivity addressInputActivity);

    void injectAboutActivity(AboutActivity aboutActivity);

    void injectAccountActivity(AccountActivity accountActivity);

    void injectPaymentMethodActivity(PaymentMethodActivity paymentMethodActivity);

    void injectLoginHelperActivity(LoginHelperActivity loginHelperActivity);
}
