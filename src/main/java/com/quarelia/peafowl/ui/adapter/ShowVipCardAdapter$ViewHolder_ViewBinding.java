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
 * Fills the seven holder fields from a usercenter_myvipcard_detail row. Each lookup throws if the
 * id is missing or the view has a different type, and the message names the field.
 */
public class ShowVipCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowVipCardAdapter.ViewHolder target;

  @UiThread
  public ShowVipCardAdapter$ViewHolder_ViewBinding(ShowVipCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.storeIcon = Utils.findRequiredViewAsType(source, R.id.store_icon, "field 'storeIcon'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
    target.txtPayChooseCardFlag = Utils.findRequiredViewAsType(source, R.id.txt_pay_choose_card_flag, "field 'txtPayChooseCardFlag'", TextView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'storeName'", TextView.class);
    target.cardBalance = Utils.findRequiredViewAsType(source, R.id.card_balance, "field 'cardBalance'", TextView.class);
    target.cardRecharge = Utils.findRequiredViewAsType(source, R.id.card_recharge, "field 'cardRecharge'", TextView.class);
    target.myvipcardBg = Utils.findRequiredViewAsType(source, R.id.myvipcard_bg, "field 'myvipcardBg'", RelativeLayout.class);
  }

  /**
   * May run once per binding; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShowVipCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeIcon = null;
    target.cardName = null;
    target.txtPayChooseCardFlag = null;
    target.storeName = null;
    target.cardBalance = null;
    target.cardRecharge = null;
    target.myvipcardBg = null;
  }
}
