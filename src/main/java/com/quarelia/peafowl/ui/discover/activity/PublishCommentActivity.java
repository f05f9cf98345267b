/*
 * Lets the user write a comment, or a reply to another comment, and saves it through
 * SocialPresenter. Intent extras give the source id, type and user id, plus an optional reply
 * target. initView picks the title from the reply extra and wires the buttons and a 150-character
 * limit. Confirm builds a JSON object from these fields and sends it as a string under the key
 * "comment" via saveComment. The presenter reports back through the CommonView callbacks, and
 * successSave and failed settle the save; confirm stays unclickable while a save is pending.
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

import org.json.JSONObject;

public class PublishCommentActivity extends CommonNavActivity
implements View.OnClickListener,CommonView{

    private TextView cancle,confirm,contentTip,commentTitle;
    private EditText content;
    private String customerId;
    private String sourceId;
    private String type;
    private String relationCommentId; //被回复id
    private String relationUserId;    //被回复人id
    /**
     * Only the exact value "reply" switches the title to the reply wording; anything else,
     * including null, shows the new-comment title.
     */
    private String reply;

    /**
     * Kept so successSave can return the launching intent as result data.
     */
    private Intent intent;

    private SocialPresenter commonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_beauty_publish_comment);
        intent = getIntent();
        sourceId = intent.getStringExtra("sourceId");
        type = intent.getStringExtra("type");
        customerId = intent.getStringExtra("appUserId");
        relationCommentId = intent.getStringExtra("relationCommentId");
        relationUserId = intent.getStringExtra("relationUserId");
        reply = intent.getStringExtra("reply");
        initView();

        // Created after initView; the activity itself is passed for both arguments.
        commonPresenter = new SocialPresenter(this,this);
    }

    private void initView(){
        cancle = (TextView) findViewById(R.id.publish_comment_cancle);
        confirm = (TextView) findViewById(R.id.publish_comment_confirm);
        content = (EditText) findViewById(R.id.publish_comment_content);
        contentTip = (TextView) findViewById(R.id.transmit_content_tip);
        commentTitle = (TextView) findViewById(R.id.comment_title);
        if(reply!=null && "reply".equals(reply)){
            commentTitle.setText("回复评论");
        }else {
            commentTitle.setText("发评论");
        }

        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
        content.addTextChangedListener(mTextWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.publish_comment_cancle:
                finish();
                break;
            case R.id.publish_comment_confirm:
                // Disabled first so repeated taps cannot start a second save; the empty-text exit
                // and every save response re-enable it.
                confirm.setClickable(false);
                Map<String,Object> m = new HashMap<>();
                m.put("customerId",customerId);
                m.put("sourceId",sourceId);
                String comment = content.getText().toString();
                // Whitespace-only text is rejected, but a valid comment is sent untrimmed.
                if("".equals(comment.trim())){
                    confirm.setClickable(true);
                    ToastUtils.showTextToast("评论内容不能为空");
                    break;
                }
                m.put("content",comment);
                m.put("type",type);
                // Reply fields are added only when the comment id is non-empty and the user id is
                // non-null; otherwise the request is a plain comment.
                if(relationCommentId != null && !"".equals(relationCommentId) && relationUserId != null){
                    m.put("relationCommentId",relationCommentId);
                    m.put("relationUserId",relationUserId);
                }
                JSONObject param = new JSONObject(m);
                Map<String,String> params = new HashMap<>();
                // The presenter receives one entry whose value is the JSON text, for example
                // comment mapped to {"customerId":...,"sourceId":...,"content":...,"type":...}.
                params.put("comment",param.toString());
                commonPresenter.saveComment(params);
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;// 变化后的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        // Maximum comment length; afterTextChanged trims input down to it and shows how many
        // characters remain.
        private final int charMaxNum = 150;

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
            // Cursor positions are read before trimming, because the excess is removed from just
            // before the cursor: inserted text loses its own tail rather than the end of the
            // comment. Example: 152 characters with the cursor at 152 deletes the range 150 to
            // 152.
            editStart = content.getSelectionStart();
            editEnd = content.getSelectionEnd();
            if (temp.length() > charMaxNum) {
                // Drops the excess characters before the cursor. The text is then
                // set again with the watcher detached so this method is not re-entered.
                s.delete(editStart - (temp.length() - charMaxNum), editEnd);
                content.removeTextChangedListener(mTextWatcher);
                content.setText(s);
                content.setSelection(temp.length());
                content.addTextChangedListener(mTextWatcher);
            }
            // Counter example: 100 characters shows 50 remaining, and exactly 150 shows the limit
            // message instead of zero.
            int number = charMaxNum - temp.length();
            if(number == 0){
                contentTip.setText("字数已达最大限制!");
            }else {
                contentTip.setText("还可以输入" + number + "个字");
            }
        }

    };

    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void successVerify(Map<String, String> map) {

    }

    @Override
    public void successFocus(Map<String, String> map) {

    }

    @Override
    public void failed() {
        // Re-enables confirm so the user can retry; the other failure callbacks only show the
        // toast.
        confirm.setClickable(true);
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }

    @Override
    public void failedFocus() {
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }

    @Override
    public void successSave(Map<String, String> map) {
        confirm.setClickable(true);
        // Only code "6000" counts as success. In that case result code 1 is set with the original
        // intent, the toast says comment or reply depending on whether a reply target was given,
        // and the screen closes. Any other code only re-enables confirm and leaves the text in
        // place for another attempt.
        if(map.get("code").equals("6000")){
            setResult(1, intent);
            if(relationCommentId == null || "".equals(relationCommentId)){
                ToastUtils.showTextToast("评论成功！");
            }else {
                ToastUtils.showTextToast("回复成功！");
            }
            finish();
        }
    }

    @Override
    public void success(Pager<CommentInfoListBean> pager) {
        
    }

    @Override
    public void successshareCircle(Map<String, String> mapStr) {

    }

    @Override
    public void failedshareCircle() {
        ToastUtils.showTextToast("当前网络异常，请检查网络");
    }

    @Override
    public void successdeleteCircle(Map<String, String> mapStr) {

    }

    @Override
    public void faileddeleteCircle() {

    }
}
