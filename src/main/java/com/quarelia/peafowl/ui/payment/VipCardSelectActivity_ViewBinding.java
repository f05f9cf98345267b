/*
 * Binds each annotated view field of VipCardSelectActivity by looking up its ID under a source
 * view and checking the type, and clears every one of those fields again on unbind. The
 * one-argument constructor uses the activity window's decor view as the source. unbind can run
 * only once, because a second call finds target already null and throws.
 */
package com.quarelia.peafowl.ui.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;

public class VipCardSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value also serves as the already-cleared flag.
   */
  private VipCardSelectActivity target;

  @UiThread
  public VipCardSelectActivity_ViewBinding(VipCardSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardSelectActivity_ViewBinding(VipCardSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, and the
    // quoted field description goes into that error message.
    target.txtTimesCardSelectTitle = Utils.findRequiredViewAsType(source, R.id.txt_times_card_select_title, "field 'txtTimesCardSelectTitle'", TextView.class);
    target.lvForSvTimesCardDetail = Utils.findRequiredViewAsType(source, R.id.lv_for_sv_times_card_detail, "field 'lvForSvTimesCardDetail'", ListViewForScrollView.class);
    target.rlTimesCardPart = Utils.findRequiredViewAsType(source, R.id.rl_times_card_part, "field 'rlTimesCardPart'", LinearLayout.class);
    target.txtStoredCardTitle = Utils.findRequiredViewAsType(source, R.id.txt_stored_card_title, "field 'txtStoredCardTitle'", TextView.class);
    target.llStoredCardCount = Utils.findRequiredViewAsType(source, R.id.ll_stored_card_count, "field 'llStoredCardCount'", LinearLayout.class);
    target.llSelectVipCard = Utils.findRequiredViewAsType(source, R.id.ll_select_vip_card, "field 'llSelectVipCard'", LinearLayout.class);
    target.rlStoredCardPart = Utils.findRequiredViewAsType(source, R.id.rl_stored_card_part, "field 'rlStoredCardPart'", RelativeLayout.class);
    target.txtChooseCardMoreTip = Utils.findRequiredViewAsType(source, R.id.txt_choose_vip_card_more_tip, "field 'txtChooseCardMoreTip'", TextView.class);
    target.txtChooseCardProjectMoreTip = Utils.findRequiredViewAsType(source, R.id.txt_vip_card_project_more_tip, "field 'txtChooseCardProjectMoreTip'", TextView.class);
    target.txtChooseCardProject = Utils.findRequiredViewAsType(source, R.id.txt_vip_card_project, "field 'txtChooseCardProject'", TextView.class);
    target.txtChooseCardName = Utils.findRequiredViewAsType(source, R.id.txt_vip_card_name, "field 'txtChooseCardName'", TextView.class);
    target.needPayTxt = Utils.findRequiredViewAsType(source, R.id.need_pay, "field 'needPayTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCardSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails the check above instead of touching the
    // activity.
    this.target = null;

    target.txtTimesCardSelectTitle = null;
    target.lvForSvTimesCardDetail = null;
    target.rlTimesCardPart = null;
    target.txtStoredCardTitle = null;
    target.llStoredCardCount = null;
    target.llSelectVipCard = null;
    target.rlStoredCardPart = null;
    target.txtChooseCardMoreTip = null;
    target.txtChooseCardProjectMoreTip = null;
    target.txtChooseCardProject = null;
    target.txtChooseCardName = null;
    target.needPayTxt = null;
  }
}
