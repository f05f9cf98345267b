/*
 * Shows one staff member's profile: the name as title, an avatar over a blurred copy of the photo,
 * and a vertical timeline of resume entries. onCreate either asks the presenter for the profile by
 * the staffId extra, adding the login ticket as customId when there is one, or renders the
 * serialized staffInfo extra straight away. Both paths end in handleData.
 */
package com.quarelia.peafowl.ui.stylist.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.view.VerticalStepView;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.thridpart.circleimage.BlurImageViewNew;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.stylist.info.StylistPresenter;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaffDetailActivity extends CommonNavActivity implements StylistContract.View{

	private ImageView avatarCircleView;
	private BlurImageViewNew avatarBgView;
	private ImageView mImgBackHome;
	private RelativeLayout mRlStaffResumeDefaltInfo;
	private TextView title;
	private StylistPresenter presenter;
	private ArrayList<StaffInfoBean.CurriculumVitaeBean> contentList = new ArrayList<StaffInfoBean.CurriculumVitaeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_detail);
		initView();

		Bundle extras = getIntent().getExtras();
		String staffId = extras.getString("staffId");
		// An empty or missing staffId means the caller passed the whole profile instead, so no
		// request is made and presenter stays null.
		if (!TextUtils.isEmpty(staffId)) {
			presenter = new StylistPresenter(this, this);
			Map<String, String> params = new HashMap<>();
			params.put("staffId", staffId);
			if (!TextUtils.isEmpty(AppConfig.getTicket())) {
				params.put("customId", AppConfig.getTicket());
			}
			presenter.loadStylistInfo(params);
		}else {
			handleData((StaffInfoBean) extras.getSerializable("staffInfo"));
		}
	}

	/**
	 * The no-resume placeholder is shown first and hidden only when the bean has at least one
	 * entry; the curriculum vitae list must be non-null.
	 */
	private void handleData(StaffInfoBean data) {
		String staffName = Uri.decode(data.getNickName());
		String staffPhoto = data.getStaffPhoto();
		mRlStaffResumeDefaltInfo.setVisibility(View.VISIBLE);
		title.setText(staffName);
		ImageLoader2.loadSmallBordered(staffPhoto, this, avatarCircleView, R.drawable.common_img_customer_logo_default, R.color.c20, R.dimen.x8);
		// The background uses the middle-size variant of the same photo URL, blurred by the view.
		avatarBgView.setBlurImageByUrl(ImageLoader2.buildUrl(staffPhoto, AppConstant.IMAGE_TYPE_MIDDLE.name), avatarBgView);
		// 发型师简历
		ArrayList<StaffInfoBean.CurriculumVitaeBean> curriculumVitaeContent = data.getCurriculumVitae();
		if (curriculumVitaeContent.size() > 0) {
			mRlStaffResumeDefaltInfo.setVisibility(View.GONE);
			ArrayList<String> stringContent = new ArrayList<>();
			for (int i = 0; i < curriculumVitaeContent.size(); i++) {
				String replaceString = curriculumVitaeContent.get(i).getContent();
				// Each # in an entry's content becomes a line break in the timeline text.
				if (replaceString.contains("#")) {
					replaceString = replaceString.replaceAll("#", "\n");
				}
				stringContent.add(replaceString);
			}
			ArrayList<String> stringTime = new ArrayList<>();
			for (int i = 0; i < curriculumVitaeContent.size(); i++) {
				String replaceTime = curriculumVitaeContent.get(i).getDate();
				// The timeline label is the first four characters of the entry's date, so every
				// date must be at least four characters long or substring throws.
				stringTime.add(replaceTime.substring(0, 4));
			}
			contentList.addAll(curriculumVitaeContent);
			VerticalStepView mVerticalStepView = (VerticalStepView) findViewById(R.id.vertical_view);
			// Labels and texts go in as parallel lists of equal length, in the entries' order.
			mVerticalStepView.setData(stringTime, stringContent);
		}
	}
	private void initView() {
		showGoBackButton();
		title = (TextView) findViewById(R.id.common_txt_title);
		mImgBackHome = (ImageView) findViewById(R.id.common_btn_go_home);
		mImgBackHome.setVisibility(View.VISIBLE);
		avatarBgView = (BlurImageViewNew) findViewById(R.id.staff_layout_detail_headbg);
		avatarCircleView = (ImageView) findViewById(R.id.staff_layout_detail_avatar);
		mRlStaffResumeDefaltInfo = (RelativeLayout) findViewById(R.id.rl_staff_detail_resume_defalt_icon);

	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("发型师详情界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发型师详情界面");
	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and drops view and list references before the framework
		// teardown.
		setContentView(R.layout.empty_layout);
		contentList = null;
		avatarBgView = null;
		avatarCircleView = null;
		mImgBackHome = null;
		mRlStaffResumeDefaltInfo = null;
		super.onDestroy();
	}

	@Override
	public void successStaffInfo(StaffInfoBean baseData) {
		// A null profile shows the busy toast and renders nothing.
		if (baseData != null) {
			handleData(baseData);
		} else {
			ToastUtils.showToast(R.string.system_isbusy);
		}
	}

	@Override
	public void success(Pager<WorksBean> baseData) {
	}

	@Override
	public void failed() {
		ToastUtils.showToast(R.string.get_data_exception);
	}

	@Override
	public void netWorkError() {
	}
}
