/*
 * A read-only description of an update: an integer versionCode that can be compared with
 * AppVersionHelper.getVersionCode, plus a name, notes and a download link, all filled only through
 * deserialization or reflection.
 */
package com.quarelia.peafowl.data.model.app_update;

import java.io.Serializable;

/**
 * app升级: the latest version the server offers.
 */
public class AppUpdateBean implements Serializable {
    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
