/*
 * Lets the user move an existing reservation to a new time slot. On each onResume it reads a JSON
 * "params" string from the Intent and requests the stylist's profile. successStaffInfo then picks
 * the store card that matches mStaffId, fills the header and contact fields, and asks the
 * reservation presenter for that staff member's slots; success(JsonObject) passes the slot JSON to
 * ReserveTimeView. A slot picked there is written into mReserveTime, and the reserve button
 * submits that text with the reservation id. success(Map) shows a result popup that a worker
 * thread closes after two seconds through handler. mStaffId steers which store card is chosen and
 * is overwritten by whichever store is shown.
 */
package com.quarelia.peafowl.ui.reserve;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.presenter.reserve.ReservePresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.reserve.contract.ReserveContract;
import com.quarelia.peafowl.ui.reserve.dialog.ChangeStoreDialog;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.stylist.info.StylistPresenter;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveTimeModifyActivity extends CommonNavActivity implements View.OnClickListener, ReserveTimeView.TimeChooseListener, ReserveContract.View, ChangeStoreDialog.StoreChoiceListener, StylistContract.View{

    private ReservePresenter presenter;
    private ImageView mStaffImgView;
    private TextView mStaffNameTv;
    private TextView mStaffPositionTv;
    private TextView mStaffLocationTv;
    private ReserveTimeView mReserveTimeView;
    private TextView mReserveTime;
    private TextView mContactsName;
    private TextView mContactsPhone;
    private String mReserveId;
    private String mLastReserveTime;
    private String mReserveName;
    private String mReservePhone;
    private ImageView imgTipIcon;
    private TextView txtTip;
    private PopupWindow successPop;
    private RelativeLayout titleLayout;
    private String mStaffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserve_time_modify_lay);
        // The activity serves as both Context and ReserveContract.View, so presenter results come
        // back through the success overloads below.
        presenter = new ReservePresenter(this, this);
        initView();
    }

    private void initView(){
        showGoBackButton();
        setTitleContent("修改预约时间");
        // The title bar is looked up through the com.alibaba.mobileim R class and serves as the
        // anchor for the result popup.
        titleLayout = (RelativeLayout) findViewById(com.alibaba.mobileim.R.id.title_layout);
        mStaffImgView = (ImageView) findViewById(R.id.img_staff_icon);
        mStaffNameTv = (TextView) findViewById(R.id.txt_staff_name);
        mStaffPositionTv = (TextView) findViewById(R.id.txt_staff_position);
        mStaffLocationTv = (TextView) findViewById(R.id.staff_location);
        mReserveTimeView = (ReserveTimeView)findViewById(R.id.reserve_time_view);
        mReserveTimeView.setTimeChooseListener(this);
        mReserveTime = (TextView) findViewById(R.id.reserve_time);
        findViewById(R.id.reserve_btn).setOnClickListener(this);
        mContactsName = (TextView) findViewById(R.id.contacts_name);
        mContactsPhone = (TextView) findViewById(R.id.contacts_phone);
        // The popup is built once here and reused for every submit result; each result resets its
        // icon and text.
        initReserveSuccessPop();
    }
    private void setData() {
        String paramsStr = getIntent().getStringExtra("params");
        if (paramsStr!=null) {
            try {
                // getString throws when any key is missing, so the catch skips the whole load and
                // the screen stays unfilled.
                JSONObject params = new JSONObject(paramsStr);
                String staffAppUserId = params.getString("staffAppUserId");
                String storeId = params.getString("storeId");
                String staffId = params.getString("staffId");
                mReserveId = params.getString("reserveId");
                mReserveName = params.getString("customerName");
                mReservePhone = params.getString("customerMobile");
                mLastReserveTime = params.getString("reserveTime");

                StylistPresenter stylistPresenter = new StylistPresenter(this, this);
                Map<String, String> param = new HashMap<>();
                //必传参数
                param.put("staffAppUserId", staffAppUserId);

                // Only staffAppUserId is always sent; the ticket and the store id are added only
                // when they are non-empty.
                if (!TextUtils.isEmpty(AppConfig.getTicket())) {
                    param.put("appUserId", AppConfig.getTicket());
                }
                //可选传参数
                if (!TextUtils.isEmpty(storeId)) {
                    param.put("storeId", storeId);
                }
                // staffId is not sent; it is kept so successStaffInfo can pick the matching store
                // card. An empty value leaves the previous mStaffId in place.
                if (!TextUtils.isEmpty(staffId)) {
                    mStaffId = staffId;
                }

                stylistPresenter.loadStylistInfo(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getServiceTime(String staffId) {
        HashMap<String,String> param = new HashMap<>();
        param.put("staffId", staffId);
        presenter.loadReserveTime(param);
    }

    private void setStaffStoreInfo(StaffInfoBean.StoreCardListBean store) {
        mStaffId = store.getStaffId();
        mStaffPositionTv.setText(store.getPositionName());
        mStaffLocationTv.setText(store.getStoreName());
        // Clearing the shown time discards a slot picked for another staff member, so it cannot be
        // submitted against the newly requested slots.
        mReserveTime.setText("");
        getServiceTime(store.getStaffId());
    }

    private void setStaffInfo(ChooseStylistBean mChooseStylistBean) {
        String staffName = "";
        // Name precedence is nickname, then staff name, then the anonymous string resource; an
        // empty value and the literal text "null" both count as missing.
        if (!TextUtils.isEmpty(mChooseStylistBean.getNickName()) && !"null".equals(mChooseStylistBean.getNickName())) {
            staffName = mChooseStylistBean.getNickName();
        } else if (!TextUtils.isEmpty(mChooseStylistBean.getStaffName()) && !"null".equals(mChooseStylistBean.getStaffName())) {
            staffName = mChooseStylistBean.getStaffName();
        } else {
            staffName = getResources().getString(R.string.beauty_show_customer_anonymous);
        }
        staffName = Uri.decode(staffName);
        ImageLoader2.loadSmallBordered(mChooseStylistBean.getStaffPhoto(), this, mStaffImgView, R.drawable.staff_default_icon, R.color.c6, R.dimen.y15
        );
        mStaffNameTv.setText(staffName);
        // Contact name and phone fall back to the stored profile nickname and phone when the
        // params did not supply them.
        if (TextUtils.isEmpty(mReserveName)) {
            mReserveName = AppConfig.getNickName();
        }
        mContactsName.setText(Uri.decode(mReserveName));
        if (TextUtils.isEmpty(mReservePhone)) {
            mReservePhone = AppConfig.getPhone();
        }
        mContactsPhone.setText(mReservePhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning to the page reloads the profile
        // and slots and clears any time shown in mReserveTime.
        setData();
    }

    /**
     * Replaced by the card list from each profile response; onStoreSelected indexes into it by
     * position.
     */
    private ArrayList<StaffInfoBean.StoreCardListBean> mStoreList = new ArrayList<>();

    @Override
    public void onStoreSelected(int position) {
        // Switching store updates the position, the store name and mStaffId and reloads that staff
        // member's slots; the stylist name, photo and contact fields stay as they are.
        setStaffStoreInfo(mStoreList.get(position));
    }

    @Override
    public void successChooseStaff(Pager<ChooseStylistBean> pager) {

    }

    @Override
    public void success(JsonObject timeJson) {
        // Hands the slot JSON to ReserveTimeView, which rebuilds its date labels and slot grid
        // from it.
        mReserveTimeView.initData(timeJson);
    }

    @Override
    public void success(ArrayList<BrandBean> brands) {

    }

    private void initReserveSuccessPop(){

        View view = LayoutInflater.from(this).inflate(R.layout.reserve_success_pop,null);
        imgTipIcon = (ImageView) view.findViewById(R.id.img_success);
        txtTip = (TextView) view.findViewById(R.id.txt_tip);
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_mian_reserve_success);
        // Clicks on these layouts reach onClick, whose switch handles only the reserve button, so
        // they trigger no action there.
        ll_main.setOnClickListener(this);

        LinearLayout ll_rectangular = (LinearLayout) view.findViewById(R.id.ll_white_rectangular);
        ll_rectangular.setOnClickListener(this);

        // A width and height of -1 are MATCH_PARENT, so the popup fills the screen, and the
        // transparent background lets the layout draw its own backdrop. setFocusable(false)
        // overrides the true passed to the constructor.
        successPop = new PopupWindow(view,-1,-1,true);
        successPop.setBackgroundDrawable(new ColorDrawable(0));
        successPop.setFocusable(false);
        successPop.setOutsideTouchable(false);

    }

    // 0: dismiss the popup and close the page, 1: only dismiss the popup
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // handler is created along with the activity on the main thread, so these steps run on
            // the UI thread even though the message comes from a worker thread.
            switch (message.what){
                case 0:
                    if(successPop != null && successPop.isShowing()){
                        successPop.dismiss();
                    }
                    finish();
                    break;
                case 1:
                    if(successPop != null && successPop.isShowing()){
                        successPop.dismiss();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void success(Map<String, String> map) {
        // Success means the response code equals AppConstant's success value; any other code,
        // including a missing one, takes the failure branch.
        if(AppConstant.BACK_CODE_SUCCESS.value.equals(map.get("code"))){

            imgTipIcon.setImageResource(R.drawable.prompt_success_icon);
            txtTip.setText("亲，你已经成功修改了预约时间~");

            // The negative y offset lifts the popup by the y151 dimension, measured from the
            // bottom of the title bar.
            successPop.showAsDropDown(titleLayout, 0,-(int) getResources().getDimension(R.dimen.y151));
            // A worker thread waits 2000 ms and then posts 0, so the popup shows for about two
            // seconds before the page finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }else {
            imgTipIcon.setImageResource(R.drawable.reserve_fail_icon);
            // Code "9" gets its own failure text; every other non-success code shares the generic
            // one.
            if ("9".equals(map.get("code"))) {
                txtTip.setText("预约已失效,无法修改~");
            } else {
                txtTip.setText("预约时间修改失败，请再试试~");
            }

            successPop.showAsDropDown(titleLayout, 0,-(int) getResources().getDimension(R.dimen.y151));
            // Posts 1 after the wait, so the popup closes but the page stays open for another
            // attempt.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void success(Pager<WorksBean> pager) {

    }

    @Override
    public void successStaffInfo(StaffInfoBean infoBean) {
        if (null != infoBean) {
            mStoreList = infoBean.getStoreCardList();
            // An empty card list shows a data error and leaves the header and slots unfilled.
            if (mStoreList.isEmpty()) {
                ToastUtils.showToast(R.string.get_data_exception);
                return;
            }
            // Falls back to index 0 when no card matches. An empty store list was handled above.
            int position = getSelectedPos(mStoreList);
            StaffInfoBean.StoreCardListBean store = mStoreList.get(position);
            // Assembles a ChooseStylistBean from the profile and the chosen store card, used here
            // only to feed setStaffInfo.
            ChooseStylistBean mChooseStylistBean = new ChooseStylistBean();
            mChooseStylistBean.setStaffAppUserId(infoBean.getStaffAppUserId());
            mChooseStylistBean.setStaffId(store.getStaffId());
            mChooseStylistBean.setStaffPhoto(infoBean.getStaffPhoto());
            mChooseStylistBean.setNickName(Uri.decode(infoBean.getNickName()));
            mChooseStylistBean.setStoreId(store.getStoreId());
            mChooseStylistBean.setCompanyId(store.getCompanyId());
            mChooseStylistBean.setStoreName(store.getStoreName());
            mChooseStylistBean.setPositionName(store.getPositionName());
            mChooseStylistBean.setTypeBaseId(store.getTypeBaseId());
            setStaffInfo(mChooseStylistBean);
            // setStaffStoreInfo runs last because it overwrites mStaffId with the chosen card's
            // staff id and starts the slot request.
            setStaffStoreInfo(store);
        } else {
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    /**
     * Linear scan for the first card whose staff id equals mStaffId. For cards with staff ids x,
     * y, z and mStaffId y it returns 1; with no match it returns 0.
     */
    private int getSelectedPos(ArrayList<StaffInfoBean.StoreCardListBean> storeCardList) {
        int position = 0;
        for (int i = 0; i < storeCardList.size(); i++) {
            if (storeCardList.get(i).getStaffId().equals(mStaffId)) {
                position = i;
                break;
            }
        }
        return position;
    }


    @Override
    public void failed() {

    }

    @Override
    public void netWorkError() {
        // A network error only shows a toast; the fields keep whatever they already showed.
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the reserve-exit analytics event each time the activity is destroyed, then
        // dismisses the popup if it is showing.
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_RESERVE_OUT.name);
        if(successPop != null && successPop.isShowing()){
            successPop.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reserve_btn:
                reserveTimeModify();
                break;
        }
    }
    private void reserveTimeModify(){
        // Sends whatever mReserveTime displays: a "date slot" string from ReserveTimeView, or
        // empty if nothing was picked since the last store load.
        String reserveTime = mReserveTime.getText().toString();
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("reserveId", mReserveId);//id号
        param.put("appUserId", AppConfig.getTicket());
        param.put("reserveTime", reserveTime);
        presenter.modifyReserveTime(param);

    }

    @Override
    public void timeChoose(String time) {
        // ReserveTimeView calls this with the date and the slot name joined by a space.
        mReserveTime.setText(time);
    }
}
