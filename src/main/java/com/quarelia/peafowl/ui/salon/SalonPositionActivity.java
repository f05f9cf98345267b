/*
 * Shows one store's location on an AMap 2D map, with a marker and a popup naming the store when
 * the marker is tapped. The launching Intent supplies "lat", "longitude", "storeName" and
 * "address". onCreate reads them once, centres the camera on that point and adds the marker, and
 * the marker listener builds the popup from the same fields. The embedded MapView must receive the
 * Activity lifecycle callbacks, so onResume, onPause, onSaveInstanceState and onDestroy each pass
 * their call on, and the resume/pause pair also starts and ends the Umeng page timer.
 */
package com.quarelia.peafowl.ui.salon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 门店地址
 */
public class SalonPositionActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private RelativeLayout mRlPop;

    private Double lat;
    private Double longitude;
    private String storeName;
    private String address;

    /**
     * Holds the most recently shown popup so that a new marker tap, or onDestroy, can dismiss it
     * before it is replaced or the window goes away.
     */
    private PopupWindow popWindow;

    private AMap mAMap;
    private MapView mMapView;
    private UiSettings mUiSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_salon);

        Intent intent = getIntent();
        // Missing coordinates default to 0.0, so an Intent without them puts the camera and marker
        // at latitude 0, longitude 0 instead of failing.
        lat = intent.getDoubleExtra("lat",0.0);
        longitude = intent.getDoubleExtra("longitude",0.0);
        storeName = intent.getStringExtra("storeName");
        address = intent.getStringExtra("address");

        mRlBack = (RelativeLayout)findViewById(R.id.common_btn_go_back);
        mRlBack.setVisibility(View.VISIBLE);
        mRlBack.setOnClickListener(this);

        TextView middle_title = (TextView) findViewById(R.id.common_txt_title);
        middle_title.setText(R.string.salon_detail_txt_title_position);

        mRlPop = (RelativeLayout)findViewById(R.id.rl_pop);

        mMapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before getMap is used, and the other
        // lifecycle forwards below depend on this first call.
        mMapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mUiSettings = mAMap.getUiSettings();
        }

        //UI控件设置
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setCompassEnabled(true);

        // Zoom level 20 frames the store closely, and the marker below uses the same coordinates,
        // so it sits at the camera centre.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,longitude), 20));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.visible(true);
        markerOptions.title(storeName);
        markerOptions.snippet(address);
        markerOptions.position(new LatLng(lat, longitude));
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210F));
        markerOptions.draggable(true);
        mAMap.addMarker(markerOptions);

        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only one popup is kept: the earlier one is dismissed before a new one is
                // created, so repeated taps do not stack windows.
                if (popWindow != null){
                    popWindow.dismiss();
                }

                TextView popText = new TextView(SalonPositionActivity.this);
                // Java string concatenation turns a null storeName or address into the text
                // "null", and getStringExtra returns null when an extra is absent.
                popText.setText(storeName + "\n" + address);
                popWindow = new PopupWindow(popText, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                popWindow.showAsDropDown(mRlPop);

                // Returning false leaves the map's own marker-click handling in effect alongside
                // the popup.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_btn_go_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPageStart here and onPageEnd in onPause are paired by the same page name string.
        MobclickAgent.onPageStart("门店定位界面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("门店定位界面");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // A PopupWindow still showing when the activity is destroyed leaks its window, so it is
        // dismissed here after the map is torn down.
        if (popWindow != null){
            popWindow.dismiss();
        }

        // Replacing the content view detaches the map layout's view tree, and the fields are then
        // cleared so this instance keeps no references to those views.
        setContentView(R.layout.empty_layout);
        mRlBack = null;
        mMapView = null;
        mAMap = null;
        mUiSettings = null;
        super.onDestroy();
    }
}
