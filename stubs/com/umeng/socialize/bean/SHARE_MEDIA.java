// Stand-in for Umeng share's SHARE_MEDIA (the share SDK is not served here): only the members this app calls.
package com.umeng.socialize.bean;

/**
 * The platforms a share can go to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
