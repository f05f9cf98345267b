// Part of the stand-in for the app's REST backend: the endpoints of service comments, coupons and points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Service comments are rows of type "0" in the core's "comments": one per paid bill (PayRoutes' "bills": who served is
 * the stylist of its store named by its staffNickName, or its "staffId" when it has one, "assistantIds" the others,
 * comma separated; the comment's id is kept in the bill's "commentId"), with customerId, staffIds, staffId, staffAppUserId (also sourceId), storeId, companyId,
 * avgScore (twice the stars, "2.0".."10.0"), content, impressId, photoId (picture URLs), issue ("1": also posted
 * in the circle as a "blogs" row) and sharedCoupon ("1" once its share earned a red packet).
 * Own tables (data.json): "impressions" {level bad/decent/great, impressName}; "couponRules" {companyId, trigger
 * "comment" (a coupon for every upToCount five-star comments with text and pictures) or "share" (a red packet for
 * sharing a comment), name, couponPrice, tagName, validDays}; "pointRecords" {customerId, kind (1..7, the app's
 * labels; an exchange is 4), points (signed), createTime}; "pointRules" {id, type (0 coupon, 1 product), name, itemType, itemPrice,
 * projectName, itemImagePath, costPoint, availableCount, startTime, endTime, companyId, storeIds "11,12"};
 * "pointConverts" {customerId, ruleId, type, code, convertStatus (0 to be used, 1 used), score, updateTime}.
 * Coupons are the "coupons" of PayRoutes (appUserId the owner, status "0" unused, activityStart/activityEnd);
 * marketingType "1" marks a coupon to be given away, targetPhone the phone it was given to.
 */
public class CommentRoutes {

    static final String COMMENTS = "comments";
    static final String COUPONS = PayRoutes.COUPONS;

