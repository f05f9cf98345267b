/*
 * Holds one page of RecommendStaffBean results with its item total and page size; the list getter
 * returns the stored list itself, and absent counts read 0.
 */
package com.quarelia.peafowl.data.model.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐发型师分页结果
 */
public class RecommendResultBean implements Serializable {
    private ArrayList<RecommendStaffBean> result;
    private int totalItems;
    private int pageSize;

    public ArrayList<RecommendStaffBean> getResult() {
        return result;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getPageSize() {
        return pageSize;
    }
}
