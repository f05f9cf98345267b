/*
 * Callback through which VipCardRecylerAdapter hands off a recharge tap, passing the card and its
 * row's background index.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.data.model.vipcard.VipCardBean;

/**
 * 描述：我的会卡 充值 监听
 */

public interface CardRechargeListener {
    void cardRechargeFlag(VipCardBean cb, int position);
}
