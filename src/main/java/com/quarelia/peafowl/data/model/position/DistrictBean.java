/*
 * Holds one district of a city as a code and a name, readable only through getters and
 * serializable whole.
 */
package com.quarelia.peafowl.data.model.position;

import java.io.Serializable;

/**
 * 城市的区域
 */
public class DistrictBean implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
