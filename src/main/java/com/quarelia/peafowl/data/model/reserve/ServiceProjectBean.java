/*
 * Holds one category of services, as an id and a name, with the services in it as a list of
 * PlistBean, each an id and a display alias.
 */
package com.quarelia.peafowl.data.model.reserve;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务项目分类，plist 为该分类下的项目
 */
public class ServiceProjectBean implements Serializable {

    private String cid;
    private String cname;
    /**
     * plist has no setter, so it stays null unless deserialization fills it; callers should check
     * it before iterating.
     */
    private ArrayList<PlistBean> plist;

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public ArrayList<PlistBean> getPlist() {
        return plist;
    }

    /**
     * 服务项目
     */
    public static class PlistBean implements Serializable {

        private String id;
        private String appAlias;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppAlias() {
            return appAlias;
        }
    }
}
