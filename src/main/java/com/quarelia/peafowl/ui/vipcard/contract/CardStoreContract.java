/*
 * Contract for the card-store list page, with a View and a Presenter but no Retrofit API. Every
 * query argument, including the paging values, is passed to the presenter as a String.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

/**
 * 描述: 会卡门店列表页面
 */

public interface CardStoreContract {
    public interface View {
        void success(Object data);

        void faild();

        void netWorkError();
    }

    public interface Presenter {
        void getCardStoreList(String cardType, String businessId, String cityId, String pageNo, String pageSize, String keyWords);
    }
}
