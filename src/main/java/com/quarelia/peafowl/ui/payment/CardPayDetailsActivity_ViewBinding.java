/*
 * Looks up the views of the card-payment details screen from a root view and stores each one in a
 * field of CardPayDetailsActivity. It also wires two debounced click handlers, one for the
 * member-card row and one for the back button. Binding happens once, in the constructor, on the UI
 * thread. unbind() reverses it by nulling the same fields and detaching both listeners. The two
 * View fields keep the clicked views so their listeners can still be removed after the activity's
 * own references are cleared.
 */
package com.quarelia.peafowl.ui.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;

public class CardPayDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, and that null is what marks the bindings as
   * already cleared.
   */
  private CardPayDetailsActivity target;

  /**
   * Kept only so unbind() can remove this row's click listener. The activity's payTypeVip field
   * points at the same view.
   */
  private View vipCardView;

  /**
   * The back button has no field in the activity, so this is the only reference through which its
   * listener can be detached.
   */
  private View goBackView;

  @UiThread
  public CardPayDetailsActivity_ViewBinding(CardPayDetailsActivity target) {
    // Searches from the window's decor view, so the content view must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardPayDetailsActivity_ViewBinding(final CardPayDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_lay, "field 'couponLayout'", RelativeLayout.class);
    // A single lookup serves both the payTypeVip field and the click handler. The description
    // names both, so a missing id reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.relayout_card_pay_details_vip, "field 'payTypeVip' and method 'OnVipCardclick'");
    // Casting the already found view checks that the row really is a RelativeLayout before it is
    // stored.
    target.payTypeVip = Utils.castView(view, R.id.relayout_card_pay_details_vip, "field 'payTypeVip'", RelativeLayout.class);
    vipCardView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls OnVipCardclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnVipCardclick(clickedView);
      }
    });
    // Several ids here, such as coupon_lay, total_price and need_pay, are also looked up by
    // IndividualPayActivity_ViewBinding. Renaming them in a layout affects both screens.
    target.serviewItemList = Utils.findRequiredViewAsType(source, R.id.listview_card_pay_details_fw, "field 'serviewItemList'", ListViewForScrollView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPriceTv'", TextView.class);
    target.mActivityNameTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mActivityNameTv'", TextView.class);
    target.mActivityContentTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'mActivityContentTv'", TextView.class);
    target.mActivityLay = Utils.findRequiredViewAsType(source, R.id.activity_lay, "field 'mActivityLay'", RelativeLayout.class);
    target.mCouponPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mCouponPriceTv'", TextView.class);
    target.vipContent = Utils.findRequiredViewAsType(source, R.id.tv_it_vip_content, "field 'vipContent'", TextView.class);
    target.selectedVipCard = Utils.findRequiredViewAsType(source, R.id.relayout_selected_vipcard, "field 'selectedVipCard'", LinearLayout.class);
    target.selectedVipcardName = Utils.findRequiredViewAsType(source, R.id.selected_card_name, "field 'selectedVipcardName'", TextView.class);
    target.selectedVipcardBalance = Utils.findRequiredViewAsType(source, R.id.selected_card_balance, "field 'selectedVipcardBalance'", TextView.class);
    target.selectedTimeCard = Utils.findRequiredViewAsType(source, R.id.selected_timecard_lay, "field 'selectedTimeCard'", LinearLayout.class);
    target.vipCardDiscountDesc = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'vipCardDiscountDesc'", TextView.class);
    target.discountPriceTv = Utils.findRequiredViewAsType(source, R.id.discount_price_txt, "field 'discountPriceTv'", TextView.class);
    target.hasBeenTime = Utils.findRequiredViewAsType(source, R.id.relayout_time_card_pay_hasbeen, "field 'hasBeenTime'", LinearLayout.class);
    target.hasBeentimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_card_pay_hasbeen_content, "field 'hasBeentimeContent'", TextView.class);
    target.hasBeenVip = Utils.findRequiredViewAsType(source, R.id.relayout_time_card_pay_vipcard_hasbeen, "field 'hasBeenVip'", LinearLayout.class);
    target.hasBeenVipContent = Utils.findRequiredViewAsType(source, R.id.tv_time_card_pay_vipcard_hasbeen_content, "field 'hasBeenVipContent'", TextView.class);
    target.timePayList = Utils.findRequiredViewAsType(source, R.id.list_timecardpay_selectitems, "field 'timePayList'", ListViewForScrollView.class);
    target.needPayAll = Utils.findRequiredViewAsType(source, R.id.need_pay, "field 'needPayAll'", TextView.class);
    target.useCouponCount = Utils.findRequiredViewAsType(source, R.id.txt_use_coupon_count, "field 'useCouponCount'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.but_pay_commit, "field 'submitBtn'", Button.class);
    // The back button is found only to attach its handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.common_btn_go_back, "method 'backIconClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the card-row handler, the clicked view is not passed on.
        target.backIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied first and the member cleared before anything else, so a second call
    // finds null and throws instead of clearing twice.
    CardPayDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding the views after unbinding.
    target.couponLayout = null;
    target.payTypeVip = null;
    target.serviewItemList = null;
    target.totalPriceTv = null;
    target.mActivityNameTv = null;
    target.mActivityContentTv = null;
    target.mActivityLay = null;
    target.mCouponPriceTv = null;
    target.vipContent = null;
    target.selectedVipCard = null;
    target.selectedVipcardName = null;
    target.selectedVipcardBalance = null;
    target.selectedTimeCard = null;
    target.vipCardDiscountDesc = null;
    target.discountPriceTv = null;
    target.hasBeenTime = null;
    target.hasBeentimeContent = null;
    target.hasBeenVip = null;
    target.hasBeenVipContent = null;
    target.timePayList = null;
    target.needPayAll = null;
    target.useCouponCount = null;
    target.submitBtn = null;

    // The anonymous listeners capture the target, so detaching them drops the views' last path
    // back to the activity.
    vipCardView.setOnClickListener(null);
    vipCardView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
