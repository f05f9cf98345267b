/*
 * Finds the coupon list view under the activity's window and stores it in couponList. unbind()
 * clears that field and drops the target, so a second call to unbind() throws.
 */
package com.quarelia.peafowl.ui.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.StateRecyclerView;

public class CouponPayActivity_ViewBinding implements Unbinder {
  private CouponPayActivity target;

  @UiThread
  public CouponPayActivity_ViewBinding(CouponPayActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponPayActivity_ViewBinding(CouponPayActivity target, View source) {
    this.target = target;

    target.couponList = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", StateRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPayActivity target = this.target;
    // The target being null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponList = null;
  }
}
