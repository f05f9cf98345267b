/*
 * Fills a vip-card row holder for ShowVipCardAdapter. bind finds seven required views in the
 * source by id, failing on any that is missing, and casts each into its holder field. Among them
 * are the choose flag used in pay mode and the background layout recoloured per row. unbind sets
 * all seven fields back to null.
 */
package com.quarelia.peafowl.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

public class ShowVipCardAdapter$ViewHolder$$ViewBinder<T extends ShowVipCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_icon, "field 'storeIcon'");
    target.storeIcon = finder.castView(view, R.id.store_icon, "field 'storeIcon'");
    view = finder.findRequiredView(source, R.id.card_name, "field 'cardName'");
    target.cardName = finder.castView(view, R.id.card_name, "field 'cardName'");
    view = finder.findRequiredView(source, R.id.txt_pay_choose_card_flag, "field 'txtPayChooseCardFlag'");
    target.txtPayChooseCardFlag = finder.castView(view, R.id.txt_pay_choose_card_flag, "field 'txtPayChooseCardFlag'");
    view = finder.findRequiredView(source, R.id.txt_store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.txt_store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.card_balance, "field 'cardBalance'");
    target.cardBalance = finder.castView(view, R.id.card_balance, "field 'cardBalance'");
    // This is the same card_recharge id the times-card binder reads; here it is bound into
    // cardRecharge.
    view = finder.findRequiredView(source, R.id.card_recharge, "field 'cardRecharge'");
    target.cardRecharge = finder.castView(view, R.id.card_recharge, "field 'cardRecharge'");
    view = finder.findRequiredView(source, R.id.myvipcard_bg, "field 'myvipcardBg'");
    target.myvipcardBg = finder.castView(view, R.id.myvipcard_bg, "field 'myvipcardBg'");
  }

  /**
   * After unbind the holder's views are null, so bind must run again before the holder is reused.
   */
  @Override public void unbind(T target) {
    target.storeIcon = null;
    target.cardName = null;
    target.txtPayChooseCardFlag = null;
    target.storeName = null;
    target.cardBalance = null;
    target.cardRecharge = null;
    target.myvipcardBg = null;
  }
}
