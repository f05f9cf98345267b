// Part of the stand-in for the app's REST backend: the endpoints of the Home tab (slides, page images, recommended stylists, work categories, cities, update check).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Tables (data.json): "slides" {modelId, imgUrl, title, content} (each slide opens its page, served here at
 * landingpage/appslider/detail), "pageImages" {type "0" the hot image opening a circle post (relationId = a "blogs"
 * id), type "1" the trend slots 1-5 by sortOrder opening a news item (relationId = a "news" id, whose title, summary
 * and reads are shown)}, "workCategories" {id, baseCategoryId, categoryName, ico, sortOrder}, "appVersions" (the
 * releases: versionCode, versionName, description, downloadUrl; the newest answers the update check). Cities,
 * districts, stores and stylists are the core's tables; a stylist is recommended as hot when its "hot" is "1" (most
 * popular first) and as new when its "isNew" is "1" (newest first), in the city the app sends.
 */
public class HomeRoutes {

    public static void register(final Backend b) {
        final Store s = b.store();

        b.route("customerapp/appslider/findbymap", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray slides = new JsonArray();
                for (JsonObject slide : s.findAll("slides", "modelId", call.param("modelId"))) {
                    JsonObject params = new JsonObject();
                    params.addProperty("url", b.baseUrl() + "landingpage/appslider/detail?id=" + encode(Store.text(slide, "id")));
                    params.addProperty("title", Store.text(slide, "title"));
                    JsonObject view = new JsonObject();
                    view.addProperty("imgUrl", Store.text(slide, "imgUrl"));
                    view.addProperty("silderParams", params.toString());
                    slides.add(view);
                }
                return slides;
            }
        });
        b.page("appslider/detail", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject slide = s.find("slides", "id", call.param("id"));
                if (slide == null) {
                    return html("", "<p>-</p>");
                }
                return html(Store.text(slide, "title"), "<p>" + escape(Store.text(slide, "content")) + "</p>");
            }
        });

        b.route("customerapp/appmainpage/findPageImage", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray images = new JsonArray();
                for (JsonObject image : s.table("pageImages")) {
                    JsonObject view = new JsonObject();
                    view.addProperty("type", Store.text(image, "type"));
                    view.addProperty("imgUrl", Store.text(image, "imgUrl"));
                    view.addProperty("relationId", Store.text(image, "relationId"));
                    view.addProperty("sortOrder", SalonRoutes.number(image, "sortOrder"));
                    view.addProperty("newImageUrl", Store.text(image, "newImageUrl"));
                    JsonObject news = "1".equals(Store.text(image, "type")) ? s.find("news", "id", Store.text(image, "relationId")) : null;
                    if (news != null) {
                        view.addProperty("title", Store.text(news, "title"));
                        view.addProperty("summry", Store.text(news, "summary"));
                        view.addProperty("readAmount", Store.text(news, "readAmount"));
                    }
                    images.add(view);
                }
                return images;
            }
        });

        // hot (most popular first) or, with newer=1, new stylists (newest first) of the city sent
        b.route("customerapp/recommended/findstafflistv2", new Route() {
            @Override
            public Object handle(Call call) {
                final boolean newer = "1".equals(call.param("newer"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject stylist : s.table("stylists")) {
                    if (call.param("cityCode") != null && !Store.text(stylist, "cityCode").equals(call.param("cityCode"))) {
                        continue;
                    }
                    if ("1".equals(Store.text(stylist, newer ? "isNew" : "hot"))) {
                        rows.add(stylist);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject x, JsonObject y) {
                        return newer ? Long.compare(SalonRoutes.number(y, "id"), SalonRoutes.number(x, "id"))
                                : Long.compare(SalonRoutes.number(y, "popCount"), SalonRoutes.number(x, "popCount"));
                    }
                });
                List<JsonObject> views = new ArrayList<JsonObject>();
                for (JsonObject stylist : rows) {
                    JsonObject view = SalonRoutes.stylistView(s, stylist, call);
                    JsonObject store = s.find("stores", "id", Store.text(stylist, "storeId"));
                    if (store != null) {
                        view.addProperty("address", Store.text(store, "storeAddress"));
                        view.addProperty("lat", Store.text(store, "latitude"));
                        view.addProperty("longitude", Store.text(store, "longitude"));
                    }
                    views.add(view);
                }
                return Pager.page(views, call);
            }
        });

        b.route("customerapp/workscategory/list", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>(s.table("workCategories"));
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject x, JsonObject y) {
                        return Long.compare(SalonRoutes.number(x, "sortOrder"), SalonRoutes.number(y, "sortOrder"));
                    }
                });
                JsonArray categories = new JsonArray();
                for (JsonObject category : rows) {
                    JsonObject view = new JsonObject();
                    view.addProperty("id", SalonRoutes.number(category, "id"));
                    view.addProperty("baseCategoryId", SalonRoutes.number(category, "baseCategoryId"));
                    view.addProperty("categoryName", Store.text(category, "categoryName"));
                    view.addProperty("ico", Store.text(category, "ico"));
                    categories.add(view);
                }
                return categories;
            }
        });

        // the open cities grouped by initial letter, letters in order
        b.route("customerapp/location/findlocation", new Route() {
            @Override
            public Object handle(Call call) {
                TreeMap<String, JsonArray> groups = new TreeMap<String, JsonArray>();
                for (JsonObject city : s.table("cities")) {
                    String initial = Store.text(city, "initial");
                    if (!groups.containsKey(initial)) {
                        groups.put(initial, new JsonArray());
                    }
                    JsonObject view = new JsonObject();
                    view.addProperty("cityCode", Store.text(city, "cityCode"));
                    view.addProperty("name", Store.text(city, "name"));
                    groups.get(initial).add(view);
                }
                JsonObject data = new JsonObject();
                for (String initial : groups.keySet()) {
                    data.add(initial, groups.get(initial));
                }
                return data;
            }
        });
        b.route("customerapp/location/finddistrict", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray districts = new JsonArray();
                for (JsonObject district : s.findAll("districts", "cityCode", call.param("cityCode"))) {
                    JsonObject view = new JsonObject();
                    view.addProperty("code", Store.text(district, "code"));
                    view.addProperty("name", Store.text(district, "name"));
                    districts.add(view);
                }
                return districts;
            }
        });

        // the newest release; the app compares its versionCode with its own
        b.route("app/update/check", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject newest = null;
                for (JsonObject release : s.table("appVersions")) {
                    if (newest == null || SalonRoutes.number(release, "versionCode") > SalonRoutes.number(newest, "versionCode")) {
                        newest = release;
                    }
                }
                if (newest == null) {
                    return null;
                }
                JsonObject view = new JsonObject();
                view.addProperty("versionCode", SalonRoutes.number(newest, "versionCode"));
                view.addProperty("versionName", Store.text(newest, "versionName"));
                view.addProperty("description", Store.text(newest, "description"));
                view.addProperty("downloadUrl", Store.text(newest, "downloadUrl"));
                return view;
            }
        });
    }

    /**
     * A param value as the app's IdEncoder sends it (URL-safe Base64 of UTF-8, no padding), for links this backend hands out.
     */
    static String encode(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
