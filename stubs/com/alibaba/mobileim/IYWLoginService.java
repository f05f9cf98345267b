// Stand-in for Alibaba OpenIM's IYWLoginService (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * IM login and logout. The IM server can't be reached here, so both report an error, as
 * offline.
 */
public class IYWLoginService {

    public void login(YWLoginParam param, IWxCallback callback) {
        callback.onError(-1, "IM service not available");
    }

    public void logout(IWxCallback callback) {
        callback.onError(-1, "IM service not available");
    }
}
