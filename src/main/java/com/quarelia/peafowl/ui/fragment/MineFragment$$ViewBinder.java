/*
 * Connects the fragment's inflated layout to its fields and sends its clicks to one handler.
 * ButterKnife.bind, called from MineFragment.onCreateView, reaches bind. For each id, bind looks
 * up the view in source and casts it into the matching field, and for clickable views it attaches
 * a debouncing listener that forwards to target.onClick. unbind, reached through
 * ButterKnife.unbind in onDestroyView, clears the same fields so the fragment drops its view
 * references. The fields assigned here must match the @Bind declarations in MineFragment, and bind
 * must run before the fragment touches any of them.
 */
package com.quarelia.peafowl.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

/**
 * Auto generated code from Butter Knife. Do not modify!
 */
public class MineFragment$$ViewBinder<T extends com.quarelia.peafowl.ui.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view: source is the root view given to ButterKnife.bind, and finder
   * resolves ids against it. A missing id makes findRequiredView throw, and the quoted description
   * names the field and method that needed it. So a layout change that drops any of these ids
   * fails here at bind time, not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached right after its lookup and
    // before view is reassigned, so it lands on the view just found.
    View view;
    // The description names both the field and the method because this view feeds both; it is used
    // only to build the exception message.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    // castView converts the found view to the field's declared type, ImageView here. A layout that
    // puts another widget class under this id fails during bind, with the field description in the
    // error.
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so a double
    // tap does not start two screens.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // target is declared final in the signature so these anonymous listeners can capture it.
          // Each listener forwards the clicked view, and MineFragment.onClick tells the sources
          // apart by view.getId().
          target.onClick(v);
        }
      });
    // The login button goes to the same onClick as the other views; there it opens the login
    // screen without checking the ticket.
    view = finder.findRequiredView(source, R.id.usercenter_login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.usercenter_login_btn, "field 'loginBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // txtName is bound as a field only, with no listener. The fragment sets its text and
    // visibility after checking login and loading the profile.
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    // The fans label and the count next to it each get a listener, so a tap on either reaches
    // onClick, which treats both ids as the same action.
    view = finder.findRequiredView(source, R.id.txt_fans, "field 'txtFans' and method 'onClick'");
    target.txtFans = finder.castView(view, R.id.txt_fans, "field 'txtFans'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_fans_count, "field 'txtFansCount' and method 'onClick'");
    target.txtFansCount = finder.castView(view, R.id.txt_fans_count, "field 'txtFansCount'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_like, "field 'txtLike' and method 'onClick'");
    target.txtLike = finder.castView(view, R.id.txt_like, "field 'txtLike'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_like_count, "field 'txtLikeCount' and method 'onClick'");
    target.txtLikeCount = finder.castView(view, R.id.txt_like_count, "field 'txtLikeCount'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The four card shortcuts are plain TextViews that also take clicks. The fragment sets their
    // labels and top icons later; nothing here styles them.
    view = finder.findRequiredView(source, R.id.mine_card_tv, "field 'mineCardTv' and method 'onClick'");
    target.mineCardTv = finder.castView(view, R.id.mine_card_tv, "field 'mineCardTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_recharge_tv, "field 'mineRechargeTv' and method 'onClick'");
    target.mineRechargeTv = finder.castView(view, R.id.mine_recharge_tv, "field 'mineRechargeTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_buy_card_tv, "field 'mineBuyCardTv' and method 'onClick'");
    target.mineBuyCardTv = finder.castView(view, R.id.mine_buy_card_tv, "field 'mineBuyCardTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_coupon_tv, "field 'mineCouponTv' and method 'onClick'");
    target.mineCouponTv = finder.castView(view, R.id.mine_coupon_tv, "field 'mineCouponTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // In each menu row the inner TextView is bound only so the fragment can style it. The click
    // listener goes on the enclosing RelativeLayout row, so the whole row area responds to taps.
    view = finder.findRequiredView(source, R.id.txt_my_billing_staff, "field 'txtMyBillingStaff'");
    target.txtMyBillingStaff = finder.castView(view, R.id.txt_my_billing_staff, "field 'txtMyBillingStaff'");
    view = finder.findRequiredView(source, R.id.rl_my_billing_row_staff, "field 'rlMyBillingRowStaff' and method 'onClick'");
    target.rlMyBillingRowStaff = finder.castView(view, R.id.rl_my_billing_row_staff, "field 'rlMyBillingRowStaff'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_work_staff, "field 'txtWorkStaff'");
    target.txtWorkStaff = finder.castView(view, R.id.txt_work_staff, "field 'txtWorkStaff'");
    view = finder.findRequiredView(source, R.id.rl_works_row_staff, "field 'rlWorksRowStaff' and method 'onClick'");
    target.rlWorksRowStaff = finder.castView(view, R.id.rl_works_row_staff, "field 'rlWorksRowStaff'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_cus_comment_staff, "field 'txtCusCommentStaff'");
    target.txtCusCommentStaff = finder.castView(view, R.id.txt_cus_comment_staff, "field 'txtCusCommentStaff'");
    view = finder.findRequiredView(source, R.id.rl_cus_comment_row_staff, "field 'rlCusCommentRowStaff' and method 'onClick'");
    target.rlCusCommentRowStaff = finder.castView(view, R.id.rl_cus_comment_row_staff, "field 'rlCusCommentRowStaff'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The fragment shows this row in both login states, so whether a tap needs login is decided in
    // onClick, not by the row's visibility.
    view = finder.findRequiredView(source, R.id.txt_my_reserve, "field 'txtMyReserve'");
    target.txtMyReserve = finder.castView(view, R.id.txt_my_reserve, "field 'txtMyReserve'");
    view = finder.findRequiredView(source, R.id.rl_my_reserve_row, "field 'rlMyReserveRow' and method 'onClick'");
    target.rlMyReserveRow = finder.castView(view, R.id.rl_my_reserve_row, "field 'rlMyReserveRow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_customer_list, "field 'txtCustomerList'");
    target.txtCustomerList = finder.castView(view, R.id.txt_customer_list, "field 'txtCustomerList'");
    view = finder.findRequiredView(source, R.id.rl_customer_list_row, "field 'rlCustomerListRow' and method 'onClick'");
    target.rlCustomerListRow = finder.castView(view, R.id.rl_customer_list_row, "field 'rlCustomerListRow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_show, "field 'txtShow'");
    target.txtShow = finder.castView(view, R.id.txt_show, "field 'txtShow'");
    view = finder.findRequiredView(source, R.id.rl_show_row, "field 'rlShowRow' and method 'onClick'");
    target.rlShowRow = finder.castView(view, R.id.rl_show_row, "field 'rlShowRow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_collect, "field 'txtCollect'");
    target.txtCollect = finder.castView(view, R.id.txt_collect, "field 'txtCollect'");
    // The tip icon and arrow inside the collect row are bound as fields with no listeners of their
    // own; only rl_collect_row below gets a listener.
    view = finder.findRequiredView(source, R.id.img_collect_tip_icon, "field 'imgCollectTipIcon'");
    target.imgCollectTipIcon = finder.castView(view, R.id.img_collect_tip_icon, "field 'imgCollectTipIcon'");
    view = finder.findRequiredView(source, R.id.img_collect_arrow, "field 'imgCollectArrow'");
    target.imgCollectArrow = finder.castView(view, R.id.img_collect_arrow, "field 'imgCollectArrow'");
    view = finder.findRequiredView(source, R.id.rl_collect_row, "field 'rlCollectRow' and method 'onClick'");
    target.rlCollectRow = finder.castView(view, R.id.rl_collect_row, "field 'rlCollectRow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_comment, "field 'txtComment'");
    target.txtComment = finder.castView(view, R.id.txt_comment, "field 'txtComment'");
    view = finder.findRequiredView(source, R.id.img_commnet_tip_icon, "field 'imgCommnetTipIcon'");
    target.imgCommnetTipIcon = finder.castView(view, R.id.img_commnet_tip_icon, "field 'imgCommnetTipIcon'");
    view = finder.findRequiredView(source, R.id.img_comment_arrow, "field 'imgCommentArrow'");
    target.imgCommentArrow = finder.castView(view, R.id.img_comment_arrow, "field 'imgCommentArrow'");
    view = finder.findRequiredView(source, R.id.rl_comment_row, "field 'rlCommentRow' and method 'onClick'");
    target.rlCommentRow = finder.castView(view, R.id.rl_comment_row, "field 'rlCommentRow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_setting, "field 'txtSetting'");
    target.txtSetting = finder.castView(view, R.id.txt_setting, "field 'txtSetting'");
    view = finder.findRequiredView(source, R.id.img_setting_new_icon, "field 'imgSettingNewIcon'");
    target.imgSettingNewIcon = finder.castView(view, R.id.img_setting_new_icon, "field 'imgSettingNewIcon'");
    view = finder.findRequiredView(source, R.id.img_setting_arrow, "field 'imgSettingArrow'");
    target.imgSettingArrow = finder.castView(view, R.id.img_setting_arrow, "field 'imgSettingArrow'");
    view = finder.findRequiredView(source, R.id.rl_setting_row, "field 'rlSettingRow' and method 'onClick'");
    target.rlSettingRow = finder.castView(view, R.id.rl_setting_row, "field 'rlSettingRow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The fans-and-like container is bound without a listener so the fragment can show or hide it
    // as a block; clicks go to the four views inside it.
    view = finder.findRequiredView(source, R.id.ll_fans_and_like_row, "field 'llFansAndLikeRow'");
    target.llFansAndLikeRow = finder.castView(view, R.id.ll_fans_and_like_row, "field 'llFansAndLikeRow'");
    // The field type is the custom BlurImageViewNew, so the cast here needs the layout to declare
    // that class for this id.
    view = finder.findRequiredView(source, R.id.blur_img, "field 'blurImg'");
    target.blurImg = finder.castView(view, R.id.blur_img, "field 'blurImg'");
    // The QR code container is the last clickable view; its click reaches onClick, which opens the
    // QR dialog.
    view = finder.findRequiredView(source, R.id.user_qr_code_lay, "field 'userQrCodeLay' and method 'onClick'");
    target.userQrCodeLay = finder.castView(view, R.id.user_qr_code_lay, "field 'userQrCodeLay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Called through ButterKnife.unbind from MineFragment.onDestroyView. It only clears fields; the
   * listeners attached in bind are left on the views.
   */
  @Override public void unbind(T target) {
    // After this, fragment code that reads these fields gets null. Callbacks that can arrive after
    // onDestroyView must therefore be stopped before it runs, as the fragment does with its
    // request subscription.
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
    target.txtMyBillingStaff = null;
    target.rlMyBillingRowStaff = null;
    target.txtWorkStaff = null;
    target.rlWorksRowStaff = null;
    target.txtCusCommentStaff = null;
    target.rlCusCommentRowStaff = null;
    target.txtMyReserve = null;
    target.rlMyReserveRow = null;
    target.txtCustomerList = null;
    target.rlCustomerListRow = null;
    target.txtShow = null;
    target.rlShowRow = null;
    target.txtCollect = null;
    target.imgCollectTipIcon = null;
    target.imgCollectArrow = null;
    target.rlCollectRow = null;
    target.txtComment = null;
    target.imgCommnetTipIcon = null;
    target.imgCommentArrow = null;
    target.rlCommentRow = null;
    target.txtSetting = null;
    target.imgSettingNewIcon = null;
    target.imgSettingArrow = null;
    target.rlSettingRow = null;
    target.llFansAndLikeRow = null;
    target.blurImg = null;
    target.userQrCodeLay = null;
  }
}
