/*
 * Fills a times-card row holder for ShowTimesCardAdapter. bind finds six required views in the
 * source by id, failing on any that is missing, and casts each into the matching holder field,
 * including the recharge label and the root layout whose background the adapter recolours. unbind
 * sets all six fields back to null, so the holder no longer refers to the row views.
 */
package com.quarelia.peafowl.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

public class ShowTimesCardAdapter$ViewHolder$$ViewBinder<T extends ShowTimesCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_count_card_brand, "field 'imgCountCardBrand'");
    target.imgCountCardBrand = finder.castView(view, R.id.img_count_card_brand, "field 'imgCountCardBrand'");
    view = finder.findRequiredView(source, R.id.txt_count_card_name, "field 'txtCountCardName'");
    target.txtCountCardName = finder.castView(view, R.id.txt_count_card_name, "field 'txtCountCardName'");
    view = finder.findRequiredView(source, R.id.txt_count_card_count, "field 'txtCountCardCount'");
    target.txtCountCardCount = finder.castView(view, R.id.txt_count_card_count, "field 'txtCountCardCount'");
    view = finder.findRequiredView(source, R.id.txt_use_times_card_flag, "field 'txtUseTimesCardFlag'");
    target.txtUseTimesCardFlag = finder.castView(view, R.id.txt_use_times_card_flag, "field 'txtUseTimesCardFlag'");
    view = finder.findRequiredView(source, R.id.card_recharge, "field 'txtCardRecharge'");
    target.txtCardRecharge = finder.castView(view, R.id.card_recharge, "field 'txtCardRecharge'");
    view = finder.findRequiredView(source, R.id.rl_count_card_main_layout, "field 'rlCountCardMainLayout'");
    target.rlCountCardMainLayout = finder.castView(view, R.id.rl_count_card_main_layout, "field 'rlCountCardMainLayout'");
  }

  /**
   * Once every field is cleared, the row views can be released while the holder object lives on;
   * bind must run again before the holder is used.
   */
  @Override public void unbind(T target) {
    target.imgCountCardBrand = null;
    target.txtCountCardName = null;
    target.txtCountCardCount = null;
    target.txtUseTimesCardFlag = null;
    target.txtCardRecharge = null;
    target.rlCountCardMainLayout = null;
  }
}
