/*
 * Runs the home tab: it picks the active city, starts and follows bill and card QR scans, and
 * tints the title bar as the list scrolls. City data flows from PositionPresenter.loadCitys to
 * successPos or failedPos, which settle the city and then call initData to load districts and list
 * content. A small key-value cache shared through CacheUtil links the steps: "mapLocation" holds
 * the located city, "cityCode" the active city, "choosedCityCode" the confirmed city, and
 * "AmapError" the last location error code. Scans go from jumpToScan through CaptureActivity to
 * onActivityResult, which branches on the decoded JSON "type".
 */
package com.quarelia.peafowl.ui.homepage.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.PermissionUtils;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.cusview.PeafDialog;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.position.PositionBean;
import com.quarelia.peafowl.thridpart.zxing.activity.CaptureActivity;
import com.quarelia.peafowl.ui.appupgrade.presenter.AppUpgradePresenter;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.homepage.view.HomeMainView;
import com.quarelia.peafowl.ui.main.BillItemBean;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.main.MainPageContract;
import com.quarelia.peafowl.ui.main.MainPagePresenter;
import com.quarelia.peafowl.ui.position.PositionActivity;
import com.quarelia.peafowl.ui.position.presenter.PositionPresenter;
import com.quarelia.peafowl.ui.position.contract.PositionContract;
import com.quarelia.peafowl.ui.vipcard.BindingCardByPhoneActivity;
import com.quarelia.peafowl.ui.vipcard.CardInfoDetailActivity;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.quarelia.peafowl.ui.vipcard.VipCardAddActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click and scroll listener and as the view for both the city presenter and the
 * bill-scan presenter, so results come back through the overridden callbacks below.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, HomeMainView.ScrollListener ,MainPageContract.View ,PositionContract.View {
    private TextView txtPosition;
    private HomeMainView mMainListView;
    private SwipeRefreshLayout mRefreshLayout;
    private View mView;
    private Activity mContext;
    private PositionPresenter positionPresenter;
    private RelativeLayout mTitleLay;
    /**
     * Scroll distance, in pixels, over which the title bar goes from clear to fully opaque; it is
     * read from a dimension resource in onActivityCreated.
     */
    private float mScrollHeight;
    /**
     * Created only by requestLocation and destroyed in onPause, so a location request in flight
     * when the fragment pauses is dropped.
     */
    AMapLocationClient mLocationClient = null;
    /**
     * Request code for the app-details settings screen; its result always triggers a new location
     * attempt.
     */
    private final int SYSTEM_LOCATION_SETTING = 1000;
    /**
     * Used both as the activity-result code for CaptureActivity and as the permission request code
     * handed to PermissionUtils.
     */
    private final int SCAN_RESULT = 1;
    /**
     * Request code for VipCardAddActivity, whose result carries the has_bill and has_coup flags.
     */
    private final int SCAN_CARD_BILLING = 2;
    /**
     * Last city list that had data; a non-null value lets pull-to-refresh skip reloading cities
     * and lets the city picker open.
     */
    private BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> mCitysInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_page_home, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // onActivityCreated running again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();

        // mContext has to be set first because the position label is looked up in the host
        // activity, not in this fragment's view.
        initPositionViewAndData();
        positionPresenter = new PositionPresenter(this);
        positionPresenter.loadCitys();
        mScrollHeight = getResources().getDimension(R.dimen.y720);
        initView();

    }

    private void initPositionViewAndData() {
        // The position label lives in the host activity's layout, so that layout must contain
        // txt_position.
        txtPosition = (TextView) mContext.findViewById(R.id.txt_position);
        Drawable arrowDown = getResources().getDrawable(R.drawable.position_arrow_down);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // here or the arrow has zero size.
        arrowDown.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x48), (int) getResources().getDimension(R.dimen.y48));
        txtPosition.setCompoundDrawables(null, null, arrowDown, null);
        txtPosition.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.x10));
        txtPosition.setOnClickListener(this);
        mView.findViewById(R.id.scan_btn).setOnClickListener(this);
        //只针对android 6.0 以下系统，定位出错(错误码12)时，弹出开启定位服务的弹框提示

        if (CacheUtil.contains("AmapError") && "12".equals((String) CacheUtil.get("AmapError", "-1"))) {
                // Reached only when the last failed location attempt stored error code "12" under
                // "AmapError".
                if (Build.VERSION.SDK_INT < 23) {
                    showSettingDialog();
                }
        }
    }

    /**
     * Shows a dialog with a single done button; any button press just closes it.
     */
    private void showDefaltDialog(String msg){
        final PeafDialog dialog = new PeafDialog(mContext, "1");
        dialog.setHideWhenTuchOutSilder(true);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setDoneTextAndColr("知道了", getResources().getColor(R.color.c20));
        dialog.setDoneBackground(R.drawable.c10_solid_shape);
        dialog.show();
        // The callback is attached after show; the button code is ignored here.
        dialog.setCallBack(new PeafDialog.CallBack() {
            @Override
            public void doNext(int buttonControlCode) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers to open the app's system settings so that location access can be turned on.
     */
    private void showSettingDialog() {
        final PeafDialog dialog = new PeafDialog(mContext);
        dialog.setHideWhenTuchOutSilder(true);
        dialog.setTitle("定位服务已关闭");
        dialog.setMessage("请到手机系统设置中开启[美聚集]定位服务，以便更好的体验之旅");
        dialog.setCancelText("取消");
        dialog.setCancelTextColr(getResources().getColor(R.color.c20));
        dialog.setCancelBackground(R.drawable.reserve_sumbit_btn_shape);
        dialog.setDoneTextAndColr("设置", getResources().getColor(R.color.c20));
        dialog.setDoneBackground(R.drawable.c10_solid_shape);
        dialog.show();
        dialog.setCallBack(new PeafDialog.CallBack() {
            @Override
            public void doNext(int buttonControlCode) {
                // Code 0 is the action that leads to the settings screen; any other code only
                // closes the dialog.
                if (buttonControlCode == 0) {
                    openSetting();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens this app's details page in system settings.
     */
    public void openSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        // Started for a result so that onActivityResult calls requestLocation when the user comes
        // back, whatever the result code.
        startActivityForResult(intent, SYSTEM_LOCATION_SETTING);
    }

    private void initView() {
        // Wires the list's scroll callback to onScrollChanged and finds the title bar that it
        // tints.
        mMainListView = (HomeMainView) mView.findViewById(R.id.main_view);
        mMainListView.setScrollViewListener(this);
        mTitleLay = (RelativeLayout) mView.findViewById(com.alibaba.mobileim.R.id.title_layout);
        initHeadView();
        // A tap on the home circle switches the host activity to tab index 1, so the host must be
        // a HomePageActivity or the cast fails.
        mMainListView.setHomeCirlleClick(new HomeMainView.HomeCircleClick(){
            @Override
            public void onHomeCircleClick() {
                ((HomePageActivity)getActivity()).setSelect(1);
            }
        });
    }

    @NonNull
    private void initHeadView() {
        // Pull-to-refresh reuses the city flow: it reloads content if cities are known, or fetches
        // cities first otherwise.
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // When the city list is loaded, only districts and list data are refetched;
                    // otherwise loadCitys runs again and ends in successPos or failedPos, which
                    // call initData.
                    if(mCitysInfo!=null&&mCitysInfo.getData()!=null){
                        initData();
                    }else{
                        positionPresenter.loadCitys();
                    }
            }
        });
        // The spinner starts on at first display while loadCitys is running; failedPos turns it
        // off when there is no network.
        mRefreshLayout.setRefreshing(true);//默认刷新
    }

    /**
     * A bill result delivered through MainPageContract.View opens the bill dialog, and a null item
     * is reported as having no bill to pay.
     */
    @Override
    public void getbillInfoSuccess(BillItemBean item) {
        if(item!=null){
            BillInfoDialogFragment fragment = new BillInfoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bill_data",item);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(),"dialog_fragment");
        }else{
            ToastUtils.showLongToastAt(R.string.no_pay_billing, Gravity.CENTER);
        }
    }

    /**
     * Any failure to fetch the bill shows the same no-bill message.
     */
    @Override
    public void getbillInfoFail(String msg) {
        ToastUtils.showLongToastAt(R.string.no_pay_billing, Gravity.CENTER);
    }

    /**
     * Handles the server's reply to the quick-pay request sent from onActivityResult for a "pay"
     * scan.
     */
    @Override
    public void successScan(JsonObject obj) {
        // "code" and "data" must both be present in the reply, since the calls on their values
        // assume this.
        String code = obj.get("code").getAsString();
        String data = obj.get("data").toString();
        // data is the JSON text of the "data" element, so a length above 10 rejects short payloads
        // such as "null" (4 characters) or "{}" (2 characters) before Gson parses a bill.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(code) && data != null && data.length()>10) {
            BillItemBean item = new GsonBuilder().serializeNulls().create().fromJson(data, BillItemBean.class);
            BillInfoDialogFragment  fragment = new BillInfoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bill_data",item);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(),"dialog_fragment");

        } else if (obj.get("exceptions") != null && !obj.get("exceptions").isJsonNull() && !TextUtils.isEmpty(obj.get("exceptions").isJsonPrimitive() ? obj.get("exceptions").getAsString() : obj.get("exceptions").toString())) {
            // The server's "exceptions" value is shown as a string if it is a primitive, or as
            // JSON text otherwise, and only if it is non-empty.
            ToastUtils.showTextToast(obj.get("exceptions").isJsonPrimitive() ? obj.get("exceptions").getAsString() : obj.get("exceptions").toString());
        } else {
            // Used when the code is not a success and there is no message to show.
            ToastUtils.showTextToast("账单扫描失败！");
        }
    }
    @Override
    public void failedScan() {
        ToastUtils.showTextToast("账单扫描失败！");
    }


    /**
     * Reloads content for the active city: districts through the presenter, then the list's own
     * data.
     */
    private void initData() {
        //获取当前城市
        String mapLocation = (String) CacheUtil.get("cityCode", "");
        // The cached value has the form code:name, so "025:南京市" gives "025"; an empty cache gives
        // an empty code.
        String cityCode = mapLocation.split(":")[0];

        positionPresenter.loadDistricts(cityCode);
        mMainListView.getData();
    }

    //显示城市列表
    private void showCityList() {
        // Without a loaded city list the picker has nothing to show, so a toast is shown instead.
        if (null==mCitysInfo||mCitysInfo.getData() == null) {
            ToastUtils.showToast(R.string.home_change_city_failed);
            return;
        }
        Intent intent = new Intent(mContext,PositionActivity.class);
        // The picker gets the current label and the whole grouped city list.
        intent.putExtra("name",txtPosition.getText().toString());
        intent.putExtra("cityInfo",mCitysInfo);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the city label and the scan button are registered with this listener.
        switch (v.getId()) {
            case R.id.txt_position:
                showCityList();
                break;
            case R.id.scan_btn:
                jumpToScan();
                break;
        }
    }
    @Override
    public void onScrollChanged(int offsetY) {
        // At the top, or bounced above it, the title uses its image background instead of a color.
        if(offsetY<=0){
            mTitleLay.setBackgroundResource(R.drawable.home_page_title_bg);
        }else if(offsetY>0&&offsetY<=mScrollHeight){
            // Alpha grows in a straight line with scroll distance; for example, if mScrollHeight
            // were 720 and offsetY 360, alpha = 360/720*255 = 127.5, which casts to 127, about
            // half opaque.
            float alpha = (float)offsetY/mScrollHeight*255;
            mTitleLay.setBackgroundColor(Color.argb((int) alpha,17,28,60));
        }else{
            // Past the fade distance the title stays fully opaque in the same color.
            mTitleLay.setBackgroundColor(Color.argb(255, 17, 28, 60));
        }
    }

    /**
     * Sends guests to login, tagged with the current activity's class name, and logged-in users to
     * binding a card by phone.
     */
    private void jumpToBindingCard() {
        if(AccountManager.isLoggedIn()) {
            Intent intent = new Intent(mContext, BindingCardByPhoneActivity.class);
            startActivity(intent);
        } else{
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginAndRegisterActivity.class);
            // "fromActivity" carries the class name of the activity the login screen was opened
            // from.
            intent.putExtra("fromActivity", getActivity().getClass().getName());
            startActivity(intent);
        }

    }

    /**
     * Scanning needs a logged-in user and the camera permission; each check can reroute the tap.
     */
    private void jumpToScan() {
        // 跳转到扫描界面
        if(!AccountManager.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", getActivity().getClass().getName());
            startActivity(intent);
        }else{
            // The permission is checked for the package name given here, not for
            // mContext.getPackageName().
            boolean canOpenCamreaPreview = mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.quarelia.peafowl.android") == PackageManager.PERMISSION_GRANTED;
            if(canOpenCamreaPreview){
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, SCAN_RESULT);
            }else{
                // When PermissionUtils reports the grant, mPermissionGrant opens the scanner; the
                // toast explains the denial meanwhile.
                PermissionUtils.requestPermission(this.getActivity(), SCAN_RESULT, Manifest.permission.CAMERA, mPermissionGrant);
                ToastUtils.showToast(R.string.no_permission_to_take_phone);
            }
        }
    }

    /**
     * Linear search by exact city code string; it returns false for an empty list.
     */
    private boolean isHasCityCode(ArrayList<PositionBean> list, String cityCode) {
        boolean isHas = false;
        for(int i = 0;i<list.size();i++){
            if(list.get(i).getCityCode().equals(cityCode)){
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Only the SCAN_RESULT request code is handled, and a grant opens the scanner just as a
     * granted check in jumpToScan does.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case SCAN_RESULT:
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivityForResult(intent, SCAN_RESULT);
                    break;
            }
        }
    };

    @Override
    public void successPos(BackResult<LinkedHashMap<String, ArrayList<PositionBean>>> backCityInfo) {
        // A reply without data is treated like a failure, and the cached or default city is shown.
        if(backCityInfo.getData()!=null){
            mCitysInfo = backCityInfo;

            LinkedHashMap<String,ArrayList<PositionBean>> datas = backCityInfo.getData();
            ArrayList<PositionBean> cityList = new ArrayList<>();
            // Flattens the grouped cities into one list; the map keeps insertion order, so index 0
            // is the first city of the first group.
            for(Iterator<Map.Entry<String, ArrayList<PositionBean>>> it = datas.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, ArrayList<PositionBean>> entry = it.next();
                cityList.addAll(entry.getValue());
            }

            // The local named mapLocation holds the active city from key "cityCode", while
            // positionCode holds the located city from key "mapLocation".
            String mapLocation = (String) CacheUtil.get("cityCode", "");
            String positionCode = (String) CacheUtil.get("mapLocation", "");
            final String cityCode = positionCode.split(":")[0];
            // A located value "A:CityA" gives code "A" and name "CityA"; a value without a colon,
            // including an empty one, leaves the name empty.
            final String cityName = positionCode.contains(":") ? positionCode.split(":")[1] : "";
            // No active city yet: use the located city if it is served, or else fall back to the
            // first listed city.
            if("".equals(mapLocation)){
                if(isHasCityCode(cityList,cityCode)){
                    CacheUtil.put("cityCode",cityCode+":"+cityName);
                    // A served located city becomes both the active city and the confirmed one, so
                    // no switch prompt follows later.
                    CacheUtil.put("choosedCityCode",cityCode+":"+cityName);
                    txtPosition.setText(cityName);
                }else{
                    // The fallback sets only the active city and leaves "choosedCityCode" empty,
                    // so a later served location can still prompt a switch.
                    String defaltCityCode = cityList.get(0).getCityCode();
                    String defaltCityName = cityList.get(0).getName();
                    showDefaltDialog("您当前定位城市"+cityName+"暂未开通服务,已帮您默认选择已开通城市\""+defaltCityName + "\",可手动切换城市");
                    CacheUtil.put("cityCode",defaltCityCode+":"+defaltCityName);
                    txtPosition.setText(defaltCityName);
                }

            }else{
                // requestLocation clears "choosedCityCode" when the located city changes, which
                // makes it empty here.
                String chooseCityCode = (String) CacheUtil.get("choosedCityCode", "");//选择的城市
                String chooseCityName = mapLocation.split(":")[1];
                txtPosition.setText(chooseCityName);
                if("".equals(chooseCityCode)){
                    if(isHasCityCode(cityList,cityCode)){
                            // The located city is recorded as confirmed before the user answers,
                            // so the prompt appears once per change even if it is declined.
                            CacheUtil.put("choosedCityCode",cityCode+":"+cityName);
                        changeCityDiolag("已为您匹配到当前定位城市\""+cityName+"\",是否切换？", cityCode, cityName);
                    }
            }
        }
        } else {
            // A null data reply goes through the same fallback as failedPos.
            showDefaltCity();
        }
        // Content is loaded on every path, using whatever "cityCode" now holds.
        initData();
        // The update check runs each time the city list loads.
        new AppUpgradePresenter(mContext).checkUpdate(false);
    }

    /**
     * Asks whether to switch to the given city; confirming rewrites the active city, relabels and
     * reloads content.
     */
    private void changeCityDiolag(String msg,final String cityCode,final String cityName){
        final PeafDialog dialog = new PeafDialog(getActivity());
        dialog.setHideWhenTuchOutSilder(false);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setDoneTextAndColr("确定", getResources().getColor(R.color.c20));
        dialog.setCancelTextAndColr("取消",getResources().getColor(R.color.c20));
        dialog.setDoneBackground(R.drawable.c10_solid_shape);
        dialog.setCancelBackground(R.drawable.c5_solid_shape);
        dialog.show();
        dialog.setCallBack(new PeafDialog.CallBack() {
            @Override
            public void doNext(int buttonControlCode) {
                // Code 0 applies the switch; otherwise the current city stays active.
                if(buttonControlCode==0){
                    CacheUtil.put("cityCode",cityCode+":"+cityName);
                    txtPosition.setText(cityName);
                    initData();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * With no city list, it falls back to the confirmed or default city and loads content only if
     * the network is reachable.
     */
    @Override
    public void failedPos() {
        showDefaltCity();
        if (LoginSampleHelper.getInstance().isOpenNetwork()) {
            initData();
        } else {
            ToastUtils.showToast(R.string.get_data_exception);
            // Without a network no reload will happen, so the spinner is stopped here.
            mRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * 获取城市失败时，显示默认城市
     * */
   private void showDefaltCity(){

           // The confirmed city wins; without one the hard-coded entry "025:南京市" becomes the
           // active city.
           String chooseCityCode = (String) CacheUtil.get("choosedCityCode", "");
           if(chooseCityCode==null||"".equals(chooseCityCode)){
               CacheUtil.put("cityCode","025:南京市");
               txtPosition.setText("南京市");
           }else{
               // The value must be code:name, because index 1 is read without a check.
               String cityCode = chooseCityCode.split(":")[0];
               String cityName = chooseCityCode.split(":")[1];
               CacheUtil.put("cityCode", cityCode+":"+cityName);
               txtPosition.setText(cityName);
           }
    }

    @Override
    public void onResume() {
        // Page start and end analytics are paired with onPause under the same page name.
        super.onResume();
        MobclickAgent.onPageStart("主页");
        mMainListView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页");
        // Releasing the client here means a location result only arrives if the fragment stays in
        // the foreground.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mMainListView.onPause();
    }

    private void requestLocation()
    {
        // Makes one high-accuracy location request; a success updates the cache and restarts the
        // city flow.
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (null != loc) {
                    int errorCode = loc.getErrorCode();
                    // Error code 0 is success; any other code is stored for
                    // initPositionViewAndData to read later.
                    if (errorCode == 0) {
                        //解析定位结果
                        if (loc.getLatitude() != 0 && loc.getLongitude() != 0) {
                            // Zero coordinates are not stored, which keeps the previous values in
                            // the cache.
                            CacheUtil.put("latitude", loc.getLatitude()+"");
                            CacheUtil.put("longitude", loc.getLongitude()+"");
                        }
                        if(!TextUtils.isEmpty(loc.getCityCode())){
                            String tempMapLocation = (String) CacheUtil.get("mapLocation", "");
                            String mapLocation = loc.getCityCode()+":"+loc.getCity();
                            // If the located city differs from the previous one, the confirmed
                            // city is dropped so that successPos can offer a switch.
                            if(!"".equals(tempMapLocation)){
                            if(!tempMapLocation.equals(mapLocation)){
                                    CacheUtil.remove("choosedCityCode");
                        }
                        }
                            CacheUtil.put("mapLocation",mapLocation);
                    }
                        Logger.e("AmapError", loc.getCityCode()+":"+loc.getCity());
                        // A success clears the stored error, so the settings prompt is not shown
                        // at the next startup.
                        if(CacheUtil.contains("AmapError")){
                            CacheUtil.remove("AmapError");
                        }
                        // Reloading cities runs successPos again with the new located city in the
                        // cache.
                        positionPresenter.loadCitys();
                    } else {
                        //定位失败
                        Logger.e("AmapError", "location Error, ErrCode:"
                                + errorCode + ", errInfo:" + loc.getErrorInfo());
                        // Stored as a string; initPositionViewAndData compares it with "12".
                        CacheUtil.put("AmapError",errorCode+"");
                    }
                } else {
                    Logger.e("AmapError", null);
                }
            }
        });
        // The address is requested because the city code and name come from it; setOnceLocation
        // stops the client after one result.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        Logger.e("AmapError", "main");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings always retries location, whatever result was returned.
        if (requestCode == SYSTEM_LOCATION_SETTING) {
            requestLocation();
        }else if (requestCode == SCAN_RESULT && data != null) {
                // The scanner returns the decoded text under "result"; it must be a JSON object
                // whose "type" picks the branch.
                String temp = data.getStringExtra("result");
                if (temp != null && !temp.equals("")) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(temp);
                        // optString returns "" for a missing key, so an unknown or missing type
                        // matches no branch and nothing happens.
                        String type = object.optString("type");
                        // A card-binding code opens VipCardAddActivity, whose result comes back
                        // under SCAN_CARD_BILLING.
                        if ("bind".equals(type)){
                            String cardNo = object.optString("memberCardNo");
                             String storeId = object.optString("storeId");
                            String staffId = object.optString("staffId");
                            String companyId = object.optString("companyId");
                            Intent intent = new Intent(mContext, VipCardAddActivity.class);
                            intent.putExtra("memberCardNo", cardNo);
                            intent.putExtra("storeId", storeId);
                            intent.putExtra("staffId", staffId);
                            intent.putExtra("companyId", companyId);
                            startActivityForResult(intent,SCAN_CARD_BILLING);

                        }else if ("pay".equals(type)){
                            // A payment code sends a quick bill lookup whose reply arrives in
                            // successScan or failedScan.
                            String cardBillNo =object.optString("billingNO");
                            MainPagePresenter presenter = new MainPagePresenter(mContext,HomePageFragment.this);
                            Map<String,String> map = new HashMap<>();
                            // The user is identified by the ticket from AppConfig.
                            map.put("appUserId", AppConfig.getTicket());
                            map.put("billingNo",cardBillNo);
                            map.put("isQuick","yes");
                            presenter.requestScan(map);

                        }else if ("saleCard".equals(type)){
                            // A card-sale code opens the card details screen; "bgIndex" and
                            // "staffId" are added only when present.
                            Intent intent = new Intent();
                            intent.putExtra("companyId",object.optString("companyId"));
                            intent.putExtra("type", object.optString("cardType"));
                            intent.putExtra("storeId",  object.optString("storeId"));
                            intent.putExtra("productCardId", object.optString("productCardId"));
                            if (!object.optString("bgIndex").equals("")){
                            // A "bgIndex" that is not numeric throws NumberFormatException, which
                            // is caught below and shown as a scan failure.
                            intent.putExtra("bgIndex", Integer.valueOf(object.optString("bgIndex")));
                            }
                            if (!object.optString("staffId").equals("")){
                                intent.putExtra("staffId",  object.optString("staffId"));
                            }
                            intent.setClass(mContext, CardInfoDetailActivity.class);
                            mContext.startActivity(intent);
                        }else if("cardRecharge".equals(type)){
                            // A recharge code opens the user's card list with the store and staff
                            // named in the code.
                            Intent intent = new Intent();
                            intent.putExtra("storeName", object.optString("storeName"));
                            intent.putExtra("staffId",  object.optString("staffId"));
                            intent.putExtra("storeId",  object.optString("storeId"));
                            intent.putExtra("staffName",  object.optString("staffName"));
                            intent.setClass(mContext, MyCardActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showTextToast("扫描失败");
                    } catch (NumberFormatException e) {
                        // Both JSON and number errors end in the same failure toast.
                        e.printStackTrace();
                        ToastUtils.showTextToast("扫描失败");
                    }
                } else {
                    // An empty or missing "result" also counts as a failed scan.
                    ToastUtils.showTextToast("扫描失败");
                }

        }else if(requestCode == SCAN_CARD_BILLING && data != null){
            // -1 is Activity.RESULT_OK; a canceled or other result is ignored.
            if(resultCode == -1){
                boolean hasBill = data.getBooleanExtra("has_bill",false);
                boolean hasCoup = data.getBooleanExtra("has_coup",false);
                if(hasBill){
                    if(hasCoup){
                        ToastUtils.showToast(R.string.get_coupon_toast);
                    }
                    // With a bill pending it broadcasts "GET_BILL_INFO_ACTION", and also shows a
                    // coupon toast when one was granted; without a bill it opens the card list.
                    mContext.sendBroadcast(new Intent("GET_BILL_INFO_ACTION"));
                }else{
                    this.startActivity(new Intent(mContext, MyCardActivity.class));
                }
            }
        }
    }

    /**
     * Posting any HomePageFragment object to EventBus means the active city changed: the label is
     * relabeled from "cityCode" and content reloaded.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onEventMainThread(HomePageFragment event) {
        String cityCode = (String) CacheUtil.get("cityCode", "");
        // Assumes the cached value contains a colon, as every write in this class does.
        String cityName = cityCode.split(":")[1];
        txtPosition.setText(cityName);
        initData();
    }

    /**
     * Any Boolean event refreshes the list; its value is not read.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onEventMainThread(Boolean event) {
        mMainListView.getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null until onActivityCreated has run initView.
     */
    public HomeMainView getmMainListView() {
        return (mMainListView != null) ? mMainListView : null;
    }
}
