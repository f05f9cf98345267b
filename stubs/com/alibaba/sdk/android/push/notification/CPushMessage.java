// Stand-in for Aliyun push's CPushMessage (the push SDK is not served here): only the members this app calls.
package com.alibaba.sdk.android.push.notification;

/**
 * A pushed message (not a notification).
 */
public class CPushMessage {

    private String title;

    public CPushMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
