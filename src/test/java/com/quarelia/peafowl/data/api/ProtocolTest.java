/*
 * Runs both of the app's Retrofit clients against the backend through an echo path that only this
 * test uses. Each before-method adds the route, which records a copy of the params it got and
 * returns them as the reply's data. Requests pass through RequestParams.buildParams first, so each
 * round trip covers encoding in the app and decoding in the backend. The vcode test goes through
 * one session in order, and the count in received shows which requests the route actually served.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.AppVersionHelper;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.testing.BackendTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Call;
import backend.Route;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The protocol every job rests on, through the app's own clients (RetrofitClient, PayRetrofitClient with
 * VcodeInterceptor, RequestParams): vcodes are fetched and renewed, and every param arrives decoded.
 */
public class ProtocolTest extends BackendTest {

    /** A path of this test only, answering the params it received. */
    interface EchoApi {
        @POST("test/protocol/echo")
        Observable<BackResult<Map<String, String>>> echo(@QueryMap Map<String, String> params);
    }

    private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

    @Before
    public void addEchoRoute() {
        backend.route("test/protocol/echo", new Route() {
            @Override
            public Object handle(Call call) {
                received.add(new HashMap<String, String>(call.params()));
                return call.params();
            }
        });
    }

    private BackResult<Map<String, String>> echo(EchoApi api, Map<String, String> params) {
        return api.echo(RequestParams.buildParams(params)).toBlocking().single();
    }

    @Test
    public void vcodeIsFetchedWhenMissingKeptWhileValidAndRenewedWhenTheServerAnswers7002() {
        EchoApi api = RetrofitClient.createService(EchoApi.class);

        // An empty vcode makes the client fetch one before it sends.
        AppConfig.setVcode("");
        BackResult<Map<String, String>> first = echo(api, new HashMap<String, String>());
        assertEquals("6000", first.getCode());
        String fetched = AppConfig.getVcode();
        assertTrue("a vcode was fetched from safe/code/get", fetched != null && !fetched.isEmpty());
        assertEquals(fetched, first.getData().get("vcode"));

        // The second request reuses the same vcode, and the route count is now 2.
        echo(api, new HashMap<String, String>());
        assertEquals("a valid vcode is kept", fetched, AppConfig.getVcode());

        // Once the backend forgets its vcodes it answers 7002. The client then fetches a new vcode
        // and sends again, which is the third served request.
        backend.forgetVcodes();
        BackResult<Map<String, String>> retried = echo(api, new HashMap<String, String>());
        assertEquals("the request is sent again with a new vcode", "6000", retried.getCode());
        assertNotEquals(fetched, AppConfig.getVcode());
        assertEquals(AppConfig.getVcode(), retried.getData().get("vcode"));

        // A vcode the backend never handed out is replaced in the same way.
        AppConfig.setVcode("never-handed-out");
        assertEquals("6000", echo(api, new HashMap<String, String>()).getCode());
        assertNotEquals("never-handed-out", AppConfig.getVcode());
        // Four served requests, one per echo call, because the 7002 answers never reached the
        // route.
        assertEquals("rejected requests never reach the route", 4, received.size());
    }

    @Test
    public void everyParamReachesTheBackendDecodedThroughBothClients() {
        CacheUtil.put("cityCode", "310100:上海");
        CacheUtil.put("latitude", "31.23");
        CacheUtil.put("longitude", "121.47");
        Map<String, String> params = new HashMap<String, String>();
        // These values hold characters that need escaping in a query string (&, =, %, +, / and ?),
        // plus JSON, a newline, an emoji and, below, an empty value.
        params.put("nickName", "晓晓 & Co = 100% +/?");
        params.put("customer", "{\"phone\":\"13800000000\",\"status\":\"0\"}");
        params.put("content", "line one\nline two 🙂");
        params.put("empty", "");

        for (EchoApi api : new EchoApi[]{RetrofitClient.createService(EchoApi.class),
                PayRetrofitClient.createService(EchoApi.class)}) {
            // Cleared for each client, so received.get(0) is this client's echo.
            received.clear();
            assertEquals("6000", echo(api, params).getCode());
            Map<String, String> seen = received.get(0);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The key serves as the failure message, so a failure names the param that arrived
                // changed.
                assertEquals(param.getKey(), param.getValue(), seen.get(param.getKey()));
            }
            assertEquals("android", seen.get("client"));
            assertEquals(String.valueOf(AppVersionHelper.getVersionCode()), seen.get("ver"));
            assertEquals(AppConfig.getImei(), seen.get("unique"));
            assertEquals("310100", seen.get("cityCode"));
            assertEquals("31.23", seen.get("latitude"));
            assertEquals("121.47", seen.get("longitude"));
            assertEquals(AppConfig.getVcode(), seen.get("vcode"));
        }
    }
}
