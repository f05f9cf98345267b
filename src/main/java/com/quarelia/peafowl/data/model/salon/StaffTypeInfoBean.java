/*
 * Holds one staff position of a store as an id, a name and the name of its category; read-only
 * through getters.
 */
package com.quarelia.peafowl.data.model.salon;

import java.io.Serializable;

/**
 * 门店员工职位(筛选项)
 */
public class StaffTypeInfoBean implements Serializable {
    private String id;
    private String name;
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
