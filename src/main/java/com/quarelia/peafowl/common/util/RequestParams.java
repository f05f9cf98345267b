/*
 * Builds request parameter maps: each method adds the version code, the AppConfig.getImei value
 * and a client marker, and may add vcode, city code and cached location, then runs every non-null
 * value through IdEncoder.encode. buildParams and buildParamsOptionalCity copy the caller's map
 * first, while addCommonParams writes into the caller's own map. Encoding runs last, so
 * caller-supplied values are encoded along with the added ones.
 */
package com.quarelia.peafowl.common.util;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private static final String CHARSET = "utf-8";
    private static final String TAG = "MapUtils";

    public static Map<String, String> buildParams(Map<String, String> params) {

        Map<String, String> result = new HashMap<String, String>();
        // Copying leaves the caller's map untouched; any caller key named like a common parameter
        // is overwritten below.
        result.putAll(params);

        result.put("ver", String.valueOf(AppVersionHelper.getVersionCode()));
        result.put("unique", AppConfig.getImei());
        if (!TextUtils.isEmpty(AppConfig.getVcode())) {
            result.put("vcode", AppConfig.getVcode());
        }

        // Only the part before the first colon is sent, so a cached "A:B" becomes "A"; an empty
        // cache value gives an empty string and no cityCode entry. The cast requires CacheUtil to
        // hold a String here.
        String cityCode = ((String) CacheUtil.getValue("cityCode", "")).split(":")[0];
        if (!TextUtils.isEmpty(cityCode)) {
            result.put("cityCode", cityCode);
        }

        // Latitude and longitude are always added, as empty strings when nothing is cached.
        result.put("latitude", (String) CacheUtil.getValue("latitude", ""));
        result.put("longitude", (String) CacheUtil.getValue("longitude", ""));
        result.put("client", "android");

        // Replacing the value of an existing key is not a structural change to a HashMap, so
        // putting while iterating keySet does not throw ConcurrentModificationException.
        for (String key : result.keySet()) {
            String value = result.get(key);
            if (value != null) {
                result.put(key, IdEncoder.encode(value));
            }
        }

        return result;
    }

    public static Map<String, String> buildParamsOptionalCity(Map<String, String> params, boolean isCommonData) {

        Map<String, String> result = new HashMap<String, String>();
        result.putAll(params);

        result.put("ver", String.valueOf(AppVersionHelper.getVersionCode()));
        result.put("unique", AppConfig.getImei());
        if (!TextUtils.isEmpty(AppConfig.getVcode())) {
            result.put("vcode", AppConfig.getVcode());
        }


        // The city code is added only when isCommonData is true; otherwise the map matches
        // buildParams without cityCode.
        if (isCommonData) {
            String cityCode = ((String) CacheUtil.getValue("cityCode", "")).split(":")[0];
            if (!TextUtils.isEmpty(cityCode)) {
                result.put("cityCode", cityCode);
            }
        }

        result.put("latitude", (String) CacheUtil.getValue("latitude", ""));
        result.put("longitude", (String) CacheUtil.getValue("longitude", ""));
        result.put("client", "android");

        for (String key : result.keySet()) {
            String value = result.get(key);
            if (value != null) {
                result.put(key, IdEncoder.encode(value));
            }
        }

        return result;

    }

    public static Map<String, String> addCommonParams(Map<String, String> params) {

        // No copy is made: the caller's map must be mutable and ends up holding the encoded
        // values. vcode, city and location are not added here.
        Map<String, String> result = params;

        result.put("ver", String.valueOf(AppVersionHelper.getVersionCode()));
        result.put("unique", AppConfig.getImei());

        result.put("client", "android");

        for (String key : result.keySet()) {
            String value = result.get(key);
            if (value != null) {
                result.put(key, IdEncoder.encode(value));
            }
        }
        return result;
    }
}
