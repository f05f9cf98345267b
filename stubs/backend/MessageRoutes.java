// Part of the stand-in for the app's REST backend: the endpoints of messages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Official messages ("apppush": one row per message to one user, readStatus "-1" unread, "0" read; params a JSON
 * string with the target) and company messages ("companyMessages": rows a company sent to one user, shown under the
 * company's brand name and logo).
 */
public class MessageRoutes {

    static final String UNREAD = "-1";
    static final String READ = "0";

    public static void register(Backend b) {
        // the user's official messages, newest first, paged by page/pageSize
        b.route("apppush/pager", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = newestFirst(call.store().findAll("apppush", "appUserId", call.param("appUserId")));
                return Pager.page(rows, call);
            }
        });
        // marks messages read; the app reads the reply as a flat map and only checks "code"
        b.route("apppush/update", new Route() {
            @Override
            public Object handle(Call call) {
                for (JsonObject row : byIds(call)) {
                    row.addProperty("readStatus", READ);
                }
                return null;
            }
        });
        b.route("apppush/del", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = byIds(call);
                if (rows.isEmpty()) {
                    return Reply.code("7000");
                }
                for (JsonObject row : rows) {
                    call.store().remove("apppush", row);
                }
                return null;
            }
        });
        // one row per company that wrote to the user: its latest message under the company's name and logo
        b.route("customerapp/companymessage/findMessageList", new Route() {
            @Override
            public Object handle(Call call) {
                Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
                for (JsonObject row : newestFirst(call.store().findAll("companyMessages", "appUserId", call.param("appUserId")))) {
                    String companyId = Store.text(row, "companyId");
                    if (!latest.containsKey(companyId)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("companyId", companyId);
                        item.addProperty("companyName", companyName(call.store(), companyId));
                        item.addProperty("companyImg", companyImg(call.store(), companyId));
                        item.addProperty("title", Store.text(row, "title"));
                        item.addProperty("createTime", Store.text(row, "createTime"));
                        latest.put(companyId, item);
                    }
                }
                return new ArrayList<JsonObject>(latest.values());
            }
        });
        // one company's messages to the user, newest first, paged by pageNo/pageSize (a plain list)
        b.route("customerapp/companymessage/findCompanyMessage", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : call.store().findAll("companyMessages", "appUserId", call.param("appUserId"))) {
                    if (Store.text(row, "companyId").equals(call.param("companyId"))) {
                        rows.add(row);
                    }
                }
                JsonArray page = Pager.page(newestFirst(rows), call).getAsJsonArray("result");
                for (int i = 0; i < page.size(); i++) {
                    JsonObject item = page.get(i).getAsJsonObject();
                    item.addProperty("companyName", companyName(call.store(), call.param("companyId")));
                }
                return page;
            }
        });
        // the page a company message opens in the web view
        b.page("companymessage/detail", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject row = call.store().find("companyMessages", "id", call.param("id"));
                if (row == null) {
                    return "<html><body><p>-</p></body></html>";
                }
                return "<html><head><meta charset=\"utf-8\"><title>" + Store.text(row, "title") + "</title></head><body>"
                        + "<h3>" + Store.text(row, "title") + "</h3><p>" + Store.text(row, "createTime") + "</p>"
                        + "<p>" + Store.text(row, "content") + "</p></body></html>";
            }
        });
    }

    /**
     * Adds an unread official message for a user (as the server does when a booking, a comment... concerns him).
     */
    public static JsonObject addOfficialMessage(Store store, String appUserId, String type, JsonObject params, String content, String createTime) {
        JsonObject row = new JsonObject();
        row.addProperty("appUserId", appUserId);
        row.addProperty("type", type);
        row.addProperty("params", params.toString());
        row.addProperty("content", content);
        row.addProperty("readStatus", UNREAD);
        row.addProperty("createTime", createTime);
        return store.insert("apppush", row);
    }

    private static List<JsonObject> byIds(Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String ids = call.param("ids");
        if (ids == null) {
            return rows;
        }
        for (String id : ids.split(",")) {
            JsonObject row = call.store().find("apppush", "id", id.trim());
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.text(b, "createTime").compareTo(Store.text(a, "createTime"));
            }
        });
        return sorted;
    }

    private static JsonObject brand(Store store, String companyId) {
        return store.find("brands", "companyId", companyId);
    }

    private static String companyName(Store store, String companyId) {
        JsonObject brand = brand(store, companyId);
        return brand == null ? "" : Store.text(brand, "brandName");
    }

    private static String companyImg(Store store, String companyId) {
        JsonObject brand = brand(store, companyId);
        return brand == null ? "" : Store.text(brand, "brandLogo");
    }
}
