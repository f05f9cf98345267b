// Stand-in for Alibaba OpenIM's YWLoginParam (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

/**
 * User id and password of an IM login.
 */
public class YWLoginParam {

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam();
    }
}
