/*
 * Binds the ten view fields of CardConsumeDetailActivity to views looked up by resource id, and
 * sets them back to null on unbind. The one-argument constructor searches the activity's window
 * decor view, and the two-argument constructor searches any root view it is given. unbind may run
 * only once, because a second call throws.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.TabSegmentView;

public class CardConsumeDetailActivity_ViewBinding implements Unbinder {
  private CardConsumeDetailActivity target;

  @UiThread
  public CardConsumeDetailActivity_ViewBinding(CardConsumeDetailActivity target) {
    // Searching from the decor view covers the whole window, so an id anywhere in the activity's
    // content view is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardConsumeDetailActivity_ViewBinding(CardConsumeDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the named class,
    // and the quoted field name goes into the message. The activity's layout must therefore
    // already be set when this constructor runs.
    target.txtCardDate = Utils.findRequiredViewAsType(source, R.id.txt_card_date, "field 'txtCardDate'", TextView.class);
    target.txtCardBalance = Utils.findRequiredViewAsType(source, R.id.txt_card_balance, "field 'txtCardBalance'", TextView.class);
    target.cardBalanceTv = Utils.findRequiredViewAsType(source, R.id.card_balance, "field 'cardBalanceTv'", TextView.class);
    target.txtCardRange = Utils.findRequiredViewAsType(source, R.id.txt_card_range, "field 'txtCardRange'", TextView.class);
    target.txtCardRemark = Utils.findRequiredViewAsType(source, R.id.txt_card_remark, "field 'txtCardRemark'", TextView.class);
    target.txtCardNo = Utils.findRequiredViewAsType(source, R.id.txt_card_no, "field 'txtCardNo'", TextView.class);
    target.giftCardBalance = Utils.findRequiredViewAsType(source, R.id.gift_card_balance, "field 'giftCardBalance'", TextView.class);
    target.txtGiftCardBalance = Utils.findRequiredViewAsType(source, R.id.txt_gift_card_balance, "field 'txtGiftCardBalance'", TextView.class);
    target.mTypeLay = Utils.findRequiredViewAsType(source, R.id.type_lay, "field 'mTypeLay'", TabSegmentView.class);
    target.mSwitchLay = Utils.findRequiredViewAsType(source, R.id.switch_lay, "field 'mSwitchLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardConsumeDetailActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeated call fails
    // rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there must also be
    // added here.
    target.txtCardDate = null;
    target.txtCardBalance = null;
    target.cardBalanceTv = null;
    target.txtCardRange = null;
    target.txtCardRemark = null;
    target.txtCardNo = null;
    target.giftCardBalance = null;
    target.txtGiftCardBalance = null;
    target.mTypeLay = null;
    target.mSwitchLay = null;
  }
}