    public static void register(final Backend b) {
        final Store s = b.store();

        // who served the bill and the impression tags; "-1" already rated, "-2" not served by a stylist or assistant
        b.route("billing/getstaff", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject bill = s.find(PayRoutes.BILLS, "billingNo", call.param("billingNo"));
                if (bill == null) {
                    return Reply.code("7004");
                }
                if (!"1".equals(Store.text(bill, "status"))) {
                    return Reply.code("7000");
                }
                if (!Store.text(bill, "commentId").isEmpty()) {
                    return "-1";
                }
                JsonObject main = server(s, bill);
                if (main == null || !SalonRoutes.HAIR.equals(Store.text(main, "typeBaseId"))) {
                    return "-2";
                }
                JsonObject staff = new JsonObject();
                staff.addProperty("staffId", Store.text(main, "staffId"));
                staff.addProperty("nickName", Store.text(main, "nickName"));
                staff.addProperty("staffPhoto", Store.text(main, "staffPhoto"));
                staff.addProperty("storeName", Store.text(main, "storeName"));
                JsonArray others = new JsonArray();
                for (String id : ids(Store.text(bill, "assistantIds"))) {
                    JsonObject other = s.find("stylists", "staffId", id);
                    if (other != null) {
                        JsonObject view = new JsonObject();
                        view.addProperty("staffId", id);
                        view.addProperty("nickName", Store.text(other, "nickName"));
                        others.add(view);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("staff", staff);
                data.add("others", others);
                for (String level : new String[]{"bad", "decent", "great"}) {
                    JsonArray tags = new JsonArray();
                    for (JsonObject tag : s.findAll("impressions", "level", level)) {
                        JsonObject view = new JsonObject();
                        view.addProperty("id", Store.text(tag, "id"));
                        view.addProperty("impressName", Store.text(tag, "impressName"));
                        tags.add(view);
                    }
                    data.add(level, tags);
                }
                data.addProperty("isReward", rule(s, Store.text(bill, "companyId"), "comment") != null ? "1" : "0");
                return data;
            }
        });

        // the comment of a bill; the new comment's id, or with a comment reward the reward's state
        b.route("comment/savev30", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject bill = s.find(PayRoutes.BILLS, "billingNo", call.param("billingNo"));
                JsonObject user = call.user("customerId");
                List<String> staffIds = ids(call.param("staffIds"));
                double score;
                try {
                    score = Double.parseDouble(String.valueOf(call.param("avgScores")));
                } catch (NumberFormatException e) {
                    return Reply.code("7004");
                }
                if (bill == null || user == null || staffIds.isEmpty() || score < 2 || score > 10) {
                    return Reply.code("7004");
                }
                if (!PayRoutes.billsOf(s, Store.text(user, "id")).contains(bill) || !"1".equals(Store.text(bill, "status"))
                        || !Store.text(bill, "commentId").isEmpty()) {
                    return Reply.code("7000");
                }
                JsonObject main = s.find("stylists", "staffId", staffIds.get(0));
                String now = BookingRoutes.format("yyyy-MM-dd HH:mm:ss", new Date());
                String content = call.param("content") == null ? "" : call.param("content");
                String photos = call.param("photoId") == null ? "" : call.param("photoId");
                JsonObject comment = new JsonObject();
                comment.addProperty("type", "0");
                comment.addProperty("billingNo", Store.text(bill, "billingNo"));
                comment.addProperty("customerId", Store.text(user, "id"));
                comment.addProperty("staffIds", call.param("staffIds"));
                comment.addProperty("staffId", staffIds.get(0));
                comment.addProperty("staffAppUserId", main == null ? "" : Store.text(main, "staffAppUserId"));
                comment.addProperty("sourceId", Store.text(comment, "staffAppUserId"));
                comment.addProperty("storeId", Store.text(bill, "storeId"));
                comment.addProperty("companyId", Store.text(bill, "companyId"));
                comment.addProperty("avgScore", String.valueOf(score));
                comment.addProperty("content", content);
                comment.addProperty("impressId", call.param("impressId") == null ? "" : call.param("impressId"));
                comment.addProperty("photoId", photos);
                comment.addProperty("issue", "1".equals(call.param("issue")) ? "1" : "0");
                comment.addProperty("sharedCoupon", "0");
                comment.addProperty("status", "0");
                comment.addProperty("createTime", now);
                String commentId = Store.text(s.insert(COMMENTS, comment), "id");
                bill.addProperty("commentId", commentId);

                if ("1".equals(Store.text(comment, "issue")) && !photos.isEmpty()) {
                    JsonObject store = s.find("stores", "id", Store.text(bill, "storeId"));
                    JsonObject blog = new JsonObject();
                    blog.addProperty("appUserId", Store.text(user, "id"));
                    blog.addProperty("content", content);
                    blog.addProperty("imgUrl", photos);
                    blog.addProperty("imgInfo", "");
                    blog.addProperty("videoUrl", "");
                    blog.addProperty("videoCoverImg", "");
                    blog.addProperty("blogTags", "");
                    blog.addProperty("cityCode", store == null ? "" : Store.text(store, "cityCode"));
                    blog.addProperty("isForward", 0);
                    blog.addProperty("likeCount", 0);
                    blog.addProperty("forwardCount", 0);
                    blog.addProperty("commentCount", 0);
                    blog.addProperty("status", "0");
                    blog.addProperty("createTime", now);
                    s.insert("blogs", blog);
                    blog.addProperty("originalId", Store.text(blog, "id"));
                }

                JsonObject rule = rule(s, Store.text(bill, "companyId"), "comment");
                if (rule == null || !rewarded(comment)) {
                    return commentId;
                }
                int own = 0;
                for (JsonObject mine : s.findAll(COMMENTS, "customerId", Store.text(user, "id"))) {
                    if ("0".equals(Store.text(mine, "type")) && Store.text(mine, "companyId").equals(Store.text(bill, "companyId")) && rewarded(mine)) {
                        own++;
                    }
                }
                int every = Integer.parseInt(Store.text(rule, "upToCount"));
                boolean reached = own % every == 0;
                if (reached) {
                    issue(s, rule, user, "0");
                }
                JsonObject reward = new JsonObject();
                reward.addProperty("commentId", commentId);
                reward.addProperty("isReward", "1");
                reward.addProperty("couponName", Store.text(rule, "name"));
                reward.addProperty("nextCouponName", Store.text(rule, "name"));
                reward.addProperty("reached", reached ? "1" : "0");
                reward.addProperty("ownCount", String.valueOf(own));
                reward.addProperty("upToCount", String.valueOf(reached ? every : every - own % every));
                return reward;
            }
        });

        // the page of one comment (CommentDetailActivity); #shareData holds what the app shares
        b.page("comment_success", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject comment = s.find(COMMENTS, "id", call.param("id"));
                if (comment == null || !"0".equals(Store.text(comment, "type"))) {
                    return HomeRoutes.html("", "<p>-</p>");
                }
                JsonObject staff = s.find("stylists", "staffId", Store.text(comment, "staffId"));
                JsonObject store = s.find("stores", "id", Store.text(comment, "storeId"));
                String staffName = staff == null ? "" : Store.text(staff, "nickName");
                double stars = Double.parseDouble(Store.text(comment, "avgScore")) / 2;
                String title = "我给" + staffName + "打了" + stars + "星";
                String content = Store.text(comment, "content").isEmpty() ? "服务很好" : Store.text(comment, "content");
                StringBuilder body = new StringBuilder();
                body.append("<div id=\"shareData\" title=\"").append(attribute(title))
                        .append("\" contentStr=\"").append(attribute(content))
                        .append("\" staffPhoto=\"").append(attribute(staff == null ? "" : Store.text(staff, "staffPhoto")))
                        .append("\" companyId=\"").append(attribute(Store.text(comment, "companyId")))
                        .append("\" isSharedCoupon=\"").append(attribute(Store.text(comment, "sharedCoupon"))).append("\"></div>");
                body.append("<p>").append(HomeRoutes.escape(staffName)).append(" · ")
                        .append(HomeRoutes.escape(store == null ? "" : Store.text(store, "storeName"))).append("</p>");
                body.append("<p>").append(stars).append("星</p><p>").append(HomeRoutes.escape(Store.text(comment, "content"))).append("</p>");
                for (String photo : ids(Store.text(comment, "photoId"))) {
                    body.append("<img src=\"").append(attribute(photo)).append("\">");
                }
                return HomeRoutes.html(title, body.toString());
            }
        });

        // one service comment (CommentDownActivity): who served, where, the score and the text
        b.route("comment/detail", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject comment = s.find(COMMENTS, "id", call.param("id"));
                if (comment == null || !"0".equals(Store.text(comment, "type"))) {
                    return Reply.code("7000");
                }
                JsonObject staff = s.find("stylists", "staffId", Store.text(comment, "staffId"));
                JsonObject view = new JsonObject();
                for (String field : new String[]{"staffId", "avgScore", "content", "storeId", "companyId"}) {
                    view.addProperty(field, Store.text(comment, field));
                }
                view.addProperty("staffName", staff == null ? "" : Store.text(staff, "nickName"));
                view.addProperty("staffImg", staff == null ? "" : Store.text(staff, "staffPhoto"));
                view.addProperty("position", staff == null ? "" : Store.text(staff, "positionName"));
                view.addProperty("storeName", storeName(s, Store.text(comment, "storeId")));
                return view;
            }
        });

        // the user's coupons (theirs, or given to their phone): st "0" usable, "1" used or past, latest end first
        b.route("customerapp/coupon/list", new Route() {
            @Override
            public Object handle(Call call) {
                boolean valid = "0".equals(call.param("st"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject coupon : s.table(COUPONS)) {
                    boolean mine = Store.text(coupon, "appUserId").equals(call.param("appUserId"))
                            || (call.param("phone") != null && Store.text(coupon, "targetPhone").equals(call.param("phone")));
                    if (mine && valid == usable(coupon)) {
                        rows.add(coupon);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject c) {
                        return Store.text(c, "activityEnd").compareTo(Store.text(a, "activityEnd"));
                    }
                });
                return Pager.page(rows, call);
            }
        });
        b.route("customerapp/coupon/detail", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject coupon = s.find(COUPONS, "couponNo", call.param("couponNo"));
                return coupon == null ? Reply.code("7000") : coupon;
            }
        });
        b.page("coupon/share", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject coupon = s.find(COUPONS, "couponNo", call.param("couponNo"));
                if (coupon == null) {
                    return HomeRoutes.html("", "<p>-</p>");
                }
                return HomeRoutes.html(Store.text(coupon, "name"), "<p>" + HomeRoutes.escape(Store.text(coupon, "companyName")) + " "
                        + HomeRoutes.escape(Store.text(coupon, "couponPrice")) + "元</p><p>" + HomeRoutes.escape(Store.text(coupon, "activityEnd")) + "</p>");
            }
        });

        // a red packet for sharing a comment (shareId), once per comment, for the phone's user; 6001 already given
        b.route("coupon/getbyshare", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject comment = s.find(COMMENTS, "id", call.param("shareId"));
                JsonObject user = s.find("users", "phone", call.param("phoneNo"));
                if (comment == null || user == null || !"0".equals(Store.text(comment, "type"))) {
                    return Reply.code("7004");
                }
                if ("1".equals(Store.text(comment, "sharedCoupon"))) {
                    return Reply.code("6001");
                }
                JsonObject rule = rule(s, Store.text(comment, "companyId"), "share");
                if (rule == null) {
                    return Reply.code("7000");
                }
                comment.addProperty("sharedCoupon", "1");
                return issue(s, rule, user, "0");
            }
        });

        registerPoints(b);
    }

    /**
     * common/comment/findlistwithpager for type "0" (the Discover routes hand it over): the service comments of a
     * stylist (sourceId, a staffAppUserId or staffId) or of a customer (customerId), by queryBy great/decent/bad.
     */
    static Object serviceComments(Store s, Call call) {
        String queryBy = call.param("queryBy");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject comment : s.findAll(COMMENTS, "type", "0")) {
            boolean whose = call.param("sourceId") != null ? ofStylist(s, comment, call.param("sourceId"))
                    : Store.text(comment, "customerId").equals(call.param("customerId"));
            double score = Double.parseDouble(Store.text(comment, "avgScore"));
            String level = score >= 8 ? "great" : score >= 6 ? "decent" : "bad";
            if (whose && (queryBy == null || queryBy.equals(level))) {
                JsonObject view = new JsonObject();
                for (String field : new String[]{"id", "content", "createTime", "avgScore"}) {
                    view.addProperty(field, Store.text(comment, field));
                }
                JsonObject author = s.find("users", "id", Store.text(comment, "customerId"));
                view.addProperty("nickName", author == null ? "" : Store.text(author, "nickName"));
                view.addProperty("name", author == null ? "" : Store.text(author, "name"));
                view.addProperty("image", author == null ? "" : Store.text(author, "imgUrl"));
                JsonObject staff = s.find("stylists", "staffId", Store.text(comment, "staffId"));
                view.addProperty("staffName", staff == null ? "" : Store.text(staff, "nickName"));
                view.addProperty("staffPhoto", staff == null ? "" : Store.text(staff, "staffPhoto"));
                rows.add(view);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                return Store.text(c, "createTime").compareTo(Store.text(a, "createTime"));
            }
        });
        return Pager.page(rows, call);
    }

    private static void registerPoints(Backend b) {
        final Store s = b.store();

        // the balance and a page (p) of the history, newest first
        b.route("point/score/list", new Route() {
            @Override
            public Object handle(Call call) {
                String customerId = call.param("appCustomerId");
                List<JsonObject> rows = newestFirst(s.findAll("pointRecords", "customerId", customerId), "createTime");
                JsonObject page = Pager.page(rows, call.intParam("p", 1), 10);
                JsonArray items = new JsonArray();
                int earned = 0, used = 0;
                for (JsonObject row : rows) {
                    int points = Integer.parseInt(Store.text(row, "points"));
                    earned += Math.max(points, 0);
                    used -= Math.min(points, 0);
                }
                for (int i = 0; i < page.getAsJsonArray("result").size(); i++) {
                    JsonObject row = page.getAsJsonArray("result").get(i).getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("score", Integer.parseInt(Store.text(row, "kind")));
                    item.addProperty("code", Store.text(row, "points"));
                    item.addProperty("title", Store.text(row, "createTime").substring(0, 16));
                    item.addProperty("date", Store.text(row, "createTime").substring(0, 10));
                    item.addProperty("time", Store.text(row, "createTime").substring(11, 16));
                    item.addProperty("shopName", Store.text(row, "shopName"));
                    items.add(item);
                }
                JsonObject records = new JsonObject();
                records.addProperty("earnedScore", earned);
                records.addProperty("usedScore", used);
                records.add("pageSize", page.get("pageSize"));
                records.addProperty("totalCount", rows.size());
                records.add("items", items);
                JsonObject info = new JsonObject();
                info.addProperty("totalScore", balance(s, customerId));
                info.add("records", records);
                return info;
            }
        });

        // what points buy: type 0 coupons, 1 products, paged by p
        b.route("point/convert/list", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject rule : s.findAll("pointRules", "type", call.param("type"))) {
                    JsonObject view = rule.deepCopy();
                    view.remove("storeIds");
                    JsonArray names = new JsonArray();
                    for (String id : ids(Store.text(rule, "storeIds"))) {
                        names.add(storeName(s, id));
                    }
                    view.addProperty("itemConsumeStoreId", "[" + Store.text(rule, "storeIds") + "]");
                    view.add("storeNameList", names);
                    rows.add(view);
                }
                return Pager.page(rows, call.intParam("p", 1), 10);
            }
        });

        // an exchange; 7000 with code -1 unknown item, -2 none left, -3 not now, -4 too few points, -5 unknown user,
        // -6 the phone is not the user's
        b.route("point/convert/add", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject rule = s.find("pointRules", "id", call.param("ruleId"));
                JsonObject user = call.user("appCustomerId");
                String now = BookingRoutes.format("yyyy-MM-dd HH:mm:ss", new Date());
                if (rule == null) {
                    return refused(-1, "兑换项目不存在");
                }
                if (Integer.parseInt(Store.text(rule, "availableCount")) <= 0) {
                    return refused(-2, "已兑换完了");
                }
                if (now.compareTo(Store.text(rule, "startTime")) < 0 || now.compareTo(Store.text(rule, "endTime")) > 0) {
                    return refused(-3, "不在兑换时间内");
                }
                if (user == null) {
                    return refused(-5, "用户不存在");
                }
                if (!Store.text(user, "phone").equals(call.param("appUserPhone"))) {
                    return refused(-6, "手机号与账号不符");
                }
                int cost = Integer.parseInt(Store.text(rule, "costPoint"));
                String customerId = Store.text(user, "id");
                if (balance(s, customerId) < cost) {
                    return refused(-4, "积分不足");
                }
                rule.addProperty("availableCount", Integer.parseInt(Store.text(rule, "availableCount")) - 1);
                JsonObject record = new JsonObject();
                record.addProperty("customerId", customerId);
                record.addProperty("kind", "4");
                record.addProperty("points", -cost);
                record.addProperty("createTime", now);
                s.insert("pointRecords", record);
                JsonObject convert = new JsonObject();
                convert.addProperty("customerId", customerId);
                convert.addProperty("ruleId", Store.text(rule, "id"));
                convert.addProperty("type", Store.text(rule, "type"));
                convert.addProperty("convertStatus", "0");
                convert.addProperty("score", String.valueOf(cost));
                convert.addProperty("updateTime", now);
                s.insert("pointConverts", convert);
                convert.addProperty("code", "EX" + Store.text(convert, "id"));
                if ("0".equals(Store.text(rule, "type"))) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("name", Store.text(rule, "name"));
                    coupon.addProperty("couponPrice", Store.text(rule, "itemPrice"));
                    coupon.addProperty("tagName", "积分兑换");
                    coupon.addProperty("companyId", Store.text(rule, "companyId"));
                    coupon.addProperty("applyProject", Store.text(rule, "projectName"));
                    coupon.addProperty("activityStart", Store.text(rule, "startTime"));
                    coupon.addProperty("activityEnd", Store.text(rule, "endTime"));
                    coupon.addProperty("useStoreNames", storeNames(s, Store.text(rule, "storeIds")));
                    coupon.addProperty("validDays", 0);
                    issue(s, coupon, user, "0");
                }
                JsonObject done = new JsonObject();
                done.addProperty("msg", "兑换成功，兑换码" + Store.text(convert, "code"));
                done.addProperty("score", String.valueOf(balance(s, customerId)));
                return done;
            }
        });

        // the user's exchanges with convertStatus 0 (to be used) or 1 (used), newest first, paged by p
        b.route("point/convert/records", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject convert : newestFirst(s.findAll("pointConverts", "customerId", call.param("appCustomerId")), "updateTime")) {
                    if (!Store.text(convert, "convertStatus").equals(call.param("convertStatus"))) {
                        continue;
                    }
                    JsonObject rule = s.find("pointRules", "id", Store.text(convert, "ruleId"));
                    if (rule == null) {
                        continue;
                    }
                    JsonArray named = new JsonArray();
                    JsonArray stores = new JsonArray();
                    for (String id : ids(Store.text(rule, "storeIds"))) {
                        JsonObject name = new JsonObject();
                        name.addProperty("name", storeName(s, id));
                        named.add(name);
                        JsonObject store = name.deepCopy();
                        store.addProperty("id", id);
                        stores.add(store);
                    }
                    JsonObject details = new JsonObject();
                    for (String field : new String[]{"itemType", "itemPrice", "projectName", "startTime", "endTime"}) {
                        details.addProperty(field, Store.text(rule, field));
                    }
                    details.addProperty("itemConsumeStore", stores.toString());
                    JsonObject view = new JsonObject();
                    for (String field : new String[]{"type", "code", "convertStatus", "score", "updateTime"}) {
                        view.addProperty(field, Store.text(convert, field));
                    }
                    view.addProperty("itemName", Store.text(rule, "name"));
                    view.addProperty("itemImagePath", Store.text(rule, "itemImagePath"));
                    view.addProperty("storeName", named.toString());
                    view.add("details", details);
                    rows.add(view);
                }
                return Pager.page(rows, call.intParam("p", 1), 10);
            }
        });
    }

    /**
     * Gives the user a coupon made from a rule (name, couponPrice, tagName, companyId, validDays days from now, or the
     * rule's own activityStart/activityEnd); returns the coupon row.
     */
    static JsonObject issue(Store s, JsonObject rule, JsonObject user, String marketingType) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, Integer.parseInt(Store.text(rule, "validDays").isEmpty() ? "0" : Store.text(rule, "validDays")));
        JsonObject brand = s.find("brands", "companyId", Store.text(rule, "companyId"));
        JsonObject coupon = new JsonObject();
        coupon.addProperty("name", Store.text(rule, "name"));
        coupon.addProperty("couponPrice", Store.text(rule, "couponPrice"));
        coupon.addProperty("tagName", Store.text(rule, "tagName"));
        coupon.addProperty("companyId", Store.text(rule, "companyId"));
        coupon.addProperty("companyName", brand == null ? "" : Store.text(brand, "brandName"));
        coupon.addProperty("marketingType", marketingType);
        coupon.addProperty("status", "0");
        coupon.addProperty("appUserId", Store.text(user, "id"));
        coupon.addProperty("targetPhone", "");
        coupon.addProperty("activityStart", rule.has("activityStart") ? Store.text(rule, "activityStart")
                : BookingRoutes.format("yyyy-MM-dd HH:mm:ss", new Date()));
        coupon.addProperty("activityEnd", rule.has("activityEnd") ? Store.text(rule, "activityEnd")
                : BookingRoutes.format("yyyy-MM-dd 23:59:59", end.getTime()));
        coupon.addProperty("applyProject", Store.text(rule, "applyProject"));
        coupon.addProperty("useStoreNames", Store.text(rule, "useStoreNames"));
        s.insert(COUPONS, coupon);
        coupon.addProperty("couponNo", "R" + Store.text(coupon, "id"));
        return coupon;
    }

    /**
     * Unused and not past its end.
     */
    static boolean usable(JsonObject coupon) {
        String end = Store.text(coupon, "activityEnd");
        return "0".equals(Store.text(coupon, "status"))
                && end.substring(0, Math.min(10, end.length())).compareTo(BookingRoutes.format("yyyy-MM-dd", new Date())) >= 0;
    }

    /**
     * The stylist or assistant who served the bill: its staffId, or the one of its store named as its staffNickName.
     */
    private static JsonObject server(Store s, JsonObject bill) {
        if (!Store.text(bill, "staffId").isEmpty()) {
            return s.find("stylists", "staffId", Store.text(bill, "staffId"));
        }
        for (JsonObject place : s.findAll("stylists", "storeId", Store.text(bill, "storeId"))) {
            if (!Store.text(bill, "staffNickName").isEmpty() && Store.text(place, "nickName").equals(Store.text(bill, "staffNickName"))) {
                return place;
            }
        }
        return null;
    }

    private static JsonObject rule(Store s, String companyId, String trigger) {
        for (JsonObject rule : s.findAll("couponRules", "companyId", companyId)) {
            if (trigger.equals(Store.text(rule, "trigger"))) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Five stars, with text and pictures: what the comment reward counts.
     */
    private static boolean rewarded(JsonObject comment) {
        return Double.parseDouble(Store.text(comment, "avgScore")) == 10 && !Store.text(comment, "content").isEmpty()
                && !Store.text(comment, "photoId").isEmpty();
    }

    private static boolean ofStylist(Store s, JsonObject comment, String sourceId) {
        if (sourceId.equals(Store.text(comment, "staffAppUserId"))) {
            return true;
        }
        JsonObject place = s.find("stylists", "staffId", sourceId);
        return place != null && Store.text(place, "staffAppUserId").equals(Store.text(comment, "staffAppUserId"));
    }

    private static int balance(Store s, String customerId) {
        int total = 0;
        for (JsonObject row : s.findAll("pointRecords", "customerId", customerId)) {
            total += Integer.parseInt(Store.text(row, "points"));
        }
        return total;
    }

    private static Reply refused(int code, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        return Reply.code("7000", data);
    }

    private static String storeName(Store s, String id) {
        JsonObject store = s.find("stores", "id", id);
        return store == null ? "" : Store.text(store, "storeName");
    }

    private static String storeNames(Store s, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids(ids)) {
            names.append(names.length() > 0 ? "、" : "").append(storeName(s, id));
        }
        return names.toString();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                return Store.text(c, field).compareTo(Store.text(a, field));
            }
        });
        return sorted;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        if (list != null) {
            for (String id : Arrays.asList(list.split(","))) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static String attribute(String text) {
        return HomeRoutes.escape(text).replace("\"", "&quot;");
    }
}
