/*
 * Receives location updates and stores their results in CacheUtil: coordinates, the current city
 * as "cityCode:cityName" under mapLocation, and the last error code under AmapError, which a later
 * successful fix removes.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationReceiver implements AMapLocationListener {

    private Context context;

    public LocationReceiver() {
        context = PeafowlApplication.getContext();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        if (null != location) {
            //errInfo是错误信息，详见错误码表。
            if (location.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                double latitude = location.getLatitude();//获取纬度
                double longitude = location.getLongitude();//获取经度
                // A zero latitude or longitude is taken as no fix, so the previous cached
                // coordinates stay; both are stored as strings.
                if (latitude != 0 && longitude != 0) {
                    CacheUtil.put("latitude", latitude + "");
                    CacheUtil.put("longitude", longitude + "");
                }
                float accuracy = location.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(location.getTime());
                df.format(date);//定位时间
                //判断当前定位的城市的编码是否存在，存在就存到缓存中成为默认城市
                if (!TextUtils.isEmpty(location.getCityCode())) {
                    String curr_city = (String) CacheUtil.get("mapLocation", "");
                    String current = location.getCityCode() + ":" + location.getCity();
                    // When a different city was cached before, the user's chosen city under
                    // choosedCityCode is dropped. Example: cached "A:X" and a new fix "B:Y" remove
                    // it; the same "A:X" or an empty cache keeps it.
                    if (!"".equals(curr_city)
                            && !curr_city.equals(current)) {
                        CacheUtil.remove("choosedCityCode");
                    }
                    CacheUtil.put("mapLocation", current);
                }
                String adcode = location.getAdCode();//地区编码
                Logger.error("AmapError", location.getCityCode() + ":" + location.getCity());
                if (CacheUtil.contains("AmapError")) {
                    CacheUtil.remove("AmapError");
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Logger.error("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                // A non-zero error code keeps the old coordinates and city and records only the
                // code.
                CacheUtil.put("AmapError", location.getErrorCode() + "");
            }
        } else {
            // A null update is only logged and leaves the cache unchanged.
            Logger.error("AmapError", null);
        }
    }

}
