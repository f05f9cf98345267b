/*
 * Holds one opened city as a city code and a name; both fields have setters, so code can build or
 * change an instance by hand as well as read one.
 */
package com.quarelia.peafowl.data.model.position;

import java.io.Serializable;

/**
 * 开通城市
 */
public class PositionBean implements Serializable {
    private String cityCode;
    private String name;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
