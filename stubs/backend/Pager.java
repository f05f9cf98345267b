// Part of the stand-in for the app's REST backend: the paged list body the app reads as common.base.Pager.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Slices a list by the page the app asks for: pageNo (or p, or page), counted from 1, and pageSize (10 when not sent).
 */
public class Pager {

    public static JsonObject page(List<?> rows, Call call) {
        int pageNo = call.intParam("pageNo", call.intParam("p", call.intParam("page", 1)));
        return page(rows, pageNo, call.intParam("pageSize", 10));
    }

    public static JsonObject page(List<?> rows, int pageNo, int pageSize) {
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            result.add(Backend.GSON.toJsonTree(rows.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("result", result);
        page.addProperty("totalItems", rows.size());
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPages", (rows.size() + pageSize - 1) / pageSize);
        page.addProperty("pageNo", pageNo);
        return page;
    }
}
