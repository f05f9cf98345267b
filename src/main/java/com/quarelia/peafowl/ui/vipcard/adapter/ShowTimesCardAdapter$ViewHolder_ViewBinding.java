/*
 * Butter Knife binding for ShowTimesCardAdapter.ViewHolder. The constructor finds seven views by
 * id in the given row and assigns them to the holder's fields. If a view is missing or has the
 * wrong type, findRequiredViewAsType throws, and the field description given with the call goes
 * into the message. unbind sets those same fields back to null and drops the target, so it works
 * only once.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class ShowTimesCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowTimesCardAdapter.ViewHolder target;

  @UiThread
  public ShowTimesCardAdapter$ViewHolder_ViewBinding(ShowTimesCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field only for error messages; the id and the class argument decide
    // which view is taken and checked.
    target.imgCountCardBrand = Utils.findRequiredViewAsType(source, R.id.img_count_card_brand, "field 'imgCountCardBrand'", ImageView.class);
    target.txtCountCardName = Utils.findRequiredViewAsType(source, R.id.txt_count_card_name, "field 'txtCountCardName'", TextView.class);
    target.txtCountCardCount = Utils.findRequiredViewAsType(source, R.id.txt_count_card_count, "field 'txtCountCardCount'", TextView.class);
    target.txtValidityTime = Utils.findRequiredViewAsType(source, R.id.validity_time_txt, "field 'txtValidityTime'", TextView.class);
    target.txtUseTimesCardFlag = Utils.findRequiredViewAsType(source, R.id.txt_use_times_card_flag, "field 'txtUseTimesCardFlag'", TextView.class);
    target.txtCardRecharge = Utils.findRequiredViewAsType(source, R.id.card_recharge, "field 'txtCardRecharge'", TextView.class);
    target.rlCountCardMainLayout = Utils.findRequiredViewAsType(source, R.id.card_item_lay, "field 'rlCountCardMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowTimesCardAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and throws, so bindings can't be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the holder stop holding the row's views after unbinding.
    target.imgCountCardBrand = null;
    target.txtCountCardName = null;
    target.txtCountCardCount = null;
    target.txtValidityTime = null;
    target.txtUseTimesCardFlag = null;
    target.txtCardRecharge = null;
    target.rlCountCardMainLayout = null;
  }
}
