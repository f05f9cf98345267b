/*
 * Sends follow and unfollow requests for the current user and reports the outcome to a
 * FollowOptCallBack. addFollow and cancelFollow record the operation in opType and share one
 * request path, which sends logged-out users to the login screen and otherwise routes salon
 * targets to SocialPresenter.like and other targets to SocialPresenter.focus. The presenter
 * answers through the CommonView methods, which read opType back to choose the callback or the
 * failure toast.
 */
package com.quarelia.peafowl.common;

import android.app.Activity;
import android.content.Intent;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FollowManager implements CommonView{
    private Activity activity;
    private FollowOptCallBack callBack;
    private SocialPresenter presenter;
    /**
     * Holds the operation of the latest call only, so if two requests overlap on one instance both
     * responses are read as that last operation.
     */
    private String opType;

    public FollowManager(Activity activity, FollowOptCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        presenter = new SocialPresenter(this,activity);
    }

    public void addFollow(String userId, String followId, String type, String salonType){
        this.opType = AppConstant.FANS_DO_ADD.value;
        sendFollowRequest(userId, followId, type, salonType);
    }

    public void cancelFollow(String userId, String followId, String type, String salonType){
        this.opType = AppConstant.FANS_DO_CANEL.value;
        sendFollowRequest(userId, followId, type, salonType);
    }

    private void sendFollowRequest(String userId, String followId, String type, String salonType) {
        //存在userid视为已经登录,请求接口
        if(!AccountManager.isLoggedIn()){
            //跳转到登录界面
            Intent intent = new Intent(activity.getIntent());
            // Copies the current activity's intent, extras included, and retargets it to the login
            // screen, adding the caller's class name under fromActivity; no follow request is
            // sent.
            intent.setClass(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", activity.getClass().getName());
            activity.startActivity(intent);
        }else {
            // Salon targets send flat parameters with opflag and the ticket as fromId; the passed
            // userId is ignored in this branch.
            if("salon".equals(salonType)){
                Map<String,String> parms = new HashMap();
                parms.put("targetId",followId);
                parms.put("opflag",this.opType);
                parms.put("type", type);
                parms.put("fromId",AppConfig.getTicket());
                presenter.like(parms);
            }else {
                // Other targets wrap the follow record as a JSON string under followJson, mark it
                // active, and send the operation as optflag, a different key from the salon
                // branch.
                Map<String,String> followMap = new HashMap<>();
                followMap.put("targetId",followId);
                followMap.put("type", type);
                followMap.put("status", AppConstant.STATUS_ACTIVE.value);
                followMap.put("fromId",userId);
                JSONObject jsonObject = new JSONObject(followMap);
                Map<String,String> focus = new HashMap();
                focus.put("followJson",jsonObject.toString());
                focus.put("optflag",this.opType);
                presenter.focus(focus);
            }
        }
    }

    /**
     * Same check as successFocus: only the success code fires the callback for the recorded
     * operation; any other code, including a missing one, shows the matching failure toast.
     */
    @Override
    public void success(Map<String, String> data) {
        String code = data.get("code");
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(code)){
            if(AppConstant.FANS_DO_ADD.value.equals(this.opType)){
                callBack.addFollowCallBack();
            }else {
                callBack.canelFollowCallBack();
            }
        }else {
            if(AppConstant.FANS_DO_ADD.value.equals(this.opType)){
                ToastUtils.showToast(R.string.add_foucs_failed);
            }else {
                ToastUtils.showToast(R.string.cancel_foucs_failed);
            }
        }
    }

    @Override
    public void successSave(Map<String, String> data) {

    }

    @Override
    public void successFocus(Map<String, String> data) {
        String code = data.get("code");
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(code)){
            if(AppConstant.FANS_DO_ADD.value.equals(this.opType)){
                callBack.addFollowCallBack();
            }else {
                callBack.canelFollowCallBack();
            }
        }else {
            if(AppConstant.FANS_DO_ADD.value.equals(this.opType)){
                ToastUtils.showToast(R.string.add_foucs_failed);
            }else {
                ToastUtils.showToast(R.string.cancel_foucs_failed);
            }
        }
    }

    @Override
    public void failedFocus() {

    }

    @Override
    public void successVerify(Map<String, String> data) {

    }

    /**
     * Shows the failure toast for the recorded operation.
     */
    @Override
    public void failed() {
        if(AppConstant.FANS_DO_ADD.value.equals(this.opType)){
            ToastUtils.showToast(R.string.add_foucs_failed);
        }else {
            ToastUtils.showToast(R.string.cancel_foucs_failed);
        }
    }

    @Override
    public void success(Pager<CommentInfoListBean> data) {

    }

    @Override
    public void successshareCircle(Map<String, String> data) {

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void successdeleteCircle(Map<String, String> data) {

    }

    @Override
    public void faileddeleteCircle() {

    }
}
