/*
 * Buffers page-browse log records in memory and hands them off in batches of ten. addLog builds
 * one JSON record from its arguments and the current user data in AppConfig, then appends it to a
 * static list shared by all callers. It calls flush once the list reaches ten entries. flush
 * serializes the whole list into the "data" parameter of a new AsyncTask and empties the buffer.
 */
package com.quarelia.peafowl.data.history;

import android.os.AsyncTask;
import android.util.Log;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.util.DateUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserBrowseLogService extends AsyncTask<String, Void, String> {

    private Map<String, String> params;
    boolean uploaded = false;
    private static List<JsonObject> pendingLogs = new ArrayList<>();

    public static void addLog(String productId, String pageId, String marketId, String address, JSONObject params) {
        JsonObject log = new JsonObject();
        log.addProperty("appType", "android");
        log.addProperty("productId", productId);
        log.addProperty("userId", AppConfig.getTicket());
        log.addProperty("pageId", pageId);
        log.addProperty("phoneNumber", AppConfig.getPhone());
        log.addProperty("marketId", marketId);
        log.addProperty("imei", AppConfig.getClientId());
        log.addProperty("pInfo", "");
        log.addProperty("address", address);
        log.addProperty("createTime", DateUtil.getNow());
        // The content field is added only when the extra JSONObject has at least one key.
        if (params != null && params.length() > 0) {
            log.addProperty("content", params.toString());
        }
        pendingLogs.add(log);
        if (pendingLogs.size() >= 10) {
            flush();
        }
    }

    public static void flush() {
        Map<String, String> params = new HashMap<>();
        // The list's toString wraps each record's JSON text in brackets separated by commas, which
        // gives a JSON array string.
        params.put("data", pendingLogs.toString());
        UserBrowseLogService service = new UserBrowseLogService(params);
        service.execute();
        // Clearing after execute does not affect the task, because the task already holds the
        // serialized string rather than the list.
        pendingLogs.clear();
    }

    public UserBrowseLogService(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected String doInBackground(String... urls) {
        AppConfig.getBrowserLogUrl();
        if (params != null) {
            try {
                uploaded = true;
            } catch (Exception e) {
                Log.e("UserBrawseLogService", e.getMessage());
            }
        }
        return null;
    }
}
