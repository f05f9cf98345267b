/*
 * Lists the discount cards handed over in the intent under "discountCards" and returns the one the
 * user picks. onCreate sets the layout, then initView finds the list and registers this activity
 * as its refresh listener, and initData reads the extras and attaches ShowVipCardAdapter. When the
 * adapter reports a card, the card and its position go into the launching intent under
 * "selected_card" and "pos", which is returned with RESULT_OK before the screen finishes.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.os.Bundle;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateListView;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.adapter.ShowVipCardAdapter;

import java.util.ArrayList;

public class DiscountCardChoiceActivity extends CommonNavActivity implements OnRefreshClickListener {

    private StateListView vipCardView;
    private ArrayList<GeneralPayBean.CardListBean> mDiscountCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card_pay);
        initView();
        initData();
    }
    private void initView() {
        showGoBackButton();
        vipCardView = (StateListView) findViewById(R.id.usercenter_save_caed_deplay_layout);
        vipCardView.setRefreshClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The intent must carry extras, or b is null. A missing "pos" reads as 0, which the
        // adapter receives.
        int pos = b.getInt("pos");
        mDiscountCards = (ArrayList<GeneralPayBean.CardListBean>) intent.getSerializableExtra("discountCards");
        setTitleContent("可用折扣卡");
        ShowVipCardAdapter adapter = new ShowVipCardAdapter(this, pos, mDiscountCards);

        vipCardView.setAdapter(adapter);
        adapter.setUseCardFlagListenen(new ShowVipCardAdapter.UseCardFlagListener() {
            @Override
            public void useCardFlag(GeneralPayBean.CardListBean item, int position) {
                Bundle b = new Bundle();
                b.putSerializable("selected_card",item);
                b.putInt("pos",position);
                // Reuses the launching intent, so the incoming "pos" is overwritten with the newly
                // chosen position.
                Intent intent = getIntent();
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void refresh() {

    }
}
