/*
 * Runs the main screen: a toolbar with a navigation drawer, and a bottom bar that switches between
 * two fragments stacked in one container, an account fragment and an inbox of contact requests.
 * onCreate records the launch, builds the drawer, adds both fragments on a fresh start, queues the
 * first tab selection and then loads the user. The user's widget-connected flag decides whether
 * the bottom bar and its shadow are shown. Bus events for user data or logout move the selection
 * to the account tab, unless the launching intent's action opens contact requests, and then reload
 * the user. Each resume checks Google Play services and ends the activity once the resulting error
 * dialog is closed.
 */
package com.galtatix.wabi.phone_number.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.activities.interfaces.HasBottomNavigation;
import com.galtatix.wabi.phone_number.activities.interfaces.HasDrawer;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.LogoutUserBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UserDataRetrievedBusEvent;
import com.galtatix.wabi.phone_number.fragments.AccountFragment;
import com.galtatix.wabi.phone_number.fragments.AccountFragmentBuilder;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragmentBuilder;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.model.app_tracker.AppTracker;
import com.galtatix.wabi.phone_number.model.migration.MigrationService;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import jonathanfinerty.once.Once;

import timber.log.Timber;

/**
 * Implementing HasBottomNavigation and HasDrawer lets other code reach the drawer, its account
 * header and the bottom bar through the getters below.
 */
public class MainActivity extends BaseActivity implements HasBottomNavigation, HasDrawer {

