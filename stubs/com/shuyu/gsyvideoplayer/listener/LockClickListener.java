// Stand-in for GSYVideoPlayer's LockClickListener (the library is not served here): only the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Told when the lock button of a full screen player is tapped; lock is the new state.
 */
public interface LockClickListener {

    void onClick(View view, boolean lock);
}
