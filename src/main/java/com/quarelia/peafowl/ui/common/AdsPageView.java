/*
 * Wraps an image carousel in a RelativeLayout: initAdsData turns slide beans into image pages and
 * routes page taps to a listener with the slide's parameter string, while empty data either shows
 * a fallback image or hides the carousel. Auto-advance runs only between the host's calls to
 * onResume and onPause, at the interval in autoTurningTime.
 */
package com.quarelia.peafowl.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.homepage.SlideBean;

import java.util.ArrayList;
import java.util.List;

public class AdsPageView extends RelativeLayout{

    /**
     * 0 means no fallback image, in which case empty data hides the whole root instead.
     */
    private int mDefaultImageResId = 0;
    private View adsRoot;
    private ConvenientBanner mConvenientBanner;
    private ArrayList<SlideBean> mAdsData = null;
    private boolean mVisibleFirst = false;
    private OnPageClickListener mItemClickListener;
    /**
     * Milliseconds between automatic page turns, passed to startTurning in onResume.
     */
    private long autoTurningTime = 5000L;

    public AdsPageView(Context context) {
        super(context);
        init(context);
    }

    public AdsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdsPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("InflateParams")
	private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as the only child, so the root view gets the
        // default layout params of addView rather than those in its XML.
        adsRoot = layoutInflater.inflate(R.layout.app_ads_layout, null);
        mConvenientBanner = (ConvenientBanner)adsRoot.findViewById(R.id.convenientBanner);
        mConvenientBanner.setPageIndicator(new int[]{R.drawable.start_page_point_normal,R.drawable.start_page_point_choosed});
        removeAllViews();
        addView(adsRoot);
    }

    public void onResume() {
        mConvenientBanner.startTurning(autoTurningTime);
    }

    public void onPause() {
        mConvenientBanner.stopTurning();
    }

    public void setEmptyImage(int resId) {
        mDefaultImageResId = resId;
    }

    /**
     * Edits the banner's existing layout params in place and asks for a new layout; the width is
     * left as it is.
     */
    public void setHeight(int newHeight) {
        ViewGroup.LayoutParams params = mConvenientBanner.getLayoutParams();
        params.height = newHeight;
        mConvenientBanner.requestLayout();
    }

    public void setVisibleFirst(boolean visibleFirst){
        mVisibleFirst = visibleFirst;
    }

    private void hiddenAds() {
        // With a fallback image only the banner background changes; the root's visibility is left
        // as it is.
        if(mDefaultImageResId != 0) {
            mConvenientBanner.setBackgroundResource(mDefaultImageResId);
        } else {
            adsRoot.setVisibility(View.GONE);
        }
    }

    private void openAds() {
        adsRoot.setVisibility(View.VISIBLE);
    }

    public void initAdsData(final ArrayList<SlideBean> adsList) {
        mAdsData = adsList;
        if(mAdsData != null && !mAdsData.isEmpty()) {
            openAds();
            List<String> adsResUrl = new ArrayList<>();
            for(int i=0;i<adsList.size();i++) {
                adsResUrl.add(adsList.get(i).getImgUrl());
            }
            // Looping is enabled only with two or more pages; a single slide is shown without
            // wrap-around.
            if(adsResUrl.size() > 1) {
            	mConvenientBanner.setCanLoop(true);
            }else {
                mConvenientBanner.setCanLoop(false);
            }
            mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>(){

                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, adsResUrl);
            
            // The click listener is set again on each call, replacing the previous one.
            mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the list these pages were built from. The position indexes it in the same
                    // order as adsResUrl, so both lists must stay parallel.
                    String paramsStr = adsList.get(position).getSilderParams();
                    // Taps on slides with a null or empty parameter string, or while no page
                    // listener is set, do nothing.
                    if(paramsStr != null && !paramsStr.equals("") && null!=mItemClickListener) {
                    	mItemClickListener.adsItemClick(paramsStr);
                    }
                }
            });
        } else {
            hiddenAds();
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnPageClickListener{
        void adsItemClick(String silderParams);
    }

}