  /**
   * Filled by ButterKnife.bind in onCreate, so this field and the two views below are null until
   * then.
   */
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.bottom_navigation)
  AHBottomNavigation bottom_navigation;

  @BindView(R.id.bottom_navigation_shadow)
  View bottom_navigation_shadow;

  /**
   * Built in setupDrawer; onBackPressed still checks for null before using it.
   */
  private Drawer drawer;
  private AccountHeader accountHeader;
  /**
   * Built from the navigation menu; getAccountTabIndex and getCurrentTab map menu ids to positions
   * through it, so neither may run before setupBottomNavigation.
   */
  private AHBottomNavigationAdapter bottomNavigationAdapter;
  /**
   * The activity is created on the main thread, so this handler posts work to the main loop; it is
   * used to delay the first tab selection.
   */
  private Handler handler = new Handler();

  /**
   * Package-private so MainActivity_MembersInjector can assign them when setupComponent runs.
   */
  WabiService       wabiService;
  AppTracker        appTracker;
  MigrationService migrationService;

  @Override
  protected void setupComponent(ApplicationComponent component) {
    component.injectMainActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Binding has to come before setSupportActionBar and every use of the bound views below.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    appTracker.recordLaunch();
    trackFirstOpen();

    // The drawer is wired to the toolbar and reads getSupportActionBar, so it has to follow
    // setSupportActionBar.
    setupDrawer();

    // Reads the cached user and starts a fetch, so wabiService must already be injected at this
    // point.
    setupBottomNavigation(savedInstanceState);

    // Subscribed after the bottom bar is set up because each event calls getAccountTabIndex, which
    // needs the adapter.
    subscribeToUserEvents();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Because the check runs on every resume, it runs again when the user comes back after trying
    // to fix Play services.
    checkPlayServices();
  }

  private void checkPlayServices() {
    // Skipped while the activity is finishing, so no dialog is shown on a screen that is closing.
    if (isFinishing()) return;

    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    if(resultCode != ConnectionResult.SUCCESS){
      boolean isResolvable = apiAvailability.isUserResolvableError(resultCode);
      // The parameter holds the resolvable flag as the string "true" or "false".
      trackScreenEventWithParams("gserv_not_avail", CollectionUtils.newHashMapOf("resolveable", String.valueOf(isResolvable)));

      if(isResolvable) {
        // 1001 is the request code passed to getErrorDialog. Dismissing the dialog ends the
        // activity whatever the user chose.
        Dialog errorDialog = apiAvailability.getErrorDialog(this, resultCode, 1001);
        errorDialog.setOnDismissListener((DialogInterface dialog) -> {
          finish();
        });

        errorDialog.show();
      } else {
        // For an error the user cannot resolve, a plain alert is shown instead; both OK and cancel
        // end the activity.
        new AlertDialog.Builder(this)
          .setTitle(R.string.error)
          .setMessage(R.string.play_services_must_be_installed)
          .setPositiveButton(R.string.dialog_action_ok, (dialog, which) -> {
            finish();
          })
          .setOnCancelListener((dialog) -> finish())
          .show();
      }
    }
  }

  public void subscribeToUserEvents() {
    // Only user-data and logout events pass the filter. The subscription lasts until destroy, and
    // results are delivered on the main thread because they touch views. An error is logged and
    // ends the subscription.
    RxBus.getBus()
      .filter(it -> (UserDataRetrievedBusEvent.class.isInstance(it) ||
        LogoutUserBusEvent.class.isInstance(it)))
      .compose(bindUntilDestroy())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(it -> {
        // When the intent action is the contact-requests action, the selected tab is left as it is
        // and only the user is reloaded.
        if (!isOpenContactRequestsIntent()) {
          bottom_navigation.setCurrentItem(getAccountTabIndex());
        }
        loadUser();
      }, Timber::e);
  }

  private void setupBottomNavigation(Bundle savedInstanceState) {
    // menu items
    bottomNavigationAdapter = new AHBottomNavigationAdapter(this, R.menu.menu_navigation_items);
    // Tab positions follow the order of the items in the menu resource.
    bottomNavigationAdapter.setupWithBottomNavigation(bottom_navigation);

    // settings
    bottom_navigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
    bottom_navigation.setAccentColor(resolveColor(R.color.white));
    bottom_navigation.setInactiveColor(resolveColor(R.color.colorPrimaryInactive));
    bottom_navigation.setDefaultBackgroundColor(resolveColor(R.color.colorPrimary));
    bottom_navigation.setUseElevation(true);
    bottom_navigation.setForceTint(true);

    // Returns true when it switched fragments. For example, with account at position 0 and contact
    // requests at 1, tapping 1 matches getCurrentTab, which hides the account fragment and shows
    // the inbox. Any other position is left unhandled.
    bottom_navigation.setOnTabSelectedListener((position, wasSelected) -> {
      if (position == getAccountTabIndex()) {
        showAccountTab();
        return true;
      } else if (position == getCurrentTab()) {
        showContactRequestsTab();
        return true;
      } else {
        return false;
      }
    });

    // Fragments are added only on a fresh start. After recreation the FragmentManager restores
    // them under the same tags, and adding them again would create duplicates.
    if (savedInstanceState == null) {
      FragmentManager fm = getSupportFragmentManager();
      Fragment accountFragment = new AccountFragmentBuilder().build();
      Fragment contactRequestsFragment = new InboxContactRequestsFragmentBuilder().build();
      // Both fragments go into the same container; from then on, the tab handlers hide one and
      // show the other by tag.
      fm.beginTransaction()
        .add(R.id.frag_container, contactRequestsFragment, InboxContactRequestsFragment.getFragmentTag())
        .add(R.id.frag_container, accountFragment, AccountFragment.getFragmentTag())
        .setCustomAnimations(R.anim.transition_fade_in, R.anim.transition_fade_out)
        .commit();

      // select the initial tab once the fragments have been added
      handler.post(() -> {
        // Posted after the commit so it runs on a later turn of the main loop, after the queued
        // transaction. The intent action picks the first tab: contact requests when it matches,
        // account otherwise.
        if (isOpenContactRequestsIntent()) {
          bottom_navigation.setCurrentItem(getCurrentTab());
        } else {
          bottom_navigation.setCurrentItem(getAccountTabIndex());
        }
      });
    }

    // The cached user sets the bar's visibility at once, before the network result arrives.
    updateBottomNavigationVisibility(wabiService.getCachedUser());

    // A fresh fetch then corrects the visibility if the cached user is stale.
    loadUser();
  }

  private boolean isOpenContactRequestsIntent() {
    // A null action gives false, because equals is called on the string literal.
    return "com.galtatix.wabi.action.OPEN_CONTACT_REQUESTS".equals(getIntent().getAction());
  }

  private void loadUser() {
    // Each success updates the bar. An error is only logged, so the bar keeps whatever visibility
    // it had.
    wabiService.getUser()
      .compose(bindUntilDestroy())
      .subscribe(user -> {
          updateBottomNavigationVisibility(user);
        },
        throwable -> {
          Timber.e(throwable);
        });
  }

  private void updateBottomNavigationVisibility(Optional<UserResponse> user) {
    // Visible only when a user is present and has the widget connected; an empty Optional gives
    // GONE. The shadow always follows the bar.
    int visibility = user.isPresent() && user.get().isWidgetConnected()
      ? View.VISIBLE
      : View.GONE;

    bottom_navigation.setVisibility(visibility);
    bottom_navigation_shadow.setVisibility(visibility);
  }

  private void showContactRequestsTab() {
    FragmentManager fm = getSupportFragmentManager();

    // Both lookups assume the fragments were already added, either in setupBottomNavigation or by
    // restore.
    Fragment accountFragment = fm.findFragmentByTag(AccountFragment.getFragmentTag());
    Fragment contactRequestsFragment = fm.findFragmentByTag(InboxContactRequestsFragment.getFragmentTag());

    fm.beginTransaction()
      .setCustomAnimations(R.anim.transition_fade_in, R.anim.transition_fade_out)
      .hide(accountFragment)
      .show(contactRequestsFragment)
      .commit();
  }

  private void showAccountTab() {
    FragmentManager fm = getSupportFragmentManager();
    Fragment accountFragment = fm.findFragmentByTag(AccountFragment.getFragmentTag());
    Fragment contactRequestsFragment = fm.findFragmentByTag(InboxContactRequestsFragment.getFragmentTag());

    // commitAllowingStateLoss does not throw if state has already been saved, but the hide/show
    // may then be lost on restore.
    fm.beginTransaction()
      .setCustomAnimations(R.anim.transition_fade_in, R.anim.transition_fade_out)
      .hide(contactRequestsFragment)
      .show(accountFragment)
      .commitAllowingStateLoss();
  }

  private void trackFirstOpen() {
    // The event is sent only while Once.beenDone returns false for this key. Once.markDone is then
    // called with the same key.
    if (!Once.beenDone("ANALYTICS_FIRST_OPEN")) {
      trackEvent("app_first_open");
      Once.markDone("ANALYTICS_FIRST_OPEN");
    }
  }

  private void setupDrawer() {
    // Header with a primary-colour background and white text; the profile selection list is off
    // when there is a single profile.
    accountHeader = new AccountHeaderBuilder()
      .withActivity(this)
      .withHeaderBackground(new ColorDrawable(resolveColor(R.color.colorPrimary)))
      .withSelectionListEnabledForSingleProfile(false)
      .withTextColorRes(R.color.white)
      .build();

    drawer = new DrawerBuilder()
      .withActivity(this)
      .withToolbar(toolbar)
      .withAccountHeader(accountHeader)
      .withActionBarDrawerToggleAnimated(true)
      .build();

    // The up arrow is turned off so the drawer toggle's indicator is shown in its place.
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
  }

  @Override
  public void onBackPressed() {
    // When a drawer exists and is open, back closes it instead of leaving the screen.
    if (drawer != null && drawer.isDrawerOpen()) drawer.closeDrawer();
    else super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case R.id.menu_action_find_number: {
        // Opens the virtual phone number search screen with an intent built by Henson.
        startActivity(Henson.with(asContext()).gotoSearchVirtualPhoneActivity().build());
      } return true;

      case R.id.menu_action_restart_app: {
        // Restarts the whole app process.
        ProcessPhoenix.triggerRebirth(this);
      } return true;
    }

    // Any other item goes to the superclass.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public Drawer getDrawer() {
    return drawer;
  }

  @Override
  public AccountHeader getAccountHeader() {
    return accountHeader;
  }

  @Override
  public AHBottomNavigation getBottomNavigation() {
    return bottom_navigation;
  }

  /**
   * Position of the account item in the adapter, not the item that is currently selected.
   */
  public int getAccountTabIndex() {
    return bottomNavigationAdapter.getPositionByMenuId(R.id.action_account);
  }

  @Override
  public int getCurrentTab() {
    // Returns the position of the contact-requests menu item and does not read the bar's current
    // selection.
    return bottomNavigationAdapter.getPositionByMenuId(R.id.action_contact_requests);
  }

  @NonNull
  @Override
  public String getScreenKey() {
    return "main";
  }
}
