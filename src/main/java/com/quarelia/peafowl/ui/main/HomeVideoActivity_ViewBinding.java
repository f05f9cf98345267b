/*
 * Connects HomeVideoActivity's bound fields to views found by id inside a root view, and nulls
 * them again on unbind. The one-argument constructor uses the window's decor view as the root, so
 * it needs setContentView to have run first. Each lookup requires both that the view exists and
 * that it has the given type; the quoted field name is used in the error raised when either fails.
 */
package com.quarelia.peafowl.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class HomeVideoActivity_ViewBinding implements Unbinder {
  private HomeVideoActivity target;

  @UiThread
  public HomeVideoActivity_ViewBinding(HomeVideoActivity target) {
    // The decor view holds the whole layout set by setContentView, so every id below is searched
    // within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeVideoActivity_ViewBinding(HomeVideoActivity target, View source) {
    this.target = target;

    target.commonBtnGoBack = Utils.findRequiredViewAsType(source, R.id.common_btn_go_back, "field 'commonBtnGoBack'", RelativeLayout.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    target.commonTxtTitle = Utils.findRequiredViewAsType(source, R.id.common_txt_title, "field 'commonTxtTitle'", TextView.class);
    target.commonTextRight = Utils.findRequiredViewAsType(source, R.id.common_text_right, "field 'commonTextRight'", TextView.class);
    target.commonImageRight = Utils.findRequiredViewAsType(source, R.id.common_image_right, "field 'commonImageRight'", ImageView.class);
    target.commonNavBtnRight = Utils.findRequiredViewAsType(source, R.id.common_nav_btn_right, "field 'commonNavBtnRight'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.titleFirst = Utils.findRequiredViewAsType(source, R.id.title_first, "field 'titleFirst'", TextView.class);
    // This id comes from the com.alibaba.mobileim resource class rather than the app's own R,
    // matching the activity's @BindView.
    target.description = Utils.findRequiredViewAsType(source, com.alibaba.mobileim.R.id.description, "field 'description'", TextView.class);
    target.otherRecommend = Utils.findRequiredViewAsType(source, R.id.other_recommend, "field 'otherRecommend'", TextView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'player'", StandardGSYVideoPlayer.class);
    target.videoRecycler = Utils.findRequiredViewAsType(source, R.id.video_recycler, "field 'videoRecycler'", StateRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the check above fails even if a later
    // step throws.
    this.target = null;

    target.commonBtnGoBack = null;
    target.txtCancel = null;
    target.commonTxtTitle = null;
    target.commonTextRight = null;
    target.commonImageRight = null;
    target.commonNavBtnRight = null;
    target.logo = null;
    target.titleFirst = null;
    target.description = null;
    target.otherRecommend = null;
    target.player = null;
    target.videoRecycler = null;
  }
}
