package com.quarelia.peafowl.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

/**
 * Fills the six holder fields from a vip_count_card_lst_item row. Each lookup throws if the id is
 * missing or the view has a different type, and the message names the field.
 */
public class ShowTimesCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowTimesCardAdapter.ViewHolder target;

  @UiThread
  public ShowTimesCardAdapter$ViewHolder_ViewBinding(ShowTimesCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgCountCardBrand = Utils.findRequiredViewAsType(source, R.id.img_count_card_brand, "field 'imgCountCardBrand'", ImageView.class);
    target.txtCountCardName = Utils.findRequiredViewAsType(source, R.id.txt_count_card_name, "field 'txtCountCardName'", TextView.class);
    target.txtCountCardCount = Utils.findRequiredViewAsType(source, R.id.txt_count_card_count, "field 'txtCountCardCount'", TextView.class);
    target.txtUseTimesCardFlag = Utils.findRequiredViewAsType(source, R.id.txt_use_times_card_flag, "field 'txtUseTimesCardFlag'", TextView.class);
    target.rlCountCardMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_count_card_main_layout, "field 'rlCountCardMainLayout'", RelativeLayout.class);
    target.txtCardRecharge = Utils.findRequiredViewAsType(source, R.id.card_recharge, "field 'txtCardRecharge'", TextView.class);
  }

  /**
   * May run once per binding; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShowTimesCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCountCardBrand = null;
    target.txtCountCardName = null;
    target.txtCountCardCount = null;
    target.txtUseTimesCardFlag = null;
    target.rlCountCardMainLayout = null;
    target.txtCardRecharge = null;
  }
}
