/*
 * Searches stylists by keyword, typed into the edit box or picked from a tag cloud of past
 * searches. The screen swaps between a history panel, shown while the box is empty, and a result
 * container that searchKey fills with a new StaffFragment carrying the keyword under "search_key".
 * Past keywords are stored through a SearchHistoryDatabase opened under "newStylist" each time it
 * is needed, and tagCloudData mirrors them for the cloud.
 */
package com.quarelia.peafowl.ui.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.cusview.SearchEditView;
import com.quarelia.peafowl.data.search.SearchHistoryDatabase;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.stylist.fragment.StaffFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.common_btn_go_back)
    RelativeLayout commonBtnGoBack;
    @BindView(R.id.search_auto_keyword)
    SearchEditView searchAutoKeyword;
    @BindView(R.id.search_btn_do_search)
    ImageView searchBtnDoSearch;
    @BindView(R.id.ll_title_line)
    LinearLayout llTitleLine;
    @BindView(R.id.txt_clear)
    TextView txtClear;
    @BindView(R.id.ll_history_search_layout)
    LinearLayout llHistorySearchLayout;
    @BindView(R.id.tag_cloud_view)
    TagCloudView tagCloudView;
    @BindView(R.id.search_content_lay)
    FrameLayout mSearchContentLay;

    private View mRootView;
    /**
     * Holds the last keyword actually searched; searchKey compares against it, so submitting the
     * same text again does not rebuild the result fragment.
     */
    private String mSearchKey;
    /**
     * Backs the tag cloud. Tag clicks index into it by position, so it must keep the same order as
     * the tags handed to setTags.
     */
    private ArrayList<String> tagCloudData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so searchKey can pass its window token when hiding the
        // keyboard.
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
        setContentView(mRootView);
        ButterKnife.bind(this);
        initHistorySearchData();
        handleEvent();
    }

    private void handleEvent() {
        searchAutoKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a change to an empty box matters here: the results are hidden and the
                // history panel returns. The visibility check skips this when history is already
                // showing.
                if (TextUtils.isEmpty(s.toString())) {
                    if (View.GONE == llHistorySearchLayout.getVisibility()) {
                        mSearchContentLay.setVisibility(View.GONE);
                        llHistorySearchLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchAutoKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v_Edi, int actId, KeyEvent event) {
                // Either the keyboard's send action or a hardware Enter starts a search; returning
                // false also lets the default handling run.
                if (actId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchKey();
                }
                return false;
            }
        });
    }

    private void initHistorySearchData() {
        SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(this, "newStylist");
        List<String> list = historyDatabase.getHistory();
        if (list.size() > 0) {
            // A non-empty stored history replaces the initial empty list; otherwise the cloud
            // starts with no tags.
            tagCloudData = (ArrayList<String>) list;
            historyDatabase.closeWritable();
        }
        tagCloudView.setTags(tagCloudData);
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                mSearchContentLay.setVisibility(View.VISIBLE);
                llHistorySearchLayout.setVisibility(View.GONE);
                // The tag text is put into the box first so searchKey can read it. The text is not
                // empty, so the text watcher leaves the panels alone.
                searchAutoKeyword.setText(tagCloudData.get(position));
                searchKey();
            }
        });
    }

    private void searchKey() {
        AccountManager.hideKeyboard(SearchActivity.this, mRootView.getWindowToken());
        // The panels switch before the keyword is checked, so an empty or repeated keyword still
        // shows the result area. A repeat keeps the fragment already there: clearing the box and
        // searching the same word again just brings back the earlier results.
        mSearchContentLay.setVisibility(View.VISIBLE);
        llHistorySearchLayout.setVisibility(View.GONE);
        String keyword = searchAutoKeyword.getText().toString();

        if (keyword.trim().length() == 0) {
            ToastUtils.showToast(R.string.search_tip_no_keywords);
            return;
        }
        if (keyword.equals(mSearchKey)) {
            return;
        } else {
            mSearchKey = keyword;
        }

        SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(this, "newStylist");
        historyDatabase.addHistory(keyword);
        historyDatabase.closeWritable();
        tagCloudData.add(keyword);
        tagCloudView.removeAllViews();
        tagCloudView.setTags(tagCloudData);
        StaffFragment staffFragment = new StaffFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key", mSearchKey);
        staffFragment.setArguments(bundle);
        replaceFragment(staffFragment);
    }

    public void replaceFragment(StaffFragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_content_lay, newFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, though the change can then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.common_btn_go_back, R.id.search_btn_do_search, R.id.txt_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_go_back: //返回
                finish();
                break;
            case R.id.search_btn_do_search:
                searchKey();
                break;
            case R.id.txt_clear:
                // Clears the in-memory list, the stored history and the tag views together.
                tagCloudData.clear();
                SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(SearchActivity.this, "newStylist");
                historyDatabase.clearHistory();
                historyDatabase.closeWritable();
                tagCloudView.removeAllViews();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索匠人");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索匠人");
    }
}
