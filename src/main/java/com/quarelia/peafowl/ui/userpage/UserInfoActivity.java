/*
 * Shows the signed-in user's profile as read from AppConfig and routes taps on the edit and phone
 * rows. Views are filled in onResume through initView, so values changed on the edit screens show
 * up on return. Role type "2", read from SharedPrefUtils, gets a one-button prompt instead of the
 * ModifyUserInfoActivity or ModifyPhoneActivity screen.
 */
package com.quarelia.peafowl.ui.userpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;

public class UserInfoActivity extends CommonNavActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_lay);

    }

    /**
     * Fills every field from AppConfig on each resume. Any sex value other than the female
     * constant shows the male label, and the avatar placeholder depends on role type: "2" and "3"
     * each have their own icon, and every other value uses the default customer logo.
     */
    private void initView() {
        setTitleContent("");
        showGoBackButton();
        findViewById(R.id.edit_txt).setOnClickListener(this);
        String nickName = AppConfig.getNickName();
        ((TextView)findViewById(R.id.user_nickname)).setText(Uri.decode(nickName));
        TextView user_sex = (TextView)findViewById(R.id.user_sex);
        String sex = AppConfig.getSex();
        if(AppConstant.FEMALE_USER.value.equals(sex)) {
            user_sex.setText(AppConstant.FEMALE_USER.name);
        } else {
            user_sex.setText(AppConstant.MALE_USER.name);
        }
        ((TextView)findViewById(R.id.user_phone_num)).setText(AppConfig.getPhone());

        ((TextView)findViewById(R.id.user_brithday)).setText(AppConfig.getBirthDay());
        ImageView userIcon = (ImageView)findViewById(R.id.user_icon);
        String roleType = AppConfig.getAppUserRoleType();
        String customerImage = AppConfig.getCustomerImage();
        if ("2".equals(roleType)) {
            ImageLoader2.loadSmallBordered(customerImage,UserInfoActivity.this, userIcon, R.drawable.staff_default_icon, R.color.c6, R.dimen.x8);
        } else if("3".equals(roleType)){
            ImageLoader2.loadSmallBordered(customerImage,UserInfoActivity.this, userIcon,R.drawable.official_icon, R.color.c6,R.dimen.x8);
        }else {
            ImageLoader2.loadSmallBordered(customerImage,UserInfoActivity.this, userIcon,R.drawable.common_img_customer_logo_notset, R.color.c6,R.dimen.x8);
        }
        findViewById(R.id.user_phone_lay).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }
    private void editUserInfo() {
        // The role type is read from SharedPrefUtils here, while initView reads it from AppConfig.
        String appUserRoleType = (String)SharedPrefUtils.getValue("appUserRoleType","");
        if("2".equals(appUserRoleType)) {

            showDialog();
        } else {
            Intent intent = new Intent(this, ModifyUserInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Uses the same role check as editUserInfo, but sends other users to the phone edit screen.
     */
    private void userPhoneEdit() {
        String appUserRoleType = (String)SharedPrefUtils.getValue("appUserRoleType","");
        if("2".equals(appUserRoleType)) {

            showDialog();
        } else {
            Intent intent = new Intent(this, ModifyPhoneActivity.class);
            startActivity(intent);
        }
    }

    /**
     * One-button notice whose only action closes the dialog.
     */
    private void showDialog(){
        int color1 = getResources().getColor(R.color.c3);
        new CommonDialog.Builder(UserInfoActivity.this)
                .setOneAction( "",color1)
                .setIconResId(R.drawable.user_info_edit_prompt_icon)
                .setMessage("请到匠人端账户管理修改账户信息")
                .setOneActionListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    @Override
    public void onClick(View view) {
        // Both rows share this listener, and only these two ids are handled.
        switch (view.getId()) {
            case R.id.edit_txt:
                editUserInfo();
                break;
            case R.id.user_phone_lay:
                userPhoneEdit();
                break;
        }

    }
}
