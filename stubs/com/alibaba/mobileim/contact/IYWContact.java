// Stand-in for Alibaba OpenIM's IYWContact (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.contact;

/**
 * An IM contact.
 */
public interface IYWContact {

    String getAvatarPath();
}
