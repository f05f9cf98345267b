/*
 * Mutable holder for one int, which starts at zero.
 */
package com.quarelia.peafowl.ui.discover.bean;

public class IntBean {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
