// Stand-in for Umeng share's UMWeb (the share SDK is not served here): only the members this app calls.
package com.umeng.socialize.media;

/**
 * A web page to share: its url, title, description and thumb image.
 */
public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
