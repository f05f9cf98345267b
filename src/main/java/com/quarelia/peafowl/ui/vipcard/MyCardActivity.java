/*
 * Shows the user's member cards as two MyCardFragment instances, one for savings cards and one for
 * times cards, switched with a TabSegmentView (position 0 is savings, 1 is times). Fragments are
 * first looked up by tag, so instances the FragmentManager restores after recreation are reused
 * rather than duplicated. replaceFragment hides the tracked current fragment, then shows or adds
 * the target and makes it current. The header's right text opens the recharge history.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.view.TabSegmentView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.fragment.MyCardFragment;
import com.umeng.analytics.MobclickAgent;

/** 我的会员卡主界面
 */
public class MyCardActivity extends CommonNavActivity implements TabSegmentView.OnTypeItemClickListener {

    /**
     * Found by TAG_SAVINGS or created once in initView, then reused on every tab switch.
     */
    private Fragment mVipcardFragment;

    private Fragment mTimesCardFragment;

    private Fragment currentFragment;

    private static final String TAG_SAVINGS = "card_savings";

    private static final String TAG_TIMES = "card_times";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_lay);

		this.initView();
	}
	
	private void initHeadView() {
		this.setTitleContent(getString(R.string.my_vipcard_title));
		this.showGoBackButton();
		TextView textView = (TextView) findViewById(R.id.common_text_right);
		textView.setText("充值历史");
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCardActivity.this,CardRechargeHistoryActivity.class));
			}
		});
	}
    
    private void initView() {
    	initHeadView();
    	TabSegmentView typeLayout = (TabSegmentView) findViewById(R.id.type_lay);
		typeLayout.setOnTypeItemClickListener(this);
		
		FragmentManager fm = getSupportFragmentManager();
		mVipcardFragment = fm.findFragmentByTag(TAG_SAVINGS);
		if (mVipcardFragment == null) {
			mVipcardFragment = new MyCardFragment();
			Bundle bundle = new Bundle();
			// The "card_type" argument tells the shared fragment class which kind of card to list.
			bundle.putSerializable("card_type", AppConstant.CARD_TYPE_SAVINGS.value);
			mVipcardFragment.setArguments(bundle);
		}
		
		mTimesCardFragment = fm.findFragmentByTag(TAG_TIMES);
		if (mTimesCardFragment == null) {
			mTimesCardFragment = new MyCardFragment();
			Bundle argTimes = new Bundle();
			argTimes.putSerializable("card_type", AppConstant.CARD_TYPE_TIMES.value);
			mTimesCardFragment.setArguments(argTimes);
		} else if (mTimesCardFragment.isAdded()) {
			currentFragment = mTimesCardFragment;
		}
		
		replaceFragment(mVipcardFragment);
    }
    
    public void replaceFragment(Fragment fragment){
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Hidden fragments stay added, so switching back shows them again with their state intact.
		if(currentFragment != null){
			fragmentTransaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			fragmentTransaction.show(fragment);
		} else {
			// The tag is chosen by identity so that later lookups in initView can find the
			// fragment; any other fragment is added without a tag.
			fragmentTransaction.add(R.id.main_contain, fragment, fragment == mVipcardFragment ? TAG_SAVINGS
					: fragment == mTimesCardFragment ? TAG_TIMES : null);
		}
		currentFragment = fragment;
		// Lets the switch go through even after state has been saved, but such a change can be
		// lost if the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();

	}
  
	@Override
	public void onItemClick(int position) {
		// Positions other than 0 and 1 are ignored.
		if(position == 0){
			replaceFragment(mVipcardFragment);
		}else if(position == 1){
			replaceFragment(mTimesCardFragment);
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("我的会员卡界面");
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("我的会员卡界面");
	}
	
	
}
