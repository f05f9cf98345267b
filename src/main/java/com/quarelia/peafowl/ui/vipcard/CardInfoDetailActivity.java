/*
 * Shows the details of a sellable membership card and starts its purchase. onCreate reads the card
 * type, background index and staff id from the launching intent. It then shows either the
 * savings-card or the times-card layout, binds shared view fields to it, and asks
 * SellCardPresenter to load the card. The presenter calls back getCardInfoSuccess, which fills in
 * the card, the store, the usage notes and a collapsible list of applicable items, and keeps the
 * loaded SellCardBean that the click handlers and jumpToPay rely on. Tapping buy first checks the
 * user through the presenter, and checkUserInfoSuccess then opens CardBuyActivity either directly
 * or after a dialog.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.payment.PayActivity;
import com.quarelia.peafowl.ui.salon.SalonDetailActivity;
import com.quarelia.peafowl.ui.vipcard.adapter.CardSuitProjectAdapter;
import com.quarelia.peafowl.ui.vipcard.bean.SellCardBean;
import com.quarelia.peafowl.ui.vipcard.bean.SuitProjectBean;
import com.quarelia.peafowl.ui.vipcard.contract.SellCardContract;
import com.quarelia.peafowl.ui.vipcard.presenter.SellCardPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class CardInfoDetailActivity extends PayActivity implements View.OnClickListener, SellCardContract.View {
    private TextView mCardNameTv;
    /**
     * Stays null until a load succeeds; onClick and jumpToPay depend on it being set.
     */
    private SellCardBean mSellCardBean;
    private TextView mCardStoreNameTv;
    private ImageView mBrandIcon;
    private TextView mCardBalanceTv;
    /**
     * companyId and storeId are set from the intent in initData and reused by checkUserStatus,
     * jumpToPay and the store row click.
     */
    private String companyId;
    private String storeId;
    private TextView mStoreName;
    private RelativeLayout mOtherStoreLay;
    private TextView mOtherStoreName;
    private TextView mTimesCardCountTv;
    /**
     * Compared with the savings and times constants both to pick the layout and to branch when
     * filling in the text.
     */
    private String mCardType;
    private TextView mSumPriceTv;
    private View mFootView;
    private CardSuitProjectAdapter mAdapter;
    private ListView mSuitListView;
    private LinearLayout mSuitProjectLay;
    /**
     * Optional; it is forwarded to the purchase screen only when non-empty.
     */
    private String staffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_info_detail_lay);
        mCardType = getIntent().getStringExtra("type");
        // mIndex must be read before initView, because the background setters it calls use it.
        mIndex=getIntent().getIntExtra("bgIndex",0);
        staffId = getIntent().getStringExtra("staffId");
        // initView must run before initData so that the fields the load result writes to are
        // already assigned.
        initView(mCardType);
        initData();
    }

    private void initView(String type) {
        initStatusView();
        showGoBackButton();
        setTitleContent("卡详情");
        // Both card layouts are in the content view; one is shown and mCardNameTv, mBrandIcon and
        // mCardBalanceTv point into it. mCardStoreNameTv is set only for savings cards and
        // mTimesCardCountTv only for times cards, which matches the branches in getCardInfoSuccess
        // that use them.
        if (AppConstant.CARD_TYPE_SAVINGS.value.equals(type)) {
            findViewById(R.id.saving_card_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.times_card_lay).setVisibility(View.GONE);
            setSavingCardBg();
            mCardNameTv = findViewById(R.id.saving_card_name);
            mCardStoreNameTv =findViewById(R.id.vip_card_store_name);
            mBrandIcon = findViewById(R.id.saving_card_brand_icon);
            mCardBalanceTv =findViewById(R.id.vip_card_balance);
        } else if (AppConstant.CARD_TYPE_TIMES.value.equals(type)) {
            findViewById(R.id.saving_card_lay).setVisibility(View.GONE);
            findViewById(R.id.times_card_lay).setVisibility(View.VISIBLE);
            setTimesCardBg();
            mCardNameTv = findViewById(R.id.times_card_name);
            mCardBalanceTv = findViewById(R.id.times_card_balance);
            mBrandIcon = findViewById(R.id.times_card_brand_icon);
            mTimesCardCountTv =findViewById(R.id.times_card_count);
        }
        // These rows are found outside the type branches, so they are bound for both card types.
        mStoreName = findViewById(R.id.store_name);
        mOtherStoreLay = findViewById(R.id.other_store_lay);
        mSumPriceTv = findViewById(R.id.sum_price);
        mOtherStoreName = findViewById(R.id.other_store_name);
        mOtherStoreLay.setOnClickListener(this);
        findViewById(R.id.store_name_lay).setOnClickListener(this);
        findViewById(R.id.buy_card).setOnClickListener(this);
        mSuitProjectLay = findViewById(R.id.suit_project_lay);
    }

    private void initData() {
        Intent intent = getIntent();
        // Kept in fields because checkUserStatus, jumpToPay and the store row click need them
        // later.
        companyId = intent.getStringExtra("companyId");
        storeId = intent.getStringExtra("storeId");
        String productCardId = intent.getStringExtra("productCardId");
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("type", mCardType);
        params.put("storeId", storeId);
        // The ticket from AppConfig is sent under the appUserId key.
        params.put("appUserId", AppConfig.getTicket());
        params.put("productCardId", productCardId);
        // A new presenter is made for each request, so retry only has to call initData again.
        new SellCardPresenter(this, this).loadCardInfo(params);
    }

    private void setSavingCardBg() {
        RelativeLayout cardLayout = (RelativeLayout) findViewById(R.id.saving_card_lay);
        // Four backgrounds cycle by index: bgIndex 6 gives 6 % 4 = 2, the third drawable. A
        // negative index gives a negative remainder in Java (-1 % 4 = -1), which matches no branch
        // and falls through to the fourth.
        if (mIndex % 4 == 0) {
            cardLayout.setBackgroundResource(R.drawable.myvipcard_bg_1);
        } else if (mIndex % 4 == 1) {
            cardLayout.setBackgroundResource(R.drawable.myvipcard_bg_2);
        } else if (mIndex % 4 == 2) {
            cardLayout.setBackgroundResource(R.drawable.myvipcard_bg_3);
        } else {
            cardLayout.setBackgroundResource(R.drawable.myvipcard_bg_4);
        }
    }

    /**
     * Same four-way cycle as setSavingCardBg, over the times-card drawables.
     */
    private void setTimesCardBg() {
        RelativeLayout cardLayout = (RelativeLayout) findViewById(R.id.times_card_lay);
        if (mIndex % 4 == 0) {
            cardLayout.setBackgroundResource(R.drawable.time_card_bg_1);
        } else if (mIndex % 4 == 1) {
            cardLayout.setBackgroundResource(R.drawable.time_card_bg_2);
        } else if (mIndex % 4 == 2) {
            cardLayout.setBackgroundResource(R.drawable.time_card_bg_3);
        } else {
            cardLayout.setBackgroundResource(R.drawable.time_card_bg_4);
        }
    }

    /**
     * The other-store row reads mSellCardBean, so it does nothing until card info has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_store_lay:
                if (mSellCardBean == null) {
                    break;
                }
                Intent intent = new Intent(this, SuitableStoreListActivity.class);
                // The bean's cross-store flag, company ids and store ids are passed on to the
                // store list screen.
                intent.putExtra("isCross", mSellCardBean.getIsCross());
                intent.putExtra("companyIds", mSellCardBean.getCompanyId());
                intent.putExtra("storeIds", mSellCardBean.getCrossConsumeStores());
                startActivity(intent);
                break;
            case R.id.buy_card:
                // Gated on the loaded bean because jumpToPay reads it once the user check returns.
                if (mSellCardBean != null) {
                    checkUserStatus();
                }
                break;
            case R.id.store_name_lay:
                // Uses storeId from the intent, so this row works even before the card info has
                // loaded.
                Intent salonDetailIntent = new Intent(this, SalonDetailActivity.class);
                salonDetailIntent.putExtra("salonId",storeId);
                startActivity(salonDetailIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void getCardInfoSuccess(BackResult<SellCardBean> result) {
        // The network error view is hidden for any response, but the views are filled only on a
        // success code; any other code leaves them as laid out.
        statusLayout.hideNetWorkErrView();
        String code = result.getCode();
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
            mSellCardBean = result.getData();
            //门店名称
            if (AppConstant.CARD_TYPE_SAVINGS.value.equals(mCardType)) {
                mCardStoreNameTv.setText(mSellCardBean.getStoreName());
            } else if (AppConstant.CARD_TYPE_TIMES.value.equals(mCardType)) {

                // Card mode 2 shows a validity label in the count view instead of a use count.
                if (mSellCardBean.getCardMode()==2) {
                    int validTime = mSellCardBean.getValidTime();
                    String validTimeStr = "";
                    // A positive validTime is read as months: 1, 3, 6 and 12 map to fixed labels,
                    // and any other value, such as 5, becomes that number followed by the
                    // month-card suffix. -2 shows the end date, -1 shows a permanent label, and 0
                    // or any other negative value leaves the text empty.
                    if (validTime > 0) {
                        if (validTime == 1) {
                            validTimeStr = "月卡";
                        } else if (validTime == 3) {
                            validTimeStr = "季卡";
                        } else if (validTime == 6) {
                            validTimeStr = "半年卡";
                        } else if (validTime == 12) {
                            validTimeStr = "年卡";
                        } else {
                            validTimeStr = validTime + "月卡";
                        }
                    } else if (validTime == -2) {
                        validTimeStr = "有效期" + mSellCardBean.getEndDate();
                    } else if (validTime == -1) {
                        validTimeStr = "永久有效";
                    }

                    mTimesCardCountTv.setText(validTimeStr);
                }else {
                    // Other modes show the number of uses through the times_format string.
                    String format = String.format(getString(R.string.times_format), mSellCardBean.getTimes());
                    mTimesCardCountTv.setText(format);
                }

            }
            // From here on the steps apply to both card types.
            ImageLoader2.loadSmallBordered(mSellCardBean.getBrandLogo(), this, mBrandIcon, R.drawable.common_img_category_default, R.color.c6, R.dimen.x8);
            mCardNameTv.setText(mSellCardBean.getProductName());
            // Only the first character of the formatted price is resized, to y60 for the card face
            // and to y42 for the total.
            String format = String.format(getString(R.string.money_format), mSellCardBean.getInitMoney());
            SpannableString mMoneySp = new SpannableString(format);
            int textSize0 = (int) getResources().getDimension(R.dimen.y60);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize0);
            mMoneySp.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCardBalanceTv.setText(mMoneySp);
            int textSize1 = (int) getResources().getDimension(R.dimen.y42);
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(textSize1);
            // The same SpannableString object gets this second size span over the same range
            // before it is set on the total.
            mMoneySp.setSpan(absoluteSizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSumPriceTv.setText(mMoneySp);
            mStoreName.setText(mSellCardBean.getStoreName());
            // Integer.valueOf throws NumberFormatException if the store count is not a decimal
            // integer; a count of 0 or less hides the other-store row.
            int otherStoreCount = Integer.valueOf(mSellCardBean.getStoreCount());
            if (otherStoreCount > 0) {
                String suitRange = String.format(getString(R.string.card_suitable_range), otherStoreCount);
                mOtherStoreName.setText(suitRange);
                mOtherStoreLay.setVisibility(View.VISIBLE);
            } else {
                mOtherStoreLay.setVisibility(View.GONE);
            }
            //使用介绍
            LinearLayout user_intro_lay = findViewById(R.id.user_intro_lay);
            String consumeTips = mSellCardBean.getConsumeTips();
            // A null or empty tips string hides the usage section.
            if (null == consumeTips || consumeTips.length() < 1) {
                user_intro_lay.setVisibility(View.GONE);
            } else {
                user_intro_lay.setVisibility(View.VISIBLE);
                TextView use_intro = findViewById(R.id.use_intro);
                use_intro.setText(consumeTips);
            }
            //适用项目
            ArrayList<SuitProjectBean> items = mSellCardBean.getItems();
            if (items != null && items.size() > 0) {
                // When items are listed, the card_balance_tv view stays visible only for mode 1
                // cards.
                if (1 != mSellCardBean.getCardMode()){
                    findViewById(R.id.card_balance_tv).setVisibility(View.GONE);
                }
                mSuitProjectLay.setVisibility(View.VISIBLE);
                mSuitListView = (ListView) findViewById(R.id.suit_project_list);
                // mData holds the full list and mSubData holds what the adapter shows. With more
                // than five items only the first five are shown, plus a footer row; for example, 8
                // items show 0 to 4 with the footer at position 5.
                mData.addAll(items);
                if (mData.size() <= 5) {
                    mSubData.addAll(mData);
                } else {
                    mSubData.addAll(mData.subList(0, 5));
                    mFootView = LayoutInflater.from(this).inflate(R.layout.suit_project_more_lay, null);
                    mSuitListView.addFooterView(mFootView);
                }
                mAdapter = new CardSuitProjectAdapter(this, mSubData, "show_init");
                mSuitListView.setAdapter(mAdapter);
                mSuitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position equals mSubData.size() only for the footer, since it sits right
                        // after the shown items, and taps on regular items do nothing. Once the
                        // list has expanded the footer is gone, so later taps skip this block.
                        if (mSuitListView.getFooterViewsCount() > 0) {
                            if (position == mSubData.size()) {
                                // Appends items 5 to the end. The footer is only present when
                                // there are more than five items.
                                mSubData.addAll(mData.subList(5, mData.size()));
                                mSuitListView.removeFooterView(mFootView);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else {
                mSuitProjectLay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the phone number from AppConfig rather than the ticket; the answer arrives in
     * checkUserInfoSuccess.
     */
    private void checkUserStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("storeId", storeId);
        params.put("appUserPhone", AppConfig.getPhone());
        new SellCardPresenter(this, this).checkUserInfo(params);
    }

    @Override
    public void getFailed() {

    }

    @Override
    public void netWorkError() {
        statusLayout.showNetWorksView();
    }

    @Override
    public void retry() {
        // Rebuilds the request from the intent and loads again with a fresh presenter.
        initData();
    }

    @Override
    public void checkUserInfoSuccess(BackResult<String> result) {
        String code = result.getCode();
        // A non-success code does nothing, so the purchase screen is not opened.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
            // a member id, or a status code such as "-3" or "-4"
            String memberId = result.getData();
            // For -3 a dialog is shown whose message includes the user's phone. Its confirm action
            // opens BindingCardByPhoneActivity, and its cancel action still goes on to the
            // purchase.
            if ("-3".equals(memberId)) {
                int cancelColor = getResources().getColor(R.color.c4);
                int confirmColor = getResources().getColor(R.color.c2);
                String dialogContent = String.format(getResources().getString(R.string.buy_card_prompt), AppConfig.getPhone());
                new CommonDialog.Builder(this)
                        .setMessage(dialogContent)
                        .setConfirmAction("立即前往", confirmColor)
                        .setCancelAction("不用了", cancelColor)
                        .setCancelListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                jumpToPay(memberId);
                            }
                        })
                        .setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(CardInfoDetailActivity.this, BindingCardByPhoneActivity.class));
                            }
                        })
                        .create()
                        .show();
            } else {
                // Any other value, including -4 or a real member id, goes straight to the
                // purchase.
                jumpToPay(memberId);
            }
        }
    }

    private void jumpToPay(String memberId) {
        Intent intent = new Intent(this, CardBuyActivity.class);
        // -3 and -4 are status codes rather than member ids, so no memberId extra is sent for
        // them.
        if (!"-4".equals(memberId) && !"-3".equals(memberId)) {
            intent.putExtra("memberId", memberId);
        }
        // A null or empty staffId sends no saleStaffIds extra.
        if (null != staffId && !staffId.equals("")){
            intent.putExtra("saleStaffIds",staffId);
        }
        // Reads mSellCardBean, which onClick requires to be loaded before the user check starts.
        intent.putExtra("card_name", mSellCardBean.getProductName());
        intent.putExtra("product_no", mSellCardBean.getProductNo());
        intent.putExtra("init_price", mSellCardBean.getInitMoney());
        intent.putExtra("company_id", companyId);
        intent.putExtra("store_id", storeId);
        intent.putExtra("real_name", mSellCardBean.getRealName());
        startActivity(intent);

    }

    /**
     * Background index from the bgIndex extra, defaulting to 0.
     */
    private int mIndex;
    /**
     * Full applicable-item list from the loaded card.
     */
    private ArrayList<SuitProjectBean> mData = new ArrayList<>();
    /**
     * Items the adapter shows: the first five until the footer is tapped, then all of them.
     */
    private ArrayList<SuitProjectBean> mSubData = new ArrayList<>();
}
