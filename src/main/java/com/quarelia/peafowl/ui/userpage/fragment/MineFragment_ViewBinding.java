/*
 * Binds the views of the "mine" fragment layout to fields of a MineFragment and wires their clicks
 * to that fragment, using ButterKnife. The constructor looks up each view by resource id inside
 * the given source view, casts it to the field's declared type and stores it on the target. For
 * clickable views it also keeps its own reference and installs a debouncing listener that forwards
 * to the fragment's single onClick method. Calling unbind afterwards nulls every bound field,
 * detaches those listeners and drops the target, so the binding can be released only once.
 */
package com.quarelia.peafowl.ui.userpage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment's fields. Setting it to null marks the binding as
   * cleared, which makes any later unbind call fail.
   */
  private MineFragment target;

  /**
   * This and the following view fields keep a second reference to each clickable view, so unbind
   * can still detach its listener after the fragment's own field has been set to null.
   */
  private View viewImgHead;

  private View viewLoginBtn;

  private View viewTxtFans;

  private View viewTxtFansCount;

  private View viewTxtLike;

  private View viewTxtLikeCount;

  private View viewMineCardTv;

  private View viewMineRechargeTv;

  private View viewMineBuyCardTv;

  private View viewMineCouponTv;

  private View viewRlMyReserveRow;

  private View viewRlCustomerListRow;

  private View viewRlShowRow;

  private View viewRlCollectRow;

  private View viewRlCommentRow;

  private View viewRlSettingRow;

  private View viewUserQrCodeLay;

  /**
   * Must run on the main thread, because it reads and changes live views. Each required lookup
   * throws if the id is missing from source or the view has the wrong type, so a layout mismatch
   * fails here rather than at a later click.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each assignment inside a lookup expression keeps the raw View,
    // which is stored and given a listener just after the cast result is set on the fragment.
    View view;
    // The description string is used only in the exception message when the id is missing. The
    // second string is used when the found view cannot be cast to ImageView.
    target.imgHead = Utils.castView(view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'"), R.id.img_head, "field 'imgHead'", ImageView.class);
    viewImgHead = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view forwards to the same onClick with the view that was clicked, so the
        // fragment must tell the sources apart by that view, for example by its id.
        target.onClick(clickedView);
      }
    });
    target.loginBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.usercenter_login_btn, "field 'loginBtn' and method 'onClick'"), R.id.usercenter_login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler are looked up and cast in one call, and no extra reference or
    // listener is kept for them.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtFans = Utils.castView(view = Utils.findRequiredView(source, R.id.txt_fans, "field 'txtFans' and method 'onClick'"), R.id.txt_fans, "field 'txtFans'", TextView.class);
    viewTxtFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The follower label and its count are bound as separate views, and each gets its own
    // listener. A tap on either one reaches onClick, which receives the view that was actually
    // tapped.
    target.txtFansCount = Utils.castView(view = Utils.findRequiredView(source, R.id.txt_fans_count, "field 'txtFansCount' and method 'onClick'"), R.id.txt_fans_count, "field 'txtFansCount'", TextView.class);
    viewTxtFansCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtLike = Utils.castView(view = Utils.findRequiredView(source, R.id.txt_like, "field 'txtLike' and method 'onClick'"), R.id.txt_like, "field 'txtLike'", TextView.class);
    viewTxtLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtLikeCount = Utils.castView(view = Utils.findRequiredView(source, R.id.txt_like_count, "field 'txtLikeCount' and method 'onClick'"), R.id.txt_like_count, "field 'txtLikeCount'", TextView.class);
    viewTxtLikeCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mineCardTv = Utils.castView(view = Utils.findRequiredView(source, R.id.mine_card_tv, "field 'mineCardTv' and method 'onClick'"), R.id.mine_card_tv, "field 'mineCardTv'", TextView.class);
    viewMineCardTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mineRechargeTv = Utils.castView(view = Utils.findRequiredView(source, R.id.mine_recharge_tv, "field 'mineRechargeTv' and method 'onClick'"), R.id.mine_recharge_tv, "field 'mineRechargeTv'", TextView.class);
    viewMineRechargeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mineBuyCardTv = Utils.castView(view = Utils.findRequiredView(source, R.id.mine_buy_card_tv, "field 'mineBuyCardTv' and method 'onClick'"), R.id.mine_buy_card_tv, "field 'mineBuyCardTv'", TextView.class);
    viewMineBuyCardTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mineCouponTv = Utils.castView(view = Utils.findRequiredView(source, R.id.mine_coupon_tv, "field 'mineCouponTv' and method 'onClick'"), R.id.mine_coupon_tv, "field 'mineCouponTv'", TextView.class);
    viewMineCouponTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The row's text label is bound only for display. The tap target is the enclosing
    // RelativeLayout row bound next, so clicks anywhere on the row reach onClick.
    target.txtMyReserve = Utils.findRequiredViewAsType(source, R.id.txt_my_reserve, "field 'txtMyReserve'", TextView.class);
    target.rlMyReserveRow = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_my_reserve_row, "field 'rlMyReserveRow' and method 'onClick'"), R.id.rl_my_reserve_row, "field 'rlMyReserveRow'", RelativeLayout.class);
    viewRlMyReserveRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtCustomerList = Utils.findRequiredViewAsType(source, R.id.txt_customer_list, "field 'txtCustomerList'", TextView.class);
    target.rlCustomerListRow = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_customer_list_row, "field 'rlCustomerListRow' and method 'onClick'"), R.id.rl_customer_list_row, "field 'rlCustomerListRow'", RelativeLayout.class);
    viewRlCustomerListRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtShow = Utils.findRequiredViewAsType(source, R.id.txt_show, "field 'txtShow'", TextView.class);
    target.rlShowRow = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_show_row, "field 'rlShowRow' and method 'onClick'"), R.id.rl_show_row, "field 'rlShowRow'", RelativeLayout.class);
    viewRlShowRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtCollect = Utils.findRequiredViewAsType(source, R.id.txt_collect, "field 'txtCollect'", TextView.class);
    // The arrow image is bound without a listener. A tap on it is handled only if it falls within
    // the clickable row bound next.
    target.imgCollectArrow = Utils.findRequiredViewAsType(source, R.id.img_collect_arrow, "field 'imgCollectArrow'", ImageView.class);
    target.rlCollectRow = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_collect_row, "field 'rlCollectRow' and method 'onClick'"), R.id.rl_collect_row, "field 'rlCollectRow'", RelativeLayout.class);
    viewRlCollectRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.imgCommentArrow = Utils.findRequiredViewAsType(source, R.id.img_comment_arrow, "field 'imgCommentArrow'", ImageView.class);
    target.rlCommentRow = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_comment_row, "field 'rlCommentRow' and method 'onClick'"), R.id.rl_comment_row, "field 'rlCommentRow'", RelativeLayout.class);
    viewRlCommentRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txt_setting, "field 'txtSetting'", TextView.class);
    target.imgSettingArrow = Utils.findRequiredViewAsType(source, R.id.img_setting_arrow, "field 'imgSettingArrow'", ImageView.class);
    target.rlSettingRow = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_setting_row, "field 'rlSettingRow' and method 'onClick'"), R.id.rl_setting_row, "field 'rlSettingRow'", RelativeLayout.class);
    viewRlSettingRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The container for the follower and like views is bound only as a plain layout, with no
    // handler. Its children are the ones that take clicks.
    target.llFansAndLikeRow = Utils.findRequiredViewAsType(source, R.id.ll_fans_and_like_row, "field 'llFansAndLikeRow'", LinearLayout.class);
    target.blurImg = Utils.findRequiredViewAsType(source, R.id.blur_img, "field 'blurImg'", ImageView.class);
    // The QR-code area is the last clickable view. Its listener, like the others, is removed again
    // at the end of unbind.
    target.userQrCodeLay = Utils.castView(view = Utils.findRequiredView(source, R.id.user_qr_code_lay, "field 'userQrCodeLay' and method 'onClick'"), R.id.user_qr_code_lay, "field 'userQrCodeLay'", RelativeLayout.class);
    viewUserQrCodeLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The refresh layout and the test button are bound for the fragment to use directly. No click
    // handler is attached to either one here.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.my_swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.mTest = Utils.findRequiredViewAsType(source, R.id.test, "field 'mTest'", Button.class);
  }

  /**
   * Subclasses that override this must call super. Otherwise the fields and listeners set up in
   * the constructor would stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the null check and the clearing work on one value.
    // A second call finds null and throws instead of clearing twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all thirty view fields stops the fragment from holding views from a layout it no
    // longer shows. Using any of these fields after unbind gives null.
    target.imgHead = null;
    target.loginBtn = null;
    target.txtName = null;
    target.txtFans = null;
    target.txtFansCount = null;
    target.txtLike = null;
    target.txtLikeCount = null;
    target.mineCardTv = null;
    target.mineRechargeTv = null;
    target.mineBuyCardTv = null;
    target.mineCouponTv = null;
    target.txtMyReserve = null;
    target.rlMyReserveRow = null;
    target.txtCustomerList = null;
    target.rlCustomerListRow = null;
    target.txtShow = null;
    target.rlShowRow = null;
    target.txtCollect = null;
    target.imgCollectArrow = null;
    target.rlCollectRow = null;
    target.imgCommentArrow = null;
    target.rlCommentRow = null;
    target.txtSetting = null;
    target.imgSettingArrow = null;
    target.rlSettingRow = null;
    target.llFansAndLikeRow = null;
    target.blurImg = null;
    target.userQrCodeLay = null;
    target.swiperefreshlayout = null;
    target.mTest = null;

    // Listeners are removed through the binding's own references, because the fragment fields were
    // nulled above. This also frees each listener, which otherwise keeps a reference to the target
    // fragment.
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewTxtFans.setOnClickListener(null);
    viewTxtFans = null;
    viewTxtFansCount.setOnClickListener(null);
    viewTxtFansCount = null;
    viewTxtLike.setOnClickListener(null);
    viewTxtLike = null;
    viewTxtLikeCount.setOnClickListener(null);
    viewTxtLikeCount = null;
    viewMineCardTv.setOnClickListener(null);
    viewMineCardTv = null;
    viewMineRechargeTv.setOnClickListener(null);
    viewMineRechargeTv = null;
    viewMineBuyCardTv.setOnClickListener(null);
    viewMineBuyCardTv = null;
    viewMineCouponTv.setOnClickListener(null);
    viewMineCouponTv = null;
    viewRlMyReserveRow.setOnClickListener(null);
    viewRlMyReserveRow = null;
    viewRlCustomerListRow.setOnClickListener(null);
    viewRlCustomerListRow = null;
    viewRlShowRow.setOnClickListener(null);
    viewRlShowRow = null;
    viewRlCollectRow.setOnClickListener(null);
    viewRlCollectRow = null;
    viewRlCommentRow.setOnClickListener(null);
    viewRlCommentRow = null;
    viewRlSettingRow.setOnClickListener(null);
    viewRlSettingRow = null;
    // The last of the seventeen clickable views, matching the seventeen listeners installed in the
    // constructor. After this, the binding holds no views or target.
    viewUserQrCodeLay.setOnClickListener(null);
    viewUserQrCodeLay = null;
  }
}
