/*
 * Shows a stylist's résumé as a header, a vertical timeline and a photo grid. The data comes
 * either from a network load through the presenter or from a serialized bean passed in the
 * launching intent. Both paths end in handleData, which fills the header and the timeline.
 * handleData also appends photos to the list the grid adapter already holds and rebuilds mImages,
 * the array of photo URLs in grid order. A tap on a grid cell opens a full-screen dialog over
 * mImages at that cell's index. initView must run before any data arrives, because handleData
 * relies on the views and the adapter it creates.
 */
package com.quarelia.peafowl.ui.stylist.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.VerticalStepView;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.salon.ImageShowDialog;
import com.quarelia.peafowl.ui.stylist.adapter.StaffRecordImageAdapter;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.stylist.info.StylistPresenter;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发型师简历详情界面
 */
public class StaffRecordDetailActivity extends CommonNavActivity implements StylistContract.View {

    /**
     * Created only when the extras carry a non-empty staffId; stays null on the serialized-bean
     * path.
     */
    private StylistPresenter presenter;

    private ArrayList<StaffInfoBean.CurriculumVitaeInfoBean> contentList = new ArrayList<>();
    private StaffRecordImageAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so appending to it and calling
     * notifyDataSetChanged refreshes the grid without a new adapter.
     */
    private ArrayList<Map<String, String>> mImageList = new ArrayList<>();
    /**
     * Photo URLs in the same order as mImageList; a tapped grid position indexes straight into
     * this array.
     */
    private String[] mImages;

    private ImageView avatarBgView;
    private ImageView avatarCircleView;
    private RelativeLayout mNoResultLay;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_record_detail_lay);
        initView();
        Bundle bundle = getIntent().getExtras();
        String staffId = bundle.getString("staffId");
        // A non-empty staffId triggers a load whose result reaches handleData through
        // successStaffInfo; otherwise the bean stored under "staffInfo" is shown at once.
        if (!TextUtils.isEmpty(staffId)) {
            presenter = new StylistPresenter(this, this);
            Map<String, String> map = new HashMap<>();
            map.put("staffId", staffId);
            // customId is sent only when a ticket exists, so logged-out users load the résumé with
            // staffId alone.
            if (!TextUtils.isEmpty(AppConfig.getTicket())) {
                map.put("customId", AppConfig.getTicket());
            }
            presenter.loadStylistInfo(map);
        } else {
            StaffInfoBean staffInfoBean = (StaffInfoBean) bundle.getSerializable("staffInfo");
            handleData(staffInfoBean);
        }
    }

    /**
     * The no-result layout is shown first and hidden only when there is at least one text entry or
     * one photo. The nickname goes through Uri.decode, so percent-encoded text such as "%20"
     * becomes a space.
     */
    private void handleData(StaffInfoBean staffInfoBean) {
        final String staffName = Uri.decode(staffInfoBean.getNickName());
        final String staffPhoto = staffInfoBean.getStaffPhoto();
        mNoResultLay.setVisibility(View.VISIBLE);
        title.setText(staffName);
        ImageLoader2.loadSmallBordered(staffPhoto, this, avatarCircleView,
                R.drawable.staff_default_icon, R.color.c20, R.dimen.x8);
        ImageLoader2.loadMiddleRounded(this, staffPhoto, avatarBgView, R.drawable.usercenter_header_bg_default);

        ArrayList<StaffInfoBean.CurriculumVitaeInfoBean> curriculumVitaeInfoBeen = staffInfoBean.getCurriculumVitaeInfo();
        ArrayList<Map<String, String>> curriculumVitaePhoto = staffInfoBean.getCurriculumVitaePhoto();

        // The photo list may be null and is checked; the text-entry list is read directly.
        if (curriculumVitaeInfoBeen.size() > 0 || (curriculumVitaePhoto != null && curriculumVitaePhoto.size() > 0)) {
            mNoResultLay.setVisibility(View.GONE);

            ArrayList<String> contentArray = new ArrayList<>();
            for (int i = 0; i < curriculumVitaeInfoBeen.size(); i++) {
                String value = curriculumVitaeInfoBeen.get(i).getCurriculumVitaeContent();
                // A '#' in an entry marks a line break, so "Salon A#Senior stylist" shows on two
                // lines.
                if (value.contains("#")) {
                    value = value.replaceAll("#", "\n");
                }

                contentArray.add(value);
            }
            ArrayList<String> timeArray = new ArrayList<>();
            for (int i = 0; i < curriculumVitaeInfoBeen.size(); i++) {
                // Only the first four characters of the time are kept, e.g. "2015-06" becomes
                // "2015". Each time string must have at least four characters, or substring throws
                // StringIndexOutOfBoundsException.
                timeArray.add(curriculumVitaeInfoBeen.get(i).getCurriculumVitaeTime().substring(0, 4));
            }
            contentList.addAll(curriculumVitaeInfoBeen);
            VerticalStepView stepView = (VerticalStepView) findViewById(R.id.vertical_view);
            // Years and contents are matched by index, since both lists are built from the same
            // entries in the same order.
            stepView.setData(timeArray, contentArray);
            if (curriculumVitaePhoto != null && !curriculumVitaePhoto.isEmpty()) {
                mImageList.addAll(curriculumVitaePhoto);
                mAdapter.notifyDataSetChanged();
            }
            // Runs even when no photos were added, which leaves mImages matching whatever the grid
            // shows.
            setImages(mImageList);
        }
    }

    /**
     * Copies the "photo" value of each map in order; a map without that key gives a null element.
     */
    private void setImages(ArrayList<Map<String, String>> data) {
        int length = data.size();
        mImages = new String[length];
        for (int i = 0; i < length; i++) {
            mImages[i] = data.get(i).get("photo");
        }
    }


    private void initView() {
        showGoBackButton();
        title = (TextView) findViewById(R.id.common_txt_title);
        avatarBgView = (ImageView) findViewById(R.id.staff_layout_detail_headbg);
        avatarCircleView = (ImageView) findViewById(R.id.staff_layout_detail_avatar);
        mNoResultLay = (RelativeLayout) findViewById(R.id.no_result_lay);
        GridView gridView = (GridView) findViewById(R.id.staff_record_image);
        // Receives mImageList itself, which lets handleData feed the grid by appending to that
        // list.
        mAdapter = new StaffRecordImageAdapter(this, mImageList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new ImageItemClick());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page label must match the one in onPause so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageStart("发型师详情界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发型师详情界面"); //统计页面
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void successStaffInfo(StaffInfoBean staffInfo) {
        if (null != staffInfo) {
            handleData(staffInfo);
        } else {
            ToastUtils.showToast(R.string.system_isbusy);
        }
    }

    @Override
    public void success(Pager<WorksBean> pagerList) {

    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {

    }

    /**
     * Builds a new dialog on every tap, passing the whole URL array and starting at the tapped
     * position. This works only while mImages stays in the same order as the grid.
     */
    class ImageItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ImageShowDialog dialog = new ImageShowDialog(
                    StaffRecordDetailActivity.this, mImages);
            dialog.setCurrentLocation(position);
            dialog.show();
        }

    }
}
