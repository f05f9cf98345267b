/*
 * Connects four TextView fields of the consume-list activity to their layout views by id. bind
 * looks up and casts each view, and unbind clears the same four fields, so the pair must list the
 * same fields. The quoted field names appear only in the errors raised when a view is missing or
 * has the wrong type.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

public class MyVipCardConsumeListAcitvity$$ViewBinder<T extends com.quarelia.peafowl.ui.vipcard.MyVipCardConsumeListAcitvity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at once if the layout lacks this id, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.txt_card_date, "field 'txtCardDate'");
    target.txtCardDate = (TextView) finder.castView(view, R.id.txt_card_date, "field 'txtCardDate'");
    view = finder.findRequiredView(source, R.id.txt_card_balance, "field 'txtCardBalance'");
    target.txtCardBalance = (TextView) finder.castView(view, R.id.txt_card_balance, "field 'txtCardBalance'");
    view = finder.findRequiredView(source, R.id.txt_card_range, "field 'txtCardRange'");
    target.txtCardRange = (TextView) finder.castView(view, R.id.txt_card_range, "field 'txtCardRange'");
    view = finder.findRequiredView(source, R.id.txt_card_remark, "field 'txtCardRemark'");
    target.txtCardRemark = (TextView) finder.castView(view, R.id.txt_card_remark, "field 'txtCardRemark'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the target stop holding views from a layout that is gone.
    target.txtCardDate = null;
    target.txtCardBalance = null;
    target.txtCardRange = null;
    target.txtCardRemark = null;
  }
}
