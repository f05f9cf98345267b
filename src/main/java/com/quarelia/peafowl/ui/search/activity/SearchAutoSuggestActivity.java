/*
 * Search entry screen: picks a search type, lists saved keywords for that type, and opens a result
 * screen for a chosen keyword. In the reserve flow for stylists, the type is fixed, the type
 * selector is hidden and the screen closes after launching results. Otherwise the type can be
 * toggled, and the list is filled from a SearchHistoryDatabase keyed by mSearchType. A keyword is
 * submitted from the edit box through searchKey or by tapping a listed entry, and both paths first
 * save it to that type's history.
 */
package com.quarelia.peafowl.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.history.UserBrowseLogService;
import com.quarelia.peafowl.data.search.SearchHistoryDatabase;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.salon.SalonListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoSuggestActivity extends CommonNavActivity {
    private ListView autoLisView;
    private EditText inputKeywordView;
    private TextView searchTypeStylistBtn, searchTypeSalonBtn;
    private ArrayAdapter<String> autoAdapter;
    /**
     * Starts as the works type and keeps it when the "type" extra names neither stylist nor salon.
     * It also selects which history store is read and written.
     */
    private String mSearchType = AppConstant.SEARCH_TYPE_WORKS.value;
    /**
     * The list the adapter displays. It is changed in place, so the adapter keeps seeing the same
     * list object.
     */
    private List<String> autoDataList = new ArrayList<String>();
    private List<String> historySearchList = new ArrayList<String>();
    private LinearLayout mLlType;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.search_auto_main_layout);
        // initView must run first, because switchSearchType below colours its buttons and the
        // history load notifies the adapter it creates.
        initView();

        mLlType = (LinearLayout) findViewById(R.id.search_auto_type_select_layout);

        Intent intent = getIntent();
        String bizType = intent.getStringExtra("from");
        String searchType = intent.getStringExtra("type");
        // Example: from=reserve with type=stylist forces the stylist type and hides the selector.
        // Any other from with type=salon toggles to salon and loads salon history.
        if ("reserve".equals(bizType) && "stylist".equals(searchType)) {
            mSearchType = AppConstant.SEARCH_TYPE_STYLIST.value;
            mLlType.setVisibility(View.GONE);
            inputKeywordView.setHint(R.string.search_input_type_stylist);
        } else {
            if ("stylist".equals(searchType)) {
                switchSearchType(AppConstant.SEARCH_TYPE_STYLIST.value);
            } else if ("salon".equals(searchType)) {
                switchSearchType(AppConstant.SEARCH_TYPE_SALON.value);
            }

            SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(SearchAutoSuggestActivity.this, mSearchType);
            List<String> list = historyDatabase.getHistory();
            if (list.size() > 0) {
                historySearchList.addAll(list);
                autoDataList.addAll(list);
                autoAdapter.notifyDataSetChanged();
            }
            historyDatabase.closeWritable();
        }
    }

    private void initView() {
        autoLisView = (ListView) findViewById(R.id.search_auto_result_list);
        inputKeywordView = (EditText) findViewById(R.id.search_auto_keyword);
        inputKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v_Edi, int actId,
                                          KeyEvent event) {
                if (actId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchKey();
                }
                return false;
            }
        });
        searchTypeStylistBtn = (TextView) findViewById(R.id.search_auto_btn_stylist);
        searchTypeSalonBtn = (TextView) findViewById(R.id.search_auto_btn_salon);

        autoAdapter = new ArrayAdapter<String>(this, R.layout.search_auto_main_item, autoDataList);
        autoLisView.setAdapter(autoAdapter);
        autoLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The keyword is the tapped row's own text, read from the item view rather than
                // the data list.
                String keyword = ((TextView) view).getText().toString();
                if (keyword.trim().length() == 0) {
                    ToastUtils.showToast(R.string.search_tip_no_keywords);
                    return;
                }
                SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(SearchAutoSuggestActivity.this, mSearchType);
                historyDatabase.addHistory(keyword);
                historyDatabase.closeWritable();
                historySearchList.add(0, keyword);

                // Reusing the launching intent carries its original extras, such as from and type,
                // to the next screen along with kw and search_type.
                Intent intent = getIntent();
                // Salon searches picked from the list go to SalonListActivity. Every other type,
                // and every search typed into the box, goes to SearchResultActivity.
                if (mSearchType.equals(AppConstant.SEARCH_TYPE_SALON.value)) {
                    intent.setClass(SearchAutoSuggestActivity.this, SalonListActivity.class);
                } else {
                    intent.setClass(SearchAutoSuggestActivity.this, SearchResultActivity.class);
                }
                intent.putExtra("kw", keyword);
                intent.putExtra("search_type", mSearchType);
                startActivity(intent);
                // A hidden selector marks the reserve flow, which leaves this screen once the
                // results open; otherwise the screen stays on the back stack.
                if (mLlType.getVisibility() == View.GONE) {
                    finish();
                }
            }
        });

        UserBrowseLogService.addLog("", "SearchAutoSuggestActivity", "", "", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back closes the screen and consumes the key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回事件
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void switchSearchType(String type) {
        mSearchType = type;
        // Both buttons are reset to the normal colour first, so only the chosen type ends up
        // highlighted. A type matching neither leaves both plain.
        searchTypeStylistBtn.setTextColor(getResources().getColor(R.color.c4));
        searchTypeSalonBtn.setTextColor(getResources().getColor(R.color.c4));
        if (type.equals(AppConstant.SEARCH_TYPE_STYLIST.value)) {
            searchTypeStylistBtn.setTextColor(getResources().getColor(R.color.c2));
        } else if (type.equals(AppConstant.SEARCH_TYPE_SALON.value)) {
            searchTypeSalonBtn.setTextColor(getResources().getColor(R.color.c2));
        }
    }

    private void searchKey() {
        String keyword = inputKeywordView.getText().toString();
        if (keyword.trim().length() == 0) {
            ToastUtils.showToast(R.string.search_tip_no_keywords);
            return;
        }

        SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(SearchAutoSuggestActivity.this, mSearchType);
        historyDatabase.addHistory(keyword);
        historyDatabase.closeWritable();
        historySearchList.add(0, keyword);

        Intent intent = getIntent();
        intent.setClass(this, SearchResultActivity.class);
        intent.putExtra("search_type", mSearchType);
        intent.putExtra("kw", keyword);
        startActivity(intent);
        if (mLlType.getVisibility() == View.GONE) {
            finish();
        }
    }

    @Override
    public void navTopButtonClick(View tButton) {
        switch (tButton.getId()) {
            case R.id.search_btn_do_search:
                searchKey();
                break;
        }

        // The base class still handles the button after the search case.
        super.navTopButtonClick(tButton);
    }

    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.search_auto_btn_stylist:
                switchSearchType(AppConstant.SEARCH_TYPE_STYLIST.value);
                break;
            case R.id.search_auto_btn_salon:
                switchSearchType(AppConstant.SEARCH_TYPE_SALON.value);
                break;
        }
        // History is reloaded even when the clicked view matches neither id, using whichever type
        // is current.
        SearchHistoryDatabase historyDatabase = new SearchHistoryDatabase(SearchAutoSuggestActivity.this, mSearchType);
        List<String> list = historyDatabase.getHistory();
        historyDatabase.closeWritable();
        // Both lists are cleared before refilling, so switching to a type with no history shows an
        // empty list.
        historySearchList.clear();
        autoDataList.clear();
        if (list.size() > 0) {
            historySearchList.addAll(list);
            autoDataList.addAll(list);
        }
        autoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索界面");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
