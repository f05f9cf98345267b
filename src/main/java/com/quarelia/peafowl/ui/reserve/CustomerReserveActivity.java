/*
 * Collects the details for one booking with a staff member and sends it. On resume, a logged-in
 * user whose intent carries a link gets the staff's store cards loaded from the link's query
 * values. Without a link the staff picker opens instead, and a logged-out user is sent to login
 * once. The chosen store card sets the staff, store and company ids that the later steps share,
 * and asks for a schedule whose reply fills the time picker. Submission packs contact, time and
 * selected service names into one JSON string, and the reply shows a popup that a delayed handler
 * message later closes.
 */
package com.quarelia.peafowl.ui.reserve;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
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
import com.quarelia.peafowl.ui.contacts.ContactsBean;
import com.quarelia.peafowl.ui.contacts.TopContactsActivity;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.reserve.contract.ReserveContract;
import com.quarelia.peafowl.ui.reserve.dialog.ChangeStoreDialog;
import com.quarelia.peafowl.ui.stylist.ChooseStaffActivity;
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

public class CustomerReserveActivity extends CommonNavActivity implements View.OnClickListener, ReserveTimeView.TimeChooseListener, ReserveContract.View, ChangeStoreDialog.StoreChoiceListener, StylistContract.View {

    /**
     * 设置联系人信息请求码
     */
    private int SET_CONTACTS_INFO = 1;
    private ImageView mStaffImgView;
    private TextView mStaffNameTv, mStaffPositionTv, mStaffLocationTv, mReserveTime;
    private TextView mContactsName, mContactsPhone;
    private ReservePresenter presenter;
    private ReserveTimeView mReserveTimeView;
    /**
     * 美发项目GridView
     */
    private GridView serviceProjectView;
    /**
     * 美发项目
     */
    private ArrayList<ReserveIntentionBean> serviceProjectList = new ArrayList<>();
    private ReserveProjectAdapter mReserveProjectAdapter;
    /**
     * The ids are replaced by setStaffStoreInfo and sent with the booking; mStaffId may first come
     * from the link, where getSelectedPos uses it to pick the matching store card. Name and phone
     * are the booking contact, taken from a picked contact or else from the account.
     */
    private String mStaffId, mStoreId, mReserveName, mReservePhone, mCompanyId;
    /**
     * One popup serves both success and failure; success(Map) sets its icon and text before each
     * show.
     */
    private PopupWindow successPop;
    private RelativeLayout titleLayout;
    private ImageView imgTipIcon;
    private TextView txtTip;
    /**
     * 换门店布局
     */
    private LinearLayout mChangeStoreLay;
    /**
     * 门店集合
     */
    private ArrayList<StaffInfoBean.StoreCardListBean> mStoreList = new ArrayList<>();
    /**
     * 预约的对象
     */
    private ChooseStylistBean mStaffBean;
    /**
     * 换门店弹出框
     */
    private ChangeStoreDialog mChangeStoreDg;
    /**
     * 发型问卷信息
     */
    private TextView mHairQuestionDesc;
    private View mHairQuestionLine;
    /**
     * Set once setData runs for a logged-in user, so later resumes do not load the staff data
     * again.
     */
    private boolean mDataLoaded;
    /**
     * Set when the login screen is opened; if the user is still logged out on the next resume,
     * setData closes this screen instead of opening login again.
     */
    private boolean mLoginRequested;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_reserve_lay);
        presenter = new ReservePresenter(this,this);
        initView();
    }

    private void initView() {
        showGoBackButton();
        setTitleContent("完善预约信息");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mStaffImgView = (ImageView) findViewById(R.id.img_staff_icon);
        mStaffNameTv = (TextView) findViewById(R.id.txt_staff_name);
        mStaffPositionTv = (TextView) findViewById(R.id.txt_staff_position);
        mStaffLocationTv = (TextView) findViewById(R.id.staff_location);
        mReserveTimeView = (ReserveTimeView) findViewById(R.id.reserve_time_view);
        mReserveTimeView.setTimeChooseListener(this);
        mReserveTime = (TextView) findViewById(R.id.reserve_time);
        findViewById(R.id.edit_contacts_icon).setOnClickListener(this);
        findViewById(R.id.reserve_btn).setOnClickListener(this);
        mContactsName = (TextView) findViewById(R.id.contacts_name);
        mContactsPhone = (TextView) findViewById(R.id.contacts_phone);
        serviceProjectView = (GridView) findViewById(R.id.grid_view_choose_type);
        serviceProjectView.setOnItemClickListener(new ServiceProjectItemClick());//添加机构美发类型布局
        mChangeStoreLay = (LinearLayout) findViewById(R.id.change_store_lay);
        mHairQuestionDesc = (TextView) findViewById(R.id.hair_question_desc);
        mHairQuestionLine = (View) findViewById(R.id.hair_question_line);
        // The popup is built once here, so success(Map) only fills in its contents and shows it.
        initReserveSuccessPop();
    }

    /**
     * 设置数据
     */
    private void setData() {
        Uri uri = getIntent().getData();
        if (AccountManager.isLoggedIn()) {
            mDataLoaded = true;
            //从链接参数中读取美发师信息
            if (uri != null) {
                String decodeData = uri.toString();
                // The whole link string goes to parseQueryParams; keys missing from the map read
                // as null, and the empty checks below skip storeId and staffId in that case.
                HashMap<String, String> map = AccountManager.parseQueryParams(decodeData);
                String staffAppUserId = map.get("staffAppUserId");
                String storeId = map.get("storeId");
                String staffId = map.get("staffId");
                // A separate presenter is made for this one request; the staff info reply is
                // handled in successStaffInfo, which drives the rest of the setup.
                StylistPresenter presenter = new StylistPresenter(this, this);
                Map<String, String> params2 = new HashMap<>();
                params2.put("staffAppUserId", staffAppUserId);
                if (!TextUtils.isEmpty(AppConfig.getTicket())) {
                    params2.put("appUserId", AppConfig.getTicket());
                }
                //链接中有storeId时才传入
                if (!TextUtils.isEmpty(storeId)) {
                    mStoreId = storeId;
                    params2.put("storeId", storeId);
                }
                //记录该staffId，用于选中对应门店
                if (!TextUtils.isEmpty(staffId)) {
                    mStaffId = staffId;
                }
                presenter.loadStylistInfo(params2);
            } else {
                //重新切换页面进入预约界面
                Intent intent = new Intent(this, ChooseStaffActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // This screen stays open for the login. After login, onResume calls setData again; a
            // return without login closes it.
            if (mLoginRequested) {
                finish();
                return;
            }
            mLoginRequested = true;
            Intent intent = new Intent();
            intent.setClass(this, LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 请求美发师工作时间
     */
    private void getServiceTime(String staffId) {
        // The schedule is requested by staffId alone; the reply arrives in success(JsonObject),
        // which fills the time picker.
        Map<String, String> params = new HashMap<>();
        params.put("staffId", staffId);
        presenter.loadReserveTime(params);
    }

    /**
     * 设置门店信息
     */
    private void setStaffStoreInfo(StaffInfoBean.StoreCardListBean storeBean) {
        String typeBaseId = storeBean.getTypeBaseId();
        // Only cards whose type matches the stylist type show the service grid and the hair
        // questionnaire rows; any other type hides all three views.
        if (!AppConstant.ARTISAN_TYPE_STYLIST.value.equals(typeBaseId)) {
            serviceProjectView.setVisibility(View.GONE);
            mHairQuestionDesc.setVisibility(View.GONE);
            mHairQuestionLine.setVisibility(View.GONE);
        } else {
            serviceProjectView.setVisibility(View.VISIBLE);
            mHairQuestionDesc.setVisibility(View.VISIBLE);
            mHairQuestionLine.setVisibility(View.VISIBLE);
        }
        // These three ids replace the previous card's values and are the ones submitReserve sends.
        mStaffId = storeBean.getStaffId();
        mStoreId = storeBean.getStoreId();
        mCompanyId = storeBean.getCompanyId();
        mStaffPositionTv.setText(storeBean.getPositionName());
        mStaffLocationTv.setText(storeBean.getStoreName());
        // The old time belongs to the previous staff's schedule, so it is cleared and
        // reserveSubmit will not send until a new time is picked.
        mReserveTime.setText("");//设置默认时间 清空上个美发师的时间信息
        getServiceTime(storeBean.getStaffId());
    }
    /**
     * 设置美发师信息
     */
    private void setStaffInfo(ChooseStylistBean chooseStylistBean) {
        mStoreId = chooseStylistBean.getStoreId();
        // Name choice: the nickname unless it is empty or the literal text "null", then the staff
        // name under the same test, then the anonymous string; e.g. nickname "null" and staff name
        // "abc" gives "abc".
        String tempStaffName = !TextUtils.isEmpty(chooseStylistBean.getNickName()) && !"null".equals(chooseStylistBean.getNickName()) ? chooseStylistBean.getNickName()
                : !TextUtils.isEmpty(chooseStylistBean.getStaffName()) && !"null".equals(chooseStylistBean.getStaffName()) ? chooseStylistBean.getStaffName() : getResources().getString(R.string.beauty_show_customer_anonymous);
        String staffName = Uri.decode(tempStaffName);
        ImageLoader2.loadSmallBordered(chooseStylistBean.getStaffPhoto(), this, mStaffImgView, R.drawable.staff_default_icon, R.color.c6, R.dimen.y15);
        mStaffNameTv.setText(staffName);
        //未选择联系人时，默认使用当前账号的名字
        if (TextUtils.isEmpty(mReserveName)) {
            if (!TextUtils.isEmpty(AppConfig.getNickName())) {
                mReserveName = Uri.decode(AppConfig.getNickName());
            } else {
                mReserveName = Uri.decode(AppConfig.getAccountName());
            }
        }
        mContactsName.setText(mReserveName);
        //未选择联系人时，默认使用当前账号的电话号码
        if (TextUtils.isEmpty(mReservePhone)) {
            mReservePhone = AppConfig.getPhone();
        }
        mContactsPhone.setText(mReservePhone);
        // Rebuilding the list here drops any earlier service selections.
        initServiceProjectList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setData can run on several resumes, once for the login round trip and again after login;
        // once it has loaded for a logged-in user it is not repeated.
        if (!mDataLoaded) {
            setData();
        }
    }

    /**
     * 数据提交
     */
    private void reserveSubmit() {
        // Name, phone and time are read back from the text views, so what is sent is exactly what
        // is shown.
        String ContactsNameInput = mContactsName.getText().toString();
        // The name is percent-encoded before the checks and before it is sent.
        ContactsNameInput = Uri.encode(ContactsNameInput,"utf-8");
        String ContactsPhoneInput = mContactsPhone.getText().toString();
        String timeInput = mReserveTime.getText().toString();
        // The name must be non-blank and the phone non-empty; only then is the time checked.
        if (!TextUtils.isEmpty(ContactsNameInput) && !"".equals(ContactsNameInput.trim()) && !TextUtils.isEmpty(ContactsPhoneInput)) {
            if (TextUtils.isEmpty(timeInput)) {
                ToastUtils.showToast(R.string.reserve_tip_choose_time);
            } else {
                // Submission is refused when the stored ticket equals the staff's app user id.
                String ticket = AppConfig.getTicket();
                // A null staff bean or a null ticket lets the booking through; only a ticket equal
                // to the staff's app user id blocks it.
                if (mStaffBean == null || ticket == null || !ticket.equals(mStaffBean.getStaffAppUserId())) {
                    //数据提交
                    submitReserve(ContactsNameInput, ContactsPhoneInput, timeInput);
                } else {
                    ToastUtils.showToast(R.string.reserve_no_choose_self);
                }
            }
        } else {
            ToastUtils.showToast(R.string.complete_the_booking_information);
        }
    }

    /**
     * 提交正式预约数据
     */
    private void submitReserve(String name, String phone, String time) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("appUserId", AppConfig.getTicket());
            json.put("storeId", mStoreId);
            json.put("staffId", mStaffId);
            // The remark joins the names of selected services with commas in list order; e.g.
            // selecting the first and fourth entries gives "修剪,造型", and no selection gives an
            // empty string.
            StringBuffer stringbuffer = new StringBuffer();
            ReserveIntentionBean mReserveIntentionBean;
            int size = serviceProjectList.size();
            for (int i = 0; i < size; i++) {
                mReserveIntentionBean = serviceProjectList.get(i);
                if (mReserveIntentionBean.getIsSelected() == true) {
                    if (stringbuffer.length() > 0) {
                        stringbuffer.append(",");
                    }
                    stringbuffer.append(mReserveIntentionBean.getName());
                }
            }
            json.put("reserveTime", time);
            json.put("customerName", name);
            json.put("customerMobile", phone);
            json.put("status", "0");
            json.put("remark", stringbuffer.toString());
            // customerSex is left out when the account has no value for it.
            if (!TextUtils.isEmpty(AppConfig.getSex())) {
                json.put("customerSex", AppConfig.getSex());
            }
            json.put("companyId", mCompanyId);
            json.put("type", AppConfig.userType);
            // The whole booking travels as one JSON string under the single key "data".
            params.put("data", json.toString());
            presenter.submitReserve(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStoreSelected(int position) {
        // position is taken as an index into mStoreList; picking a card repeats the store setup,
        // including a new schedule request.
        StaffInfoBean.StoreCardListBean storeBean = mStoreList.get(position);
        setStaffStoreInfo(storeBean);
    }

    @Override
    public void successChooseStaff(Pager<ChooseStylistBean> pager) {

    }

    @Override
    public void success(JsonObject entity) {
        // The schedule reply is passed whole to the time view; a chosen slot comes back through
        // timeChoose.
        mReserveTimeView.initData(entity);
    }

    /**
     * Builds the four service entries from scratch with their normal and selected icons and binds
     * a new adapter; called each time staff info is set.
     */
    private void initServiceProjectList() {
        serviceProjectList.clear();
        ReserveIntentionBean reserveBean = new ReserveIntentionBean();
        reserveBean.setName("修剪");
        reserveBean.setDrawableId(R.drawable.project_trim_normal);
        reserveBean.setSelectedDrawableId(R.drawable.project_trim_selected);
        serviceProjectList.add(reserveBean);

        ReserveIntentionBean reserveBean1 = new ReserveIntentionBean();
        reserveBean1.setName("色彩");
        reserveBean1.setDrawableId(R.drawable.project_color_normal);
        reserveBean1.setSelectedDrawableId(R.drawable.project_color_selected);
        serviceProjectList.add(reserveBean1);

        ReserveIntentionBean reserveBean2 = new ReserveIntentionBean();
        reserveBean2.setName("养护");
        reserveBean2.setDrawableId(R.drawable.project_curing_normal);
        reserveBean2.setSelectedDrawableId(R.drawable.project_curing_selected);
        serviceProjectList.add(reserveBean2);

        ReserveIntentionBean reserveBean3 = new ReserveIntentionBean();
        reserveBean3.setName("造型");
        reserveBean3.setDrawableId(R.drawable.project_model_normal);
        reserveBean3.setSelectedDrawableId(R.drawable.project_model_selected);
        serviceProjectList.add(reserveBean3);

        mReserveProjectAdapter = new ReserveProjectAdapter(this, serviceProjectList);
        serviceProjectView.setAdapter(mReserveProjectAdapter);
    }

    @Override
    public void success(ArrayList<BrandBean> brandBeans) {

    }

    private void initReserveSuccessPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.reserve_success_pop, null);
        imgTipIcon = (ImageView) contentView.findViewById(R.id.img_success);
        txtTip = (TextView) contentView.findViewById(R.id.txt_tip);
        LinearLayout llMianReserve = (LinearLayout) contentView.findViewById(R.id.ll_mian_reserve_success);
        llMianReserve.setOnClickListener(this);
        LinearLayout llWhiteRectangular = (LinearLayout) contentView.findViewById(R.id.ll_white_rectangular);
        llWhiteRectangular.setOnClickListener(this);
        // Created full screen, then made non-focusable and not closed by outside touches; it is
        // closed by the handler or in onDestroy.
        successPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent drawable is used as the popup background.
        successPop.setBackgroundDrawable(new ColorDrawable(0));
        successPop.setFocusable(false);
        successPop.setOutsideTouchable(false);
    }

    @Override
    public void success(Map<String, String> result) {
        // Only the configured success code counts as success; otherwise code "8201" shows the
        // already-booked text, "8202" the once-a-day text, and any other code the general retry
        // text.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.get("code"))) {
            imgTipIcon.setImageResource(R.drawable.prompt_success_icon);
            txtTip.setText("亲，你已经成功预约到了心仪的匠人~");
            // Anchored under the title bar and shifted up by the y151 dimension.
            successPop.showAsDropDown(titleLayout, 0, -((int) getResources().getDimension(R.dimen.y151)));
            // A worker thread waits two seconds and then posts message 0; the handler closes the
            // popup, opens the home page and finishes this screen.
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
        } else {
            imgTipIcon.setImageResource(R.drawable.reserve_fail_icon);
            if ("8201".equals(result.get("code"))){
                txtTip.setText("预约失败，该匠人已被预约~");
            }else if ("8202".equals(result.get("code"))){
                txtTip.setText("同一匠人一天只能预约1次");
            }else{
                txtTip.setText("预约失败，请再试试~");
            }
            successPop.showAsDropDown(titleLayout, 0, -((int) getResources().getDimension(R.dimen.y151)));
            // Same two-second delay, but message 1 only closes the popup and leaves the form open
            // for another try.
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
    public void failed() {

    }

    @Override
    public void netWorkError() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_RESERVE_OUT.name);
        // Closes a popup that is still showing, e.g. when the screen is destroyed during the
        // two-second wait, so it does not outlive the window.
        if (successPop != null && successPop.isShowing()) {
            successPop.dismiss();
        }
    }

    @Override
    public void successStaffInfo(final StaffInfoBean bean) {
        if (bean != null) {
            // getSelectedPos falls back to 0, and get(pos) needs a non-empty list.
            mStoreList = bean.getStoreCardList();
            if (mStoreList.isEmpty()) {
                ToastUtils.showToast(R.string.get_data_exception);
                return;
            }
            // The staff id from the link picks the card; the bean below mixes staff-level fields
            // from the reply with store fields from that card.
            int pos = getSelectedPos(mStoreList);
            StaffInfoBean.StoreCardListBean storeBean = mStoreList.get(pos);
            mStaffBean = new ChooseStylistBean();
            mStaffBean.setStaffAppUserId(bean.getStaffAppUserId());
            mStaffBean.setStaffId(storeBean.getStaffId());
            mStaffBean.setStaffPhoto(bean.getStaffPhoto());
            mStaffBean.setNickName(Uri.decode(bean.getNickName()));
            mStaffBean.setStoreId(storeBean.getStoreId());
            mStaffBean.setCompanyId(storeBean.getCompanyId());
            mStaffBean.setStoreName(storeBean.getStoreName());
            mStaffBean.setPositionName(storeBean.getPositionName());
            mStaffBean.setTypeBaseId(storeBean.getTypeBaseId());
            //初始化设置美发师数据
            setStaffInfo(mStaffBean);
            //初始化设置门店数据
            setStaffStoreInfo(storeBean);
            // The change-store row is shown, and made clickable, only when there is more than one
            // card.
            if (mStoreList != null && mStoreList.size() > 1) {
                mChangeStoreLay.setVisibility(View.VISIBLE);
                mChangeStoreLay.setOnClickListener(this);
            } else {
                mChangeStoreLay.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    @Override
    public void success(Pager<WorksBean> pager) {

    }

    /**
     * 获取当前已经选中的门店位置
     */
    private int getSelectedPos(ArrayList<StaffInfoBean.StoreCardListBean> lst) {
        // Returns the index of the first card whose staffId equals mStaffId, or else 0; e.g. with
        // mStaffId null or unmatched, the first card is used.
        int pos = 0;
        for (int i = 0; i < lst.size(); ++i) {
            if (lst.get(i).getStaffId().equals(mStaffId)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Built during field setup on the thread that creates the activity, so messages from the
     * worker threads run there; 0 means success and 1 means failure.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://成功
                    if (successPop != null && successPop.isShowing()) {
                        successPop.dismiss();
                    }
                    Intent intent = new Intent(CustomerReserveActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1://失败
                    if (successPop != null && successPop.isShowing()) {
                        successPop.dismiss();
                    }
                    break;

            }
            // Returning false lets the Handler also run its own handleMessage, which has no
            // override here.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //设置联系人信息
        if (requestCode == SET_CONTACTS_INFO && resultCode == RESULT_OK) {
            ContactsBean contactsBean = (ContactsBean) data.getSerializableExtra("ContactsBean");
            selectedId = contactsBean.getId();
            mReserveName= contactsBean.getName();
            // The returned name is URL-decoded before it is shown and later sent.
            mReserveName=Uri.decode(mReserveName);
            mContactsName.setText(mReserveName);
            mReservePhone = contactsBean.getPhone();
            mContactsPhone.setText(mReservePhone);
        }
    }

    /**
     * Holds "-1" until a contact is returned.
     */
    private String selectedId = "-1";//保存编辑预约联系人的id

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_contacts_icon://联系人信息设置
                Intent intent1 = new Intent(this, TopContactsActivity.class);
                intent1.putExtra("selected_id", selectedId);
                startActivityForResult(intent1, SET_CONTACTS_INFO);
                break;
            case R.id.reserve_btn://预约按钮
                reserveSubmit();
                break;
            case R.id.change_store_lay://换门店
                // Created on the first click with the store list and current store id of that
                // moment, then reused for later clicks.
                if (null == mChangeStoreDg) {
                    mChangeStoreDg = new ChangeStoreDialog(this, mStoreList, mStoreId);
                    mChangeStoreDg.setStoreSelectListener(this);
                }
                mChangeStoreDg.show();
                break;
        }
    }

    /**
     * 美发项目GridView item点击事件
     */
    class ServiceProjectItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each tap flips one entry's flag, and the adapter refresh switches its icon between
            // normal and selected.
            ReserveIntentionBean mReserveIntentionBean = serviceProjectList.get(position);
            mReserveIntentionBean.setIsSelected(!mReserveIntentionBean.getIsSelected());
            mReserveProjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void timeChoose(String time) {
        // This text is what reserveSubmit checks and sends as reserveTime.
        mReserveTime.setText(time);
    }
}
