/*
 * Binds WorksCommentDailog's views by id and routes the submit button's clicks to the dialog's
 * onClick. The constructor assigns both fields and installs a click listener that suppresses rapid
 * repeat taps. unbind clears the fields and detaches the listener. It works only once per binding
 * and throws on a second call.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class WorksCommentDailog_ViewBinding implements Unbinder {
  private WorksCommentDailog target;

  private View clickView;


  @UiThread
  public WorksCommentDailog_ViewBinding(WorksCommentDailog target) {
    // Uses the dialog window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksCommentDailog_ViewBinding(final WorksCommentDailog target, View source) {
    this.target = target;

    // The description string is used in the exception ButterKnife throws when the id is missing or
    // has the wrong type.
    target.mWorksCommentInput = Utils.findRequiredViewAsType(source, R.id.works_comment_input,
        "field 'mWorksCommentInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.works_btn_comment_submit,
        "field 'mWorksBtnCommentSubmit' and method 'onClick'");
    target.mWorksBtnCommentSubmit= Utils.castView(view, R.id.works_btn_comment_submit,"field 'mWorksBtnCommentSubmit'",TextView.class);
    // Kept so unbind can detach the click listener later.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksCommentDailog target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWorksCommentInput = null;
    target.mWorksBtnCommentSubmit = null;

    // Detaching the listener stops the button from holding the dialog through the anonymous
    // callback.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
