/*
 * Shows one member card, passed as a serialized VipCardBean under the "data" extra, and below it
 * one of two lists in main_contain: the card's suit projects or its consumption records. initData
 * fills the header according to card type and consume mode, then picks the first list; for some
 * combinations the tab segment is shown and onItemClick switches lists. Both fragments are created
 * lazily once, take their arguments from the launching Intent, and are swapped by replaceFragment,
 * which hides the current one instead of removing it.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.TabSegmentView;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.fragment.CardConsumeDetailFragment;
import com.quarelia.peafowl.ui.vipcard.fragment.CardSuitProjectFragment;
import com.umeng.analytics.MobclickAgent;

public class CardConsumeDetailActivity extends CommonNavActivity implements TabSegmentView.OnTypeItemClickListener {

    @BindView(R.id.txt_card_no)
    TextView txtCardNo;
    @BindView(R.id.txt_card_date)
    TextView txtCardDate;
    @BindView(R.id.txt_card_range)
    TextView txtCardRange;
    @BindView(R.id.txt_card_balance)
    TextView txtCardBalance;
    @BindView(R.id.txt_card_remark)
    TextView txtCardRemark;
    @BindView(R.id.txt_gift_card_balance)
    TextView txtGiftCardBalance;
    @BindView(R.id.type_lay)
    TabSegmentView mTypeLay;
    @BindView(R.id.switch_lay)
    LinearLayout mSwitchLay;
    @BindView(R.id.gift_card_balance)
    TextView giftCardBalance;
    /**
     * Created on first use and kept, so switching tabs reuses the same instances.
     */
    private CardSuitProjectFragment mSuitFragment;
    private CardConsumeDetailFragment mCardConsumeFragment;

    /**
     * The fragment now visible in main_contain; replaceFragment hides it before showing the next.
     */
    private Fragment currentFragment;
    @BindView(R.id.card_balance)
    TextView cardBalanceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myvipcardconsume_list);
        ButterKnife.bind(this);
        initView();
        // After recreation the system restores the old fragments while the fields above start
        // null, so initData would add new instances on top; removing the restored ones first
        // leaves one fragment per tab.
        if (savedInstanceState != null) {
            removeRestoredFragments();
        }
        initData();
    }

    private void removeRestoredFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // Only fragments placed in main_contain are removed, and null entries are skipped.
            if (fragment != null && fragment.getId() == R.id.main_contain) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * 初始化
     */
    private void initView() {
        //会员卡使用详情
        setTitleContent(getResources().getString(R.string.my_vipcardconsume_title));
        showGoBackButton();
        mTypeLay.setOnTypeItemClickListener(this);

    }

    /**
     * An already added fragment is only shown again, keeping its view and loaded data; otherwise
     * it is added once. commitAllowingStateLoss lets the switch run even after state is saved,
     * though such a change can be lost if the activity is then restored.
     */
    public void replaceFragment(Fragment toFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (toFragment.isAdded()) {
            transaction.show(toFragment);
        }else {
            transaction.add(R.id.main_contain, toFragment);
        }
        currentFragment = toFragment;
        transaction.commitAllowingStateLoss();

    }

    public void showSuitFragment() {
        if (mSuitFragment == null) {
            mSuitFragment = new CardSuitProjectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cardId", getIntent().getStringExtra("cardId"));
            bundle.putInt("consumeMode", getIntent().getIntExtra("consumeMode", 0));
            // Missing int extras default to 0.
            bundle.putInt("cardType", getIntent().getIntExtra("cardType", 0));
            mSuitFragment.setArguments(bundle);
        }
        replaceFragment(mSuitFragment);
    }

    public void showConsumeFragment() {
        if (mCardConsumeFragment == null) {
            mCardConsumeFragment = new CardConsumeDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cardId", getIntent().getStringExtra("cardId"));
            bundle.putString("companyId", getIntent().getStringExtra("companyId"));
            mCardConsumeFragment.setArguments(bundle);
        }
        replaceFragment(mCardConsumeFragment);
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            // Any extras are assumed to include "data"; the card type and consume mode read next
            // choose both the balance label and the fragment.
            VipCardBean vipCardBean = (VipCardBean) getIntent().getSerializableExtra("data");

            int cardType = vipCardBean.getCardType();
            int consumeMode = vipCardBean.getConsumeMode();
            //判断是否是打折卡
            if ((1 == cardType) && (1 == consumeMode)) {
                cardBalanceTv.setText("折扣");
                txtCardBalance.setText(vipCardBean.getDiscountName());
            } else if (1 == cardType) { //储值卡
                cardBalanceTv.setText("余额");
                int intBalance = (int) vipCardBean.getBalance();
                // Whole-number balances drop the decimals: 123.0 is shown as 123 after the
                // currency symbol, while 12.5 keeps its decimal.
                if (intBalance == vipCardBean.getBalance()) {//整数，如： 123.00 , 去掉小数点以及后面的0
                    txtCardBalance.setText(getResources().getString(R.string.money_unit_symbol) + intBalance);
                } else {
                    txtCardBalance.setText(getResources().getString(R.string.money_unit_symbol) + vipCardBean.getBalance());
                }
            } else if (2 == cardType && 2 == consumeMode) {
                cardBalanceTv.setText("有效期");
                String validStr = "";
                if ("-1".equals(vipCardBean.getValidity())) {
                    validStr = "暂未生效";
                } else {
                    if (!TextUtils.isEmpty(vipCardBean.getValidity())) {
                        validStr = vipCardBean.getValidity().split(" ")[0] ;
                    }
                }


                txtCardBalance.setText(validStr);
            } else if (2 == cardType) {
                cardBalanceTv.setText("剩余次数");
                int intBalance = (int) vipCardBean.getBalance();
                txtCardBalance.setText(intBalance + "(克/次)");
            }

            // Creation time keeps only the part before the first space.
            String cardDate = "";
            if (!TextUtils.isEmpty(vipCardBean.getCreateTime())) {
                cardDate = vipCardBean.getCreateTime().split(" ")[0] ;
            }
            txtCardNo.setText(vipCardBean.getVipCardNo());
            txtCardDate.setText(cardDate);
            txtCardRange.setText(vipCardBean.getName());
            String remark = vipCardBean.getRemark();

            // A literal "null" string is treated like an empty remark.
            if (TextUtils.isEmpty(remark) || "null".equals(remark)) {
                remark = "暂无";
            }

            String attachMoney = vipCardBean.getAttachMoney();
            // Gift balance rows appear only when attachMoney has text, which is shown as given
            // after the currency symbol.
            if ((attachMoney == null || attachMoney.isEmpty())) {
                giftCardBalance.setVisibility(View.GONE);
                txtGiftCardBalance.setVisibility(View.GONE);

            } else {
                giftCardBalance.setVisibility(View.VISIBLE);
                txtGiftCardBalance.setVisibility(View.VISIBLE);
                txtGiftCardBalance.setText(getResources().getString(R.string.money_unit_symbol) + attachMoney);
            }
            txtCardRemark.setText(remark);

            // Type 1 mode 2 and type 2 with mode 1 or 2 show the tab switch and start on the suit
            // list; every other combination, including type 1 mode 1, hides the switch and shows
            // only the consumption list.
            if (((1 == cardType) && (2 == consumeMode)) || ((2 == cardType) && (1 == consumeMode)) || ((2 == cardType) && (2 == consumeMode))) {
                mSwitchLay.setVisibility(View.VISIBLE);
                showSuitFragment();
            } else {
                mSwitchLay.setVisibility(View.GONE);
                showConsumeFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period under the same
        // page name, so the two names must match.
        MobclickAgent.onPageStart("会员卡消费历史界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员卡消费历史界面"); //统计页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the suit list and 1 the consumption list; other positions do nothing.
        if (position == 0) {
            showSuitFragment();
        } else if (position == 1) {
            showConsumeFragment();
        }
    }
}
