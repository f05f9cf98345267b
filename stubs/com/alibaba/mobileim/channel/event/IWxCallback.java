// Stand-in for Alibaba OpenIM's IWxCallback (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.channel.event;

/**
 * Told how an IM request went.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
