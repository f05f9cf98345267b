/*
 * Lets the user pick a stored-value card or a times card for an order, as set by the "skipType"
 * extra, and hands the choice back to the caller through setResult. For stored-value cards,
 * tapping a card builds a payment request from the billing, project, coupon and earlier times-card
 * data in the intent and sends it through OrderPayPresenter. successPay then returns the result
 * unless an amount is still unpaid. For times cards no payment is sent; the chosen card and its
 * positions are returned at once. initView must run before initData, because the card handlers set
 * adapters on the list view that initView looks up.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateListView;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.PayResultBean;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;
import com.quarelia.peafowl.presenter.OrderPayPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.ui.OrderPayView;
import com.quarelia.peafowl.ui.vipcard.MyCardActivity;
import com.quarelia.peafowl.ui.vipcard.adapter.ShowTimesCardAdapter;
import com.quarelia.peafowl.ui.vipcard.adapter.ShowVipCardAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCardSelectActivity extends CommonNavActivity implements OnRefreshClickListener, OrderPayView {

	private StateListView vipCardView;
	private GeneralPayBean.CardListBean mSelectedVipCardBean;
    private String companyId,billingNo,mStoreId;

    // 次卡支付的信息
    private List<Map<String, String>> timesCardSubmitData = new ArrayList<>();
    /**
     * skipType is "stored" or "times"; skipPosition is the first token of the "position" extra and
     * is used as the key into mTimeCardSelectedInfo.
     */
    private String skipType,skipPosition;
    /**
     * Maps a consume id to the index of the times card chosen for it; timeCardInfo reads it to
     * build timesCardSubmitData, and useSelectedCard updates it.
     */
    private HashMap<Integer, Integer> mTimeCardSelectedInfo = new HashMap<Integer, Integer>();
    private TimesPayBean mTimePayBean;
    private ArrayList<TimesPayBean.CardListBean>  mTimeCardList;

    private ArrayList<GeneralPayBean.CardListBean> mVipCardList;
    private CouponBean selectedCouponItem;
    private ArrayList<Map<String, String>> projects = new ArrayList<Map<String, String>>();
    private OrderPayPresenter payPresenter;
    private OrderPayInfo orderPayInfo;
    /**
     * Shared result bundle: the card handlers fill it, and successPay or useSelectedCard attach it
     * to the returned intent.
     */
    private Bundle mBundle = new Bundle();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_card_pay);
        initView();
        initData();
	}

    private void initView() {
        payPresenter = new OrderPayPresenter(this, this);
        showGoBackButton();
        vipCardView = (StateListView) findViewById(R.id.usercenter_save_caed_deplay_layout);
        vipCardView.setRefreshClickListener(this);
        vipCardView.setOnItemClickListener(new OnItemClick());
    }

    private void initData() {
        Intent intent = getIntent();
        billingNo = intent.getStringExtra("billing");
        companyId = intent.getStringExtra("companyId");
        mStoreId = intent.getStringExtra("storeId");
        selectedCouponItem = (CouponBean)intent.getSerializableExtra("selected_coupon");
        projects = (ArrayList<Map<String, String>>)  intent.getSerializableExtra("project_list");
        mTimeCardSelectedInfo = (HashMap<Integer, Integer>)  intent.getSerializableExtra("timeCardSelectedInfo");

        orderPayInfo = (OrderPayInfo) intent.getSerializableExtra("orderPayInfo");

        // Only "stored" and "times" set an adapter; any other value leaves the list empty,
        // although timeCardInfo still runs.
        skipType = intent.getExtras().getString("skipType");
        if ("stored".equals(skipType)) {
            String position = intent.getExtras().getString("position");
            handleVipCardData(position);
        } else if ("times".equals(skipType)) {
            // For times cards the "position" extra holds two space-separated tokens, e.g. "12 3":
            // the second ("3") becomes the adapter position, and handleTimesCardData reads the
            // first ("12") into skipPosition.
            String position = intent.getExtras().getString("position").split(" ")[1];
            handleTimesCardData(position);
        }

        // Runs in both modes, so a stored-card payment also carries the times-card choices passed
        // in through "timeCardSelectedInfo".
        timeCardInfo();
    }
 
    @Override
    public void successPay(PayResultBean payBean, boolean isOnline, boolean isFromPayList) {

        // A positive remaining amount means the chosen card did not cover the bill, so the screen
        // stays open. Otherwise pay_result is added to the bundle filled by the card listener and
        // returned with RESULT_OK.
        if (payBean.getAlreadyWaitPayPrice() > 0){
            ToastUtils.showToast(R.string.vipcard_not_enough);
        }else{
            mBundle.putSerializable("pay_result", payBean);
            Intent intent = getIntent();
            intent.putExtras(mBundle);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void failedPay(PayResultBean payBean, boolean isDataValid) {
        if (isDataValid) {
            // The "locked" message appears only when both the fail code and the "locked" billing
            // state match; any other valid failure gets the general message.
            if (AppConstant.BACK_CODE_FAIL.value.equals(payBean.getPayResultCode()) && "locked".equals(payBean.getBillingSt())) {
                ToastUtils.showToast(R.string.pay_failed_isBilling);
            } else {
                ToastUtils.showToast(R.string.pay_failed);
            }
        } else {
            ToastUtils.showToast(R.string.get_data_exception);
        }
    }


    @Override
	public void refresh() {

	}

    private void handleTimesCardData(String position) {
        setTitleContent("可用次卡");
        mTimePayBean = (TimesPayBean) getIntent().getSerializableExtra("time_pay");
        mTimeCardList = (ArrayList<TimesPayBean.CardListBean>) mTimePayBean.getCardList();
        skipPosition = getIntent().getStringExtra("position").split(" ")[0];
        ShowTimesCardAdapter adapter = new ShowTimesCardAdapter(this, Integer.parseInt(position),mTimeCardList);
        vipCardView.setAdapter(adapter);
        adapter.setUseTimesCardFlagListener(new ShowTimesCardAdapter.UseTimesCardFlagListener() {
            @Override
            public void useTimesCardFlag(TimesPayBean.CardListBean bean, int postion) {
               useSelectedCard(bean, postion);
            }
        });
    }

    private void useSelectedCard(TimesPayBean.CardListBean bean,int postion){
        // Consume mode "2" is accepted whatever the balance. Otherwise the balance must cover the
        // times this item consumes, e.g. a balance of 3 passes for an amount of 3 and fails for 4.
        if ("2".equals(bean.getConsumeMode())|| bean.getBalance() >= mTimePayBean.getConsume().getConsumeTimeAmount()) {
            // Records the choice under the item key so the caller can rebuild its selection map
            // from the returned data.
            mTimeCardSelectedInfo.put(Integer.valueOf(skipPosition), postion);
            //次卡信息
            mBundle.clear();
            mBundle.putSerializable("select_card", bean);
            mBundle.putString("fromActivity", MyCardActivity.class.getName());
            mBundle.putString("skipType", skipType);
            mBundle.putString("id",String.valueOf(bean.getId()));
            // Returned as "item;card", e.g. "12;5" when card 5 is chosen for item key 12.
            mBundle.putString("position", skipPosition + ";" + postion);

            Intent intent = getIntent();
            intent.putExtras(mBundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showToast(R.string.timecard_not_enough);
        }
    }

    private void timeCardInfo(){
        // Cleared so that calling this again rebuilds the list instead of adding to it.
        timesCardSubmitData.clear();
        List<TimesPayBean> timesCard = orderPayInfo.getData().getTimesPay();
        for (Map.Entry<Integer, Integer> entry : mTimeCardSelectedInfo.entrySet()) {
            for (TimesPayBean item : timesCard) {
                int itemPosition = entry.getKey();
                int cardPosition = entry.getValue();
                // Matches an entry to a times-pay item by comparing the map key with the consume
                // id. Items with a null or empty card list are skipped.
                if (itemPosition == item.getConsume().getId() && item.getCardList() != null && item.getCardList().size() > 0) {
                    // The map value is taken as an index into this item's card list.
                    TimesPayBean.CardListBean bean = item.getCardList().get(cardPosition);
                    Map<String, String> singleTimeCardInfo = getChooseTimeCardInfo(bean.getId()+"",bean.getVipCardNo(),itemPosition+"",item.getConsume().getBillingNo(),bean.getConsumeMode(),item.getConsume().getConsumeTimeAmount()+"");
                    timesCardSubmitData.add(singleTimeCardInfo);
                }
            }
        }
    }

    /**
     * The keys set here are the ones submitPay reads to build each "times" entry.
     */
    private Map<String, String> getChooseTimeCardInfo(String cardId, String cardNo, String projectId,String billingNo,String consumeMode,String amount) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cardId", cardId);
        map.put("cardNo", cardNo);
        map.put("projectId", projectId);
        map.put("billingNo", billingNo);
        map.put("consumeMode", consumeMode);
        map.put("consumeTimeAmount", amount);
        return map;
    }


    private void handleVipCardData(String position){
        setTitleContent("可用储值卡");
        mVipCardList = (ArrayList<GeneralPayBean.CardListBean>) getIntent().getSerializableExtra("card_list");
        ShowVipCardAdapter adapter = new ShowVipCardAdapter(this, Integer.parseInt(position),mVipCardList);
        vipCardView.setAdapter(adapter);
        adapter.setUseCardFlagListenen(new ShowVipCardAdapter.UseCardFlagListener() {
            @Override
            public void useCardFlag(GeneralPayBean.CardListBean bean, int position) {
                // Consume mode 1 is accepted whatever the balance. Any other mode needs a
                // balance of at least 1.
                if (1 == bean.getConsumeMode() || bean.getBalance() >= 1) {
                    // Stored before submitPay, because submitPay reads this field to decide
                    // whether to add the "general" block.
                    mSelectedVipCardBean = bean;
                    submitPay();

                    //会员卡信息
                    mBundle.clear();
                    mBundle.putSerializable("select_card", bean);
                    mBundle.putString("fromActivity", MyCardActivity.class.getName());
                    mBundle.putString("skipType", skipType);
                    mBundle.putString("position", position + "");
                } else {
                    ToastUtils.showToast(R.string.vipcard_not_enough);
                }
            }
        });
    }

	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		}
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("支付列表会员卡选择界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付列表会员卡选择界面");
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.empty_layout);
        vipCardView = null;
        skipType = null;
        super.onDestroy();
    }

    /**
     * Builds the JSON "data" payload from the chosen stored card, the times-card choices and the
     * coupon, then sends it with the company and store ids. A JSONException is only printed, and
     * no request is sent.
     */
    private void submitPay(){
        StringBuilder relationBillings = new StringBuilder();
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("billingNo", billingNo);
            dataJson.put("operateUser", AppConfig.getTicket());
            if (mSelectedVipCardBean != null) {
                dataJson.put("password", "");
                Map<String, String> generalMap = new HashMap<String, String>();
                // Card ids are joined as "id#cardNo#consumeMode".
                generalMap.put("cardIds", mSelectedVipCardBean.getId() + "#" + mSelectedVipCardBean.getVipCardNo() + "#" + mSelectedVipCardBean.getConsumeMode());
                StringBuilder ids = new StringBuilder();
                // The "general" block is added only when there are projects. Without them the
                // stored card is chosen but sends only the empty password.
                if (projects!=null && projects.size()>0) {
                    for (Map<String, String> project : projects) {
                        String comBilling = project.get("billingNo");
                        ids.append(project.get("id"));
                        ids.append(",");
                        // Projects billed under a different number are gathered as attached
                        // billings. E.g. billingNo B1 with projects {7,B1} and {9,B2} gives
                        // consumeIds "7,9" and relationBillings "B2,".
                        if (!comBilling.equals(billingNo)) {
                            relationBillings.append(project.get("billingNo"));
                            relationBillings.append(",");
                        }
                    }
                    String consumeIds;
                    // Drops the trailing comma. The list is not empty here, because the size check
                    // above passed.
                    consumeIds = ids.substring(0, ids.length() - 1);
                    generalMap.put("consumeIds", consumeIds);

                    JSONObject generalJson = new JSONObject(generalMap);
                    dataJson.put("general", generalJson);
                }
            }
            //次卡支付
            if (timesCardSubmitData.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Map<String, String> timesCardData : timesCardSubmitData) {
                    JSONObject timeCardJson = new JSONObject();
                    // Each times entry joins "cardId#cardNo#consumeMode#consumeTimeAmount".
                    timeCardJson.put("cardId", (String) timesCardData.get("cardId") + "#"
                            + (String) timesCardData.get("cardNo") + "#" + ((String) timesCardData.get("consumeMode")) + "#" + ((String) timesCardData.get("consumeTimeAmount")));
                    timeCardJson.put("consumeId", timesCardData.get("projectId"));
                    // A billing number is added only when it is not already in the string. This is
                    // a substring test, so it also finds numbers contained in longer ones.
                    if (relationBillings.indexOf((String) timesCardData.get("billingNo")) == -1) {
                        relationBillings.append((String) timesCardData.get("billingNo"));
                        relationBillings.append(",");
                    }
                    jsonArray.put(timeCardJson);
                }
                dataJson.put("times", jsonArray);
            }
            //优惠券支付
            if (selectedCouponItem != null) {
                JSONObject couponJson = new JSONObject();
                couponJson.put("cardIds", selectedCouponItem.getId() + "#" + selectedCouponItem.getCouponNo());

                StringBuilder ids = new StringBuilder();
                ArrayList<String> selectedItemIds = selectedCouponItem.getBillingDetailIds();
                String consumeIds = "";
                if (selectedItemIds != null && selectedItemIds.size() > 0) {
                    for (int i = 0; i < selectedItemIds.size(); i++) {
                        ids.append(selectedItemIds.get(i));
                        ids.append(",");
                    }
                    // Trailing comma dropped, as for the general ids. couponsPay is still sent
                    // without consumeIds when the coupon has no detail ids.
                    consumeIds = ids.substring(0, ids.length() - 1);
                    couponJson.put("consumeIds", consumeIds);
                }
                dataJson.put("couponsPay", couponJson);
            }
            if (relationBillings.length() > 0) {
                // Sent with its trailing comma, e.g. "B2,".
                dataJson.put("attachBillingNos", relationBillings.toString());
            }
            HashMap<String, String> commitPayInfoMap = new HashMap<String, String>();
            commitPayInfoMap.put("data", dataJson.toString());
            commitPayInfoMap.put("companyId", companyId);
            // Passed as the string "false" in every request built here.
            commitPayInfoMap.put("real", "false");
            commitPayInfoMap.put("storeId", mStoreId);
            payPresenter.payOrder(commitPayInfoMap, false, false);
        }catch (final JSONException e){
            e.printStackTrace();
        }
    }

}
