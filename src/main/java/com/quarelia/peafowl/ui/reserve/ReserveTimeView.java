/*
 * Shows reservable times as a row of date labels above a grid of slots for the chosen date, and
 * reports a picked slot to a TimeChooseListener. initData parses a flat JSON object into a
 * per-date slot map and an ordered date list, preselects a date, and builds the grid adapter over
 * mDateDetailList. A label click refills that same list for another date, and a grid click sends
 * "date slot" to the listener. onFinishInflate must have run before initData, and a listener must
 * be set before slots are tapped.
 */
package com.quarelia.peafowl.ui.reserve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.LableHorizontalView;
import com.quarelia.peafowl.ui.reserve.adapter.ReserveDateDetailAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReserveTimeView extends LinearLayout implements LableHorizontalView.OnLableClickListener {

	private Context mContext;
	private LableHorizontalView mLableHorizontalView;
	private ReserveDateDetailAdapter mReserveDateAdapter; 
	private GridView mChooseDateDetaillView;
	/**
	 * Maps each date label to its slots; each slot map holds the keys name, status and chooseTime.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> mDataSource = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private ArrayList<String> mLableList = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> mDateDetailList = new ArrayList<HashMap<String, String>>();
	private int mFirstSetIndex;
	private String mCurrentDate;
	private TimeChooseListener mTimeChooseListener; 
	/**
	 * Holds at most one entry, a date mapped to a slot name, because it is cleared before each
	 * put; only that date shows a highlighted slot when revisited.
	 */
	private HashMap<String, String> chooseTimeMap = new HashMap<String, String>();
	public ReserveTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public ReserveTimeView(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	protected void onFinishInflate() {
		mLableHorizontalView = (LableHorizontalView) findViewById(R.id.lable_layout);
		mLableHorizontalView.setOnLableClickListener(this);
		mChooseDateDetaillView = (GridView) findViewById(R.id.choose_date_detail);
		mChooseDateDetaillView.setOnItemClickListener(new TimeItemChoose());
	}
	public void initData(JsonObject dataJson) {
		mDataSource.clear();
		mLableList.clear();
		mDateDetailList.clear();
		Set<Map.Entry<String, JsonElement>> timeSet = dataJson.entrySet();
		String nearlyTag = "";
		for(Map.Entry<String, JsonElement> entry : timeSet)  
		{  
		   	// Keys without a space are markers, and one whose value is the JSON string nearlyTag
		   	// names the date to open first. Other keys are split at spaces: a key "A B" files slot
		   	// B under date A. Values keep their JSON quotes, so statuses are compared with the
		   	// quotes included.
		   	String key = String.valueOf(entry.getKey());// time
		    String value = String.valueOf(entry.getValue());// status
		    if(!key.contains(" ")){
		    	if(value.equals("\"nearlyTag\"")){
		    		nearlyTag = key;
		    	}
		    }else {
		    String[] timeArray = key.split(" ");
		    HashMap<String, String> timeMap = new HashMap<String, String>();
		    timeMap.put("name", timeArray[1]);
		    timeMap.put("status", value);
		    timeMap.put("chooseTime", "");
		    if(mDataSource.containsKey(timeArray[0])){
		    	mDataSource.get(timeArray[0]).add(timeMap);
		    }else {
		    	ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String,String>>();
		    	valueList.add(timeMap);
		    	// A date enters mLableList the first time it is seen, so the label order follows
		    	// the order in which the entry set yields keys.
		    	mLableList.add(timeArray[0]);
		    	mDataSource.put(timeArray[0], valueList);
		    }
		    }
		} 
		int firstSetIndex = 0;
		int listSize = mLableList.size();
		// With no slot keys the whole view is hidden, a toast is shown, and nothing below runs.
		if(listSize > 0){
			setVisibility(VISIBLE);
		}else {
			setVisibility(GONE);
			ToastUtils.showTextToast("匠人暂无可预约时间！");
			return;
		}
		// Preselects the date named by the marker; if no label matches, index 0 stays.
		for(int k = 0; k < listSize; k++){
			if(nearlyTag.equals(mLableList.get(k))){
				firstSetIndex = k;
				break;
			}
		}
		mLableHorizontalView.initLables(mLableList);
		
		mFirstSetIndex = firstSetIndex;
		mLableHorizontalView.setCurrentItem(mFirstSetIndex);

		// Scrolls the label row to the preselected label after 500 ms rather than immediately.
		postDelayed(LableHorizontalResetScrollLocation, 500);
		mCurrentDate = mLableList.get(firstSetIndex);
		mDateDetailList.addAll(mDataSource.get(mCurrentDate));
		// The adapter is built over mDateDetailList itself, which label clicks later refill in
		// place.
		mReserveDateAdapter = new ReserveDateDetailAdapter(mContext, mDateDetailList, "");
		mChooseDateDetaillView.setAdapter(mReserveDateAdapter);
	}
	class TimeItemChoose implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			    HashMap<String, String> itemMap = mDateDetailList.get(arg2);
			    String name = itemMap.get("name");
			    String status = itemMap.get("status");
			    // Taps on unavailable slots are ignored; any other status selects the slot.
			    if("\"unavailable\"".equals(status)){
			    	
			    }else{
			    	chooseTimeMap.clear();
			    	chooseTimeMap.put(mCurrentDate, name);
			    	mReserveDateAdapter.updateChooseTime(name);
			    	String nowDate = mCurrentDate;
					mTimeChooseListener.timeChoose((nowDate + " " + name));
			    }
		}
		
	}
	private Runnable LableHorizontalResetScrollLocation = new Runnable() {

		@Override
		public void run() {
			mLableHorizontalView.resetScrollLocation(mFirstSetIndex);
		}
	};

	@Override
	public void onClick(View view, int position) {
		mDateDetailList.clear();
		mCurrentDate = mLableList.get(position);
		mDateDetailList.addAll(mDataSource.get(mCurrentDate));
		// Restores this date's remembered slot highlight, or clears the highlight by passing an
		// empty name.
		if(chooseTimeMap.containsKey(mCurrentDate)){
			mReserveDateAdapter.updateChooseTime(chooseTimeMap.get(mCurrentDate));
		}else {
			mReserveDateAdapter.updateChooseTime("");
		}
		
	}
	public interface TimeChooseListener{
		void timeChoose(String time);
	}
	public void setTimeChooseListener(TimeChooseListener listener){
		mTimeChooseListener = listener;
	}
}
