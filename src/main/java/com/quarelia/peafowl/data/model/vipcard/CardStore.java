/*
 * Holds one store in the card shop list, with image, name and distance, and the cards it sells as
 * a list of CardlistBean. Only showMore has a setter, so the list can flip it per store; since it
 * is not transient, it is written out along with the server fields whenever the store is
 * serialized.
 */
package com.quarelia.peafowl.data.model.vipcard;

import java.io.Serializable;
import java.util.List;

/**
 * A store of the card shop (salecard/findbypager) with the cards it sells. showMore is the list's
 * own expanded state, not sent by the server.
 */
public class CardStore implements Serializable {
    private String storeImage;
    private String storeName;
    private String distance;
    /**
     * cardlist has no setter, so it stays null unless deserialization fills it; callers should
     * check it before iterating.
     */
    private List<CardlistBean> cardlist;
    /**
     * A primitive boolean, so every new instance starts with showMore false, the not-expanded
     * state.
     */
    private boolean showMore;

    public String getStoreImage() {
        return storeImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDistance() {
        return distance;
    }

    public List<CardlistBean> getCardlist() {
        return cardlist;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * One card for sale in a store.
     */
    public static class CardlistBean implements Serializable {
        /**
         * companyId, storeId and productId are ints here while ids in most other beans are
         * strings, so a missing id reads as 0 and callers passing them on as strings must convert
         * them.
         */
        private int companyId;
        private int storeId;
        private int productId;
        private String cardType;
        private String cardName;
        /**
         * initMoney is a string with no parsing here, while productCount is an int that reads as 0
         * when absent.
         */
        private String initMoney;
        private int productCount;

        public int getCompanyId() {
            return companyId;
        }

        public int getStoreId() {
            return storeId;
        }

        public int getProductId() {
            return productId;
        }

        public String getCardType() {
            return cardType;
        }

        public String getCardName() {
            return cardName;
        }

        public String getInitMoney() {
            return initMoney;
        }

        public int getProductCount() {
            return productCount;
        }
    }
}
