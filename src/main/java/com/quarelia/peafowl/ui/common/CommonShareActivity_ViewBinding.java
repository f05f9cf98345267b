/*
 * Binds and releases the seven view fields of CommonShareActivity by id, which ButterKnife.bind in
 * that activity relies on. The constructor looks up each view under a root view and casts it to
 * the field's type. unbind nulls the same fields and works only once per binding.
 */
package com.quarelia.peafowl.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class CommonShareActivity_ViewBinding implements Unbinder {
  private CommonShareActivity target;

  @UiThread
  public CommonShareActivity_ViewBinding(CommonShareActivity target) {
    // The one-argument form uses the window's decor view as the root, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonShareActivity_ViewBinding(CommonShareActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type makes ButterKnife throw, and the
    // quoted field name appears in that error text.
    target.wxFriendShareBtn = Utils.findRequiredViewAsType(source, R.id.peaf_share_wxfriend_ico, "field 'wxFriendShareBtn'", ImageView.class);
    target.wxQuanShareBtn = Utils.findRequiredViewAsType(source, R.id.peaf_share_wxquan_ico, "field 'wxQuanShareBtn'", ImageView.class);
    target.weiboShareBtn = Utils.findRequiredViewAsType(source, R.id.peaf_share_weibo_ico, "field 'weiboShareBtn'", ImageView.class);
    target.shareWxFriendsLay = Utils.findRequiredViewAsType(source, R.id.share_wx_friends_lay, "field 'shareWxFriendsLay'", RelativeLayout.class);
    target.shareWxQuanLay = Utils.findRequiredViewAsType(source, R.id.share_wx_quan_lay, "field 'shareWxQuanLay'", RelativeLayout.class);
    target.shareWeiboLay = Utils.findRequiredViewAsType(source, R.id.share_weibo_lay, "field 'shareWeiboLay'", RelativeLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.peaf_share_cancel_btn, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call fails the check above and
    // throws IllegalStateException.
    this.target = null;

    target.wxFriendShareBtn = null;
    target.wxQuanShareBtn = null;
    target.weiboShareBtn = null;
    target.shareWxFriendsLay = null;
    target.shareWxQuanLay = null;
    target.shareWeiboLay = null;
    target.cancelBtn = null;
  }
}
