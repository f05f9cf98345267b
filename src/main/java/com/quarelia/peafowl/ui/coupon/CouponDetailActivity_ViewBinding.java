/*
 * Connects each view field of CouponDetailActivity to the view with its resource id and clears
 * those fields again on unbind. The one-argument constructor looks the views up from the activity
 * window, the two-argument one from any given root view. After unbind the binding keeps no
 * reference to the activity, and a second unbind throws.
 */
package com.quarelia.peafowl.ui.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
    private CouponDetailActivity target;

    @UiThread
    public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
        // Uses the window's decor view as root, so the activity must already have set its layout
        // with setContentView before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; the quoted
        // text names the field in that error.
        target.txtVipCardDate = Utils.findRequiredViewAsType(source, R.id.txt_vip_card_date, "field 'txtVipCardDate'", TextView.class);
        target.txtRange = Utils.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", TextView.class);
        target.txtProject = Utils.findRequiredViewAsType(source, R.id.txt_project, "field 'txtProject'", TextView.class);
        target.couponNoLay = Utils.findRequiredViewAsType(source, R.id.coupon_no_lay, "field 'couponNoLay'", LinearLayout.class);
        target.txtCouponNo = Utils.findRequiredViewAsType(source, R.id.txt_coupon_no, "field 'txtCouponNo'", TextView.class);
        target.couponOwnerLay = Utils.findRequiredViewAsType(source, R.id.coupon_owner_lay, "field 'couponOwnerLay'", LinearLayout.class);
        target.couponStatusLay = Utils.findRequiredViewAsType(source, R.id.coupon_status_lay, "field 'couponStatusLay'", LinearLayout.class);
        target.couponOwnerName = Utils.findRequiredViewAsType(source, R.id.coupon_owner_name, "field 'couponOwnerName'", TextView.class);
        target.txtCouponName = Utils.findRequiredViewAsType(source, R.id.txt_coupon_name, "field 'txtCouponName'", TextView.class);
        target.txtCouponPrice = Utils.findRequiredViewAsType(source, R.id.txt_coupon_price, "field 'txtCouponPrice'", TextView.class);
        target.couponStatus = Utils.findRequiredViewAsType(source, R.id.coupon_status, "field 'couponStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponDetailActivity target = this.target;
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtVipCardDate = null;
        target.txtRange = null;
        target.txtProject = null;
        target.couponNoLay = null;
        target.txtCouponNo = null;
        target.couponOwnerLay = null;
        target.couponStatusLay = null;
        target.couponOwnerName = null;
        target.txtCouponName = null;
        target.txtCouponPrice = null;
        target.couponStatus = null;
    }
}
