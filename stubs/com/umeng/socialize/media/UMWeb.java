// Stand-in for Umeng share's UMWeb (the share SDK is not served here): only the members this app calls.
package com.umeng.socialize.media;

/**
 * A web page to share: its url, title, description and thumb image.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
