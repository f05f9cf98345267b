/*
 * Collects a customer's rating and remarks for the staff who served one billing order. On start it
 * asks the presenter for base info using the billing number and company id from the intent, then
 * fills in the staff photo, name and store, and builds impression tags for the current star value.
 * The user changes stars, toggles tags, attaches photos through CameraActivity and may tick the
 * share box. saveComment packs these into a string map for the presenter, whose callbacks either
 * open the comment detail screen, sometimes after a reward dialog, or re-enable the submit button.
 */
package com.quarelia.peafowl.ui.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.view.UploadImageView;
import com.quarelia.peafowl.data.model.comment.OtherStaffBean;
import com.quarelia.peafowl.data.model.comment.StaffCommentBean;
import com.quarelia.peafowl.data.model.comment.StaffImpressBean;
import com.quarelia.peafowl.thridpart.camera.CameraActivity;
import com.quarelia.peafowl.ui.comment.bean.CommentResultBean;
import com.quarelia.peafowl.ui.comment.contract.StaffCommentContract;
import com.quarelia.peafowl.ui.comment.dialog.CommentRewardDialog;
import com.quarelia.peafowl.ui.comment.presenter.CommentPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.order.MyOrderListActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the presenter's view, as the click handler for its own widgets and as the listener for
 * upload views. The selected ids and staff ids it keeps in fields are changed only from these UI
 * callbacks.
 */
public class StaffCommentActivity extends CommonNavActivity implements View.OnClickListener, UploadImageView.UploadImgListener, StaffCommentContract.View {
    /**
     * Tag lists for the low, middle and high rating bands. They stay null until
     * getCommentBaseInfoSuccess assigns them, and setImpress picks one of them by star value.
     */
    private ArrayList<StaffImpressBean> mBadList;
    private ArrayList<StaffImpressBean> mDecentList;
    private ArrayList<StaffImpressBean> mGreatList;
    private ImageView mStaffIconImg;
    private TextView mStaffNameTv;
    private TextView mStoreNameTv;
    private LinearLayout mImpressionLay;
    private RatingBar mRatingBar;
    private EditText mCommentText;
    private LinearLayout mActivityLay;
    private LinearLayout mShowCircleLay;
    /**
     * Its checked state is sent as "issue" "1" or "0". The row holding it is shown only while at
     * least one uploaded image remains.
     */
    private CheckBox mShowCircleCheckBox;

    private RelativeLayout selectorImageView;
    private ImageButton imageSelectorView;
    private ImageButton cameraSelectorView;
    private Button mSubmitBtn;
    private LinearLayout shareImagesListView;

    /**
     * Filled by uploadImgSuccess with the string each upload view reports and trimmed by
     * deleteImg. saveComment joins it with commas into "photoId".
     */
    private List<String> selectedImages = new ArrayList<>();//被选中照片的ID列表
    /**
     * Cleared each time initImpressLay rebuilds the tags, so moving into another rating band drops
     * earlier picks.
     */
    private List<String> selectedImpress = new ArrayList<>();//被选中印象的ID列表

    private String mBillingNo;//服务单号
    private String mFromActivity;
    /**
     * The two request codes let onActivityResult tell gallery results from camera results,
     * although both branches currently do the same work.
     */
    private final int IMAGE_STORE_SELECTOR = 1001;
    private final int IMAGE_CAMERA_SELECTOR = 1002;

