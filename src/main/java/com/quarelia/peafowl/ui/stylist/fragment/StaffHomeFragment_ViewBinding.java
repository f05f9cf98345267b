/*
 * Assigns StaffHomeFragment's annotated view fields from a root view, wires its two click
 * handlers, and undoes both on unbind. The constructor finds each required view by id, checks its
 * type and stores it on the target. The two clickable views also get a debounced listener that
 * forwards to target.click. The fragment keeps the returned Unbinder and calls unbind in
 * onDestroyView, which nulls every field and listener; unbind may run only once.
 */
package com.quarelia.peafowl.ui.stylist.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alibaba.mobileim.R;
import com.quarelia.peafowl.common.view.VerticalStepView;
import com.quarelia.peafowl.thridpart.view.GridViewForScrollview;
import com.quarelia.peafowl.ui.stylist.adapter.ClipViewPager;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Each bind makes one instance. It holds the target until unbind, and it keeps the two clickable
 * views so their listeners can be removed later.
 */
public class StaffHomeFragment_ViewBinding implements Unbinder {
  private StaffHomeFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; viewMoreComment serves the
   * same purpose for the other clickable view.
   */
  private View viewStaffRecordMoreLay;

  private View viewMoreComment;

  @UiThread
  public StaffHomeFragment_ViewBinding(final StaffHomeFragment target, View source) {
    this.target = target;

    View view;
    // Only the pager is looked up through the R class imported in this file. Every other id is
    // fully qualified with the app's own R, matching the ids in the fragment's annotations.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ClipViewPager.class);
    target.pageContainer = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.page_container, "field 'pageContainer'", RelativeLayout.class);
    target.verticalView = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.vertical_view, "field 'verticalView'", VerticalStepView.class);
    target.arrowIcon = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.arrow_icon, "field 'arrowIcon'", ImageView.class);
    // A view that also takes a click handler is found untyped first, so the same reference can be
    // cast into the field and also given the listener. The message names both the field and the
    // method.
    view = Utils.findRequiredView(source, com.quarelia.peafowl.android.R.id.staff_record_more_lay, "field 'staffRecordMoreLay' and method 'click'");
    target.staffRecordMoreLay = Utils.castView(view, com.quarelia.peafowl.android.R.id.staff_record_more_lay, "field 'staffRecordMoreLay'", RelativeLayout.class);
    viewStaffRecordMoreLay = view;
    // Debounced, so a quick double tap is handled as one click and opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.staffRecordLay = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.staff_record_lay, "field 'staffRecordLay'", LinearLayout.class);
    target.customerCommentTxt = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.customer_comment_txt, "field 'customerCommentTxt'", TextView.class);
    target.commentScore = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.comment_score, "field 'commentScore'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.ratingbar, "field 'ratingbar'", MaterialRatingBar.class);
    target.moreCommentTv = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.more_comment_tv, "field 'moreCommentTv'", TextView.class);
    target.projectTxt = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.project_txt, "field 'projectTxt'", TextView.class);
    target.staffLayoutIndexWorkslist = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.staff_layout_index_workslist, "field 'staffLayoutIndexWorkslist'", GridViewForScrollview.class);
    target.txtStaffDetailTipTitle = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.txt_staff_detail_tip_title, "field 'txtStaffDetailTipTitle'", TextView.class);
    target.staffWorksDefault = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.staff_works_default, "field 'staffWorksDefault'", RelativeLayout.class);
    target.staffWorksLay = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.staff_works_lay, "field 'staffWorksLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.quarelia.peafowl.android.R.id.more_comment, "field 'moreComment' and method 'click'");
    target.moreComment = Utils.castView(view, com.quarelia.peafowl.android.R.id.more_comment, "field 'moreComment'", LinearLayout.class);
    viewMoreComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mStaffRecordGridView = Utils.findRequiredViewAsType(source, com.quarelia.peafowl.android.R.id.staff_record_image, "field 'mStaffRecordGridView'", GridView.class);
    // resumeLine is a plain View field, so no cast is needed.
    target.resumeLine = Utils.findRequiredView(source, com.quarelia.peafowl.android.R.id.resume_line, "field 'resumeLine'");
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException instead of running
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    StaffHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree once its view is
    // destroyed.
    target.viewpager = null;
    target.pageContainer = null;
    target.verticalView = null;
    target.arrowIcon = null;
    target.staffRecordMoreLay = null;
    target.staffRecordLay = null;
    target.customerCommentTxt = null;
    target.commentScore = null;
    target.ratingbar = null;
    target.moreCommentTv = null;
    target.projectTxt = null;
    target.staffLayoutIndexWorkslist = null;
    target.txtStaffDetailTipTitle = null;
    target.staffWorksDefault = null;
    target.staffWorksLay = null;
    target.moreComment = null;
    target.mStaffRecordGridView = null;
    target.resumeLine = null;

    // The listeners are removed through the saved views, because the matching fields on target
    // were already nulled above.
    viewStaffRecordMoreLay.setOnClickListener(null);
    viewStaffRecordMoreLay = null;
    viewMoreComment.setOnClickListener(null);
    viewMoreComment = null;
  }
}
