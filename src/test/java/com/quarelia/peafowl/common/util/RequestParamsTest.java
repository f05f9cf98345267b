/*
 * Checks RequestParams without a server. buildParams copies the caller's map, adds the common
 * values (client, vcode, city, location, unique id, version) and encodes every value. The
 * optional-city and addCommonParams variants leave some of these out. The before-method fills the
 * vcode and the cache, so each common value has something to read.
 */
package com.quarelia.peafowl.common.util;

import com.quarelia.peafowl.common.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    /**
     * Sent values are URL-safe Base64 of UTF-8 text, and this turns one back into that text.
     */
    private static String decode(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() {
        AppConfig.setVcode("v-123");
        // Stored as code:name, and only the code before the colon is sent, as checked below.
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("latitude", "31.2");
        CacheUtil.put("longitude", "121.4");
    }

    @Test
    public void buildParamsAddsCommonValuesAndEncodesEveryValue() {
        Map<String, String> mine = new HashMap<String, String>();
        mine.put("staffId", "张三 & 7");
        // The caller's "ios" is replaced by "android" in the result only.
        mine.put("client", "ios");
        Map<String, String> sent = RequestParams.buildParams(mine);

        assertEquals("张三 & 7", decode(sent.get("staffId")));
        assertEquals("android", decode(sent.get("client")));
        assertEquals("v-123", decode(sent.get("vcode")));
        assertEquals("310100", decode(sent.get("cityCode")));
        assertEquals("31.2", decode(sent.get("latitude")));
        assertEquals("121.4", decode(sent.get("longitude")));
        assertEquals(AppConfig.getImei(), decode(sent.get("unique")));
        assertEquals(String.valueOf(AppVersionHelper.getVersionCode()), decode(sent.get("ver")));
        assertEquals("the caller's map stays as it was", "ios", mine.get("client"));
    }

    @Test
    public void optionalCityAndCommonParamsLeaveOutWhatTheyShould() {
        Map<String, String> noCity = RequestParams.buildParamsOptionalCity(new HashMap<String, String>(), false);
        assertFalse(noCity.containsKey("cityCode"));
        assertEquals("310100", decode(RequestParams.buildParamsOptionalCity(new HashMap<String, String>(), true).get("cityCode")));

        // An empty vcode or city drops that key instead of sending an empty value.
        AppConfig.setVcode("");
        CacheUtil.put("cityCode", "");
        assertFalse(RequestParams.buildParams(new HashMap<String, String>()).containsKey("vcode"));
        assertFalse(RequestParams.buildParams(new HashMap<String, String>()).containsKey("cityCode"));

        Map<String, String> own = new HashMap<String, String>();
        own.put("phone", "13800000000");
        // Unlike buildParams, this works on the given map itself and adds neither a vcode nor a
        // location.
        Map<String, String> common = RequestParams.addCommonParams(own);
        assertEquals("changed in place", own, common);
        assertEquals("13800000000", decode(own.get("phone")));
        assertNull(own.get("vcode"));
        assertNull(own.get("latitude"));
    }
}
