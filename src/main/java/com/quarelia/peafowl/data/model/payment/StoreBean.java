package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;

/**
 * A store where a card can be recharged (customerapp/salon/cardcharge). The recharge screen also
 * makes placeholder rows of it with a null storeId.
 */
public class StoreBean implements Serializable {
    private String storeId;
    private String storeName;

    public StoreBean(String storeId, String storeName) {
        this.storeId = storeId;
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }
}
