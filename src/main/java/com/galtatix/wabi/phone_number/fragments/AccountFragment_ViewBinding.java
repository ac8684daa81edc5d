/*
 * Connects an AccountFragment to its inflated layout. The constructor looks up each required view
 * by id in the given source view, stores it in the fragment's matching field, and attaches click
 * listeners that forward to the fragment's handler methods. Each view with a listener is also kept
 * in a private field so unbind can detach its listener later. unbind reverses this work once,
 * clearing the fragment's view fields and the listeners; a second call throws.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtatix.wabi.phone_number.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here to detect a repeated call.
   */
  private AccountFragment target;

  /**
   * These references exist so unbind can remove the click listeners, including on views the
   * fragment keeps no field for.
   */
  private View viewAlreadyHaveVirtualPhone;

  private View viewGetWadBanner;

  private View viewVirtualPhoneAddNumber;

  private View viewCloneOverflowMenu;

  private View viewInstallCloneBtn;

  private View viewGetVirtualPhoneBtn;

  private View viewWhatsappIcon;

  private View viewClosePsRecommend;

  private View viewGetPsRecommend;

  private View viewContentPsRecommend;

  private View viewCloseGetWad;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is absent from source, using the
   * description string in its message, so the layout and this binder have to agree on every id.
   */
  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // One local variable is reused for every view that also gets a listener.
    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // The view is fetched once and then cast, so the same object serves as both the fragment's
    // ImageView field and the click target.
    view = Utils.findRequiredView(source, R.id.clone_overflow_menu, "field 'clone_overflow_menu' and method 'onOverflowClicked'");
    target.clone_overflow_menu = Utils.castView(view, R.id.clone_overflow_menu, "field 'clone_overflow_menu'", ImageView.class);
    viewCloneOverflowMenu = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread
    // re-enables clicks, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOverflowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.virtual_phone_add_number, "field 'virtual_phone_add_number' and method 'onVirtualPhonesAddNumber'");
    // Stored as a plain View, so no cast is needed.
    target.virtual_phone_add_number = view;
    viewVirtualPhoneAddNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVirtualPhonesAddNumber();
      }
    });
    // Views without a click handler are only looked up and cast; they need no private reference
    // here.
    target.run_clone_container = Utils.findRequiredViewAsType(source, R.id.run_clone_container, "field 'run_clone_container'", LinearLayout.class);
    target.service_explain_container = Utils.findRequiredViewAsType(source, R.id.service_explain_container, "field 'service_explain_container'", LinearLayout.class);
    target.get_phone_number_container = Utils.findRequiredViewAsType(source, R.id.get_phone_number_container, "field 'get_phone_number_container'", ViewGroup.class);
    target.rv_phone_nums = Utils.findRequiredViewAsType(source, R.id.rv_phone_nums, "field 'rv_phone_nums'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.already_have_virtual_phone, "field 'already_have_virtual_phone' and method 'onAlreadyHaveVirtualPhoneClicked'");
    target.already_have_virtual_phone = Utils.castView(view, R.id.already_have_virtual_phone, "field 'already_have_virtual_phone'", TextView.class);
    viewAlreadyHaveVirtualPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlreadyHaveVirtualPhoneClicked();
      }
    });
    target.vp_progress_bar_container = Utils.findRequiredViewAsType(source, R.id.vp_progress_bar_container, "field 'vp_progress_bar_container'", FrameLayout.class);
    target.card_ps_recommend = Utils.findRequiredViewAsType(source, R.id.card_ps_recommend, "field 'card_ps_recommend'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.get_wad_banner, "field 'get_wad_banner' and method 'onGetWadBannerClicked'");
    target.get_wad_banner = Utils.castView(view, R.id.get_wad_banner, "field 'get_wad_banner'", CardView.class);
    viewGetWadBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetWadBannerClicked();
      }
    });
    // This button and the ones after it have no fragment field; they are bound only to forward
    // clicks.
    view = Utils.findRequiredView(source, R.id.install_clone_btn, "method 'onInstallWabClicked'");
    viewInstallCloneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstallWabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_virtual_phone_btn, "method 'onGetVirtualPhoneClicked'");
    viewGetVirtualPhoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetVirtualPhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_icon, "method 'onWhatsappAppClicked'");
    viewWhatsappIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatsappAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_ps_recommend, "method 'onClosePsRecommendClicked'");
    viewClosePsRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePsRecommendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_ps_recommend, "method 'onGetPsRecommendClicked'");
    viewGetPsRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetPsRecommendClicked();
      }
    });
    // Both the get button and this content area route to onGetPsRecommendClicked, so tapping
    // either has the same effect.
    view = Utils.findRequiredView(source, R.id.content_ps_recommend, "method 'onGetPsRecommendClicked'");
    viewContentPsRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetPsRecommendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_get_wad, "method 'onCloseGetWadClicked'");
    viewCloseGetWad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseGetWadClicked();
      }
    });
  }

  /**
   * Works in two passes: first it nulls the fragment's view fields, then it removes each listener
   * and drops the stored view, so neither object keeps references into the old layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // The target is cleared before any other work, so a second call fails here instead of touching
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.clone_overflow_menu = null;
    target.virtual_phone_add_number = null;
    target.run_clone_container = null;
    target.service_explain_container = null;
    target.get_phone_number_container = null;
    target.rv_phone_nums = null;
    target.already_have_virtual_phone = null;
    target.vp_progress_bar_container = null;
    target.card_ps_recommend = null;
    target.get_wad_banner = null;

    // Each listener is removed before its reference is dropped, so the detached views no longer
    // call into the fragment.
    viewCloneOverflowMenu.setOnClickListener(null);
    viewCloneOverflowMenu = null;
    viewVirtualPhoneAddNumber.setOnClickListener(null);
    viewVirtualPhoneAddNumber = null;
    viewAlreadyHaveVirtualPhone.setOnClickListener(null);
    viewAlreadyHaveVirtualPhone = null;
    viewGetWadBanner.setOnClickListener(null);
    viewGetWadBanner = null;
    viewInstallCloneBtn.setOnClickListener(null);
    viewInstallCloneBtn = null;
    viewGetVirtualPhoneBtn.setOnClickListener(null);
    viewGetVirtualPhoneBtn = null;
    viewWhatsappIcon.setOnClickListener(null);
    viewWhatsappIcon = null;
    viewClosePsRecommend.setOnClickListener(null);
    viewClosePsRecommend = null;
    viewGetPsRecommend.setOnClickListener(null);
    viewGetPsRecommend = null;
    viewContentPsRecommend.setOnClickListener(null);
    viewContentPsRecommend = null;
    viewCloseGetWad.setOnClickListener(null);
    viewCloseGetWad = null;
  }
}
