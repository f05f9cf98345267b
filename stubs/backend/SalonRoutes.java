// Part of the stand-in for the app's REST backend: the endpoints of salons, stores, stylists, works and search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Salons are the core's "stores" (with "brands", "districts" and "stylists"); a store's likes are "likes" rows of
 * type "1" (FollowManager follows a salon through like/do), a stylist's fans "follows" rows whose target is the
 * stylist's app user id (follow/opt), both kept by the Discover routes. Own tables (data.json): "positions" {id, name,
 * baseCategoryId, categoryName} (a stylist's positionName names one; baseCategoryId 3 hair, 12 beauty, 15 nails),
 * "storeActivities" {storeId, title, content, adImage, adUrl}, "staffResumes" {staffAppUserId, curriculumVitaeTime,
 * curriculumVitaeContent}, "staffPhotos" {staffAppUserId, photo}, "works" {staffAppUserId, categoryId,
 * baseCategoryId, worksName, description, mainImage, imageUrls, likeCount, isChosen, cityCode, createTime}, whose
 * likes are "likes" rows of type "2" and comments "comments" rows of type "2" (sourceId the work).
 * Lists are ordered by "pop" (most liked or most popular first), "new" (newest first) or "distance" (nearest to the
 * latitude/longitude the app sends; in store order when it sends none).
 */
public class SalonRoutes {

    static final String HAIR = "3", BEAUTY = "12", NAILS = "15";

    public static void register(final Backend b) {
        final Store s = b.store();

        // the brands with a store in the city sent
        b.route("brand/list", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray brands = new JsonArray();
                for (JsonObject brand : s.table("brands")) {
                    boolean open = false;
                    for (JsonObject store : s.findAll("stores", "brandId", Store.text(brand, "id"))) {
                        open |= call.param("cityCode") == null || Store.text(store, "cityCode").equals(call.param("cityCode"));
                    }
                    if (open) {
                        JsonObject view = new JsonObject();
                        view.addProperty("id", Store.text(brand, "id"));
                        view.addProperty("name", Store.text(brand, "brandName"));
                        brands.add(view);
                    }
                }
                return brands;
            }
        });
        b.page("brand/init", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject brand = s.find("brands", "id", call.param("id"));
                if (brand == null) {
                    return HomeRoutes.html("", "<p>-</p>");
                }
                StringBuilder body = new StringBuilder("<p>" + HomeRoutes.escape(Store.text(brand, "intro")) + "</p><ul>");
                for (JsonObject store : s.findAll("stores", "brandId", Store.text(brand, "id"))) {
                    body.append("<li>").append(HomeRoutes.escape(Store.text(store, "storeName"))).append(" ")
                            .append(HomeRoutes.escape(Store.text(store, "storeAddress"))).append("</li>");
                }
                return HomeRoutes.html(Store.text(brand, "brandName"), body.append("</ul>").toString());
            }
        });

        Route salons = new Route() {
            @Override
            public Object handle(Call call) {
                List<String> storeIds = call.param("storeIds") == null ? null : Arrays.asList(call.param("storeIds").split(","));
                String key = call.param("searchKey");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject store : s.table("stores")) {
                    if (storeIds != null ? !storeIds.contains(Store.text(store, "id"))
                            : call.param("cityCode") != null && !Store.text(store, "cityCode").equals(call.param("cityCode"))) {
                        continue;
                    }
                    if (!matches(store, "districtCode", call.param("districtCode")) || !matches(store, "brandId", call.param("brandId"))
                            || !matches(store, "companyId", call.param("companyIds"))) {
                        continue;
                    }
                    if (key != null && !contains(key, store, "storeName", "storeAddress", "brandName")) {
                        continue;
                    }
                    rows.add(salonView(s, store, call));
                }
                sort(rows, call.param("orderBy"), "likeCount");
                return Pager.page(rows, call);
            }
        };
        b.route("customerapp/salon/findbypager", salons);
        b.route("customerapp/search/salon/findbypager", salons);

        b.route("customerapp/salon/findbyid", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject store = s.find("stores", "id", call.param("storeId"));
                if (store == null) {
                    return Reply.code("7000");
                }
                JsonObject view = new JsonObject();
                for (String field : new String[]{"storeName", "storeAddress", "storePhone", "mainImage", "storeImage",
                        "longitude", "latitude", "companyId", "servicePrice"}) {
                    view.addProperty(field, Store.text(store, field));
                }
                view.addProperty("wasLiked", call.param("customerId") != null
                        && DiscoverRoutes.liked(s, call.param("customerId"), Store.text(store, "id"), "1") != null);
                view.add("meifa", positions(s, store, HAIR));
                view.add("meijia", positions(s, store, NAILS));
                view.add("meirong", positions(s, store, BEAUTY));
                return view;
            }
        });
        b.route("customerapp/staffinfo/findbypagerforstore", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject position = s.find("positions", "id", call.param("positionId"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject stylist : s.findAll("stylists", "storeId", call.param("storeId"))) {
                    if (position == null || Store.text(position, "name").equals(Store.text(stylist, "positionName"))) {
                        rows.add(stylistView(s, stylist, call));
                    }
                }
                sort(rows, call.param("orderBy"), "popCount");
                return Pager.page(rows, call);
            }
        });
        b.route("appconf/activity/store", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray activities = new JsonArray();
                for (JsonObject activity : s.findAll("storeActivities", "storeId", call.param("id"))) {
                    JsonObject view = new JsonObject();
                    for (String field : new String[]{"id", "title", "adImage", "adUrl"}) {
                        view.addProperty(field, Store.text(activity, field));
                    }
                    activities.add(view);
                }
                return activities;
            }
        });

        // the page an activity opens (its adUrl, which the app puts after datahandler/, leads up to landingpage/)
        b.page("appconf/activity/detail", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject activity = s.find("storeActivities", "id", call.param("id"));
                if (activity == null) {
                    return HomeRoutes.html("", "<p>-</p>");
                }
                return HomeRoutes.html(Store.text(activity, "title"), "<p>" + HomeRoutes.escape(Store.text(activity, "content")) + "</p>");
            }
        });

        // stylists by district, kind (baseCategoryId), brand, order, newer=1 (the new ones), and for the search a key
        // and the "sort"/"orderby" of the older result screen
        Route stylists = new Route() {
            @Override
            public Object handle(Call call) {
                List<String> storeIds = call.param("storeIds") == null ? null : Arrays.asList(call.param("storeIds").split(","));
                String key = call.param("searchKey");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject stylist : s.table("stylists")) {
                    JsonObject store = s.find("stores", "id", Store.text(stylist, "storeId"));
                    if (store == null || storeIds != null && !storeIds.contains(Store.text(store, "id"))) {
                        continue;
                    }
                    if (call.param("cityCode") != null && !Store.text(stylist, "cityCode").equals(call.param("cityCode"))) {
                        continue;
                    }
                    if (!matches(store, "districtCode", call.param("districtCode")) || !matches(store, "brandId", call.param("brandId"))
                            || !matches(stylist, "baseCategoryId", call.param("baseCategoryId"))) {
                        continue;
                    }
                    if ("1".equals(call.param("newer")) && !"1".equals(Store.text(stylist, "isNew"))) {
                        continue;
                    }
                    if (key != null && !contains(key, stylist, "staffName", "nickName", "storeName", "positionName")) {
                        continue;
                    }
                    rows.add(stylistView(s, stylist, call));
                }
                String order = call.param("orderBy") != null ? call.param("orderBy") : call.param("sort");
                sort(rows, "hot".equals(order) ? "pop" : order, "popCount");
                return Pager.page(rows, call);
            }
        };
        b.route("customerapp/staffinfo/findbypager", stylists);
        b.route("customerapp/search/staff/findbypager", stylists);

        // a stylist's page (by staffAppUserId, or by staffId): profile, counts, the viewer's follow, résumé and a card for each store
        b.route("customerapp/staff/finddetailV4", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> places = call.param("staffAppUserId") != null ? s.findAll("stylists", "staffAppUserId", call.param("staffAppUserId"))
                        : s.findAll("stylists", "staffId", call.param("staffId"));
                if (places.isEmpty()) {
                    return Reply.code("7000");
                }
                JsonObject stylist = places.get(0);
                for (JsonObject place : places) {
                    if (Store.text(place, "storeId").equals(call.param("storeId"))) {
                        stylist = place;
                    }
                }
                String appUserId = Store.text(stylist, "staffAppUserId");
                String customerAppUserId = customerAppUserId(stylist);
                JsonObject view = new JsonObject();
                for (String field : new String[]{"staffAppUserId", "mainStaffId", "staffName", "nickName", "staffPhoto", "positionName",
                        "storeId", "storeName", "companyId", "servicePrice", "totalScore", "reserveCount"}) {
                    view.addProperty(field, Store.text(stylist, field));
                }
                view.addProperty("customerAppUserId", customerAppUserId);
                view.addProperty("fansCount", String.valueOf(s.findAll("follows", "targetId", customerAppUserId).size()));
                view.addProperty("followCount", String.valueOf(s.findAll("follows", "fromId", customerAppUserId).size()));
                view.addProperty("worksCount", String.valueOf(s.findAll("works", "staffAppUserId", appUserId).size()));
                int blogs = 0;
                for (JsonObject blog : s.findAll("blogs", "appUserId", customerAppUserId)) {
                    blogs += "-2".equals(Store.text(blog, "status")) ? 0 : 1;
                }
                view.addProperty("blogCount", String.valueOf(blogs));
                boolean followed = call.param("appUserId") != null && DiscoverRoutes.following(s, call.param("appUserId"), customerAppUserId) != null;
                view.addProperty("showFollowBtn", !customerAppUserId.equals(call.param("appUserId")));
                view.addProperty("isFollowed", followed);
                view.addProperty("wasFollowed", followed);
                JsonArray resume = new JsonArray();
                JsonArray resumeInfo = new JsonArray();
                for (JsonObject entry : s.findAll("staffResumes", "staffAppUserId", appUserId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("date", Store.text(entry, "curriculumVitaeTime"));
                    item.addProperty("content", Store.text(entry, "curriculumVitaeContent"));
                    resume.add(item);
                    JsonObject info = new JsonObject();
                    info.addProperty("curriculumVitaeTime", Store.text(entry, "curriculumVitaeTime"));
                    info.addProperty("curriculumVitaeContent", Store.text(entry, "curriculumVitaeContent"));
                    resumeInfo.add(info);
                }
                view.add("curriculumVitae", resume);
                view.add("curriculumVitaeInfo", resumeInfo);
                JsonArray photos = new JsonArray();
                for (JsonObject photo : s.findAll("staffPhotos", "staffAppUserId", appUserId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("photo", Store.text(photo, "photo"));
                    photos.add(item);
                }
                view.add("curriculumVitaePhoto", photos);
                JsonArray cards = new JsonArray();
                for (JsonObject place : places) {
                    JsonObject store = s.find("stores", "id", Store.text(place, "storeId"));
                    JsonObject card = new JsonObject();
                    for (String field : new String[]{"staffId", "storeId", "companyId", "typeBaseId", "positionName", "storeName", "servicePrice"}) {
                        card.addProperty(field, Store.text(place, field));
                    }
                    if (store != null) {
                        card.addProperty("storeAddress", Store.text(store, "storeAddress"));
                        card.addProperty("mainImage", Store.text(store, "mainImage"));
                        card.addProperty("distance", distance(store, call));
                        card.addProperty("latitude", decimal(store, "latitude"));
                        card.addProperty("longitude", decimal(store, "longitude"));
                    }
                    cards.add(card);
                }
                view.add("storeCardList", cards);
                return view;
            }
        });

        b.route("customerapp/works/findbypager/withstaffid", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject work : s.findAll("works", "staffAppUserId", call.param("staffAppUserId"))) {
                    rows.add(workView(s, work));
                }
                sort(rows, call.param("orderBy"), "likeCount");
                return Pager.page(rows, call);
            }
        });
        // works of a category: the chosen ones (isChosen as sent) most liked first, or those of the city sent newest first
        b.route("customerapp/works/findbypager", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject work : s.table("works")) {
                    if (matches(work, "categoryId", call.param("categoryId")) && matches(work, "baseCategoryId", call.param("baseCategoryId"))
                            && matches(work, "isChosen", call.param("isChosen")) && matches(work, "cityCode", call.param("cityCode"))) {
                        rows.add(workView(s, work));
                    }
                }
                sort(rows, call.param("isChosen") != null ? "pop" : "new", "likeCount");
                return Pager.page(rows, call);
            }
        });
        b.route("customerapp/works/searchbypager", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject work : s.table("works")) {
                    if (call.param("searchKey") == null || contains(call.param("searchKey"), work, "worksName", "description")) {
                        rows.add(workView(s, work));
                    }
                }
                sort(rows, "new", "likeCount");
                return Pager.page(rows, call);
            }
        });
        // one work: its stylist, the viewer's like, who liked it and the stylist's other works
        b.route("customerapp/works/findonedetail", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject work = s.find("works", "id", call.param("worksId"));
                if (work == null) {
                    return Reply.code("7000");
                }
                String workId = Store.text(work, "id");
                JsonObject view = new JsonObject();
                for (String field : new String[]{"worksName", "description", "mainImage", "imageUrls"}) {
                    view.addProperty(field, Store.text(work, field));
                }
                view.addProperty("shareUrl", b.baseUrl() + "landingpage/works/share?id=" + HomeRoutes.encode(workId));
                List<JsonObject> staff = s.findAll("stylists", "staffAppUserId", Store.text(work, "staffAppUserId"));
                if (!staff.isEmpty()) {
                    JsonObject stylist = staff.get(0);
                    view.addProperty("staffId", Store.text(stylist, "staffId"));
                    view.addProperty("staffAppUserId", Store.text(stylist, "staffAppUserId"));
                    view.addProperty("staffName", Store.text(stylist, "nickName"));
                    view.addProperty("staffPhoto", Store.text(stylist, "staffPhoto"));
                    view.addProperty("positionName", Store.text(stylist, "positionName"));
                    view.addProperty("storeId", Store.text(stylist, "storeId"));
                    view.addProperty("reserveCount", Store.text(stylist, "reserveCount"));
                }
                List<JsonObject> all = s.findAll("works", "staffAppUserId", Store.text(work, "staffAppUserId"));
                view.addProperty("staffAllWorksCount", String.valueOf(all.size()));
                view.addProperty("likeCount", likes(s, work, "2"));
                view.addProperty("isLike", call.param("customerId") != null && DiscoverRoutes.liked(s, call.param("customerId"), workId, "2") != null);
                view.add("likeInfoList", DiscoverRoutes.likers(s, workId, "2"));
                JsonArray others = new JsonArray();
                for (JsonObject other : all) {
                    if (!Store.text(other, "id").equals(workId)) {
                        others.add(workView(s, other));
                    }
                }
                view.add("otherWorksList", others);
                return view;
            }
        });
        b.page("works/share", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject work = s.find("works", "id", call.param("id"));
                if (work == null) {
                    return HomeRoutes.html("", "<p>-</p>");
                }
                return HomeRoutes.html(Store.text(work, "worksName"), "<p>" + HomeRoutes.escape(Store.text(work, "description")) + "</p>");
            }
        });
    }

    /**
     * A store as the app's SalonBean; likeCount counts the store's seeded likes and the "likes" rows of type "1".
     */
    static JsonObject salonView(Store s, JsonObject store, Call call) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"storeId", "storeName", "storeAddress", "storePhone", "storeImage", "brandId", "brandName", "brandLogo"}) {
            view.addProperty(field, Store.text(store, field));
        }
        view.addProperty("storeId", Store.text(store, "id"));
        view.addProperty("distance", distance(store, call));
        view.addProperty("likeCount", likes(s, store, "1"));
        view.addProperty("id", Store.text(store, "id"));
        return view;
    }

    /**
     * A stylist as the app's ChooseStylistBean / RecommendStaffBean (the id is kept for the orders).
     */
    static JsonObject stylistView(Store s, JsonObject stylist, Call call) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "staffId", "staffAppUserId", "staffName", "nickName", "staffPhoto", "storeId", "storeName",
                "companyId", "positionName", "typeBaseId", "baseCategoryId", "servicePrice", "popCount", "reserveCount", "cityCode"}) {
            view.addProperty(field, Store.text(stylist, field));
        }
        view.addProperty("score", Store.text(stylist, "totalScore"));
        JsonObject store = s.find("stores", "id", Store.text(stylist, "storeId"));
        view.addProperty("distance", store == null ? "" : distance(store, call));
        return view;
    }

    static JsonObject workView(Store s, JsonObject work) {
        JsonObject view = new JsonObject();
        view.addProperty("id", number(work, "id"));
        view.addProperty("worksId", number(work, "id"));
        view.addProperty("worksName", Store.text(work, "worksName"));
        view.addProperty("mainImage", Store.text(work, "mainImage"));
        view.addProperty("likeCount", likes(s, work, "2"));
        view.addProperty("createTime", Store.text(work, "createTime"));
        return view;
    }

    /**
     * The app user id of a stylist's own account (its posts and fans), the staff app user id when no other is kept.
     */
    static String customerAppUserId(JsonObject stylist) {
        String id = Store.text(stylist, "customerAppUserId");
        return id.isEmpty() ? Store.text(stylist, "staffAppUserId") : id;
    }

    private static JsonArray positions(Store s, JsonObject store, String baseCategoryId) {
        JsonArray positions = new JsonArray();
        for (JsonObject stylist : s.findAll("stylists", "storeId", Store.text(store, "id"))) {
            JsonObject position = s.find("positions", "name", Store.text(stylist, "positionName"));
            if (position != null && Store.text(position, "baseCategoryId").equals(baseCategoryId)) {
                JsonObject view = new JsonObject();
                view.addProperty("id", Store.text(position, "id"));
                view.addProperty("name", Store.text(position, "name"));
                view.addProperty("categoryName", Store.text(position, "categoryName"));
                positions.add(view);
            }
        }
        return positions;
    }

    private static long likes(Store s, JsonObject row, String type) {
        long count = number(row, "likeCount");
        for (JsonObject like : s.findAll("likes", "targetId", Store.text(row, "id"))) {
            count += type.equals(Store.text(like, "type")) ? 1 : 0;
        }
        return count;
    }

    /**
     * Kilometres from the latitude/longitude the app sent ("" when it sent none), e.g. "1.2km".
     */
    static String distance(JsonObject store, Call call) {
        double km = kilometres(store, call);
        return km < 0 ? "" : String.format(Locale.US, "%.1fkm", km);
    }

    private static double kilometres(JsonObject row, Call call) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(call.param("latitude")));
            double lon1 = Math.toRadians(Double.parseDouble(call.param("longitude")));
            double lat2 = Math.toRadians(Double.parseDouble(Store.text(row, "latitude")));
            double lon2 = Math.toRadians(Double.parseDouble(Store.text(row, "longitude")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Orders views: "pop" by the count field, most first; "new" newest (highest id) first; "distance" nearest first
     * (the order kept when no position was sent); anything else keeps the table order.
     */
    private static void sort(List<JsonObject> rows, String order, final String countField) {
        Comparator<JsonObject> comparator = null;
        if ("pop".equals(order)) {
            comparator = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return Long.compare(number(y, countField), number(x, countField));
                }
            };
        } else if ("new".equals(order)) {
            comparator = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return Long.compare(number(y, "id"), number(x, "id"));
                }
            };
        } else if ("distance".equals(order)) {
            comparator = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return Double.compare(km(x), km(y));
                }
            };
        }
        if (comparator != null) {
            Collections.sort(rows, comparator);
        }
    }

    private static double km(JsonObject view) {
        String distance = Store.text(view, "distance");
        return distance.isEmpty() ? 0 : Double.parseDouble(distance.replace("km", ""));
    }

    /**
     * True when nothing (or "") was sent, or the row's field has the value sent.
     */
    private static boolean matches(JsonObject row, String field, String value) {
        return value == null || value.isEmpty() || Store.text(row, field).equals(value);
    }

    private static boolean contains(String key, JsonObject row, String... fields) {
        for (String field : fields) {
            if (Store.text(row, field).contains(key.trim())) {
                return true;
            }
        }
        return false;
    }

    private static double decimal(JsonObject row, String field) {
        try {
            return Double.parseDouble(Store.text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long number(JsonObject row, String field) {
        try {
            return Long.parseLong(Store.text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
