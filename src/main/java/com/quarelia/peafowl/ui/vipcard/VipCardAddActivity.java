/*
 * Looks up a member card by number and binds it to the signed-in user. The number can be typed,
 * passed in the starting intent, or read from a scanned code. loadData sends the number to
 * presenter.addVipCard; a successful lookup fills the detail fields, shows them and keeps the
 * echoed number in MemberNoVerify. Submit sends that number to presenter.bindCard. successBinding
 * reads the "exp" value and, on "1", finishes with has_bill and has_coup extras for the caller.
 * The scanner opens only once camera permission is granted, either right away or through
 * mPermissionGrant after a request.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.PermissionUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.thridpart.zxing.activity.CaptureActivity;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.presenter.VipCardPresenter;
import com.quarelia.peafowl.ui.vipcard.contract.VipcardContract;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加会员卡主界面
 */
public class VipCardAddActivity extends CommonNavActivity implements View.OnClickListener, VipcardContract.View {
	/**
	 * Made visible in success(BackResult) once a lookup returns card details.
	 */
	private RelativeLayout contentLayout;//详细信息界面
	private Button searchBtn;
    private EditText searchTxt;
    private TextView cardNoTxt;//会员卡号【结果显示】
    private TextView ownerNameTxt;//持卡人【结果显示】
    private TextView dateTxt;//办卡日期	【结果显示】
    private TextView storeTxt;//办卡门店【消费门店】
	private Button addVipCardSubmitBtn;
	/**
	 * Holds the card number echoed by the last successful lookup, not the text field. Submit binds
	 * this value, so it is null until a lookup succeeds, and later edits to the field do not
	 * change it.
	 */
	private String MemberNoVerify;
	/**
	 * storeId and companyId come from the intent but are overwritten by a scanned bind code.
	 */
	private String storeId;
	private String staffId;
	private String companyId;
	private VipCardPresenter presenter;
	private ImageView mImgScanIcon;
	/**
	 * Request code for the scanner. onActivityResult does not check requestCode and reacts to any
	 * RESULT_OK.
	 */
	private int SCAN_RESULT = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_myvipcard_add);
		this.findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
		this.setTitleContent(this.getResources().getString(R.string.my_vipcard_addCardTitle));
		Intent startIntent = getIntent();
		String memberCardNo = startIntent.getStringExtra("memberCardNo");
		storeId = startIntent.getStringExtra("storeId");
		staffId = startIntent.getStringExtra("staffId");
		companyId = startIntent.getStringExtra("companyId");
		initView();
		presenter = new VipCardPresenter(this,this);
		// The literal string "null" counts as absent, as do null and "". A prefilled number is
		// searched at once, which is why the presenter is created before this point.
		if(memberCardNo != null && !memberCardNo.equals("null") && !memberCardNo.equals("")){
			searchTxt.setText(memberCardNo);
			loadData();
		}
	}

	private void initView() {
		contentLayout = (RelativeLayout) findViewById(R.id.addvipcard_layout_content);
		searchBtn = (Button) findViewById(R.id.addvipcard_btn_search);
		searchBtn.setOnClickListener(this);
		
		searchTxt = (EditText) findViewById(R.id.addvipcard_txt_search);
		mImgScanIcon = (ImageView) findViewById(R.id.img_scan_icon);
		mImgScanIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				// Tests the grant for a fixed package name. If it is missing, request code 1 is
				// used, and mPermissionGrant opens the scanner once the permission is granted.
				int pmCamera = getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.quarelia.peafowl.android");
				if(pmCamera == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(VipCardAddActivity.this,CaptureActivity.class);
					startActivityForResult(intent, SCAN_RESULT);
				}else{
					PermissionUtils.requestPermission(VipCardAddActivity.this, 1, Manifest.permission.CAMERA,mPermissionGrant);//获取拍照权限
					ToastUtils.showToast(R.string.no_permission_to_take_phone);
				}
			}
		});
		
	    cardNoTxt = (TextView) findViewById(R.id.addVipCard_txt_cardNo);
	    ownerNameTxt = (TextView) findViewById(R.id.addVipCard_txt_ownerName);
	    dateTxt = (TextView) findViewById(R.id.addVipCard_txt_date);
	    storeTxt = (TextView) findViewById(R.id.addVipCard_txt_store);
		
	    addVipCardSubmitBtn = (Button) findViewById(R.id.addvipcard_btn_submit);
	    addVipCardSubmitBtn.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//检索
		case R.id.addvipcard_btn_search:
		    loadData();
			break;
		case R.id.addvipcard_btn_submit:
			Map<String, String> bindMap = new HashMap<String, String>();
			// Null when no lookup has succeeded yet.
			bindMap.put("memberNo", MemberNoVerify);
			bindMap.put("appUserPhone", AppConfig.getPhone());
			bindMap.put("appUserId", AppConfig.getTicket());
			// Store and staff ids are omitted from the request when empty.
			if(!TextUtils.isEmpty(storeId)){
				bindMap.put("storeId", storeId);
			}
			if(!TextUtils.isEmpty(staffId)){
				bindMap.put("staffId", staffId);
			}
			presenter.bindCard(bindMap);
			break;
		}
		
	}
	
	public void loadData(){
		// The number is trimmed; a blank entry only shows a toast and sends nothing.
		String memberCardNo = searchTxt.getText().toString().trim();
	    if (!TextUtils.isEmpty(memberCardNo))
	    {
	      Map<String, String> catMap = new HashMap<String, String>();
	      catMap.put("appUserPhone", AppConfig.getPhone());
	      catMap.put("memberNo", memberCardNo);
	      if(!TextUtils.isEmpty(companyId)){
	    	  catMap.put("companyId", companyId);
	      }
	      presenter.addVipCard(catMap);
	    }else{
	    	ToastUtils.showToast(R.string.my_vipcard_addCard_input_null);
	    }
	}
	
	

	@Override
	public void success(Pager<VipCardBean> pager) {}

	@Override
	public void success(BackResult result) {
		if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
			// The data is cast to a string map; the keys read are memberCardNo, name, createTime
			// and storeName.
			Map<String, String> resultMap = (Map<String, String>) result.getData();
        	MemberNoVerify = resultMap.get("memberCardNo");
        	cardNoTxt.setText(resultMap.get("memberCardNo"));//卡号
		    ownerNameTxt.setText(resultMap.get("name"));//卡主
		    dateTxt.setText(resultMap.get("createTime"));//办理日期
		    storeTxt.setText(resultMap.get("storeName"));//办理门店
		    contentLayout.setVisibility(View.VISIBLE);
        }else if ("7000".equals(result.getCode())){
            String code = (String) result.getData();
            if(null!=code){
                switch (Integer.parseInt(code)) {
                case -1:
                    ToastUtils.showToast(R.string.my_vipcard_addCard_phoneNotMatch);
                    break;

                case -2:
                    ToastUtils.showToast(R.string.my_vipcard_addCard_hastied);
                    break;

                case -4:
                    ToastUtils.showToast(R.string.my_vipcard_addCard_MemberNotExist);
                    break;

                default:
                    ToastUtils.showToast(R.string.system_isbusy);
                    break;
                }
                
            }
		}
		
	}

	@Override
	public void netWorkError() {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The scan result is a JSON string under "result". A "bind" type fills the number and
		// replaces storeId and companyId, then searches. optString returns "" for missing keys,
		// which the isEmpty checks later skip. Other types show no_vipcard, and invalid JSON is
		// only logged.
		if(resultCode == RESULT_OK){
			String str = data.getExtras().getString("result");
			if(!TextUtils.isEmpty(str) && !"null".equals(str)){
				try {
					JSONObject object = new JSONObject(str);
					String type = object.optString("type");
					if("bind".equals(type)){
						searchTxt.setText(object.optString("memberCardNo"));
						storeId = object.optString("storeId");
						companyId = object.optString("companyId");
						loadData();
					}else{
						ToastUtils.showToast(R.string.no_vipcard);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				ToastUtils.showToast(R.string.scan_info_empty);
			}
		}
	}

	@Override
	public void successBinding(BackResult<Map<String, String>> result) {
        String code = result.getCode();
		if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
		    Map<String, String> resultMap = result.getData();
	        // exp "1" completes the binding, while "-2", "-1" and "-4" show messages. Other exp
	        // values and non-success codes show nothing, and the screen stays open.
	        if(resultMap.containsKey("exp")){
	            String exp = resultMap.get("exp");
	            if("1".equals(exp)){
                    bindingSuccess(resultMap);
	            }else if("-2".equals(exp)){
                    ToastUtils.showToast(R.string.my_vipcard_addCard_hastied);
                }else if("-1".equals(exp)){
                    ToastUtils.showToast(R.string.my_vipcard_addCard_phoneNotMatch);
                }else if("-4".equals(exp)){
                    ToastUtils.showToast(R.string.my_vipcard_addCard_MemberNotExist);
                }
	            
	        }
            
		}
		
	}

    /**
     * 绑卡成功
     */
    private void bindingSuccess(Map<String, String> resultMap) {
        boolean hasCoupon = false;//是否有优惠券
        boolean hasBill = false;//是否有账单
        // Each flag is set only when its value is exactly "1".
        if(resultMap.containsKey("coup") && "1".equals(resultMap.get("coup"))){
            hasCoupon = true;
        }
        if(resultMap.containsKey("bill") && "1".equals(resultMap.get("bill"))){
            hasBill = true;
        }
        // A toast appears only when there is no bill; in both cases the flags are returned to the
        // starting activity.
        if(!hasBill){
            if(hasCoupon){
                ImageToast.showIconTextToast(R.drawable.prompt_success_icon, R.string.binding_success_prompt,R.string.binding_success_prompt2);
            }else{
                ImageToast.showIconToast(R.drawable.prompt_success_icon, R.string.binding_success_prompt);
            }
        }
        //返回成功
        Intent intent = new Intent();
        intent.putExtra("has_bill", hasBill);
        intent.putExtra("has_coup", hasCoupon);
        // The result is set before finish() so the caller receives it.
        setResult(RESULT_OK,  intent);
        finish();
    }

	@Override
	public void failed() {
		// Shown for any failed lookup or bind request.
		ToastUtils.showToast(R.string.get_data_exception);
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索会员卡界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索会员卡界面");
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout and clears every view field before the base teardown.
        setContentView(R.layout.empty_layout);
        contentLayout = null;
        searchBtn = null;
        searchTxt = null;
        cardNoTxt = null;
        ownerNameTxt = null;
        dateTxt = null;
        storeTxt = null;
        addVipCardSubmitBtn = null;
        mImgScanIcon = null;
        super.onDestroy();
    }
	
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			// Only code 1, the one used in the camera request, reopens the scanner; other codes
			// are ignored.
			switch (requestCode) {
				case 1:
					Intent intent = new Intent(VipCardAddActivity.this,CaptureActivity.class);
					startActivityForResult(intent, SCAN_RESULT);
					break;
			}
		}
	};
}
