/*
 * Callbacks through which the card screens receive the card list and consumption history pages, a
 * back result, a string map, and a bare error signal.
 */
package com.quarelia.peafowl.ui.vipcard.view;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;

import java.util.Map;

/**
 * 我的会员卡、会员卡消费历史页面回调
 */
public interface VipCardDetailView {
    //会员卡列表加载完成，null表示失败
    void onCardsLoaded(Pager<VipCardBean> pager);

    //会员卡消费历史加载完成，null表示失败
    void onDetailsLoaded(Pager<VipCardDetailBean> pager);

    void onBackResult(BackResult result);

    void onMapResult(Map<String, String> result);

    void onLoadError();
}
