/*
 * Shows the signed-in user's virtual numbers and rebuilds the host activity's navigation drawer
 * each time user data arrives. loadUserData fetches the user from WabiService, and onUserResponse
 * stores the result in userResponseOptional, fills the list from a live pairing of number settings
 * and server time, and rebuilds the drawer through HasDrawer. Bus events, successful activity
 * results for request codes 100 to 104 and the retry on a failed load all lead back to
 * loadUserData. preUpdateUserResp and pendindMayShowWad survive recreation through @State, and
 * onResume uses pendindMayShowWad to decide on the one-time screen and banner.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.transition.TransitionManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.Henson;
import com.galtatix.wabi.phone_number.activities.PaymentMethodActivity$$IntentBuilder;
import com.galtatix.wabi.phone_number.activities.interfaces.HasDrawer;
import com.galtatix.wabi.phone_number.activities.util.ErrorHandlers;
import com.galtatix.wabi.phone_number.activities.util.Tag;
import com.galtatix.wabi.phone_number.analytics.AnalyticsDataUtil;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.LogoutUserBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UserDataRetrievedBusEvent;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.fragments.base.BaseDialogFragment;
import com.galtatix.wabi.phone_number.fragments.base.BaseFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.ShareDialogFragment;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.model.app_tracker.AppTracker;
import com.galtatix.wabi.phone_number.model.clone.PackageUtil;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhoneNumber;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserInfo;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.prefs.user.NumbersSettings;
import com.galtatix.wabi.phone_number.prefs.user.UserPrefs;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.util.DialogFactory;
import com.galtatix.wabi.phone_number.util.IntentUtils;
import com.galtatix.wabi.phone_number.util.Product;
import com.galtatix.wabi.phone_number.util.parcel.ParcelerIcePickBundler;
import com.galtatix.wabi.phone_number.util.time.TimeProvider;
import com.galtatix.wabi.phone_number.views.adapters.VirtualNumItem;
import com.galtatix.wabi.phone_number.views.adapters.VirtualNumsAdapter;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import icepick.State;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jonathanfinerty.once.Once;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * The host Activity must implement HasDrawer, which onAttach checks. getDrawer and
 * getAccountHeader dereference that reference, so drawer work only runs while the fragment is
 * attached.
 */
@FragmentWithArgs
public class AccountFragment extends BaseFragment implements VirtualNumItem.OnVirtualNumOptionsListener {

