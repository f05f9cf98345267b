/*
 * Connects ModifyLoginPwdActivity's annotated fields and its click handler to its views. The
 * constructor looks up each id in the source view and fails if a required view is missing or of
 * the wrong type. It routes clicks on the submit and verify-code buttons through
 * DebouncingOnClickListener to target.onClick, keeping both views so unbind can detach them.
 * unbind clears every bound field and listener and may run only once.
 */
package com.quarelia.peafowl.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;

public class ModifyLoginPwdActivity_ViewBinding implements Unbinder {
  private ModifyLoginPwdActivity target;

  private View submitButtonView;

  private View verifyCodeButtonView;

  @UiThread
  public ModifyLoginPwdActivity_ViewBinding(ModifyLoginPwdActivity target) {
    // Uses the window's decor view as the root for lookups, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyLoginPwdActivity_ViewBinding(final ModifyLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    target.modifyKwdNew = Utils.findRequiredViewAsType(source, R.id.modify_kwd_new, "field 'modifyKwdNew'", EditText.class);
    target.modifyKwdConfirm = Utils.findRequiredViewAsType(source, R.id.modify_kwd_confirm, "field 'modifyKwdConfirm'", EditText.class);
    target.modifyKwdVerifycode = Utils.findRequiredViewAsType(source, R.id.modify_kwd_verifycode, "field 'modifyKwdVerifycode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getLoginVerifyCode' and method 'onClick'");
    target.getLoginVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getLoginVerifyCode'", GetVerifyCodeButton.class);
    verifyCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyLoginPwdActivity target = this.target;
    // target is nulled first, which makes a second unbind throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyKwdNew = null;
    target.modifyKwdConfirm = null;
    target.modifyKwdVerifycode = null;
    target.btnSubmit = null;
    target.getLoginVerifyCode = null;

    // The listeners are detached so the buttons stop calling into the activity after unbind.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    verifyCodeButtonView.setOnClickListener(null);
    verifyCodeButtonView = null;
  }
}
