/*
 * Binds the views of the individual payment screen into fields of IndividualPayActivity and
 * attaches a debounced back-button handler. The constructor finds each view by id under the given
 * root, checks its type and assigns it. unbind() nulls the same fields, detaches the back listener
 * and drops the target, so a repeat call throws. Unlike the card-payment binding, the member-card
 * row here gets no click handler, so only the back button needs a kept view for cleanup.
 */
package com.quarelia.peafowl.ui.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;

public class IndividualPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Becoming null marks the bindings as cleared.
   */
  private IndividualPayActivity target;

  /**
   * The only reference through which the back button's listener can be detached, since the
   * activity has no field for it.
   */
  private View goBackView;

  @UiThread
  public IndividualPayActivity_ViewBinding(IndividualPayActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndividualPayActivity_ViewBinding(final IndividualPayActivity target, View source) {
    this.target = target;

    View view;
    // coupon_lay, total_price, tv_coupon_price and several other ids are shared with the
    // card-payment layout binding, so a change to one layout's ids can break the other.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_lay, "field 'couponLayout'", RelativeLayout.class);
    target.payTypeOnline = Utils.findRequiredViewAsType(source, R.id.select_in_paytype, "field 'payTypeOnline'", LinearLayout.class);
    target.serviceItemList = Utils.findRequiredViewAsType(source, R.id.listview_card_pay_details_fw, "field 'serviceItemList'", ListViewForScrollView.class);
    target.serviceItemSum = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'serviceItemSum'", TextView.class);
    target.mCouponPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mCouponPriceTv'", TextView.class);
    target.mDiscountContentTv = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'mDiscountContentTv'", TextView.class);
    target.discountPriceTv = Utils.findRequiredViewAsType(source, R.id.discount_price_txt, "field 'discountPriceTv'", TextView.class);
    // Each call checks the found view's type, so a layout that swaps this ImageView for another
    // widget fails at bind time rather than later.
    target.mCardArrowIcon = Utils.findRequiredViewAsType(source, R.id.card_arrow_icon, "field 'mCardArrowIcon'", ImageView.class);
    target.mCardDiscountPriceTv = Utils.findRequiredViewAsType(source, R.id.card_discount_num, "field 'mCardDiscountPriceTv'", TextView.class);
    target.payTypeListView = Utils.findRequiredViewAsType(source, R.id.payment_type_list, "field 'payTypeListView'", ListViewForScrollView.class);
    target.needPayAll = Utils.findRequiredViewAsType(source, R.id.need_pay, "field 'needPayAll'", TextView.class);
    target.useCouponCount = Utils.findRequiredViewAsType(source, R.id.txt_use_coupon_count, "field 'useCouponCount'", TextView.class);
    target.mActivityNameTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mActivityNameTv'", TextView.class);
    target.mActivityContentTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'mActivityContentTv'", TextView.class);
    target.mActivityLay = Utils.findRequiredViewAsType(source, R.id.activity_lay, "field 'mActivityLay'", RelativeLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.but_pay_commit, "field 'submitBtn'", Button.class);
    target.selectedVipCard = Utils.findRequiredViewAsType(source, R.id.relayout_selected_vipcard, "field 'selectedVipCard'", LinearLayout.class);
    target.vipContent = Utils.findRequiredViewAsType(source, R.id.tv_it_vip_content, "field 'vipContent'", TextView.class);
    target.mVipCardLay = Utils.findRequiredViewAsType(source, R.id.vip_card_lay, "field 'mVipCardLay'", RelativeLayout.class);
    target.selectedVipcardName = Utils.findRequiredViewAsType(source, R.id.selected_card_name, "field 'selectedVipcardName'", TextView.class);
    // Found only to attach the handler below; the description names the method that depends on it.
    view = Utils.findRequiredView(source, R.id.common_btn_go_back, "method 'backIconClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The debounced listener lets a rapid second tap through only after the first has been
        // handled, and it calls backIconClick without the view.
        target.backIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and clearing the target first makes any second unbind() throw instead of repeating
    // the cleanup.
    IndividualPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the bound views.
    target.couponLayout = null;
    target.payTypeOnline = null;
    target.serviceItemList = null;
    target.serviceItemSum = null;
    target.mCouponPriceTv = null;
    target.mDiscountContentTv = null;
    target.discountPriceTv = null;
    target.mCardArrowIcon = null;
    target.mCardDiscountPriceTv = null;
    target.payTypeListView = null;
    target.needPayAll = null;
    target.useCouponCount = null;
    target.mActivityNameTv = null;
    target.mActivityContentTv = null;
    target.mActivityLay = null;
    target.submitBtn = null;
    target.selectedVipCard = null;
    target.vipContent = null;
    target.mVipCardLay = null;
    target.selectedVipcardName = null;

    // The anonymous listener holds the target, so removing it lets the button stop referring to
    // the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
