/*
 * Lets the user choose which member cards pay for an order, in a times-card section that lists
 * per-project card choices and a stored-value section that shows the chosen card and the projects
 * it covers. onCreate reads the order, earlier selections and the need-pay text from the launching
 * intent, then fills both sections. Picking a card opens PayCardSelectActivity for a result, and
 * onActivityResult folds the returned choice into choosedVipCardPos, storeCardBean, payResultBean
 * or mTimeCardSelectedInfo. On back, dealBackAction packs these into the result intent, so it has
 * to run before the activity finishes.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.PayResultBean;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.adapter.TimeCardPayItemListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VipCardSelectActivity extends CommonNavActivity implements View.OnClickListener {
    @BindView(R.id.txt_times_card_select_title)
    TextView txtTimesCardSelectTitle;//次卡标题
    @BindView(R.id.lv_for_sv_times_card_detail)
    ListViewForScrollView lvForSvTimesCardDetail;//次卡扣卡选择
    @BindView(R.id.rl_times_card_part)
    LinearLayout rlTimesCardPart;//次卡选择部分
    @BindView(R.id.txt_stored_card_title)
    TextView txtStoredCardTitle;//储值卡计划扣卡标题
    @BindView(R.id.ll_stored_card_count)
    LinearLayout llStoredCardCount;//选择储值卡计划扣卡信息展示
    @BindView(R.id.ll_select_vip_card)
    LinearLayout llSelectVipCard;//选择储值卡扣
    @BindView(R.id.rl_stored_card_part)
    RelativeLayout rlStoredCardPart;//储值卡选择部分
    @BindView(R.id.txt_choose_vip_card_more_tip)
    TextView txtChooseCardMoreTip; //选择储值卡TIP
    @BindView(R.id.txt_vip_card_project_more_tip)
    TextView txtChooseCardProjectMoreTip;//储值卡计划扣卡项目数量TIP
    @BindView(R.id.txt_vip_card_project)
    TextView txtChooseCardProject; //选择储值卡扣卡项目
    @BindView(R.id.txt_vip_card_name)
    TextView txtChooseCardName;//选择储值卡名称
    @BindView(R.id.need_pay)
    TextView needPayTxt;//需付金额

    /**
     * Last times-pay entry handed to the card picker; set in jumpToSelectCard.
     */
    private TimesPayBean mTimePayBean; //消费卡钱包对象
    private GeneralPayBean.CardListBean storeCardBean;//储值卡数据对象
    private ArrayList<TimesPayBean> mTimePayDatas;  // 次卡支付信息列表
    private ArrayList<GeneralPayBean.CardListBean> mVipCardList;      //通用卡列表
    private String mStoreId;            //储值卡扣在哪个门店消费
    /**
     * Index into mVipCardList, the filtered list of usable stored-value cards, not into the
     * order's full card list; it travels as a string under vipCardPosition.
     */
    private int choosedVipCardPos=0; //选择储值卡的位置
    /**
     * Keyed by project item ID (the tag on each row's name view), with the chosen card index as
     * the value; shared with the adapter and sent to and from the picker.
     */
    private HashMap<Integer, Integer> mTimeCardSelectedInfo; //用来记录选择次卡项目的扣卡信息
    private ArrayList<Map<String, String>> projects; //所有项目名称合集
    private TimeCardPayItemListAdapter adapter; //次卡列表的适配器
    private OrderPayInfo orderPayInfo;
    private CouponBean selectedCouponItem; //选择项目选择支付优惠券
    /**
     * Text shown in needPayTxt; it starts from the intent and is replaced by the sum of the paid
     * and waiting amounts after a stored-card choice.
     */
    private String mNeedPayStr;
    private String billingNo, companyId;
    /**
     * Request code for the times-card picker; the stored-card picker uses 1, but onActivityResult
     * tells the two apart by the skipType extra, not by this code.
     */
    private final static int SELECT_CARD_ACTION = 0; //选择次卡跳转的标志位
    /**
     * Returned by the stored-card picker and passed back unchanged in dealBackAction; null until
     * such a result arrives.
     */
    private PayResultBean payResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card_vip);
        // Binding must come before initView, which reads and styles the bound views.
        ButterKnife.bind(this);
        initView();
        mTimeCardSelectedInfo = new HashMap<>();
        mVipCardList = new ArrayList<>();
        projects = new ArrayList<>();
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra("orderPayInfo");
        projects = (ArrayList<Map<String, String>>) getIntent().getSerializableExtra("project_list");
        // Earlier stored-card index as text; null or empty falls back to 0, otherwise it is
        // parsed, so "2" selects the third usable card.
        String supportIfAlipay_cardPayStr = getIntent().getExtras().getString("vipCardPosition");
        billingNo = getIntent().getStringExtra("billing");
        companyId = getIntent().getStringExtra("companyId");
        mStoreId = getIntent().getStringExtra("storeId");

        if (TextUtils.isEmpty(supportIfAlipay_cardPayStr)){
            choosedVipCardPos = 0;
        }else {
            choosedVipCardPos = Integer.valueOf(supportIfAlipay_cardPayStr);
        }

        selectedCouponItem = (CouponBean) getIntent().getSerializableExtra("selected_coupon");
        mTimeCardSelectedInfo = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("timeCardSelectedInfo");
        mNeedPayStr = getIntent().getStringExtra("need_pay");
        // When the price review's total times-project count equals its pay-end count, the times
        // section stays hidden as initView left it; otherwise handleTimesCardData checks again and
        // builds the list.
        if (orderPayInfo.getData().getPriceReview().getTimesProjectAllNum().equals(orderPayInfo.getData().getPriceReview().getTimesProjectPayEndNum())) {
            rlTimesCardPart.setVisibility(View.GONE);
        } else {
            handleTimesCardData(orderPayInfo); //加载次卡消费信息
        }
        // The stored-value section is always processed, but it stays hidden unless the general pay
        // has consume items.
        handleVipCardData(orderPayInfo.getData().getGeneralPay()); //加载储值卡信息
        needPayTxt.setText(mNeedPayStr);
    }

    //初始化页面信息
    private void initView() {
        setTitleContent("选择会员卡");
        showGoBackButton();
        //次卡付款区域
        rlTimesCardPart.setVisibility(View.GONE);
        rlStoredCardPart.setVisibility(View.GONE);


        Drawable drawable_timesCardIcon = getResources().getDrawable(R.drawable.timecard_pay_item);
        // setCompoundDrawables draws with the drawable's own bounds, which default to zero size,
        // so the bounds are set first to a y53 square.
        drawable_timesCardIcon.setBounds(0, 0, (int) getResources().getDimension(R.dimen.y53), (int) getResources().getDimension(R.dimen.y53));
        txtTimesCardSelectTitle.setCompoundDrawables(drawable_timesCardIcon, null, null, null);
        txtTimesCardSelectTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.x28));

        Drawable drawable_storedCardIcon = getResources().getDrawable(R.drawable.stored_pay_item);

        drawable_storedCardIcon.setBounds(0, 0, (int) getResources().getDimension(R.dimen.y53), (int) getResources().getDimension(R.dimen.y53));
        txtStoredCardTitle.setCompoundDrawables(drawable_storedCardIcon, null, null, null);
        txtStoredCardTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.x28));

        Drawable drawable_arrow = getResources().getDrawable(R.drawable.arrowhead);
        // One arrow drawable instance with x100 square bounds is shared by both tip views.
        drawable_arrow.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x100), (int) getResources().getDimension(R.dimen.x100));
        txtChooseCardProjectMoreTip.setCompoundDrawables(null, null, drawable_arrow, null);
        txtChooseCardMoreTip.setCompoundDrawables(null, null, drawable_arrow, null);

        // Only these two rows are registered here; onClick dispatches on the view ID.
        llSelectVipCard.setOnClickListener(this);
        llStoredCardCount.setOnClickListener(this);


    }

    //加载储值卡的数据
    private void handleVipCardData(GeneralPayBean generalPayBean) {
        StringBuffer projectNamesSb = new StringBuffer();
        if (generalPayBean.getConsumeList().size() > 0) {
            //增加可消费的储值卡
            for (int i = 0; i < generalPayBean.getCardList().size(); i++) {
                // Only cards with consume mode 0 or 2 are kept, so mVipCardList and
                // choosedVipCardPos follow this filtered order.
                if (generalPayBean.getCardList().get(i).getConsumeMode() == 0 || 2 == generalPayBean.getCardList().get(i).getConsumeMode()) {
                    mVipCardList.add(generalPayBean.getCardList().get(i));
                }
            }
            rlStoredCardPart.setVisibility(View.VISIBLE);//充值卡的计划扣卡区域
            for (int i = 0; i < generalPayBean.getConsumeList().size(); i++) {
                projectNamesSb.append(generalPayBean.getConsumeList().get(i).getItemName()).append("、");
            }
            // Names are joined with a trailing 、 and the last character is cut off: items A and B
            // build "A、B、" and show "A、B".
            txtChooseCardProject.setText(projectNamesSb.substring(0, projectNamesSb.length() - 1)); //储值卡项目名称
            // Item count, for example 共2项 for two consume items.
            txtChooseCardProjectMoreTip.setText("共" + generalPayBean.getConsumeList().size() + "项"); //储值卡项目数量
            //有可消费的储值卡时显示所选卡名称
            if (mVipCardList.size() > 0) {
                // Restores the earlier choice by its index into the filtered list; the index comes
                // from the intent.
                storeCardBean = mVipCardList.get(choosedVipCardPos);
                txtChooseCardName.setText("储值卡：" + storeCardBean.getVipCardName());
            } else {
                txtChooseCardName.setText("暂无可消费的储蓄卡");
            }
        }


    }

    //加载次卡的数据
    private void handleTimesCardData(final OrderPayInfo orderPayInfo) {
        mTimePayDatas = (ArrayList<TimesPayBean>) orderPayInfo.getData().getTimesPay();
        if (mTimePayDatas.size() > 0) {
            if (orderPayInfo.getData().getPriceReview().getTimesProjectAllNum().equals(orderPayInfo.getData().getPriceReview().getTimesProjectPayEndNum())) {
                rlTimesCardPart.setVisibility(View.GONE);
            } else {
                rlTimesCardPart.setVisibility(View.VISIBLE);
                // The adapter shares mTimeCardSelectedInfo, so a later setData with the same map
                // redraws the chosen cards.
                adapter = new TimeCardPayItemListAdapter(VipCardSelectActivity.this, mTimePayDatas, mTimeCardSelectedInfo);
                lvForSvTimesCardDetail.setAdapter(adapter); //加载最新次卡信息
                lvForSvTimesCardDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView textView = (TextView) view.findViewById(R.id.timecard_item_name_view);// 项目名称
                        // The project item ID is read from the tag on the row's name view; the
                        // cast to int needs that tag to be an Integer.
                        int itemId = (int) textView.getTag();
                        ArrayList<TimesPayBean.CardListBean> payResultBeans = (ArrayList<TimesPayBean.CardListBean>) mTimePayDatas.get(position).getCardList();
                        // A row whose entry has no cards opens nothing.
                        if (payResultBeans != null && payResultBeans.size() > 0) {
                            jumpToSelectCard(position, itemId);
                        }
                    }
                });
            }
        }

    }

    //支付界面点击选择次卡的跳转
    private void jumpToSelectCard(int position, int itemId) {
        Intent intent = new Intent(VipCardSelectActivity.this, PayCardSelectActivity.class);
        Bundle bundle = new Bundle();
        mTimePayBean = mTimePayDatas.get(position);
        bundle.putSerializable("time_pay", mTimePayBean);
        bundle.putString("skipType", "times");
        // Item ID and its current card index joined by a space, so item 12 with card 0 gives "12
        // 0"; the map needs an entry for itemId, because intValue on a missing key fails.
        bundle.putString("position", itemId + " " + mTimeCardSelectedInfo.get(itemId).intValue()); // 项目ID与选择的次卡对应的位置
        bundle.putSerializable("timeCardSelectedInfo", mTimeCardSelectedInfo);  //传入之前选择的次卡卡详细信息
        bundle.putSerializable("orderPayInfo", orderPayInfo);
        bundle.putSerializable("selected_coupon", selectedCouponItem);
        bundle.putSerializable("project_list", projects);
        bundle.putString("billing", billingNo);
        bundle.putString("companyId", companyId);
        bundle.putString("storeId", mStoreId);
        intent.putExtras(bundle);
        // The answer arrives in onActivityResult with request code SELECT_CARD_ACTION.
        startActivityForResult(intent, SELECT_CARD_ACTION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back stores the result through dealBackAction before finish, so the caller receives
            // it.
            case R.id.common_btn_go_back://返回操作
                dealBackAction();
                this.finish();
                break;
            case R.id.ll_stored_card_count://储值卡券计划扣卡内容
                // Opens the item list only when there are consume items; that screen is started
                // without waiting for a result.
                if (orderPayInfo.getData().getGeneralPay().getConsumeList().size() > 0) {
                    Intent intent = new Intent(VipCardSelectActivity.this, PayItemListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object",orderPayInfo.getData().getGeneralPay());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_select_vip_card://选择储值卡消费
                // With no usable card, the row does nothing.
                if (mVipCardList.size() > 0) {
                    Intent intent = new Intent(VipCardSelectActivity.this, PayCardSelectActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("card_list",mVipCardList);
                    bundle.putString("skipType","stored");
                    bundle.putString("position","" +choosedVipCardPos); // 所选储值卡的位置
                    bundle.putSerializable("timeCardSelectedInfo", mTimeCardSelectedInfo);  //传入之前选择的次卡卡详细信息
                    bundle.putSerializable("orderPayInfo", orderPayInfo);
                    bundle.putSerializable("selected_coupon", selectedCouponItem);
                    bundle.putSerializable("project_list", projects);
                    bundle.putString("billing", billingNo);
                    bundle.putString("companyId", companyId);
                    bundle.putString("storeId", mStoreId);
                    intent.putExtras(bundle);
                    // Request code 1; the branch in onActivityResult that handles this reply is
                    // chosen by skipType "stored".
                    startActivityForResult(intent,1);
                }
                break;
        }
    }

    //页面返回操作
    private void dealBackAction(){
        // Reuses the launching intent as the result, so its original extras go back along with
        // these; vipCardPosition is stored as a string, matching how onCreate reads it.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("choosedVipCardInfo", storeCardBean);
        bundle.putSerializable("vipCardPosition", choosedVipCardPos+"");

        // Times choices are returned only while the times section is shown and the order has
        // times-pay entries.
        if (rlTimesCardPart.getVisibility() == View.VISIBLE && orderPayInfo.getData().getTimesPay().size() > 0) {

            bundle.putSerializable("timesCardPosition", mTimeCardSelectedInfo);
        }
        bundle.putSerializable("pay_result",payResultBean);
        intent.putExtras(bundle);
        // setResult has to come before finish or super.onBackPressed for the caller to receive it.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        dealBackAction();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; the skipType extra picks the branch.
        if(data != null){
            // The stored branch also needs storeCardBean to be set already, meaning a usable card
            // was shown; any other non-null data goes to the times branch.
            if("stored".equals(data.getStringExtra("skipType")) &&  storeCardBean != null){
                storeCardBean = (GeneralPayBean.CardListBean) data.getSerializableExtra("select_card");
                txtChooseCardName.setText("储值卡："+storeCardBean.getVipCardName());
                choosedVipCardPos = Integer.parseInt(data.getStringExtra("position"));
                payResultBean = (PayResultBean) data.getSerializableExtra("pay_result");

                if(payResultBean !=null){
                    // Need-pay becomes the paid amount plus the waiting amount, turned into text
                    // with String.valueOf.
                    mNeedPayStr = String.valueOf(payResultBean.getAlreadyPaidPrice()+payResultBean.getAlreadyWaitPayPrice());
                    needPayTxt.setText(mNeedPayStr);
                }
            }else {
                if (orderPayInfo.getData().getTimesPay() != null && orderPayInfo.getData().getTimesPay().size() > 0) {

                    // Expects position in the form "itemId;cardIndex", so "12;1" maps item 12 to
                    // card 1, and the adapter then redraws with the updated map.
                    String[] position = data.getStringExtra("position").split(";");
                    mTimeCardSelectedInfo.put(Integer.parseInt(position[0]), Integer.parseInt(position[1]));
                    adapter.setData(mTimePayDatas, mTimeCardSelectedInfo);
                }
            }
        }


    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so Umeng pairs the start and end events.
        MobclickAgent.onPageStart("会员卡选择");
    }
    /**
     * 友盟统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员卡选择");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
