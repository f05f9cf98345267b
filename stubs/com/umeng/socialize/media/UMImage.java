// Stand-in for Umeng share's UMImage (the share SDK is not served here): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its url.
 */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