    /**
     * Set by inject() through the ApplicationComponent, and used by loading, formatting, tracking,
     * settings and server time.
     */
    @Inject WabiService wabiService;
    @Inject PhoneNumberUtil phoneNumberUtil;
    @Inject AppTracker appTracker;
    @Inject UserPrefs userPrefs;
    @Inject TimeProvider timeProvider;
    /**
     * Bound by ButterKnife in onCreateView, so they point at the current view only.
     */
    @BindView(R.id.get_phone_number_container) ViewGroup get_phone_number_container;
    @BindView(R.id.already_have_virtual_phone) TextView already_have_virtual_phone;
    @BindView(R.id.vp_progress_bar_container) FrameLayout vp_progress_bar_container;
    @BindView(R.id.service_explain_container) LinearLayout service_explain_container;
    @BindView(R.id.run_clone_container) LinearLayout run_clone_container;
    @BindView(R.id.clone_overflow_menu) ImageView clone_overflow_menu;
    @BindView(R.id.virtual_phone_add_number) View virtual_phone_add_number;
    @BindView(R.id.rv_phone_nums) RecyclerView rv_phone_nums;
    @BindView(R.id.card_ps_recommend) ViewGroup card_ps_recommend;
    @BindView(R.id.get_wad_banner) CardView get_wad_banner;
    @BindView(R.id.container) ViewGroup container;
    /**
     * Host activity cast in onAttach and cleared in onDetach.
     */
    private HasDrawer hasDrawer;
    /**
     * Last user result passed to onUserResponse. Empty means signed out or not loaded yet.
     * onPause, onWhatsappAppClicked, updatePsRecommendVisibility and startPurchase read it, and
     * startPurchase calls get() on it without a check.
     */
    private Optional<UserResponse> userResponseOptional = Optional.empty();
    /**
     * Snapshot taken in startPurchase. onActivityResult reads it for request 102 to report package
     * status from before the purchase. It is stored with ParcelerIcePickBundler so it survives
     * recreation while the payment screen is open.
     */
    @State(ParcelerIcePickBundler.class) UserResponse preUpdateUserResp;
    /**
     * Set to true on pause with packages, on a launch count above 1, and when number search opens.
     * Nothing in this class sets it back to false, and onResume is its only reader.
     */
    @State Boolean pendindMayShowWad = false;
    /**
     * The list's subscription to number settings and server time for the user shown; each reload
     * replaces it.
     */
    private Disposable numbersDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inject(ApplicationComponent component) {
        // Fills the five @Inject fields from the application graph.
        component.injectAccountFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_account, container, false);
        // Binds the @BindView fields and the @OnClick handlers to this inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadUserData runs, because onUserResponse casts
        // rv_phone_nums.getAdapter() to VirtualNumsAdapter and calls clear on it.
        setupRecyclerView();
        loadUserData();
        // Subscribed per view, and released when the view is destroyed through
        // bindUntilDestroyView.
        observeBusEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the user holds at least one package, the next onResume may show the one-time
        // screen.
        if(userResponseOptional.isPresent() && !userResponseOptional.get().getPackages().isEmpty()) pendindMayShowWad = true;
    }

    private void setupRecyclerView() {
        rv_phone_nums.setItemAnimator(null);
        rv_phone_nums.setHasFixedSize(false);
        rv_phone_nums.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rv_phone_nums.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list scrolls as part of its parent layout and not on its
        // own.
        ViewCompat.setNestedScrollingEnabled(rv_phone_nums, false);
        // Starts empty; onUserResponse fills it through set and clears it on each new response.
        VirtualNumsAdapter adapter = new VirtualNumsAdapter();
        rv_phone_nums.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails at attach with a RuntimeException, before any drawer call could hit
        // a null hasDrawer.
        if (context instanceof HasDrawer) {
            hasDrawer = (HasDrawer) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement HasDrawer");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach getDrawer would throw a NullPointerException, so drawer callbacks must not
        // outlive attachment.
        hasDrawer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, because the package's installed state can change while this
        // screen is in the background.
        updateCloneViews();
        // For example, a launch count of 2 sets the flag even if nothing else on this screen set
        // it in this session.
        if(appTracker.getLaunchCount() > 1) pendindMayShowWad = true;
        if(pendindMayShowWad) {
            // Once tags persist across launches, so showGetWad opens the modal only the first
            // time, after a 1000 ms delay. When pendindMayShowWad is false, the banner's
            // visibility is left unchanged.
            if(!Once.beenDone("HAS_GET_WAD_SHOWN")) {
                showGetWad(true, true);
            }
            // The banner stays visible on each resume until onCloseGetWadClicked marks its tag
            // done.
            if(!Once.beenDone("HAS_GET_WAD_BANNER_SHOWN")) {
                get_wad_banner.setVisibility(View.VISIBLE);
            }
            else {
                get_wad_banner.setVisibility(View.GONE);
            }
        }
    }

    public void observeBusEvents() {
        // Reloads on both user-data and logout events, so the list and drawer follow the sign-in
        // state. Results are delivered on the main thread because the handler touches views. An
        // error is logged through Timber and ends the subscription, as onError does in RxJava.
        RxBus.getBus()
                .filter(busEvent -> UserDataRetrievedBusEvent.class.isInstance(busEvent) || LogoutUserBusEvent.class.isInstance(busEvent))
                .compose(bindUntilDestroyView())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(busEvent -> loadUserData(), Timber::e);
    }

    private void updateCloneViews() {
        // Partner products always show the explanation and hide the overflow menu, and
        // run_clone_container keeps its current visibility. For other products, whether the
        // package is installed picks either the explanation or the run container with its menu.
        if(Product.isPartnerProduct()) {
            service_explain_container.setVisibility(View.VISIBLE);
            clone_overflow_menu.setVisibility(View.GONE);
        }
        else {
            if(PackageUtil.isWhatsAppBusinessInstalled(getContext())) {
                service_explain_container.setVisibility(View.GONE);
                run_clone_container.setVisibility(View.VISIBLE);
                clone_overflow_menu.setVisibility(View.VISIBLE);
            }
            else {
                service_explain_container.setVisibility(View.VISIBLE);
                run_clone_container.setVisibility(View.GONE);
                clone_overflow_menu.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.install_clone_btn)
    public void onInstallWabClicked() {
        trackEvent("btn_install_wab");
        IntentUtils.openPlayStore(getContext(), "com.whatsapp.w4b");
    }

    @OnClick(R.id.get_virtual_phone_btn)
    public void onGetVirtualPhoneClicked() {
        trackEvent("btn_get_virtual_phone");
        startActivity(Henson.with(getContext())
                .gotoSearchVirtualPhoneActivity()
                .build());
        // Lets the next onResume consider the one-time screen after the user comes back from
        // search.
        pendindMayShowWad = true;
    }

    @OnClick(R.id.already_have_virtual_phone)
    public void onAlreadyHaveVirtualPhoneClicked() {
        trackEvent("btn_already_have_account");
        // Request code 101 is handled in onActivityResult. On success it reloads, and it offers
        // number search if the returned user has no packages.
        startActivityForResult(Henson.with(getContext()).gotoLoginHelperActivity().build(), 101);
    }

    private void confirmCancelNumber(PhonePackage pp) {
        // On confirm, the package is cancelled on the server, with progress shown on subscribe and
        // hidden on error or success. The returned user is not passed to onUserResponse, and a
        // failure opens an error dialog that carries the current user's analytics extras.
        DialogFactory.createConfirmDialogRes(getContext(), R.string.dialog_cancel_number_title, R.string.dialog_cancel_number_message, (dialog, which) -> wabiService.cancelVirtualPhone(pp)
                .doOnSubscribe(subscription -> showProgress())
                .doOnError(throwable -> hideProgress())
                .compose(bindUntilDestroyView())
                .subscribe(userResponse -> hideProgress(), new ErrorHandlers.NetworkCallErrorDialog(getContext())
                        .setEventNameWithExtras("cancel_number_request", AnalyticsDataUtil.fromUser(userResponseOptional)))
        , null).show();
    }

    private void loadUserData() {
        // Each call sends a new request. While it runs, the spinner replaces the number views. A
        // success goes to onUserResponse, and a failure shows a snackbar whose retry calls this
        // method again.
        wabiService.getUser()
                .doOnSubscribe(disposable -> {
                            vp_progress_bar_container.setVisibility(View.VISIBLE);
                            get_phone_number_container.setVisibility(View.GONE);
                            virtual_phone_add_number.setVisibility(View.GONE);
                            rv_phone_nums.setVisibility(View.GONE);
                        }
                )
                .doOnSuccess(userResp -> vp_progress_bar_container.setVisibility(View.GONE))
                .doOnError(throwable -> vp_progress_bar_container.setVisibility(View.GONE))
                .compose(bindUntilDestroyView())
                .subscribe(response -> { // onSuccess
                    onUserResponse(response);
                }, new ErrorHandlers.NetworkCallErrorSnackBar(getContext(),  view -> loadUserData(),
                        new WeakReference<>(getView()))
                        .setEventNameWithExtras(
                                "refresh_account", AnalyticsDataUtil.fromUser(userResponseOptional)));
    }

    private void onUserResponse(Optional<UserResponse> userResponseOptional) {

        // alert after new number is added
        if(this.userResponseOptional.isPresent() && userResponseOptional.isPresent() &&
                this.userResponseOptional.get().getPackages().isEmpty() &&
                !userResponseOptional.get().getPackages().isEmpty()) {
            buildActivationDialog(null)
                    .setPositiveButton(R.string.dialog_action_ok, (dialog, which) -> {
                        Once.markDone("WHATSAPP_VOICE_AUTH_ALERT");
                    })
                    .show();
        }

        // From here on, the field holds the new result, which updatePsRecommendVisibility and the
        // drawer code read.
        this.userResponseOptional = userResponseOptional;
        boolean hasUser = userResponseOptional.isPresent();
        boolean hasPackages = hasUser && !userResponseOptional.get().getPackages().isEmpty();

        VirtualNumsAdapter adapter = (VirtualNumsAdapter) rv_phone_nums.getAdapter();
        // Clearing first keeps the previous user's numbers from showing while the new subscription
        // waits for its first emission.
        adapter.clear();
        // The previous user's subscription would otherwise refill the list with its packages.
        if (numbersDisposable != null) numbersDisposable.dispose();

        // Users without packages, and signed-out users, go straight to the empty-state view.
        if(hasPackages) {
            UserResponse userResponse = userResponseOptional.get();
            virtual_phone_add_number.setVisibility(View.VISIBLE);
            get_phone_number_container.setVisibility(View.GONE);
            rv_phone_nums.setVisibility(View.VISIBLE);
            // Emits once both sources have a value, then again each time the number settings emit,
            // reusing the last server time. A failed server-time fetch falls back to the device's
            // current Date, so the list still fills.
            numbersDisposable = Observable.combineLatest(userPrefs.numbersSettings().asObservable(), timeProvider.getServerTime().onErrorReturnItem(new Date()).toObservable(), Pair::create)
                .compose(bindUntilDestroyView())
                .subscribe(pair -> {
                    NumbersSettings settings = pair.first;
                    Date serverTime = pair.second;
                    // Hidden numbers are dropped first. sortBy on isReleased moves released
                    // subscriptions after active ones, since false orders before true. The
                    // comparator below then moves trials up.
                    List<VirtualNumItem> items = Stream.of(userResponse.getPackages())
                        .filter((Predicate<PhonePackage>) pp -> !settings.settingFor(pp.getPhoneNumber().getNumber()).isHidden())
                        .sortBy((Function<PhonePackage, Boolean>) p -> p.getSubscription().isReleased())
                        .map((Function<PhonePackage, VirtualNumItem>)
                                phonePackage -> new VirtualNumItem(getContext(),
                                        phonePackage,
                                        serverTime,
                                        this,
                                        phoneNumberUtil))
                        .sorted((Comparator<VirtualNumItem>) (item, item2) -> {
                            // always sort trials to the top
                            if(item.getPhonePackage().getSubscription().isTrial())
                                return -1;
                            if(item2.getPhonePackage().getSubscription().isTrial())
                                return 1;
                            return 0;
                        })
                        .collect(Collectors.toList());
                    adapter.set(items);
                    // If every package is hidden, the empty-state view shows even though the user
                    // has packages, and the get-number container replaces the list.
                    if(items.isEmpty()) updateNoNumbersView(hasUser);
                }, new ErrorHandlers.NetworkCallErrorSnackBar(getContext(),  view -> loadUserData(),
                        new WeakReference<>(getView()))
                        .setEventNameWithExtras(
                                "get_time", AnalyticsDataUtil.fromUser(this.userResponseOptional))
                );
        } else {
            updateNoNumbersView(hasUser);
        }

        // Runs after the field assignment above, so the card reflects the new user.
        updatePsRecommendVisibility();

        // The drawer is rebuilt from nothing on each response, so items and the footer from an
        // earlier user never remain.
        getDrawer().removeAllItems();
        getDrawer().removeAllStickyFooterItems();

        if(hasUser) {
            // A signed-in user gets an account item; on success, request 103 reloads user data in
            // onActivityResult.
            PrimaryDrawerItem item = new PrimaryDrawerItem()
                    .withSelectable(false)
                    .withIdentifier(R.id.drawer_item_account)
                    .withName(R.string.account)
                    .withTextColorRes(R.color.grey_dark)
                    .withIcon(GoogleMaterial.Icon.gmd_account_box)
                    .withIconColorRes(R.color.grey_dark)
                    .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                        trackEvent("drawer_account");
                        startActivityForResult(Henson.with(getContext()).gotoAccountActivity().build(), 103);
                        return true;
                    });
            UserInfo userInfo = userResponseOptional.get().getUserInfo();
            IconicsDrawable imageDrawable = new IconicsDrawable(getContext())
                    .icon(GoogleMaterial.Icon.gmd_account_circle)
                    .sizeDp(24)
                    .colorRes(R.color.white);
            ProfileDrawerItem profileDrawerItem = new ProfileDrawerItem()
                    .withName(userInfo.getFullName())
                    .withEmail(userInfo.getPhoneNumber())
                    .withTextColorRes(R.color.white)
                    .withIcon(imageDrawable);
            // The header shows a single profile built from the user's full name and phone number,
            // with the selection line cleared.
            getAccountHeader().setSelectionFirstLine(null);
            getAccountHeader().setProfiles(Collections.singletonList(profileDrawerItem));
            getDrawer().addItem(item);
        } else {
            // A signed-out user gets a sign-in item instead. Request 100 reloads user data on
            // success, and the header is cleared and labelled as not signed in.
            PrimaryDrawerItem item = new PrimaryDrawerItem()
                    .withSelectable(false)
                    .withIdentifier(R.id.drawer_item_sign_in)
                    .withName(R.string.sign_in)
                    .withTextColorRes(R.color.grey_dark)
                    .withIcon(FontAwesome.Icon.faw_sign_in_alt)
                    .withIconColorRes(R.color.grey_dark)
                    .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                        trackEvent("drawer_sign_in");
                        getDrawer().closeDrawer();
                        startActivityForResult(Henson.with(getContext()).gotoLoginHelperActivity().build(), 100);
                        return true;
                    });
            getAccountHeader().clear();
            getAccountHeader().setSelectionFirstLine(getString(R.string.not_signed_in));
            getDrawer().addItem(item);
        }

        // Every drawer item is built with withSelectable(false), so a tap runs its listener
        // without leaving the item selected. Returning true from each listener marks the click as
        // handled.
        PrimaryDrawerItem dialerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_dialer)
                .withName(R.string.whatsapp_dialer)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(GoogleMaterial.Icon.gmd_dialpad)
                .withIconColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showGetWad(false, false);
                    return true;
                });

        PrimaryDrawerItem chatWidgetItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_chat_widget)
                .withName(R.string.click_to_chat_widget)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(GoogleMaterial.Icon.gmd_chat)
                .withIconColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    openChatWidget();
                    return true;
                });

        PrimaryDrawerItem moreAccountsDrawerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_more_accounts)
                .withName(R.string.more_wa_accounts)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(R.drawable.ic_clone_wa)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    showMoreAccountsDialog();
                    return true;
                });

        PrimaryDrawerItem shareDrawerItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_share)
                .withName(R.string.share)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(GoogleMaterial.Icon.gmd_share)
                .withIconColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    shareApp();
                    return true;
                });

        PrimaryDrawerItem feedbackItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_send_feedback)
                .withName(R.string.send_feedback)
                .withTextColorRes(R.color.grey_dark)
                .withIcon(GoogleMaterial.Icon.gmd_feedback)
                .withIconColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    sendFeedback();
                    return true;
                });

        PrimaryDrawerItem rateItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_rate_app)
                .withName(R.string.rate_app)
                .withTextColorRes(R.color.red_light)
                .withIcon(FontAwesome.Icon.faw_thumbs_up)
                .withIconColorRes(R.color.red_light)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    rateApp();
                    return true;
                });

        PrimaryDrawerItem likeItem = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_like_us)
                .withName(R.string.like_us)
                .withTextColorRes(R.color.blue_fb)
                .withIcon(FontAwesome.Icon.faw_thumbs_up)
                .withIconColorRes(R.color.blue_fb)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    openLikeUs();
                    return true;
                });

        PrimaryDrawerItem about = new PrimaryDrawerItem()
                .withSelectable(false)
                .withIdentifier(R.id.drawer_item_about)
                .withIcon(GoogleMaterial.Icon.gmd_info_outline)
                .withName(R.string.about)
                .withTextColorRes(R.color.grey_dark)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    openAbout();
                    return true;
                });

        // This group appears only when Product.isWhatsAppProduct() is true. The group after it is
        // added for every product.
        if(Product.isWhatsAppProduct()) {
            getDrawer().addItem(new DividerDrawerItem());
            getDrawer().addItem(dialerItem);
            getDrawer().addItem(chatWidgetItem);
            getDrawer().addItem(moreAccountsDrawerItem);
        }

        getDrawer().addItem(new DividerDrawerItem());
        getDrawer().addItem(shareDrawerItem);
        getDrawer().addItem(feedbackItem);
        getDrawer().addItem(rateItem);
        getDrawer().addItem(likeItem);
        getDrawer().addItem(about);

        // Sign-out sits in the sticky footer and exists only for a signed-in user. It uses the
        // same identifier as the sign-in item, and the two never appear in the same build.
        if(hasUser) {
            PrimaryDrawerItem signout = new PrimaryDrawerItem()
                    .withSelectable(false)
                    .withIdentifier(R.id.drawer_item_sign_in)
                    .withName(R.string.sign_out)
                    .withTextColorRes(R.color.grey_dark)
                    .withIcon(FontAwesome.Icon.faw_sign_out_alt)
                    .withIconColorRes(R.color.grey_dark)
                    .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                        confirmSignOut();
                        return true;
                    });
            getDrawer().addStickyFooterItem(signout);
        }

    }

    private void updateNoNumbersView(boolean hasUser) {
        // Shows the get-number container in place of the list. The link for an existing number is
        // offered only to signed-out users, since a signed-in user has already been matched to an
        // account.
        virtual_phone_add_number.setVisibility(View.GONE);
        get_phone_number_container.setVisibility(View.VISIBLE);
        rv_phone_nums.setVisibility(View.GONE);
        if(hasUser) {
            already_have_virtual_phone.setVisibility(View.GONE);
        }
        else {
            already_have_virtual_phone.setVisibility(View.VISIBLE);
        }
    }

    private void showMoreAccountsDialog() {
        // Its positive button reuses onGetPsRecommendClicked, the same store link as the
        // recommendation card.
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.need_more_wa_accounts_title)
            .setMessage(R.string.need_more_wa_accounts_body)
            .setPositiveButton(R.string.get_app, (dialog, which) -> onGetPsRecommendClicked())
            .setNegativeButton(R.string.close, null)
            .show();
    }

    private void openChatWidget() {
        startActivity(Henson.with(getContext()).gotoChatWidgetActivity().build());
    }

    private void confirmSignOut() {
        // Logout runs only on confirm; both buttons make the same deselect() call on the drawer.
        DialogFactory.createConfirmDialogRes(getContext(), R.string.sign_out, R.string.signout_confirm_message, (dialog, which) -> {
            trackEvent("drawer_sign_out");
            wabiService.logout();
            // The cancel button also deselects, so the drawer never keeps a selection whichever
            // way the dialog closes.
            getDrawer().deselect();
            getDrawer().closeDrawer();
        }, (dialog, which) -> {
            getDrawer().deselect();
        }).show();
    }

    private void openLikeUs() {
        trackEvent("drawer_like_us");
        IntentUtils.openFacebookPage(getContext());
    }

    private void rateApp() {
        trackEvent("drawer_rate_app");
        IntentUtils.openPlayStoreForApp(getContext());
    }

    private void shareApp() {
        trackEvent("drawer_share_app");
        FragmentManager fragmentManager = getFragmentManager();
        BaseDialogFragment.dismissDialog(fragmentManager);
        ShareDialogFragment dialog = ShareDialogFragment.newInstance();
        dialog.show(fragmentManager);
    }

    private void sendFeedback() {
        trackEvent("drawer_send_feedback");
        IntentUtils.sendFeedbackEmail(getContext(), wabiService.getCachedUser());
    }

    private void openAbout() {
        trackEvent("drawer_about");
        startActivity(Henson.with(getContext()).gotoAboutActivity().build());
    }

    private void copyNumber(PhoneNumber phoneNumber) {
        // A null clipboard service shows a generic error toast and copies nothing.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard != null) {
            String number = phoneNumber.getNumber();
            try {
                // number might not already be formatted
                CountryCode cc = CountryUtils.findCountryByCode(getContext(), phoneNumber.getCountryCode());
                io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber pn = phoneNumberUtil.parse(number, cc.getIsoCode());
                number = phoneNumberUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            }
            catch (Exception e) {
                Timber.e(e, "Error!");
            }
            ClipData clip = ClipData.newPlainText("Wabi Virtual Number", number);
            clipboard.setPrimaryClip(clip);
            // The toast shows the exact string copied, formatted or raw.
            Toast.makeText(getContext(), getString(R.string.number_copied, number), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(getContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.whatsapp_icon)
    public void onWhatsappAppClicked() {
        boolean hasUser = userResponseOptional.isPresent();
        // hasPackage already implies hasUser. The first launch for a user with numbers shows the
        // activation steps, and only the OK button launches, so dismissing the cancelable dialog
        // skips the launch that time.
        boolean hasPackage = hasUser && !userResponseOptional.get().getPackages().isEmpty();
        trackEventWithParams("btn_run_wab",
                CollectionUtils.newHashMapOf("user_logged_in", String.valueOf(hasUser),
                        "has_package", String.valueOf(hasPackage)));

        if(hasUser && hasPackage && !Once.beenDone("WHATSAPP_VOICE_AUTH_ALERT")) {
            buildActivationDialog(null).setPositiveButton(R.string.dialog_action_ok, (dialog, which) -> {
                Once.markDone("WHATSAPP_VOICE_AUTH_ALERT");
                openWhatsappBusiness();
            }).show();
        }
        else {
            openWhatsappBusiness();
        }
    }

    @SuppressLint("StringFormatInvalid")
    private AlertDialog.Builder buildActivationDialog(@Nullable PhonePackage pp) {
        // When neither product check holds, the message stays empty. Partner products fill the
        // same format string with a verify step: a number that supports SMS but not voice gets the
        // SMS step, and a null pp or any other number gets the voice step.
        String message = "";
        if(Product.isWhatsAppProduct()) {
            message = getString(R.string.activation_steps_message);
        }
        else if(Product.isPartnerProduct()) {
            String verifyStep = getString(R.string.ml_voice_verify_step);
            // if sms only, send sms verify
            if(pp != null && pp.getPhoneNumber().getCapabilities().isSms() && !pp.getPhoneNumber().getCapabilities().isVoice()) {
                verifyStep = getString(R.string.ml_sms_verify_step);
            }
            message = getString(R.string.activation_steps_message, verifyStep);
        }

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.activation_steps_title)
                .setMessage(message)
                .setCancelable(true);
    }

    private void openWhatsappBusiness() {
        IntentUtils.launchPackage(getContext(), "com.whatsapp.w4b");
    }

    public void startPurchase(PhonePackage pp) {
        // kept to compare the packages once the purchase completes
        preUpdateUserResp = userResponseOptional.get();
        PaymentMethodActivity$$IntentBuilder builder = Henson.with(getContext())
                .gotoPaymentMethodActivity()
                .includeExtraFields(false);
        boolean isRepurchase = pp.getSubscription().isRepurchaseable();
        // Trial and repurchaseable packages are passed to the payment screen so it targets that
        // package; others open it without one.
        if(pp.getSubscription().isTrial() || isRepurchase) {
            // trial/repurchase must have this package get purchased
            builder.phonePackage(pp);
        }
        // Request 104 is for a repurchase and 102 for everything else. Only 102 reports package
        // status against preUpdateUserResp when the result comes back.
        startActivityForResult(builder.build(), isRepurchase ? 104 : 102);
    }

    @OnClick(R.id.clone_overflow_menu)
    public void onOverflowClicked() {
        PopupMenu popMenu = new PopupMenu(getContext(), clone_overflow_menu);
        popMenu.inflate(R.menu.menu_clone_app_overflow_popup);
        // Only the uninstall item acts, but every item is reported as handled by returning true.
        popMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.menu_action_uninstall) {
                trackEvent("menu_uninstall_wab");
                uninstallWabi();
            }
            return true;
        });
        popMenu.show();
    }

    private void uninstallWabi() {
        // ACTION_DELETE with a package: URI asks the system to start uninstalling that package.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:com.whatsapp.w4b"));
        startActivity(intent);
    }

    private Drawer getDrawer() {
        return hasDrawer.getDrawer();
    }

    private AccountHeader getAccountHeader() {
        return hasDrawer.getAccountHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reloads user data only on RESULT_OK. Cancelled results leave the screen as
        // it is.
        if(requestCode == 100 || requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                trackEventWithParams("sign_in_success", CollectionUtils.newHashMapOf("context", "main"));
                loadUserData();
                // The returned user is read from the result intent. Only for request 101, an empty
                // package list offers number search through onGetVirtualPhoneClicked.
                UserResponse ur = Parcels.unwrap(data.getParcelableExtra("INTENT_EXTRA_USER_DATA"));
                if(requestCode == 101 && ur != null && ur.getPackages().isEmpty()) {
                    DialogFactory.createOkDialog(getContext(), null, getString(R.string.dont_have_virtual_number),
                            (dialog, which) -> onGetVirtualPhoneClicked())
                            .show();
                }
            }
        }
        else if(requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                // On request 102, preUpdateUserResp holds the user from before payment, restored
                // by the state injector if the fragment was recreated meanwhile, and the cached
                // user gives the state after it.
                Map<String, String> props = (Map) data.getSerializableExtra("LOGGING_PARAMS");
                getAnalytics().trackPackageStatus("main", preUpdateUserResp.getPackages(), wabiService.getCachedUser(), props);
                loadUserData();
            }
        }
        else if(requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                loadUserData();
            }
        }
        else if(requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                loadUserData();
            }
        }
    }

    public static String getFragmentTag(){
        return Tag.toTag(AccountFragment.class);
    }

    @Override
    public void onSettingsClick(VirtualNumItem item) {
        // The sheet is shown before its listeners are attached. Every action dismisses it after
        // doing its work.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Theme_Design_BottomSheetDialog_Dim);
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_virtual_num_menu, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        LinearLayout action_activation_info = sheetView.findViewById(R.id.bottom_sheet_action_activation_info);
        LinearLayout action_copy_number = sheetView.findViewById(R.id.bottom_sheet_action_copy_number);
        LinearLayout action_cancel = sheetView.findViewById(R.id.bottom_sheet_action_cancel_number);
        LinearLayout action_hide = sheetView.findViewById(R.id.bottom_sheet_action_hide);

        PhonePackage pp = item.getPhonePackage();
        // Active numbers can be cancelled but not hidden. Released numbers can't be cancelled, and
        // a released repurchaseable number can't be hidden either. A released number that can't be
        // repurchased keeps the hide row's visibility from the layout.
        if(pp.getSubscription().isReleased()) {
            action_cancel.setVisibility(View.GONE);
            if(pp.getSubscription().isRepurchaseable())
                action_hide.setVisibility(View.GONE);
        }
        else {
            action_cancel.setVisibility(View.VISIBLE);
            action_hide.setVisibility(View.GONE);
        }

        action_activation_info.setOnClickListener(v -> {
            trackEvent("menu_activate_info");
            buildActivationDialog(pp).setPositiveButton(R.string.dialog_action_ok, null).show();
            mBottomSheetDialog.dismiss();
        });
        action_copy_number.setOnClickListener(v -> {
            trackEvent("menu_copy_number");
            copyNumber(pp.getPhoneNumber());
            mBottomSheetDialog.dismiss();
        });
        action_cancel.setOnClickListener(v -> {
            trackEvent("menu_cancel_number");
            confirmCancelNumber(pp);
            mBottomSheetDialog.dismiss();
        });
        action_hide.setOnClickListener(v -> {
            trackEvent("menu_hide_number");
            // Read-modify-write of the whole settings object. The list filter in onUserResponse
            // reads hidden flags from this same preference through numbersSettings().
            NumbersSettings ns = userPrefs.numbersSettings().get();
            ns.settingFor(pp.getPhoneNumber().getNumber()).setHidden(true);
            userPrefs.numbersSettings().set(ns);
            mBottomSheetDialog.dismiss();
        });
    }

    public void updatePsRecommendVisibility() {
        // The card shows only when Product.isWhatsAppProduct() is true, a user with at least one
        // package is loaded, and the user has never closed it. Any failing condition hides it.
        if(!Product.isWhatsAppProduct() ||
                Once.beenDone("PS_RECOMMEND_CLOSED") ||
                !userResponseOptional.isPresent() ||
                userResponseOptional.get().getPackages().isEmpty())
            card_ps_recommend.setVisibility(View.GONE);
        else
            card_ps_recommend.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateCardClick(VirtualNumItem item) {
        trackEvent("btn_update_credit_card");
        startPurchase(item.getPhonePackage());
    }

    @Override
    public void onBuyClick(VirtualNumItem item) {
        trackEvent("btn_buy_number");
        startPurchase(item.getPhonePackage());
    }

    @Override
    public void onPhoneNumberClick(VirtualNumItem item) {
        trackEvent("number_copy_number");
        copyNumber(item.getPhonePackage().getPhoneNumber());
    }

    @OnClick(R.id.virtual_phone_add_number)
    public void onVirtualPhonesAddNumber() {
        trackEvent("btn_vps_add_number");
        startActivity(Henson.with(getContext())
                .gotoSearchVirtualPhoneActivity()
                .build());
        pendindMayShowWad = true;
    }

    @OnClick(R.id.close_ps_recommend)
    public void onClosePsRecommendClicked() {
        // The Once tag keeps the card hidden on every later check in updatePsRecommendVisibility.
        Once.markDone("PS_RECOMMEND_CLOSED");
        card_ps_recommend.setVisibility(View.GONE);
    }

    /**
     * Both the button and the card's content open the same link, which showMoreAccountsDialog also
     * uses.
     */
    @OnClick({R.id.get_ps_recommend, R.id.content_ps_recommend})
    public void onGetPsRecommendClicked() {
        IntentUtils.openPlayStore(getContext(), "com.lbe.parallel.intl&referrer=utm_source=wabi");
    }

    public void showGetWad(boolean showModal, boolean delayed) {
        // The Handler is created here, so its callback runs on the calling thread's looper, the
        // main thread from onResume and the drawer. A delayed call waits 1000 ms, and an immediate
        // one posts with 0 ms.
        new Handler().postDelayed(() -> {
            FragmentActivity activity = getActivity();
            // Checked when the post runs, because the activity may be gone or finishing by the end
            // of the delay.
            if (activity == null || activity.isFinishing()) return;
            startActivity(Henson.with(getContext())
                    .gotoGetWadActivity()
                    .modal(showModal)
                    .build());
        }, delayed ? 1000 : 0);
    }

    @OnClick(R.id.get_wad_banner)
    public void onGetWadBannerClicked() {
        startActivity(Henson.with(getContext())
                .gotoGetWadActivity()
                .modal(true)
                .build());
    }

    @OnClick(R.id.close_get_wad)
    public void onCloseGetWadClicked() {
        // Animates the banner's removal within container. The Once tag keeps the banner hidden on
        // later resumes.
        TransitionManager.beginDelayedTransition(container);
        get_wad_banner.setVisibility(View.GONE);
        Once.markDone("HAS_GET_WAD_BANNER_SHOWN");
    }

    @NonNull
    @Override
    public String getScreenKey() {
        return "main_acc";
    }

}
