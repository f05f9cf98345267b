// Stand-in for Alibaba OpenIM's IYWContactCacheUpdateListener (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.contact;

/**
 * Told when the cached friends of an IM user change.
 */
public interface IYWContactCacheUpdateListener {

    void onFriendCacheUpdate(String appKey, String userId);
}
