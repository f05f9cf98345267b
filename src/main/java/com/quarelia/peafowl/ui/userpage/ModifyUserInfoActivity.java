/*
 * Lets the signed-in user edit nickname, sex, birthday and avatar, starting from values read from
 * AppConfig and sending the edited profile through SettingPresenter. Picking an avatar starts
 * CameraActivity for a result. onActivityResult then decodes and size-checks the returned image,
 * and UploadImageTask uploads it and keeps the returned address in newImage. submitInfo validates
 * the nickname, builds a JSON "customer" parameter that includes newImage when set, and disables
 * the save button. The presenter later calls successSave or failed, and both re-enable the button;
 * a success code also writes the saved values back to AppConfig and closes the screen.
 */
package com.quarelia.peafowl.ui.userpage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.BackgroundTask;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.util.ImageUploader;
import com.quarelia.peafowl.thridpart.camera.CameraActivity;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.setting.presenter.SettingPresenter;
import com.quarelia.peafowl.ui.setting.contract.SettingContract;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyUserInfoActivity extends CommonNavActivity implements View.OnClickListener, SettingContract.View {
    private ImageView headerImageView;
    /**
     * Holds the tag string of the checked radio button, an AppConstant sex value. submitInfo sends
     * it and successSave stores it.
     */
    private String sexValue;
    private EditText userNick;
    /**
     * Set only in submitInfo, so successSave stores the nickname exactly as it was typed when the
     * request was built.
     */
    private String nick;
    /**
     * Seeded from AppConfig, replaced by the date picker and reread from the text view in
     * submitInfo. onCreateDialog parses it as yyyy-MM-dd to choose the picker's starting date.
     */
    private String birthDay;
    private TextView birthDayTxt;
    private Calendar calendar;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private final int DATE_DIALOG = 0;
    private TextView saveTv;
    private RelativeLayout selectorImageView;
    private ImageButton imageSelectorView;
    private ImageButton cameraSelectorView;
    /**
     * Request codes for startActivityForResult. onActivityResult handles both the same way once
     * RESULT_OK arrives.
     */
    private final int IMAGE_STORE_SELECTOR = 1001;
    private final int IMAGE_CAMERA_SELECTOR = 1002;
    private LoadingDialog2 loading;
    /**
     * Address returned by a successful upload. It stays null until then and is only sent as imgUrl
     * when it is non-empty and not the text "null".
     */
    private String newImage;
    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_info_layout);
        setTitleContent("编辑资料");
        // Created once here and reused by every UploadImageTask to show upload progress.
        loading = new LoadingDialog2(this);
        presenter = new SettingPresenter(this, ModifyUserInfoActivity.this);
        initView();
    }

    private void initView() {
        showGoBackButton();
        selectorImageView = (RelativeLayout) findViewById(R.id.userinfo_layout_open_selector);
        // Returning true consumes every touch on the selector overlay, so while it is shown, taps
        // on it do not reach the views beneath.
        selectorImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });


        imageSelectorView = (ImageButton) findViewById(R.id.userinfo_btn_images_selector);
        cameraSelectorView = (ImageButton) findViewById(R.id.userinfo_btn_camera_selector);
        headerImageView = (ImageView) findViewById(R.id.userinfo_img_head);
        // The AppConfig.getCustomerImage value is loaded as the avatar. Upload success writes the new
        // image back into it.
        if (AppConfig.getCustomerImage() != null && !"".equals(AppConfig.getCustomerImage())) {
            ImageLoader2.loadSmallBordered(AppConfig.getCustomerImage(), this, headerImageView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);

        } else {
            ImageLoader2.loadSmallBordered("", this, headerImageView, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
        }
        // Runs after the branch above, so for role type "3" this load replaces the earlier one,
        // using a different placeholder.
        if ("3".equals(AppConfig.getAppUserRoleType())) {
            ImageLoader2.loadSmallBordered(AppConfig.getCustomerImage(), this, headerImageView, R.drawable.official_icon, R.color.c6, R.dimen.x8);
        }
        saveTv = (TextView) findViewById(R.id.save_txt);
        saveTv.setOnClickListener(this);
        userNick = (EditText) findViewById(R.id.userinfo_nick);
        // submitInfo sends the nickname URI-encoded, and the stored value is decoded here for
        // display.
        userNick.setText(Uri.decode(AppConfig.getNickName()));
        userNick.setOnClickListener(this);
        RadioGroup sexRadioGroup = (RadioGroup) findViewById(R.id.usercenter_info_radio_group);
        birthDayTxt = (TextView) findViewById(R.id.usercenter_info_brithday);
        birthDay = AppConfig.getBirthDay();
        if (birthDay != null) {
            birthDayTxt.setText(birthDay);
        }
        RadioButton female = (RadioButton) findViewById(R.id.sex_female);
        // Each button's tag carries the value sent to the server, so the change listener can read
        // sexValue straight from whichever button is checked.
        female.setTag(AppConstant.FEMALE_USER.value);
        RadioButton male = (RadioButton) findViewById(R.id.sex_male);
        male.setTag(AppConstant.MALE_USER.value);
        // Registered before the buttons are checked below, so the initial setChecked also fires
        // this listener and sets sexValue.
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                sexValue = rb.getTag().toString();
            }
        });
        String sexStr = AppConfig.getSex();
        // The text "null" is treated like a missing value; in that case and the empty case the
        // form defaults to female.
        if (sexStr != null && !sexStr.equals("null") && sexStr.length() > 0) {
            sexValue = sexStr;
            if (AppConstant.FEMALE_USER.value.equals(sexValue)) {
                female.setChecked(true);
            } else {
                male.setChecked(true);
            }
        } else {
            sexValue = AppConstant.FEMALE_USER.value;
            female.setChecked(true);
        }


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                calendar = Calendar.getInstance();
                if (birthDay != null && !birthDay.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {

                        Date date = sdf.parse(birthDay);
                        calendar.setTime(date);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                }
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, hence the +1, and no zero padding is
                        // added. Picking year 1990, month index 2 and day 5 yields "1990-3-5",
                        // which the lenient yyyy-MM-dd parse above reads back as 5 March 1990.
                        birthDay = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        birthDayTxt.setText(birthDay);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;


        }


        return dialog;
    }


    private void submitInfo() {
        // Save stays unclickable until a validation failure, an exception, failed() or
        // successSave() makes it clickable again, which blocks duplicate submissions.
        saveTv.setClickable(false);
        nick = userNick.getText().toString();
        // The birthday is read from the text view, so the request carries whatever the field
        // currently shows.
        birthDay = birthDayTxt.getText().toString();

        JSONObject requestParam = new JSONObject();
        try {
            if (nick != null && nick.length() > 0) {
                // checkNickNameStrict returns 0 for an accepted name. Each negative code listed
                // below shows its own toast, re-enables save and abandons the submission.
                int _code = InputValidator.checkNickNameStrict(nick);
                switch (_code) {
                    case 0:
                        // Sent URI-encoded. initView decodes the stored nickname with Uri.decode
                        // when filling the field.
                        requestParam.put("nickName", Uri.encode(nick, "utf-8"));
                        break;
                    case -22:
                        ToastUtils.showToast(R.string.customer_nickname_all_space);
                        saveTv.setClickable(true);
                        return;
                    case -23:
                        ToastUtils.showToast(R.string.customer_nickname_length_error);
                        saveTv.setClickable(true);
                        return;

                    case -40:
                        ToastUtils.showTextToast("昵称不能有特殊字符！");
                        saveTv.setClickable(true);
                        return;
                    case -41:
                        ToastUtils.showToast(R.string.customer_nickname_notcontains_space);
                        saveTv.setClickable(true);
                        return;
                }
            } else {
                ToastUtils.showToast(R.string.usercenter_info_hint_nick);
                saveTv.setClickable(true);
                return;
            }
            requestParam.put("sex", sexValue);
            requestParam.put("birthDay", birthDay);
            requestParam.put("customerId", AppConfig.getTicket());
            requestParam.put("userType", AppConfig.userType);
            if (newImage != null && newImage.length() > 0 && !"null".equals(newImage)) {
                requestParam.put("imgUrl", newImage);
            }
            //保存用户信息
            Map<String, String> params = new HashMap<String, String>();
            // The whole profile travels as one JSON string under the "customer" key.
            params.put("customer", requestParam.toString());
            presenter.saveCustomerInfo(params);


        } catch (Exception e) {
            // Any exception while building the request re-enables save, so the user can retry.
            saveTv.setClickable(true);
            e.printStackTrace();

        }
    }


    /***
     * 输入法隐藏
     */
    private void hideSoftInput() {
        // Hides the keyboard from the focused view's window. onClick calls it before showing the
        // avatar selector overlay.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_txt:
                submitInfo();
                break;
            // Shows the overlay holding the album and camera buttons, hiding the keyboard first so
            // it does not cover the overlay.
            case R.id.userinfo_img_head:
                //打开图片选择器
                hideSoftInput();
                selectorImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.userinfo_nick:
                userNick.setCursorVisible(true);
                break;
            case R.id.usercenter_info_brithday:
                showDialog(DATE_DIALOG);
                break;
            case R.id.userinfo_btn_images_selector:
                // Both selector buttons open CameraActivity for a result and pass the avatar zoom
                // type. They differ only in the "opt" extra, "selector" versus "camera", and in
                // the request code.
                imageSelectorView.setImageResource(R.drawable.beauty_btn_images_clicked);
                Intent storeIntent = new Intent();
                storeIntent.setClass(this, CameraActivity.class);
                storeIntent.putExtra("opt", "selector");
                storeIntent.putExtra("zoomType", AppConstant.IMAGE_TYPE_ZOOM_AVATAR.value);
                startActivityForResult(storeIntent, IMAGE_STORE_SELECTOR);

                break;
            case R.id.userinfo_btn_camera_selector:
                cameraSelectorView.setImageResource(R.drawable.beauty_btn_images_clicked);
                Intent cameraIntent = new Intent();
                cameraIntent.setClass(this, CameraActivity.class);
                cameraIntent.putExtra("opt", "camera");
                cameraIntent.putExtra("zoomType", AppConstant.IMAGE_TYPE_ZOOM_AVATAR.value);
                startActivityForResult(cameraIntent, IMAGE_CAMERA_SELECTOR);
                break;
            case R.id.userinfo_btn_close_selector:
                selectorImageView.setVisibility(View.GONE);
                break;
            default:
                // Any other id is handed to the parent's navTopButtonClick.
                super.navTopButtonClick(v);
                break;
        }
    }

    @Override
    public void failed() {
        // failed may arrive after the screen has started finishing, so the button is only touched
        // while the activity is not finishing and the view exists.
        if (!this.isFinishing() && saveTv != null) {
            saveTv.setClickable(true);
        }
    }

    @Override
    public void successSave(Map<String, String> respContent) {
        saveTv.setClickable(true);
        // A null response is reported as a network error. Otherwise the "code" entry is compared
        // with AppConstant values, and any unrecognised code shows the busy message.
        if (respContent == null) {
            ToastUtils.showToast(R.string.net_link_exception);
        } else {
            if (AppConstant.BACK_CODE_SUCCESS.value.equals(respContent.get("code"))) {
                ToastUtils.showToast(R.string.usercenter_info_modify_success);
                // Only on success are nick, birthDay and sexValue, as captured by submitInfo,
                // written to AppConfig before the screen closes. The avatar address was already
                // stored there by UploadImageTask.
                AppConfig.setNickName(nick);
                AppConfig.setBirthDay(birthDay);
                AppConfig.setSex(sexValue);
                finish();
            } else if (AppConstant.BACK_CODE_TIMEOUT.value.equals(respContent.get("code"))) {
                ToastUtils.showToast(R.string.net_link_exception);
            } else if (AppConstant.BACK_CUSTOMER_CUSTOMEREXIST.value.equals(respContent.get("code"))) {
                ToastUtils.showToast(R.string.customer_nickname_exist);
            } else {
                ToastUtils.showToast(R.string.system_isbusy);
            }
        }
    }

    /**
     * SettingContract.View callbacks that this screen leaves empty.
     */
    @Override
    public void successPayPassword(Map<String, String> entity) {

    }

    @Override
    public void successLoginPwd(Map<String, String> entity) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the overlay and the avatar
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case IMAGE_STORE_SELECTOR:
                        selectorImageView.setVisibility(View.GONE);
                        // CameraActivity returns the image location as a URI string in the "data"
                        // extra.
                        Uri uri = Uri.parse(data.getExtras().getString("data"));
                        Bitmap bitmap = decodeUriAsBitmap(uri);
                        // checkImageSize rejects null and oversized bitmaps, so an unreadable or
                        // too-large image is never uploaded.
                        if (checkImageSize(bitmap)) {
                            Bitmap[] bitmaps = new Bitmap[1];
                            bitmaps[0] = bitmap;
                            new UploadImageTask().execute(bitmaps);
                        }

                        break;
                    case IMAGE_CAMERA_SELECTOR:  //拍摄头像文件
                        selectorImageView.setVisibility(View.GONE);
                        Uri cameraUri = Uri.parse(data.getExtras().getString("data"));
                        Bitmap cameraBitmap = decodeUriAsBitmap(cameraUri);
                        if (checkImageSize(cameraBitmap)) {
                            Bitmap[] bitmaps = new Bitmap[1];
                            bitmaps[0] = cameraBitmap;
                            new UploadImageTask().execute(bitmaps);
                        }
                        break;


                }
        }
    }

    /**
     * Runs the upload off the main thread; onPreExecute and onPostExecute bracket it with the
     * loading dialog.
     */
    class UploadImageTask extends BackgroundTask<Bitmap, String, String> {

        @Override
        protected void onPreExecute() {
            loading.show("正在上传");
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            // Returns the server's raw response text, which onPostExecute parses as JSON.
            return ImageUploader.upload(ModifyUserInfoActivity.this, bitmap);
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before parsing, so it closes even when the response cannot
            // be parsed.
            if (ModifyUserInfoActivity.this.loading != null && ModifyUserInfoActivity.this.loading.isShowing()) {
                ModifyUserInfoActivity.this.loading.dismiss();

            }
            try {
                // A response that is not JSON throws here and is only logged, leaving newImage and
                // the avatar as they were.
                final JSONObject respContent = new JSONObject(result);
                if (AppConstant.BACK_CODE_SUCCESS.value.equals(respContent.optString("code"))) {
                    newImage = respContent.optString("data");
                    //更换数据的同时更换本地头像和加载头像
                    Log.e("userInfoBitmap", newImage);
                    if (newImage != null && !"".equals(newImage)) {
                        ImageLoader2.loadSmallBordered(newImage, ModifyUserInfoActivity.this, headerImageView, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);

                    } else {
                        ImageLoader2.loadSmallBordered("", ModifyUserInfoActivity.this, headerImageView, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
                    }
                    // Stores the new address at once, before the profile itself is saved.
                    AppConfig.setCustomerImage(newImage);
                }
            } catch (Exception e) {
                Log.e("UserInfoActivity", "UpLoadImageTask网络请求异常", e);
            }

        }
    }


    /**
     * Opens the URI through the ContentResolver and decodes the full image. It returns null if the
     * stream cannot be opened or BitmapFactory cannot decode it, and the finally block closes any
     * stream it opened.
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
     * getByteCount measures decoded pixel memory, not file size. A 1000×1000 ARGB_8888 bitmap is
     * 4,000,000 bytes and is accepted only if that is below AppConfig.maxCacheSize. A null bitmap
     * returns false without a toast.
     */
    public boolean checkImageSize(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getByteCount() >= AppConfig.maxCacheSize) {
            ToastUtils.showToast(R.string.beauty_show_publish_image_too_large);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("用户资料设置界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户资料设置界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
