/*
 * Lets a customer rate a staff member on three rating bars, write some text, and submit both as
 * one JSON Comment through CommentPresenter. onCreate fills a shared Comment from the intent
 * extras and from AppConfig.getTicket(). initViews then wires the bars and the submit button, and
 * showStaffInfo fills the header. Each bar listener doubles its star value into a score string,
 * recomputes the mean of all three scores, and copies it into the Comment and the labels. The
 * presenter answers through the CommentView callbacks, and onCommentSubmitted passes the status
 * code to handleCommentResult, which sets the result for the caller named by the fromActivity
 * extra.
 */
package com.quarelia.peafowl.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.Comment;
import com.quarelia.peafowl.data.model.comment.BillingCommentBean;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.presenter.comment.CommentPresenter;
import com.quarelia.peafowl.ui.comment.view.CommentView;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentAddActivity extends BaseActivity2 implements CommentView {

    private TextView submitButton;// 提交按钮
    private RatingBar skillRatingBar, serviceRatingBar, timeRatingBar;// 分数条
    private TextView scoreValueText, skillValueText, serviceValueText, timeValueText, spareTextView, scoreText;// 分数对应TextView
    private ImageView logoImage;// logo图片
    private TextView nameText, jobText, storeText;// 男神信息
    private TextView spareTextView2;
    private EditText contentEdit; // 评论内容

    /**
     * Filled from AppConfig.getTicket() in onCreate, not from an intent extra.
     */
    private String customerId = null;// 评论人Id
    private String sourceId = null;
    private String type = null;// 评论类型
    private String reserveId = null;// 预约id
    private String worksId = null;//作品ID
    private String content = "";// 评论内容
    /**
     * Each score is kept as a string equal to twice its bar's star rating. All start at "0" until
     * the user touches that bar.
     */
    private String avgScore = "0";// 综合评分
    private String technologyScore = "0";// 技术
    private String serviceScore = "0";// 服务
    private String timeScore = "0";// 准时
    /**
     * Shared state: built in onCreate, changed by every rating listener and by the submit click,
     * then serialized whole on submit.
     */
    private Comment comment = null;// 评论实体

    /**
     * Class name taken from the fromActivity extra. handleCommentResult addresses the result
     * Intent to it.
     */
    private String returnClassName;
    private CommentPresenter commentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_submit_layout);
        // Seeds the three sub-scores with "0" so an untouched bar still sends a value. avgScore is
        // only set on the Comment by a listener or at submit time.
        comment = new Comment();
        comment.setServiceScore(serviceScore);
        comment.setTechnologyScore(technologyScore);
        comment.setTimeScore(timeScore);

        Intent i1 = getIntent();
        Bundle myExtras = i1.getExtras();
        returnClassName = myExtras.getString("fromActivity");
        customerId = AppConfig.getTicket();
        type = myExtras.getString("type");
        reserveId = myExtras.getString("reserveId");
        sourceId = myExtras.getString("sourceId");
        worksId = myExtras.getString("worksId");

        comment.setCustomerId(customerId);
        comment.setSourceId(sourceId);
        comment.setType(type);
        comment.setReserveId(reserveId);

        // initViews must run before showStaffInfo, because it looks up the name, job, store and
        // logo views that showStaffInfo writes into.
        initViews();

        showStaffInfo(myExtras);

        // Created last. The submit button only calls it on click, which happens after onCreate has
        // returned.
        commentPresenter = new CommentPresenter(this, this);
    }

    private void showStaffInfo(Bundle myExtras) {
        String name = "";
        // The name falls back from staffNickName to staffName to the anonymous string resource.
        // TextUtils.isEmpty treats an empty string as missing, the same as null.
        if (!TextUtils.isEmpty(myExtras.getString("staffNickName"))) {
            name = myExtras.getString("staffNickName");
        } else if (!TextUtils.isEmpty(myExtras.getString("staffName"))) {
            name = myExtras.getString("staffName");
        } else {
            name = getString(R.string.beauty_show_customer_anonymous);
        }
        nameText.setText(name);
        String position = myExtras.getString("staffPosition");
        jobText.setText(position);
        String store = myExtras.getString("storeName");
        storeText.setText(store);

        // 男神Logo
        String photo = myExtras.getString("staffPhoto");
        // Loads the photo into the logo, with a default image, a border colour and a border size
        // resource.
        ImageLoader2.loadSmallBordered(photo, CommentAddActivity.this, logoImage,
                R.drawable.common_img_customer_logo_default, R.color.salon_listitem_img_logoborder, R.dimen.x15);
    }

    private void initViews() {
        setTitleText(getResources().getString(R.string.comment_deplay_title));
        initTitleBar();
        scoreValueText = (TextView) findViewById(R.id.comment_info_scorevalue_txt);
        skillValueText = (TextView) findViewById(R.id.comment_info_skillvalue_txt);
        serviceValueText = (TextView) findViewById(R.id.comment_info_servicevalue_txt);
        timeValueText = (TextView) findViewById(R.id.comment_info_timevalue_txt);
        skillRatingBar = (RatingBar) findViewById(R.id.comment_info_skill_rb);
        skillRatingBar.setOnRatingBarChangeListener(new TechnologyRatingListener());
        serviceRatingBar = (RatingBar) findViewById(R.id.comment_info_service_rb);
        serviceRatingBar.setOnRatingBarChangeListener(new ServiceRatingListener());
        timeRatingBar = (RatingBar) findViewById(R.id.comment_info_time_rb);
        timeRatingBar.setOnRatingBarChangeListener(new TimeRatingListener());
        contentEdit = (EditText) findViewById(R.id.comment_content_edittxt);

        logoImage = (ImageView) findViewById(R.id.comment_info_item_img_logo);
        nameText = (TextView) findViewById(R.id.comment_info_item_name);
        jobText = (TextView) findViewById(R.id.comment_info_item_job);
        storeText = (TextView) findViewById(R.id.comment_info_item_store);

        submitButton = (TextView) findViewById(R.id.txt_comment_sumbit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text and average are read at click time. If no bar was touched, avgScore is
                // still "0".
                content = contentEdit.getText().toString();
                comment.setContent(content);
                comment.setAvgScore(avgScore);
                Map<String, String> param = new HashMap<String, String>();
                // The whole Comment goes as one JSON string under the "comment" key, so its field
                // names form the request body.
                param.put("comment", new Gson().toJson(comment));
                commentPresenter.submitComment(param);
            }
        });

        scoreText = (TextView)findViewById(R.id.txt_score);
    }

    private Boolean handleCommentResult(String str) {
        Boolean isSuccess = true;

        // Only the code 6000 counts as success; any other number takes the failure branch.
        if (Integer.parseInt(str) == 6000) {
            ToastUtils.showToast(R.string.comment_ok_comment);
            Intent i2 = new Intent();
            i2.setClassName(CommentAddActivity.this, returnClassName);
            Bundle bundle = new Bundle();
            bundle.putString("returnStatus",
                    AppConstant.COMMENT_TYPE_SUCCESS.value);

            i2.putExtras(bundle);
            // The caller gets RESULT_OK on both paths and has to tell them apart by the
            // returnStatus extra.
            setResult(Activity.RESULT_OK, i2);
            // Only the success branch closes the screen.
            finish();
            isSuccess = true;
        } else {
            Intent i2 = new Intent();
            i2.setClassName(CommentAddActivity.this, returnClassName);
            Bundle bundle = new Bundle();
            bundle.putString("returnStatus",
                    AppConstant.COMMENT_TYPE_FAILED.value);

            i2.putExtras(bundle);
            // On failure the result is set but the activity stays open with its input intact, so
            // the user can submit again.
            setResult(Activity.RESULT_OK, i2);
            ToastUtils.showToast(R.string.comment_error_commentexception);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * One of three near-identical listeners, each owning one sub-score and its label.
     */
    private class TimeRatingListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {

            // Ignores programmatic changes, including the setRating call below, so the clamp does
            // not run this logic a second time.
            if (fromUser) {
                //评分为0时置为1
                if (Math.round(rating) == 0) {
                    rating = Float.valueOf(1);
                    ratingBar.setRating(rating);
                }
                // Float concatenation keeps one decimal place, so 3.5 stars gives "7.0".
                comment.setTimeScore(rating * 2 + "");
                timeScore = rating * 2 + "";
                // The mean always uses the latest strings of all three bars, and untouched bars
                // count as 0. For example, time "6.0" alone gives 6 / 3, shown as "2.0".
                avgScore = calculateAverageScore(technologyScore, serviceScore,
                        timeScore);
                comment.setAvgScore(avgScore);
                scoreValueText.setText(avgScore);
                timeValueText.setText(timeScore + "分");
                scoreText.setText(avgScore + "分");
            }
        }
    }

    /**
     * Same clamp, doubling and averaging as TimeRatingListener, but writing the service score and
     * label.
     */
    private class ServiceRatingListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {

            if (fromUser) {
                //评分为0时置为1
                if (Math.round(rating) == 0) {
                    rating = Float.valueOf(1);
                    ratingBar.setRating(rating);
                }
                // For example, 2.5 stars stores "5.0" here and in serviceScore.
                comment.setServiceScore(rating * 2 + "");
                serviceScore = rating * 2 + "";
                avgScore = calculateAverageScore(technologyScore, serviceScore,
                        timeScore);
                comment.setAvgScore(avgScore);
                scoreValueText.setText(avgScore);
                serviceValueText.setText(serviceScore + "分");
                scoreText.setText(avgScore + "分");
            }
        }
    }

    /**
     * Same pattern again, for the technology score shown in the skill label.
     */
    private class TechnologyRatingListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {

            if (fromUser) {
                //评分为0时置为1
                if (Math.round(rating) == 0) {
                    rating = Float.valueOf(1);
                    ratingBar.setRating(rating);
                }
                comment.setTechnologyScore(rating * 2 + "");
                // The field and the Comment must stay equal, because the average is computed from
                // the field while the Comment is what gets sent.
                technologyScore = rating * 2 + "";

                avgScore = calculateAverageScore(technologyScore, serviceScore,
                        timeScore);
                comment.setAvgScore(avgScore);
                scoreValueText.setText(avgScore);
                skillValueText.setText(technologyScore + "分");
                scoreText.setText(avgScore + "分");
            }
        }
    }

    /**
     * Plain mean of the three doubled scores, formatted to one decimal with DecimalFormat's
     * default HALF_EVEN rounding. For example, "8.0", "6.0", "0" gives 14/3 = 4.67, shown as
     * "4.7". The "0.0" pattern keeps the leading zero, so 2/3 formats as "0.7".
     */
    private String calculateAverageScore(String technology, String service,
                                         String time) {
        // Parsing relies on numeric strings. The initial "0" and the listener values such as "7.0"
        // all parse.
        float technologyF = Float.parseFloat(technology);
        float timeF = Float.parseFloat(time);
        float serviceF = Float.parseFloat(service);

        // Always divides by 3, even when some bars are still at 0.
        float sum = (technologyF + serviceF + timeF) / 3;

        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(sum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing. The name must match the onPageEnd call in onPause so the two form one
        // page visit.
        MobclickAgent.onPageStart("评论界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评论界面");
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout and drops the view and Comment references before the superclass
        // teardown.
        setContentView(R.layout.empty_layout);
        scoreValueText = null;
        skillValueText = null;
        serviceValueText = null;
        timeValueText = null;
        spareTextView = null;
        skillRatingBar = null;
        serviceRatingBar = null;
        timeRatingBar = null;
        logoImage = null;
        nameText = null;
        jobText = null;
        spareTextView2 = null;
        contentEdit = null;
        comment = null;
        super.onDestroy();
    }

    @Override
    public void onCommentSubmitted(Map<String, String> result) {
        // The "code" entry holds the status string that handleCommentResult parses as an integer.
        String str = result.get("code");
        handleCommentResult(str);
    }

    @Override
    public void onLoadFailed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    /**
     * This and the following CommentView callbacks serve other screens and do nothing here.
     */
    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onCommentPageLoaded(Pager<CommentBean> pager) {

    }

    @Override
    public void onBillingCommentsLoaded(ArrayList<BillingCommentBean> commentBean) {

    }

    @Override
    public void onCommentedListLoaded(ArrayList<CommentedBean> commentedBean) {

    }

    @Override
    public void onCommentDetailLoaded(CommentedBean commentBean) {

    }

    @Override
    public void onCommentInfoLoaded(Map<String, String> result) {

    }
}
