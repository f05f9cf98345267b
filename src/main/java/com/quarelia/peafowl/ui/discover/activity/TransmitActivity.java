/*
 * Forwards a post with an optional comment of at most 150 characters. The forward, original and
 * user ids come from the starting intent and are sent unchanged through
 * `SocialPresenter.shareCircle`; the reply arrives in `successshareCircle` or `failedshareCircle`.
 * On a success code the screen returns result 2, with a "transmit" extra, on the intent it was
 * started with.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;

import java.util.HashMap;
import java.util.Map;

/***
 * 转发帖子
 *
 */
public class TransmitActivity extends CommonNavActivity implements View.OnClickListener, CommonView {
    private TextView          cancle;
    private TextView          confirm;
    private EditText          content;
    private TextView          contentTip;

    /**
     * Taken from the starting intent in `onCreate` and placed into the share request as given.
     */
    private String            forwardId;
    private String            originalId;
    private String            appUserId;
    private SocialPresenter   commonPresenter;
    private Intent            intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_transmit);
        intent=getIntent();
        forwardId=intent.getStringExtra("forwardId");
        originalId=intent.getStringExtra("originalId");
        appUserId=intent.getStringExtra("appUserId");

        initView();
        commonPresenter=new SocialPresenter(this,this);

    }
    private void initView() {
        cancle= (TextView) findViewById(R.id.transmit_cancle);
        confirm= (TextView) findViewById(R.id.transmit_confirm);
        content= (EditText) findViewById(R.id.transmit_content);
        contentTip= (TextView) findViewById(R.id.transmit_content_tip);
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
        content.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.transmit_cancle:
                finish();
                break;
            case R.id.transmit_confirm:
                // The confirm button stays disabled while the request is pending and is re-enabled
                // by either share reply, so a second tap cannot send a duplicate forward.
                confirm.setEnabled(false);
                Map<String, String> req = new HashMap<>();
                req.put("appUserId", appUserId);
                req.put("forwardId", forwardId);
                req.put("isForward", "1");
                req.put("originalId", originalId);
                // An empty comment leaves the "content" key out of the request entirely.
                if (!content.getText().toString().equals("")) {
                    req.put("content", content.getText().toString());
                }
                commonPresenter.shareCircle(req);
                break;
        }
    }

    @Override
    public void success(Map<String, String> result) {

    }

    @Override
    public void success(Pager<CommentInfoListBean> maps) {

    }

    @Override
    public void successSave(Map<String, String> result) {

    }

    @Override
    public void successFocus(Map<String, String> result) {
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }

    @Override
    public void failedFocus() {
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }

    @Override
    public void successVerify(Map<String, String> result) {

    }

    @Override
    public void failed() {
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }

    @Override
    public void successshareCircle(Map<String, String> result) {
        confirm.setEnabled(true);
        // Only code "6000" closes the screen with result 2; any other code just re-enables the
        // button and keeps the screen open.
        if (result.get("code").equals("6000")){
            ToastUtils.showTextToast("转发成功");
            intent.putExtra("transmit","success");
            setResult(2,intent);
            finish();
        }
    }

    @Override
    public void failedshareCircle() {
        confirm.setEnabled(true);
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }
    @Override
    public void successdeleteCircle(Map<String, String> result) {

    }

    @Override
    public void faileddeleteCircle() {

    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        // `temp` holds the text as of the last `onTextChanged`, and `afterTextChanged` measures
        // the length from it.
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = content.getSelectionStart();
            selectionEnd = content.getSelectionEnd();

            // The remaining count is 150 minus the length, so 145 characters shows 5 left. A
            // negative count is replaced by the limit message further down.
            int number = 150 - temp.length();
            if (number == 0) {
                contentTip.setText("字数已达最大限制!");
            } else {
                contentTip.setText("还可以输入" + number + "个字");
            }


            // With 153 characters and the cursor at 100, the excess is 3, so the characters from
            // 97 to 100 are removed.
            if (temp.length() > 150) {
                // Removes the characters over the limit, just before the cursor.
                int excess = temp.length() - 150;
                s.delete(selectionEnd - excess, selectionEnd);
                // The watcher is detached around `setText` because that call would otherwise
                // re-enter this watcher; it is attached again afterwards.
                content.removeTextChangedListener(mTextWatcher);
                content.setText(s);
                content.setSelection(temp.length());
                content.addTextChangedListener(mTextWatcher);
                contentTip.setText("字数已达最大限制!");
            }
        }
    };
}
