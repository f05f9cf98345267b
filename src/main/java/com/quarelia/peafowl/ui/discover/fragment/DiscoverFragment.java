package com.quarelia.peafowl.ui.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.data.model.discover.TrendTransmitBean;
import com.quarelia.peafowl.ui.common.adapter.CommonFragmentPagerAdapter;
import com.quarelia.peafowl.ui.discover.activity.ChoiceImageActivity;
import com.quarelia.peafowl.ui.discover.activity.PhotographActivity;
import com.quarelia.peafowl.ui.discover.bean.IntBean;
import com.quarelia.peafowl.ui.discover.dialog.ImageChoiceDialog;
import com.quarelia.peafowl.ui.homepage.HomeGuideDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现页
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener,
        ImageChoiceDialog.ItemChoiceListener{
    /**
     * Parent page with two sub-pages, the circle (index 0) and the trend feed (index 1), plus a
     * red dot that marks unread trends.
     */
    private final String TAG = "DiscoverFragment";
    /**
     * 已读
     */
    public static String DISCOVER_NAV_HAVEREADTAG = "21";
    /**
     * 未读
     */
    public static String DISCOVER_NAV_UNREADTAG = "22";

    private TextView btnCircle;
    private TextView btnTrend;
    private View contentView;
    private TextView discoverRedHot;
    private Context mContext;
    private ViewPager mMainViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.discover_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();
        MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_DISCOVER_SHOW.name);
        EventBus.getDefault().register(this);
        initView();

    }


    /**
     * 初始化视图
     */
    private void initView(){
        btnTrend = (TextView)contentView.findViewById(R.id.btn_trend);
        btnCircle = (TextView)contentView.findViewById(R.id.btn_circle);
        discoverRedHot = (TextView)contentView.findViewById(R.id.discover_red_hot);
        contentView.findViewById(R.id.ciecle_camera).setOnClickListener(this);
        btnTrend.setOnClickListener(this);
        btnCircle.setOnClickListener(this);

        mMainViewPager = (ViewPager)contentView.findViewById(R.id.main_pager);
        List<Fragment> fragments = new ArrayList<>();
        // Pager order is relied on everywhere: index 0 is the circle and index 1 is the trend
        // feed.
        fragments.add(new BeautyMainFragment());
        fragments.add(new TrendFragment());

        CommonFragmentPagerAdapter mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, null);

        mMainViewPager.setAdapter(mPagerAdapter);
        // Opens on the circle page. The red dot then reflects only the shared unread flag.
        mMainViewPager.setCurrentItem(0);
        if(AppConfig.discoverNavReadTag.equals(DISCOVER_NAV_UNREADTAG)){
            discoverRedHot.setVisibility(View.VISIBLE);
        }else {
            discoverRedHot.setVisibility(View.GONE);
        }
        initCircleGuide();
    }

    /**
     * 美友圈引导图片
     */
    private void initCircleGuide(){
        // Show-once guide: the flag is cleared right after the dialog is shown, so it never
        // appears again.
        boolean showCircleGuid = (Boolean) CacheUtil.get("show_circle_guide", Boolean.valueOf(true));
        if(showCircleGuid) {
            View homeGuideView = View.inflate(getActivity(), R.layout.circle_guide, null);
            RelativeLayout guideRelativeLayout = (RelativeLayout) homeGuideView
                    .findViewById(R.id.circle_guide);
            new HomeGuideDialog(getActivity(), guideRelativeLayout, 1).show();

            CacheUtil.put("show_circle_guide", Boolean.valueOf(false));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing this fragment marks trends as read. The dot is hidden at once only if the trend
        // page is already current.
        if(!hidden){
            AppConfig.discoverNavReadTag=DISCOVER_NAV_HAVEREADTAG;
             if(mMainViewPager.getCurrentItem() == 1){
                 AppConfig.trendPageShown=true;
                 discoverRedHot.setVisibility(View.GONE);
             }
        }else{
            // The debug flag follows whether the trend page is on screen. It is only touched when
            // page 1 is current.
            if(mMainViewPager.getCurrentItem() == 1) {
                AppConfig.trendPageShown=false;
            }
        }
    }

    private void switchTrend() {
        MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_DISCOVER_INFO.name);
        mMainViewPager.setCurrentItem(1);
        btnTrend.setBackgroundResource(R.drawable.salon_and_staff_choose_right_shape);
        btnCircle.setBackgroundResource(R.drawable.salon_and_staff_normal_left_shape);
        btnTrend.setTextColor(getResources().getColor(R.color.c2));
        btnCircle.setTextColor(getResources().getColor(R.color.c20));
        // Marks trends as read before hiding the dot, so a later TrendTransmitBean event keeps it
        // hidden.
        AppConfig.discoverNavReadTag = DISCOVER_NAV_HAVEREADTAG;
        discoverRedHot.setVisibility(View.GONE);
        TrendTransmitBean bean=new TrendTransmitBean();
        bean.setType("21");
        // A plain String event. Subscribers take String, not TrendTransmitBean.
        EventBus.getDefault().post("trendRedDismiss");
    }

    private void switchCircle() {
        MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_DISCOVER_SHOW.name);
        mMainViewPager.setCurrentItem(0);
        btnCircle.setTextColor(getResources().getColor(R.color.c2));
        btnTrend.setBackgroundResource(R.drawable.salon_and_staff_normal_right_shape);
        btnCircle.setBackgroundResource(R.drawable.salon_and_staff_choose_left_shape);
        btnTrend.setTextColor(getResources().getColor(R.color.c20));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_circle :
                switchCircle();
                break;
            case R.id.btn_trend:
                switchTrend();
                break;
            case R.id.ciecle_camera:
                ImageChoiceDialog dialog=new ImageChoiceDialog(getActivity());
                dialog.setOnItemChoiceListener(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraSelected() {
        Intent cameraIntent=new Intent(getActivity(), PhotographActivity.class);
        startActivity(cameraIntent);
    }

    @Override
    public void onFolderSelected() {
        Intent folderIntent=new Intent(getActivity(), ChoiceImageActivity.class);
        startActivity(folderIntent);
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread. The method name does not
     * affect it. Value 0 selects the circle, 1 selects trends, and any other value is ignored.
     */
    @Subscribe
    public void onEventMainThread(IntBean event){
        if(event.getValue()==0){
            switchCircle();
        }else if(event.getValue()==1){
            switchTrend();
        }
    }

    @Subscribe
    public void onEventMainThread(TrendTransmitBean event){
        event.getType();
        // The dot shows only while trends are unread and the circle page is current. On the trend
        // page it stays hidden.
        if (AppConfig.discoverNavReadTag.equals(DISCOVER_NAV_UNREADTAG)&&mMainViewPager.getCurrentItem() == 0) {
            discoverRedHot.setVisibility(View.VISIBLE);
        }else {
            discoverRedHot.setVisibility(View.GONE);
        }
    }
}
