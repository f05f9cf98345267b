/*
 * Receives friend-cache update callbacks from the IM SDK and does nothing with them.
 */
package com.quarelia.peafowl.common.ali_im;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;

public class ContactCacheUpdateListenerImpl implements IYWContactCacheUpdateListener {

    @Override
    public void onFriendCacheUpdate(String appKey, String userId) {
    }
}
