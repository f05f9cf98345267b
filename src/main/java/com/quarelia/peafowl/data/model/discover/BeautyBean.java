/*
 * Wraps one page of posts: a list of BeautyItemBean plus a page total, with a setter for the list
 * only.
 */
package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;
import java.util.ArrayList;

import com.quarelia.peafowl.data.model.common.BeautyItemBean;

/**
 * One page of beauty show posts (showbeautiful/list).
 */
public class BeautyBean implements Serializable {

    private ArrayList<BeautyItemBean> items;
    /**
     * totalPages is an int, so an absent total reads as 0 pages.
     */
    private int totalPages;

    public ArrayList<BeautyItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<BeautyItemBean> items) {
        this.items = items;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
