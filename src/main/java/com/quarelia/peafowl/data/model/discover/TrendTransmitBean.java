package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;

/**
 * EventBus event of a trend push ("t" = "21"): infoType "1" to "5" names the trend section that
 * has news.
 */
public class TrendTransmitBean implements Serializable {

    private String type;
    private String infoType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
