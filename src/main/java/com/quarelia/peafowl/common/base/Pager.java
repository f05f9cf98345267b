/*
 * Serializable page of results with its totals and the request parameters that produced it.
 * totalItems, pageSize and totalPages have getters but no setters, so they stay 0 unless something
 * writes the fields directly.
 */
package com.quarelia.peafowl.common.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 分页数据
 */
public class Pager<T> implements Serializable {

    /**
     * Null until it is set, so callers must check it before iterating.
     */
    private ArrayList<T> result;
    private int totalItems;
    private int pageSize;
    private int totalPages;
    //本次查询的请求参数
    private Map<String, Object> params;

    public ArrayList<T> getResult() {
        return result;
    }

    public void setResult(ArrayList<T> result) {
        this.result = result;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