    /**
     * Comma-joined staff ids, with the main staff first and then each other staff member. For
     * example, main 12 and others 34 and 56 give "12,34,56", which is sent as "staffIds".
     */
    private StringBuffer mStaffIdsBuffer = new StringBuffer();
    private CommentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because the presenter's callback fills views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_comment_lay);
        initView();
        initData();
    }

    private void initView() {
        initNav();

        mStaffIconImg = (ImageView) findViewById(R.id.staff_icon);
        mStaffNameTv = (TextView) findViewById(R.id.staff_name);
        mStoreNameTv = (TextView) findViewById(R.id.store_name);
        mImpressionLay = (LinearLayout) findViewById(R.id.impression_lay);
        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
        mCommentText = (EditText) findViewById(R.id.comment_text);
        // The watcher only warns about length. It does not cut the text.
        mCommentText.addTextChangedListener(mTextWatcher);
        mActivityLay = (LinearLayout) findViewById(R.id.activity_lay);
        mShowCircleLay = (LinearLayout) findViewById(R.id.show_circle_lay);
        mShowCircleLay.setOnClickListener(this);
        mShowCircleCheckBox = (CheckBox) findViewById(R.id.show_circle_checkbox);

        findViewById(R.id.beauty_btn_images_selector).setOnClickListener(this);
        findViewById(R.id.beauty_btn_camera_selector).setOnClickListener(this);
        findViewById(R.id.beauty_btn_close_selector).setOnClickListener(this);
        mCommentText.setOnClickListener(this);

        selectorImageView = (RelativeLayout) findViewById(R.id.beauty_layout_open_selector);
        // The open picker overlay consumes every touch, so taps do not reach the form beneath it.
        selectorImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        imageSelectorView = (ImageButton) findViewById(R.id.beauty_btn_images_selector);
        cameraSelectorView = (ImageButton) findViewById(R.id.beauty_btn_camera_selector);

        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user drags are handled. The snap-back below arrives with fromUser false, so
                // the tags for one star are rebuilt here directly.
                if(fromUser){
                    if (rating < 1f) {
                        mRatingBar.setRating(1f);
                        // A drag to zero is shown as one star, and 1 < 3 selects mBadList.
                        setImpress(1f);
                    }else{
                        //RatingBar 1星不能为0星 ，所以需要做此处理
                        setImpress(rating);
                    }
                }
            }
        });
        initImageListView();
    }

    /**
     * Bands are below 3 for bad, 3 up to but not including 4 for decent, and 4 through 5 for
     * great. For example, 3.5 gives decent and 4 gives great. Before the lists arrive they are
     * null, and initImpressLay then leaves the layout untouched.
     */
    private void setImpress(float rating){
        if(rating < 3){
            initImpressLay(mBadList);
        }else if(rating < 4){
            initImpressLay(mDecentList);
        }else if(rating <= 5){
            initImpressLay(mGreatList);
        }
    }

    /**
     * Reads the billingNo, from_activity and companyId extras. The presenter gets this activity as
     * both context and view, and its answer comes back through getCommentBaseInfoSuccess or
     * getCommentBaseInfoFail.
     */
    private void initData() {
        mPresenter = new CommentPresenter(this, this);
        mBillingNo = getIntent().getStringExtra("billingNo");
        mFromActivity = getIntent().getStringExtra("from_activity");
        String companyId = getIntent().getStringExtra("companyId");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("billingNo", mBillingNo);
        hashMap.put("companyId", companyId);
        mPresenter.loadCommentBaseInfo(hashMap);
    }

    /**
     * Hides the keyboard using the window token of the focused view, and only when the input
     * manager reports that it is active.
     */
    private void hideSoftInput() {
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(StaffCommentActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initImageListView() {
        shareImagesListView = (LinearLayout) findViewById(R.id.img_list_view);
        findViewById(R.id.beauty_btn_add_img).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled picks return here before the intent is read, so a canceled result carrying no
        // intent is never dereferenced.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IMAGE_STORE_SELECTOR) {
            selectorImageView.setVisibility(View.GONE);
            Bundle bundle = intent.getExtras();
            // The picker returns a content URI string under "data". An empty value adds nothing,
            // but the overlay has already been closed.
            String bundleStr = bundle.getString("data");
            if (!TextUtils.isEmpty(bundleStr)) {
                addSelectImageToList(decodeUriAsBitmap(Uri.parse(bundleStr)));
            }
        } else if (requestCode == IMAGE_CAMERA_SELECTOR) {
            selectorImageView.setVisibility(View.GONE);
            Bundle bundle = intent.getExtras();
            String bundleStr = bundle.getString("data");
            if (!TextUtils.isEmpty(bundleStr)) {
                addSelectImageToList(decodeUriAsBitmap(Uri.parse(bundleStr)));
            }
        }
    }

    /**
     * Each picked image becomes a new UploadImageView inserted at index 0, so the newest appears
     * first. The view reports back through uploadImgSuccess, uploadImgFailed or deleteImg.
     */
    public void addSelectImageToList(Bitmap bitmap) {
        UploadImageView uploadImageView = new UploadImageView(this);
        uploadImageView.setBitmap(bitmap);
        uploadImageView.setUploadImgListener(this);
        shareImagesListView.addView(uploadImageView, 0);
    }


    /**
     * Opens the URI through the content resolver and decodes the whole stream. It returns null
     * when the URI cannot be opened, and otherwise returns whatever decodeStream yields. The
     * stream is closed in finally on both paths.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The button is disabled first to block repeat taps. Every path that does not reach a
     * successful submit turns it back on: short text here, failComment, and a non-success code in
     * successComment.
     */
    public void saveComment() {
        mSubmitBtn.setClickable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", AppConfig.getTicket());//客户ID

        params.put("staffIds", mStaffIdsBuffer.toString());
        params.put("billingNo", mBillingNo);
        // Stars are doubled for the score, so 4.5 stars send "9.0".
        params.put("avgScores", String.valueOf(mRatingBar.getRating() * 2));

        if (mShowCircleCheckBox.isChecked()) {
            params.put("issue", "1");
        } else {
            params.put("issue", "0");
        }
        // 将被选中的印象拼接字符串
        StringBuilder imp = new StringBuilder();
        // Joins the ids with commas and no trailing comma. For example, ["7","9"] gives "7,9", and
        // an empty list sends "".
        for(int i = 0 ;i < selectedImpress.size(); i++){
            imp.append(selectedImpress.get(i));
            if (i < selectedImpress.size() - 1){
                imp.append(",");
            }
        }
        params.put("impressId", imp.toString());
        // 将被选中的图片ID拼接字符串
        StringBuilder img = new StringBuilder();
        for(int i = 0 ;i < selectedImages.size(); i++){
            img.append(selectedImages.get(i));
            if (i < selectedImages.size() - 1){
                img.append(",");
            }
        }
        params.put("photoId", img.toString());
        // 将评论框的评论内容填写进去
        String commentText = mCommentText.getText().toString();
        // Empty text is allowed and omits "content". Non-empty text shorter than 10 characters
        // aborts with a toast, so 9 characters are blocked and 10 pass.
        if(!TextUtils.isEmpty(commentText)){
            if(commentText.length() < 10){
                mSubmitBtn.setClickable(true);
                ToastUtils.showTextToast("评论字数需要大于10个字！");
                return;
            }else{
                params.put("content", commentText);
            }
        }
        mPresenter.submitComment(params);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher serves every view registered with this listener, matched by id.
        switch (v.getId()) {
            case R.id.common_btn_go_back:
                onBackPressed();
                break;
            case R.id.beauty_btn_add_img:
                selectorImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.beauty_btn_images_selector:
                // Swaps in the pressed icon, then launches CameraActivity with opt "selector". The
                // camera case below does the same with "camera".
                imageSelectorView.setImageResource(R.drawable.beauty_btn_images_clicked);
                Intent intent = new Intent();
                intent.setClass(this, CameraActivity.class);
                intent.putExtra("opt", "selector");
                startActivityForResult(intent, IMAGE_STORE_SELECTOR);
                break;
            case R.id.beauty_btn_camera_selector:
                cameraSelectorView.setImageResource(R.drawable.beauty_btn_camera_clicked);
                Intent intent1 = new Intent();
                intent1.setClass(this, CameraActivity.class);
                intent1.putExtra("opt", "camera");
                startActivityForResult(intent1, IMAGE_CAMERA_SELECTOR);
                break;
            case R.id.beauty_btn_close_selector:
                selectorImageView.setVisibility(View.GONE);
                break;
            case R.id.comment_text:
                // Tapping the comment box replaces its XML layout params with a fixed height and
                // margins taken from dimension resources.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y230));
                params.leftMargin = (int) getResources().getDimension(R.dimen.x51);
                params.rightMargin = (int) getResources().getDimension(R.dimen.x51);
                params.topMargin = (int) getResources().getDimension(R.dimen.x51);
                mCommentText.setLayoutParams(params);
                break;
            case R.id.submit_btn:
                saveComment();
                break;
            case R.id.show_circle_lay:
                // Tapping anywhere on the row flips the checkbox.
                mShowCircleCheckBox.setChecked(mShowCircleCheckBox.isChecked()? false:true);
                break;
            default:
                break;
        }
    }

    /**
     * 加载评价印象
     * @param impressionList
     */
    private void initImpressLay(ArrayList<StaffImpressBean> impressionList) {
        // A null or empty list leaves the current tags and selections as they are.
        if(impressionList != null && impressionList.size() != 0){
            selectedImpress.clear();
            mImpressionLay.removeAllViews();
            int totalSize = impressionList.size();
            // Rounds up to three tags per row, so 7 tags need 3 rows and 6 tags need 2.
            int rows = totalSize % 3 == 0 ? totalSize / 3 : (totalSize / 3) + 1;

            Resources res = getResources();
            for(int i = 0; i < rows; i++){
                LinearLayout linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams outParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                outParams.topMargin = (int) getResources().getDimension(R.dimen.y40);
                for(int j = 0; j < 3; j++){
                    // 最后一行可能不足3个
                    if (i * 3 + j >= totalSize) {
                        break;
                    }
                    // Row i and column j map to list index i*3+j. For example, row 2, column 1 is
                    // index 7.
                    StaffImpressBean bean = impressionList.get(i * 3 + j);
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Weight 1 shares each row equally among its tags. Outer edges get the y50
                    // margin, and inner gaps use y25 or y20.
                    params.weight = 1;
                    if(j == 0){
                        params.leftMargin = (int) res.getDimension(R.dimen.y50);
                        params.rightMargin = (int) res.getDimension(R.dimen.y25);
                    }else if(j == 2){
                        params.leftMargin = (int) res.getDimension(R.dimen.y20);
                        params.rightMargin = (int) res.getDimension(R.dimen.y50);
                    }else{
                        params.leftMargin = (int) res.getDimension(R.dimen.y25);
                        params.rightMargin = (int) res.getDimension(R.dimen.y25);
                    }
                    int padding = (int) res.getDimension(R.dimen.y25);
                    int textSize = (int) res.getDimension(R.dimen.x42);
                    int color = res.getColor(R.color.c4);

                    textView.setPadding(padding, padding, padding, padding);
                    // The impression id stored as the tag is what ImpressClickListener reads back
                    // as a String.
                    textView.setTag(bean.getId()); //impressionId
                    textView.setBackgroundResource(R.drawable.staff_impress_normal_bg);
                    textView.setText(bean.getImpressName()); //impressionName
                    textView.setGravity(Gravity.CENTER);//设置文字居中
                    textView.setSelected(false);
                    textView.setTextColor(color);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);//设置文字大小
                    textView.setOnClickListener(new ImpressClickListener());
                    linearLayout.addView(textView,params);
                }
                mImpressionLay.addView(linearLayout,outParams);
            }
        }
    }

    @Override
    public void uploadImgSuccess(String path) {
        // The reported path is kept as the photo id. The first success reveals the share row.
        selectedImages.add(path);
        mShowCircleLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadImgFailed(View viewItem) {
        // 删除当前失败的图片Item
        shareImagesListView.removeView(viewItem);
    }

    @Override
    public void deleteImg(String id, View viewItem) {
        // 删除缓存中的ID
        shareImagesListView.removeView(viewItem);
        // Removes only the first matching id. When no uploaded images remain, the share row is
        // hidden again.
        int size = selectedImages.size();
        for(int i = 0; i < size; i++){
            if(id.equals(selectedImages.get(i))){
                selectedImages.remove(i);
                break;
            }
        }
        if(selectedImages.isEmpty()){
            mShowCircleLay.setVisibility(View.GONE);
        }
    }


    @Override
    public void getCommentBaseInfoSuccess(JsonObject result) {
        // Only a success code is handled. The data field is turned back into JSON text, so a
        // string value keeps its quotes, which is why the sentinels are compared with quotes.
        String code = result.get("code").getAsString();
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(code)){
            String dataResult = result.get("data").toString();
            // "-2" means the order is not a stylist or assistant service, and "-1" means it was
            // already rated. Both show a dialog whose button leaves the screen. Any other data is
            // parsed as StaffCommentBean.
            if("\"-2\"".equals(dataResult)){
                showDefaultDialog("非发型师或助理类服务单，不能评价");
            }else if("\"-1\"".equals(dataResult)){
                showDefaultDialog("此订单已被评价过了");
            }else{
                Gson gson = new GsonBuilder().serializeNulls().create();
                StaffCommentBean dataBean = gson.fromJson(dataResult, StaffCommentBean.class);

                HashMap<String, String> staffMap = dataBean.getStaff();
                String staffName = staffMap.get("nickName");
                String staffIcon = staffMap.get("staffPhoto");
                String storeName = staffMap.get("storeName");

                mStaffIdsBuffer.append(staffMap.get("staffId"));//处理第一个staffId
                // The nickname is URL-decoded with Uri.decode before display, while the store name
                // is shown as received.
                mStaffNameTv.setText(Uri.decode(staffName));
                mStoreNameTv.setText(storeName);
                // A null or empty photo loads an empty URL with the staff placeholder instead.
                if(staffIcon != null && !"".equals(staffIcon)){
                    ImageLoader2.loadSmallBordered(staffIcon,this,mStaffIconImg, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
                }else{
                    ImageLoader2.loadSmallBordered("",this,mStaffIconImg, R.drawable.staff_default_icon, R.color.c6, R.dimen.x8);
                }
                ArrayList<OtherStaffBean> otherList = dataBean.getOthers();
                if(otherList != null && otherList.size() > 0){
                    for(int i = 0; i < otherList.size(); i++){
                        mStaffIdsBuffer.append(",");
                        mStaffIdsBuffer.append(otherList.get(i).getStaffId());
                    }
                }

                mBadList = dataBean.getBad();
                mDecentList = dataBean.getDecent();
                mGreatList = dataBean.getGreat();
                // Builds the tags for whatever star value the bar holds when the data arrives.
                setImpress(mRatingBar.getRating());

                String isReward = dataBean.getIsReward();
                // Only the value "1" for isReward reveals the activity section.
                if("1".equals(isReward)){
                    mActivityLay.setVisibility(View.VISIBLE);
                }else{
                    mActivityLay.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void getCommentBaseInfoFail() {

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * The single button calls onBackPressed, so acknowledging the message also leaves the screen.
     */
    private void showDefaultDialog(String message) {
        int color = getResources().getColor(R.color.c1);

        CommonDialog commonDialog = new CommonDialog.Builder(this)
                .setIconResId(R.drawable.prompt_question_icon)
                .setTitle("温馨提示")
                .setMessage(message)
                .setOneAction("知道了", color)
                .setOneActionListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .create();
        commonDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The origin extra decides the exit. Coming from the message center or the order list just
        // finishes. Any other value, including a missing extra, opens the order list first and
        // then finishes.
        if("message_view".equals(mFromActivity)){//从消息中心跳转过来的评论
            finish();
        }else if(MyOrderListActivity.class.getName().equals(mFromActivity)){//从我的订单界面跳转过来的评论
            finish();
        }else{//当服务评论的时候从我的订单中选择的，优先返回我的订单界面
            startActivity(new Intent(this, MyOrderListActivity.class));
            finish();
        }
    }

    @Override
    public void successComment(BackResult backResult) {
        // The shape of the data decides the next step. A plain string is the comment id. Otherwise
        // Gson supplied a LinkedTreeMap, and coupon keys in it trigger the reward dialog.
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(backResult.getCode())){
            if(backResult.getData() instanceof String){
                jumpToCommentDetail((String) backResult.getData(),null);
                finish();
            }else{
                Map<String, String> objMap = (LinkedTreeMap<String,String>)backResult.getData();
                if(objMap.containsKey("couponName") || objMap.containsKey("nextCouponName")){

                    // Copies each map entry into a JsonObject as a string property so that Gson
                    // can re-parse the whole map into CommentResultBean.
                    JsonObject object = new JsonObject();
                    Set<String> keySet = objMap.keySet();
                    for (String key : keySet) {
                        object.addProperty(key, objMap.get(key));
                    }
                    final CommentResultBean resultBean = new GsonBuilder().serializeNulls().create().fromJson(object, CommentResultBean.class);
                    CommentRewardDialog dialog = new CommentRewardDialog(this, resultBean);
                    // In this branch the screen finishes only when the dialog is dismissed, and it
                    // opens the detail first if the dialog asks for it.
                    dialog.setCommentRewardListener(new CommentRewardDialog.CommentRewardListener() {
                        @Override
                        public void dialogDismiss(boolean isShowComment) {
                            if(isShowComment){
                                jumpToCommentDetail(resultBean.getCommentId(), resultBean.getGy());
                            }
                            finish();
                        }
                    });
                    dialog.show();

                }else{
                    // "gy" is optional and passed as null when absent.
                    jumpToCommentDetail((String) objMap.get("commentId"), objMap.containsKey("gy") ? (String) objMap.get("gy") : null);
                    finish();
                }
            }
        }else{
            mSubmitBtn.setClickable(true);
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    /**
     * The "gy" extra is added only when non-empty, and "activity_from" tells the detail screen
     * where it was opened from.
     */
    private void jumpToCommentDetail(String commentId, String gy){
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("comment_id",commentId);
        if (!TextUtils.isEmpty(gy)) {
            intent.putExtra("gy", gy);
        }
        intent.putExtra("activity_from","StaffCommentActivity");
        startActivity(intent);
    }

    @Override
    public void failComment() {
        mSubmitBtn.setClickable(true);
        ToastUtils.showToast(R.string.net_link_exception);
    }

    /**
     * 印象点击事件
     */
    class ImpressClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Selection is held in the view's selected flag and background. Deselecting removes
            // matching ids from selectedImpress, and selecting appends the id.
            String impressId = (String) v.getTag();
            if(v.isSelected()){
                v.setSelected(false);
                v.setBackgroundResource(R.drawable.staff_impress_normal_bg);
                for(int i = 0; i < selectedImpress.size(); i++){
                    if(impressId.equals(selectedImpress.get(i))){
                        selectedImpress.remove(i);
                    }
                }
            }else{
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.staff_impress_selected_bg);
                selectedImpress.add(impressId);
            }
        }
    }

    /**
     * Only afterTextChanged acts. Every change that leaves the text at 40 characters or more shows
     * the limit toast again.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length >= 40) {
                ToastUtils.showTextToast("字数已达最大限制!");
            }
        }
    };
}
