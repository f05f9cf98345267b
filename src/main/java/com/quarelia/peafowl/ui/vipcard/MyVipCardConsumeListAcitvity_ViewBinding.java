/*
 * ButterKnife binding for the card consumption screen: the constructor looks up four TextViews by
 * id in the source view and stores them in the activity's fields, and unbind clears those fields
 * again.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

/**
 * Binds the four card summary TextViews; unbind() nulls them, and a second call throws
 * IllegalStateException.
 */
public class MyVipCardConsumeListAcitvity_ViewBinding implements Unbinder {
  private MyVipCardConsumeListAcitvity target;

  @UiThread
  public MyVipCardConsumeListAcitvity_ViewBinding(MyVipCardConsumeListAcitvity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVipCardConsumeListAcitvity_ViewBinding(MyVipCardConsumeListAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type; the field text
    // names it in that error.
    target.txtCardDate = Utils.findRequiredViewAsType(source, R.id.txt_card_date, "field 'txtCardDate'", TextView.class);
    target.txtCardBalance = Utils.findRequiredViewAsType(source, R.id.txt_card_balance, "field 'txtCardBalance'", TextView.class);
    target.txtCardRange = Utils.findRequiredViewAsType(source, R.id.txt_card_range, "field 'txtCardRange'", TextView.class);
    target.txtCardRemark = Utils.findRequiredViewAsType(source, R.id.txt_card_remark, "field 'txtCardRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipCardConsumeListAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the null check above catch a second unbind.
    this.target = null;

    target.txtCardDate = null;
    target.txtCardBalance = null;
    target.txtCardRange = null;
    target.txtCardRemark = null;
  }
}
