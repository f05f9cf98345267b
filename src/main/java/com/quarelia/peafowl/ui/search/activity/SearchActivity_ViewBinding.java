/*
 * Connects SearchActivity's layout to its fields and click handler. The constructor looks up each
 * bound view by id and stores it in the matching field. It gives three of the views a debouncing
 * listener that forwards to SearchActivity.onClick. Those three views are also kept here, so
 * unbind can detach their listeners when it clears the fields.
 */
package com.quarelia.peafowl.ui.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.cusview.SearchEditView;

import me.next.tagview.TagCloudView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewGoBack;

  private View viewDoSearch;

  private View viewClear;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit source view, lookups search the activity window's decor view, which
    // holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with a message naming the field and method, when the id is missing
    // from the layout, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.common_btn_go_back, "field 'commonBtnGoBack' and method 'onClick'");
    target.commonBtnGoBack = Utils.castView(view, R.id.common_btn_go_back, "field 'commonBtnGoBack'", RelativeLayout.class);
    viewGoBack = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchAutoKeyword = Utils.findRequiredViewAsType(source, R.id.search_auto_keyword, "field 'searchAutoKeyword'", SearchEditView.class);
    view = Utils.findRequiredView(source, R.id.search_btn_do_search, "field 'searchBtnDoSearch' and method 'onClick'");
    target.searchBtnDoSearch = Utils.castView(view, R.id.search_btn_do_search, "field 'searchBtnDoSearch'", ImageView.class);
    viewDoSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTitleLine = Utils.findRequiredViewAsType(source, R.id.ll_title_line, "field 'llTitleLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_clear, "field 'txtClear' and method 'onClick'");
    target.txtClear = Utils.castView(view, R.id.txt_clear, "field 'txtClear'", TextView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llHistorySearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_history_search_layout, "field 'llHistorySearchLayout'", LinearLayout.class);
    target.tagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud_view, "field 'tagCloudView'", TagCloudView.class);
    target.mSearchContentLay = Utils.findRequiredViewAsType(source, R.id.search_content_lay, "field 'mSearchContentLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBtnGoBack = null;
    target.searchAutoKeyword = null;
    target.searchBtnDoSearch = null;
    target.llTitleLine = null;
    target.txtClear = null;
    target.llHistorySearchLayout = null;
    target.tagCloudView = null;
    target.mSearchContentLay = null;

    // The anonymous listeners hold the activity, so detaching them means the views no longer
    // reference it.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewDoSearch.setOnClickListener(null);
    viewDoSearch = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
