/*
 * Connects a StylistIndexActivity to its inflated layout. The constructor finds each required view
 * by id under a root view, casts it and stores it in a field of the activity. It also gives eight
 * of those views a debounced click listener that forwards to target.click(v). unbind undoes this
 * by clearing every stored field and detaching the eight listeners. Order matters: the layout must
 * exist before construction, and unbind may run only once after it, since a second call throws.
 */
package com.quarelia.peafowl.ui.stylist.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.MyScrollview;

/**
 * 造型师主页
 */

public class StylistIndexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind sets it to null, which unbind
   * then uses as its marker that the bindings are already gone.
   */
  private StylistIndexActivity target;

  /**
   * This field and the seven after it keep the views that got click listeners, so unbind can
   * detach those listeners without looking the views up again.
   */
  private View viewBackIcon;

  private View viewStaffIcon;

  private View viewFocusStatus;

  private View viewCommonBtnGoBack;

  private View viewStaffHomepage;

  private View viewStaffStatus;

  private View viewStaffMessage;

  private View viewStaffReserve;

  @UiThread
  public StylistIndexActivity_ViewBinding(StylistIndexActivity target) {
    // Searches from the window's decor view, so every id is looked up across the whole window. The
    // activity's content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Every lookup here is required, so a missing id, or a view of a
   * type other than the field expects, throws at once. The quoted string names the field and
   * method in that error.
   */
  @UiThread
  public StylistIndexActivity_ViewBinding(final StylistIndexActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup serves both.
    View view;
    target.blurImg = Utils.findRequiredViewAsType(source, R.id.blur_img, "field 'blurImg'", ImageView.class);
    // Clickable views are first found untyped and then cast for the field; the untyped reference
    // is the one that keeps the listener.
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'click'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    viewBackIcon = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled after the
    // previous one, so a quick double tap calls click only once. All eight views share the single
    // click(View) handler, which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.staff_icon, "field 'staffIcon' and method 'click'");
    target.staffIcon = Utils.castView(view, R.id.staff_icon, "field 'staffIcon'", ImageView.class);
    viewStaffIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.staffTag = Utils.findRequiredViewAsType(source, R.id.staff_tag, "field 'staffTag'", ImageView.class);
    target.staffPic = Utils.findRequiredViewAsType(source, R.id.staff_pic, "field 'staffPic'", RelativeLayout.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffName'", TextView.class);
    target.fansNumber = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'fansNumber'", TextView.class);
    target.followNumber = Utils.findRequiredViewAsType(source, R.id.follow_number, "field 'followNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focus_status, "field 'focusStatus' and method 'click'");
    target.focusStatus = Utils.castView(view, R.id.focus_status, "field 'focusStatus'", TextView.class);
    viewFocusStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This id is read from another package's R class rather than the app's own, so the layout must
    // use that id for the head view.
    target.head = Utils.findRequiredViewAsType(source, com.alibaba.mobileim.R.id.head, "field 'head'", LinearLayout.class);
    target.staffHead = Utils.findRequiredViewAsType(source, R.id.staff_head, "field 'staffHead'", RelativeLayout.class);
    target.collapsingToolBarTestCtl = Utils.findRequiredViewAsType(source, R.id.collapsing_tool_bar_test_ctl, "field 'collapsingToolBarTestCtl'", CollapsingToolbarLayout.class);
    target.idAppbarlayout = Utils.findRequiredViewAsType(source, R.id.id_appbarlayout, "field 'idAppbarlayout'", AppBarLayout.class);
    // The field named scrollview is typed as a CoordinatorLayout, while the scrolling view itself
    // is bound separately as myMainScrollView.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.common_btn_go_back, "field 'commonBtnGoBack' and method 'click'");
    target.commonBtnGoBack = Utils.castView(view, R.id.common_btn_go_back, "field 'commonBtnGoBack'", RelativeLayout.class);
    viewCommonBtnGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.staffTitleText = Utils.findRequiredViewAsType(source, R.id.staff_title_text, "field 'staffTitleText'", TextView.class);
    target.staffTitle = Utils.findRequiredViewAsType(source, R.id.staff_title, "field 'staffTitle'", RelativeLayout.class);
    target.staffHomepageLine = Utils.findRequiredViewAsType(source, R.id.staff_homepage_line, "field 'staffHomepageLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.staff_homepage, "field 'staffHomepage' and method 'click'");
    target.staffHomepage = Utils.castView(view, R.id.staff_homepage, "field 'staffHomepage'", RelativeLayout.class);
    viewStaffHomepage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.staffStatusLine = Utils.findRequiredViewAsType(source, R.id.staff_status_line, "field 'staffStatusLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.staff_status, "field 'staffStatus' and method 'click'");
    target.staffStatus = Utils.castView(view, R.id.staff_status, "field 'staffStatus'", RelativeLayout.class);
    viewStaffStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.reservationNumber = Utils.findRequiredViewAsType(source, R.id.reservation_number, "field 'reservationNumber'", TextView.class);
    target.worksNumber = Utils.findRequiredViewAsType(source, R.id.works_number, "field 'worksNumber'", TextView.class);
    target.dynamicNumber = Utils.findRequiredViewAsType(source, R.id.dynamic_number, "field 'dynamicNumber'", TextView.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragmentContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.staff_message, "field 'staffMessage' and method 'click'");
    target.staffMessage = Utils.castView(view, R.id.staff_message, "field 'staffMessage'", TextView.class);
    viewStaffMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.staff_reserve, "field 'staffReserve' and method 'click'");
    target.staffReserve = Utils.castView(view, R.id.staff_reserve, "field 'staffReserve'", TextView.class);
    viewStaffReserve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.cotainer = Utils.findRequiredViewAsType(source, R.id.cotainer, "field 'cotainer'", RelativeLayout.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", LinearLayout.class);
    target.myMainScrollView = Utils.findRequiredViewAsType(source, R.id.myMainScrollView, "field 'myMainScrollView'", MyScrollview.class);
    target.rlFocusStatus = Utils.findRequiredViewAsType(source, R.id.rl_focus_status, "field 'rlFocusStatus'", RelativeLayout.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
  }

  /**
   * Must run only after the constructor, and only once. Apart from removing listeners, it does not
   * touch the views themselves.
   */
  @Override
  @CallSuper
  public void unbind() {
    StylistIndexActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call is caught by the check above.
    this.target = null;

    // Nulling each view field stops the activity from holding its views; any later use of these
    // fields in the activity gets null.
    target.blurImg = null;
    target.backIcon = null;
    target.staffIcon = null;
    target.staffTag = null;
    target.staffPic = null;
    target.staffName = null;
    target.fansNumber = null;
    target.followNumber = null;
    target.focusStatus = null;
    target.head = null;
    target.staffHead = null;
    target.collapsingToolBarTestCtl = null;
    target.idAppbarlayout = null;
    target.scrollview = null;
    target.commonBtnGoBack = null;
    target.staffTitleText = null;
    target.staffTitle = null;
    target.staffHomepageLine = null;
    target.staffHomepage = null;
    target.staffStatusLine = null;
    target.staffStatus = null;
    target.reservationNumber = null;
    target.worksNumber = null;
    target.dynamicNumber = null;
    target.fragmentContent = null;
    target.staffMessage = null;
    target.staffReserve = null;
    target.cotainer = null;
    target.buttom = null;
    target.myMainScrollView = null;
    target.rlFocusStatus = null;
    target.tbToolbar = null;

    // Each anonymous listener captured target, so removing it stops the views from keeping the
    // activity reachable. The stored view references are then dropped as well.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewStaffIcon.setOnClickListener(null);
    viewStaffIcon = null;
    viewFocusStatus.setOnClickListener(null);
    viewFocusStatus = null;
    viewCommonBtnGoBack.setOnClickListener(null);
    viewCommonBtnGoBack = null;
    viewStaffHomepage.setOnClickListener(null);
    viewStaffHomepage = null;
    viewStaffStatus.setOnClickListener(null);
    viewStaffStatus = null;
    viewStaffMessage.setOnClickListener(null);
    viewStaffMessage = null;
    viewStaffReserve.setOnClickListener(null);
    viewStaffReserve = null;
  }
}
