/*
 * Connects the five views of a stylist row to CommentStylistAdapter.ViewHolder's fields by
 * resource id, and clears those fields in unbind(). Binding happens once in the constructor;
 * unbind() is valid only once afterwards.
 */
package com.quarelia.peafowl.ui.comment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class CommentStylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentStylistAdapter.ViewHolder target;

  @UiThread
  public CommentStylistAdapter$ViewHolder_ViewBinding(CommentStylistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or holds a view of another type; the quoted text
    // names the field in that message.
    target.imgHeadIco = Utils.findRequiredViewAsType(source, R.id.img_head_ico, "field 'imgHeadIco'", ImageView.class);
    target.txtStylistName = Utils.findRequiredViewAsType(source, R.id.txt_stylist_name, "field 'txtStylistName'", TextView.class);
    target.txtStylistPosition = Utils.findRequiredViewAsType(source, R.id.txt_stylist_position, "field 'txtStylistPosition'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.commentValue = Utils.findRequiredViewAsType(source, R.id.comment_value, "field 'commentValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentStylistAdapter.ViewHolder target = this.target;
    // Because target is set to null on the next line, calling unbind() a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeadIco = null;
    target.txtStylistName = null;
    target.txtStylistPosition = null;
    target.ratingbar = null;
    target.commentValue = null;
  }
}
