// Part of the stand-in for the app's REST backend: the endpoints of the Discover tab (circle posts, topics, trends, news).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Tables (data.json): "blogs" (circle posts; isForward/forwardId/originalId for forwards, blogTags = comma-joined
 * tag ids, isSale/saleStatus/countOfSale/stock for posts on sale, status "-2" once deleted), "blogTags" (topics),
 * "likes" {fromId, targetId, type} (type "1" a store, "2" a work, "3" a post or a beauty show, "4" a news item),
 * "follows" {fromId, targetId, type} (type "1" a person, "2" a stylist), "comments" {type, sourceId, customerId, content,
 * relationCommentId, relationUserId, createTime} (type "1" a post or a beauty show, "2" a work, whose id the app may
 * send as worksId, "3" a news item; type "0", the service comments, are listed by CommentRoutes), "blogPurchases",
 * "news" (staffIds: the stylists an article recommends) and "newsSections" (the trend page), "beautyShows" {customerId,
 * content, photo (comma-joined keys), stylistId (a staffId), storeId, cityCode, auditingStatus, createTime},
 * "qiniuTokens" (upload tokens handed out). Authors are rows of "users" (by id) or of "stylists" (by staffAppUserId).
 * The video upload host of Qiniu is served at the host root: the app's own Qiniu SDK reaches it when the JVM's
 * http proxy setting points at this backend.
 */
public class DiscoverRoutes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static void register(final Backend b) {
        final Store s = b.store();

        // the circle feed: type 0 hot, 1 the city sent as cityCode, 2 the authors the viewer follows
        b.route("blog/findbypager", new Route() {
            @Override
            public Object handle(Call call) {
                String type = call.param("type");
                String viewer = call.param("appUserId");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject blog : live(s)) {
                    if ("1".equals(type) && !Store.text(blog, "cityCode").equals(String.valueOf(call.param("cityCode")))) {
                        continue;
                    }
                    if ("2".equals(type) && (viewer == null || following(s, viewer, Store.text(blog, "appUserId")) == null)) {
                        continue;
                    }
                    rows.add(blog);
                }
                sort(rows, "1".equals(type) ? "isCityTopOrder" : "isHotTopOrder");
                return views(b, rows, viewer, call);
            }
        });
        // the posts of one user (user page, stylist page); customerId is the viewer
        b.route("blog/personalbypager", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject blog : live(s)) {
                    if (Store.text(blog, "appUserId").equals(call.param("appUserId"))) {
                        rows.add(blog);
                    }
                }
                sort(rows, null);
                return views(b, rows, call.param("customerId"), call);
            }
        });
        // the posts the viewer likes
        b.route("blog/likebypager", new Route() {
            @Override
            public Object handle(Call call) {
                String viewer = call.param("appUserId");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject blog : live(s)) {
                    if (viewer != null && liked(s, viewer, Store.text(blog, "id"), "3") != null) {
                        rows.add(blog);
                    }
                }
                sort(rows, null);
                return views(b, rows, viewer, call);
            }
        });
        // the posts of one topic
        b.route("blogtheme/findbypager", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject blog : live(s)) {
                    if (tagIds(blog).contains(String.valueOf(call.param("tagId")))) {
                        rows.add(blog);
                    }
                }
                sort(rows, null);
                return views(b, rows, call.param("appUserId"), call);
            }
        });
        b.route("blog/todetail", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject blog = s.find("blogs", "id", call.param("id"));
                if (blog == null) {
                    return Reply.code("7000");
                }
                return view(b, blog, call.param("appUserId"));
            }
        });
        // publish: images (keys from file/upload) or a video (the key of the Qiniu upload), text and tags
        b.route("blog/save", new Route() {
            @Override
            public Object handle(Call call) {
                if (call.user("appUserId") == null) {
                    return Reply.code("7000");
                }
                JsonObject blog = new JsonObject();
                blog.addProperty("appUserId", call.param("appUserId"));
                blog.addProperty("content", call.param("content"));
                blog.addProperty("imgUrl", call.param("imgUrl"));
                blog.addProperty("imgInfo", call.param("imgInfo"));
                blog.addProperty("videoUrl", call.param("videoUrl"));
                blog.addProperty("blogTags", call.param("blogTags"));
                blog.addProperty("cityCode", call.param("cityCode"));
                blog.addProperty("isForward", 0);
                newPost(blog);
                s.insert("blogs", blog);
                blog.addProperty("originalId", Store.text(blog, "id"));
                return Store.text(blog, "id");
            }
        });
        // forward: a new post of the forwarder showing the original; the forwarded post counts one more forward
        b.route("blog/forward", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject forwarded = s.find("blogs", "id", call.param("forwardId"));
                if (forwarded == null || call.user("appUserId") == null) {
                    return Reply.code("7000");
                }
                String originalId = call.param("originalId");
                if (originalId == null || s.find("blogs", "id", originalId) == null) {
                    originalId = Store.text(forwarded, "originalId").isEmpty() ? Store.text(forwarded, "id")
                            : Store.text(forwarded, "originalId");
                }
                JsonObject blog = new JsonObject();
                blog.addProperty("appUserId", call.param("appUserId"));
                blog.addProperty("content", call.param("content"));
                blog.addProperty("isForward", 1);
                blog.addProperty("forwardId", Store.text(forwarded, "id"));
                blog.addProperty("originalId", originalId);
                blog.addProperty("cityCode", call.param("cityCode"));
                newPost(blog);
                s.insert("blogs", blog);
                add(forwarded, "forwardCount", 1);
                return Store.text(blog, "id");
            }
        });
        // the post's id comes under the blank key MyShowActivityCircle.deleteCircle sends it with
        b.route("blog/delete", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject blog = s.find("blogs", "id", call.param(""));
                if (blog == null) {
                    return Reply.code("7000");
                }
                blog.addProperty("status", "-2");
                return Store.text(blog, "id");
            }
        });
        // buy the same as a post on sale: one less in stock, one more sold; none left answers isOk -1
        b.route("blog/buyBlogSale", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject blog = s.find("blogs", "id", call.param("blogId"));
                JsonObject result = new JsonObject();
                if (blog == null || !"0".equals(Store.text(blog, "isSale")) || number(blog, "stock") <= 0) {
                    result.addProperty("isOk", "-1");
                    return result;
                }
                JsonObject purchase = new JsonObject();
                purchase.addProperty("blogId", Store.text(blog, "id"));
                purchase.addProperty("phone", call.param("phone"));
                purchase.addProperty("contact", call.param("contact"));
                purchase.addProperty("createTime", now());
                s.insert("blogPurchases", purchase);
                add(blog, "stock", -1);
                add(blog, "countOfSale", 1);
                if (number(blog, "stock") <= 0) {
                    blog.addProperty("saleStatus", "-1");
                }
                result.addProperty("isOk", "0");
                return result;
            }
        });

        // topics: the hot ones for the feed header, all of them for the topic page (type 1) and the publish screen (type 0)
        b.route("blogtags/indexhot", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray hot = new JsonArray();
                for (JsonObject tag : s.findAll("blogTags", "hot", "1")) {
                    hot.add(topic(tag));
                }
                return hot;
            }
        });
        b.route("blogtags/list", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray tags = new JsonArray();
                for (JsonObject tag : s.table("blogTags")) {
                    if ("0".equals(call.param("type"))) {
                        JsonObject choice = new JsonObject();
                        choice.addProperty("id", number(tag, "id"));
                        choice.addProperty("name", Store.text(tag, "name"));
                        tags.add(choice);
                    } else {
                        tags.add(topic(tag));
                    }
                }
                return tags;
            }
        });

        // likes: opflag 1 likes, -1 takes it back; without fromId (logged out) only the count moves
        b.route("like/do", new Route() {
            @Override
            public Object handle(Call call) {
                String type = call.param("type");
                String targetId = call.param("targetId");
                String fromId = call.param("fromId");
                boolean like = !"-1".equals(call.param("opflag"));
                JsonObject row = fromId == null ? null : liked(s, fromId, targetId, type);
                int change = 0;
                if (fromId == null) {
                    change = like ? 1 : -1;
                } else if (like && row == null) {
                    row = new JsonObject();
                    row.addProperty("fromId", fromId);
                    row.addProperty("targetId", targetId);
                    row.addProperty("type", type);
                    row.addProperty("createTime", now());
                    s.insert("likes", row);
                    change = 1;
                } else if (!like && row != null) {
                    s.remove("likes", row);
                    change = -1;
                }
                JsonObject blog = "3".equals(type) ? s.find("blogs", "id", targetId) : null;
                if (blog != null) {
                    add(blog, "likeCount", change);
                    return Store.text(blog, "likeCount");
                }
                return String.valueOf(change);
            }
        });
        // "1" liked, "-1" not
        b.route("like/status", new Route() {
            @Override
            public Object handle(Call call) {
                return liked(s, call.param("fromId"), call.param("targetId"), call.param("type")) != null ? "1" : "-1";
            }
        });
        // follow (optflag 1) or unfollow (-1); the fields come as the JSON text followJson
        b.route("follow/opt", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject follow = new JsonParser().parse(call.param("followJson")).getAsJsonObject();
                String fromId = Store.text(follow, "fromId");
                String targetId = Store.text(follow, "targetId");
                if (s.find("users", "id", fromId) == null) {
                    return Reply.code("7000");
                }
                JsonObject row = following(s, fromId, targetId);
                if ("-1".equals(call.param("optflag"))) {
                    if (row != null) {
                        s.remove("follows", row);
                    }
                } else if (row == null && !fromId.equals(targetId)) {
                    row = new JsonObject();
                    row.addProperty("fromId", fromId);
                    row.addProperty("targetId", targetId);
                    row.addProperty("type", Store.text(follow, "type"));
                    row.addProperty("status", "0");
                    row.addProperty("createTime", now());
                    s.insert("follows", row);
                }
                return String.valueOf(s.findAll("follows", "targetId", targetId).size());
            }
        });

        // comments on a post (type 1), a work (type 2) or a news item (type 3), newest first; a reply names the one it answers
        b.route("comment/save", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject comment = new JsonParser().parse(call.param("comment")).getAsJsonObject();
                String content = Store.text(comment, "content");
                if (content.trim().isEmpty() || s.find("users", "id", Store.text(comment, "customerId")) == null) {
                    return Reply.code("7000");
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"type", "sourceId", "customerId", "relationCommentId", "relationUserId"}) {
                    row.addProperty(field, Store.text(comment, field));
                }
                if (Store.text(row, "sourceId").isEmpty()) {
                    row.addProperty("sourceId", Store.text(comment, "worksId"));
                }
                row.addProperty("content", content);
                row.addProperty("status", "0");
                row.addProperty("createTime", now());
                s.insert("comments", row);
                JsonObject blog = "1".equals(Store.text(row, "type")) ? s.find("blogs", "id", Store.text(row, "sourceId")) : null;
                if (blog != null) {
                    add(blog, "commentCount", 1);
                }
                return Store.text(row, "id");
            }
        });
        b.route("common/comment/findlistwithpager", new Route() {
            @Override
            public Object handle(Call call) {
                if ("0".equals(call.param("type"))) {
                    return CommentRoutes.serviceComments(s, call);
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject comment : s.findAll("comments", "sourceId", call.param("sourceId") != null ? call.param("sourceId") : call.param("worksId"))) {
                    if (Store.text(comment, "type").equals(call.param("type"))) {
                        rows.add(commentView(s, comment));
                    }
                }
                sort(rows, null);
                return Pager.page(rows, call);
            }
        });
        b.route("common/comment/deletecomment", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject comment = s.find("comments", "id", call.param("id"));
                if (comment == null) {
                    return Reply.code("7000");
                }
                s.remove("comments", comment);
                JsonObject blog = "1".equals(Store.text(comment, "type")) ? s.find("blogs", "id", Store.text(comment, "sourceId")) : null;
                if (blog != null) {
                    add(blog, "commentCount", -1);
                }
                return Store.text(comment, "id");
            }
        });

        // a user's page: who they are, their fans and follows, and whether the viewer (fromId) follows them
        b.route("customer/userpage", new Route() {
            @Override
            public Object handle(Call call) {
                String targetId = call.param("targetId");
                JsonObject author = author(s, targetId);
                if (author == null) {
                    return Reply.code("7000");
                }
                JsonObject page = new JsonObject();
                page.addProperty("customerId", targetId);
                page.addProperty("nickName", Store.text(author, "nickName"));
                page.addProperty("name", Store.text(author, "name"));
                page.addProperty("customerImage", Store.text(author, "imgUrl"));
                // the Mine tab keeps these two in the session
                page.addProperty("sex", Store.text(author, "sex"));
                page.addProperty("birthDay", Store.text(author, "birthDay"));
                page.addProperty("appUserRoleType", Store.text(author, "appUserRoleType"));
                page.addProperty("fansCount", String.valueOf(s.findAll("follows", "targetId", targetId).size()));
                page.addProperty("followCount", String.valueOf(s.findAll("follows", "fromId", targetId).size()));
                String viewer = call.param("fromId");
                page.addProperty("isFollowed", viewer != null && following(s, viewer, targetId) != null);
                page.addProperty("hasEachOther", String.valueOf(viewer != null && following(s, viewer, targetId) != null
                        && following(s, targetId, viewer) != null));
                return page;
            }
        });

        // the share page of a post
        b.page("blog/share", new Page() {
            @Override
            public String handle(Call call) {
                return sharePage(s, s.find("blogs", "id", call.param("id")), "appUserId");
            }
        });

        // beauty shows, newest first, paged by pageNO; only one customer's when customerId is sent
        b.route("showbeautiful/list", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject show : s.table("beautyShows")) {
                    if (call.param("customerId") != null && !Store.text(show, "customerId").equals(call.param("customerId"))) {
                        continue;
                    }
                    String id = Store.text(show, "id");
                    JsonObject view = new JsonObject();
                    for (String field : new String[]{"id", "customerId", "photo", "content", "createTime", "auditingStatus"}) {
                        view.addProperty(field, Store.text(show, field));
                    }
                    JsonObject author = author(s, Store.text(show, "customerId"));
                    view.addProperty("customerNickName", author == null ? "" : Store.text(author, "nickName"));
                    view.addProperty("faceImage", author == null ? "" : Store.text(author, "imgUrl"));
                    view.addProperty("likeCount", ofType(s, "likes", "targetId", id, "3").size());
                    view.addProperty("commentCount", ofType(s, "comments", "sourceId", id, "1").size());
                    rows.add(view);
                }
                sort(rows, null);
                JsonObject page = Pager.page(rows, call.intParam("pageNO", 1), call.intParam("pageSize", 10));
                JsonObject beauty = new JsonObject();
                beauty.add("items", page.get("result"));
                beauty.add("totalPages", page.get("totalPages"));
                return beauty;
            }
        });
        // one beauty show with its author, the stylist it names, who liked it and the viewer's (customerId) like and follow
        b.route("showbeautiful/findone", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject show = s.find("beautyShows", "id", call.param("id"));
                if (show == null) {
                    return Reply.code("7000");
                }
                String id = Store.text(show, "id");
                String viewer = call.param("customerId");
                JsonObject stylist = s.find("stylists", "staffId", Store.text(show, "stylistId"));
                JsonObject view = stylist == null ? new JsonObject() : staffView(stylist);
                for (String field : new String[]{"id", "customerId", "photo", "content", "createTime"}) {
                    view.addProperty(field, Store.text(show, field));
                }
                view.addProperty("shareUrl", b.baseUrl() + "landingpage/showbeautiful/share?id=" + HomeRoutes.encode(id));
                JsonObject author = author(s, Store.text(show, "customerId"));
                view.addProperty("customerNickname", author == null ? "" : Store.text(author, "nickName"));
                view.addProperty("customerImage", author == null ? "" : Store.text(author, "imgUrl"));
                view.addProperty("likeCount", String.valueOf(ofType(s, "likes", "targetId", id, "3").size()));
                view.addProperty("likeStatus", viewer != null && liked(s, viewer, id, "3") != null);
                view.addProperty("isFollow", viewer != null && following(s, viewer, Store.text(show, "customerId")) != null);
                view.add("likeInfoList", likers(s, id, "3"));
                return view;
            }
        });
        // publish: the fields come as the JSON text data; answers the new show's id
        b.route("showbeautiful/save", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject data = new JsonParser().parse(call.param("data")).getAsJsonObject();
                if (s.find("users", "id", Store.text(data, "customerId")) == null) {
                    return Reply.code("7000");
                }
                JsonObject show = new JsonObject();
                for (String field : new String[]{"customerId", "content", "photo", "stylistId", "storeId", "cityCode"}) {
                    show.addProperty(field, Store.text(data, field));
                }
                show.addProperty("auditingStatus", "0");
                show.addProperty("createTime", now());
                return Store.text(s.insert("beautyShows", show), "id");
            }
        });
        // only its author (userId) deletes a show; the screen takes data "true" as done
        b.route("showbeautiful/delete", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject show = s.find("beautyShows", "id", call.param("id"));
                if (show == null || !Store.text(show, "customerId").equals(call.param("userId"))) {
                    return Reply.code("7000");
                }
                s.remove("beautyShows", show);
                return "true";
            }
        });
        b.page("showbeautiful/share", new Page() {
            @Override
            public String handle(Call call) {
                return sharePage(s, s.find("beautyShows", "id", call.param("id")), "customerId");
            }
        });

        // a trend article (a "news" row): the viewer's (appUserId) like, who liked it, its stylists and its comments
        b.route("article/findone", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject item = s.find("news", "id", call.param("articleId"));
                if (item == null) {
                    return Reply.code("7000");
                }
                String id = Store.text(item, "id");
                String viewer = call.param("appUserId");
                JsonObject view = new JsonObject();
                view.addProperty("islike", viewer != null && liked(s, viewer, id, "4") != null);
                view.addProperty("likeCount", String.valueOf(ofType(s, "likes", "targetId", id, "4").size()));
                view.add("likeMappingList", likers(s, id, "4"));
                JsonArray staff = new JsonArray();
                for (String staffId : Store.text(item, "staffIds").split(",")) {
                    JsonObject stylist = s.find("stylists", "staffId", staffId.trim());
                    if (stylist != null) {
                        staff.add(staffView(stylist));
                    }
                }
                view.add("recommendStaffList", staff);
                List<JsonObject> comments = new ArrayList<JsonObject>();
                for (JsonObject comment : ofType(s, "comments", "sourceId", id, "3")) {
                    comments.add(commentView(s, comment));
                }
                sort(comments, null);
                JsonArray list = new JsonArray();
                for (JsonObject comment : comments) {
                    list.add(comment);
                }
                view.add("commentInfoList", list);
                return view;
            }
        });

        // trends: the sections in their order (carousel, show, life, person, brand, special), each with its first items
        b.route("news/index", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray sections = new JsonArray();
                for (JsonObject section : s.table("newsSections")) {
                    List<JsonObject> items = news(s, Store.text(section, "tagId"));
                    JsonArray list = new JsonArray();
                    for (int i = 0; i < items.size() && i < number(section, "shown"); i++) {
                        JsonObject item = items.get(i);
                        JsonObject entry = new JsonObject();
                        entry.addProperty("newsId", Store.text(item, "id"));
                        for (String field : new String[]{"title", "subtitle", "summary", "indexPic", "listPic"}) {
                            entry.add(field, item.get(field));
                        }
                        entry.addProperty("readAmount", number(item, "readAmount"));
                        list.add(entry);
                    }
                    JsonObject page = new JsonObject();
                    page.addProperty("tagId", Store.text(section, "tagId"));
                    page.addProperty("typeName", Store.text(section, "typeName"));
                    page.addProperty("num", items.size());
                    page.add("newsList", list);
                    sections.add(page);
                }
                return sections;
            }
        });
        b.route("news/pager", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject item : news(s, call.param("tagId"))) {
                    JsonObject entry = new JsonObject();
                    for (String field : new String[]{"id", "title", "subtitle", "summary", "listPic", "readAmount", "publishTime", "createTime"}) {
                        entry.addProperty(field, Store.text(item, field));
                    }
                    rows.add(entry);
                }
                return Pager.page(rows, call);
            }
        });
        // the article page the detail screen opens; each visit counts one more read
        b.page("/news/html/details", new Page() {
            @Override
            public String handle(Call call) {
                JsonObject item = s.find("news", "id", call.param("id"));
                if (item == null) {
                    return html("", "<p>-</p>");
                }
                add(item, "readAmount", 1);
                StringBuilder body = new StringBuilder();
                body.append("<p class=\"time\">").append(escape(Store.text(item, "publishTime"))).append("</p>");
                for (String paragraph : Store.text(item, "content").split("\n")) {
                    body.append("<p>").append(escape(paragraph)).append("</p>");
                }
                return html(Store.text(item, "title"), body.toString());
            }
        });

        // Qiniu: an upload token, then the upload itself at the upload host's root, answering the key it stored
        b.route("qiniu/gettoken", new Route() {
            @Override
            public Object handle(Call call) {
                // The put policy carries only scope and deadline, with the deadline in Unix
                // seconds, one hour ahead; real Qiniu policies may carry more fields, such as
                // returnBody or saveKey, and none are set or honoured here.
                JsonObject policy = new JsonObject();
                policy.addProperty("scope", "peafowl-video");
                policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
                // A real Qiniu upload token is the access key, the URL-safe Base64 HMAC-SHA1
                // signature of the encoded policy, and the encoded policy, joined by colons. Here
                // the middle part is a random UUID, so there is no signature to check. The token
                // only counts because it is stored in qiniuTokens.
                String token = "peafowl:" + UUID.randomUUID().toString().replace("-", "") + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
                JsonObject row = new JsonObject();
                row.addProperty("token", token);
                s.insert("qiniuTokens", row);
                return token;
            }
        });
        // This stands in for the Qiniu upload host's form upload at the root path, which takes the
        // token, the file and an optional key field. This stub reads only the token and the file
        // and ignores any key sent.
        b.page("/", new Page() {
            @Override
            public String handle(Call call) {
                byte[] file = call.file("file");
                JsonObject answer = new JsonObject();
                // The real upload host checks the token's signature, the policy's deadline and the
                // bucket in its scope. Here a token passes if it is still a row of qiniuTokens, so
                // an expired deadline is never rejected. Failures get one fixed error text rather
                // than Qiniu's specific messages.
                if (file == null || s.find("qiniuTokens", "token", call.param("token")) == null) {
                    answer.addProperty("error", "bad token or no file");
                    return answer.toString();
                }
                // The upload is always stored with the .mp4 suffix, whatever the file's content
                // type. Real Qiniu keeps the bytes under the chosen key and does not add a suffix.
                String url = b.saveFile(file, ".mp4");
                // Real Qiniu's default answer holds both hash and key, and without a key field or
                // saveKey the key is the file's hash. This stub answers key only, taken as the
                // last path segment of the URL that saveFile returns. For a URL ending in
                // files/ab12.mp4, the key is ab12.mp4.
                answer.addProperty("key", url.substring(url.lastIndexOf('/') + 1));
                return answer.toString();
            }
        });
    }

    private static List<JsonObject> live(Store s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject blog : s.table("blogs")) {
            if (!"-2".equals(Store.text(blog, "status"))) {
                rows.add(blog);
            }
        }
        return rows;
    }

    /**
     * Newest first; rows with the flag "1" (pinned) before the others.
     */
    private static void sort(List<JsonObject> rows, final String topFlag) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                if (topFlag != null) {
                    int top = Store.text(c, topFlag).compareTo(Store.text(a, topFlag));
                    if (top != 0) {
                        return top;
                    }
                }
                int time = Store.text(c, "createTime").compareTo(Store.text(a, "createTime"));
                return time != 0 ? time : Long.compare(number(c, "id"), number(a, "id"));
            }
        });
    }

    private static JsonObject views(Backend b, List<JsonObject> rows, String viewer, Call call) {
        JsonObject page = Pager.page(rows, call);
        JsonArray result = new JsonArray();
        for (JsonElement blog : page.getAsJsonArray("result")) {
            result.add(view(b, blog.getAsJsonObject(), viewer));
        }
        page.add("result", result);
        return page;
    }

    /**
     * A post as the app reads it (BrautyHotCircleBean), with its author, the viewer's like and follow,
     * its topics and, for a forward, the original post.
     */
    static JsonObject view(Backend b, JsonObject blog, String viewer) {
        Store s = b.store();
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "appUserId", "content", "imgUrl", "imgInfo", "videoCoverImg", "createTime",
                "forwardId", "originalId", "isSale", "saleStatus", "isCityTopOrder", "isHotTopOrder"}) {
            view.add(field, blog.has(field) ? blog.get(field) : null);
        }
        if (Store.text(blog, "originalId").isEmpty()) {
            view.addProperty("originalId", Store.text(blog, "id"));
        }
        String video = Store.text(blog, "videoUrl");
        view.addProperty("videoUrl", video.isEmpty() || video.startsWith("http") ? video : b.baseUrl() + "files/" + video);
        view.addProperty("status", Store.text(blog, "status").isEmpty() ? "0" : Store.text(blog, "status"));
        view.addProperty("isForward", number(blog, "isForward"));
        view.addProperty("likeCount", number(blog, "likeCount"));
        view.addProperty("forwardCount", String.valueOf(number(blog, "forwardCount")));
        view.addProperty("commentCount", String.valueOf(number(blog, "commentCount")));
        view.addProperty("countOfSale", String.valueOf(number(blog, "countOfSale")));
        view.addProperty("createTimeShow", Store.text(blog, "createTime").length() >= 16
                ? Store.text(blog, "createTime").substring(5, 16) : Store.text(blog, "createTime"));
        view.addProperty("shareUrl", b.baseUrl() + "landingpage/blog/share?id=" + HomeRoutes.encode(Store.text(blog, "id")));
        JsonObject author = author(s, Store.text(blog, "appUserId"));
        if (author != null) {
            view.addProperty("customerName", Store.text(author, "nickName"));
            view.addProperty("faceImage", Store.text(author, "imgUrl"));
            view.addProperty("appUserRoleType", Store.text(author, "appUserRoleType"));
            view.addProperty("relationStaffAppUserId", Store.text(author, "relationStaffAppUserId"));
        }
        if (viewer != null) {
            view.addProperty("isLiked", liked(s, viewer, Store.text(blog, "id"), "3") != null ? "1" : "0");
            view.addProperty("isFollowed", following(s, viewer, Store.text(blog, "appUserId")) != null ? "1" : "0");
        }
        JsonArray tags = new JsonArray();
        for (String tagId : tagIds(blog)) {
            JsonObject tag = s.find("blogTags", "id", tagId);
            if (tag != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", number(tag, "id"));
                entry.addProperty("name", Store.text(tag, "name"));
                tags.add(entry);
            }
        }
        view.add("blogTagsList", tags);
        if (number(blog, "isForward") == 1) {
            JsonObject original = s.find("blogs", "id", Store.text(blog, "originalId"));
            if (original != null) {
                view.add("forwardBlog", view(b, original, viewer));
            }
        }
        return view;
    }

    /**
     * A user by id, or a stylist by the app user id of the stylist (role "2").
     */
    static JsonObject author(Store s, String appUserId) {
        JsonObject user = s.find("users", "id", appUserId);
        if (user != null) {
            return user;
        }
        JsonObject stylist = s.find("stylists", "staffAppUserId", appUserId);
        if (stylist == null) {
            return null;
        }
        JsonObject author = new JsonObject();
        author.addProperty("nickName", Store.text(stylist, "nickName"));
        author.addProperty("name", Store.text(stylist, "staffName"));
        author.addProperty("imgUrl", Store.text(stylist, "staffPhoto"));
        author.addProperty("appUserRoleType", "2");
        author.addProperty("relationStaffAppUserId", Store.text(stylist, "staffAppUserId"));
        return author;
    }

    private static JsonObject commentView(Store s, JsonObject comment) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "customerId", "content", "createTime", "relationCommentId"}) {
            view.addProperty(field, Store.text(comment, field));
        }
        view.addProperty("createTimeShow", Store.text(comment, "createTime").length() >= 16
                ? Store.text(comment, "createTime").substring(5, 16) : Store.text(comment, "createTime"));
        JsonObject author = author(s, Store.text(comment, "customerId"));
        if (author != null) {
            view.addProperty("nickName", Store.text(author, "nickName"));
            view.addProperty("image", Store.text(author, "imgUrl"));
            view.addProperty("userType", Store.text(author, "userType"));
            view.addProperty("appUserRoleType", Store.text(author, "appUserRoleType"));
            view.addProperty("relationStaffAppUserId", Store.text(author, "relationStaffAppUserId"));
        }
        JsonObject answered = s.find("comments", "id", Store.text(comment, "relationCommentId"));
        if (answered != null) {
            JsonObject info = new JsonObject();
            JsonObject answeredAuthor = author(s, Store.text(answered, "customerId"));
            info.addProperty("nickName", answeredAuthor == null ? "" : Store.text(answeredAuthor, "nickName"));
            info.addProperty("content", Store.text(answered, "content"));
            view.add("relationCommentInfo", info);
        }
        return view;
    }

    /**
     * The rows of a table whose field has the value and whose type is the one given.
     */
    private static List<JsonObject> ofType(Store s, String table, String field, String value, String type) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : s.findAll(table, field, value)) {
            if (Store.text(row, "type").equals(type)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The share page of a post or a beauty show: its author's name over its text ("-" when there is no such row).
     */
    private static String sharePage(Store s, JsonObject row, String authorField) {
        if (row == null) {
            return html("", "<p>-</p>");
        }
        JsonObject author = author(s, Store.text(row, authorField));
        return html(author == null ? "" : Store.text(author, "nickName"), "<p>" + escape(Store.text(row, "content")) + "</p>");
    }

    /**
     * Who liked the target (likes of the type), as the app's LikeListBean.
     */
    static JsonArray likers(Store s, String targetId, String type) {
        JsonArray likers = new JsonArray();
        for (JsonObject like : ofType(s, "likes", "targetId", targetId, type)) {
            JsonObject user = author(s, Store.text(like, "fromId"));
            if (user != null) {
                JsonObject liker = new JsonObject();
                liker.addProperty("fromId", Store.text(like, "fromId"));
                liker.addProperty("appUserNickName", Store.text(user, "nickName"));
                liker.addProperty("appUserImgUrl", Store.text(user, "imgUrl"));
                liker.addProperty("appUserRoleType", Store.text(user, "appUserRoleType"));
                liker.addProperty("relationStaffAppUserId", Store.text(user, "relationStaffAppUserId"));
                liker.addProperty("likeUserType", Store.text(user, "userType"));
                likers.add(liker);
            }
        }
        return likers;
    }

    /**
     * A stylist as a show or an article names it: staffId, nickName, name (the position), showImage, reserveCount.
     */
    private static JsonObject staffView(JsonObject stylist) {
        JsonObject view = new JsonObject();
        view.addProperty("staffId", Store.text(stylist, "staffId"));
        view.addProperty("nickName", Store.text(stylist, "nickName"));
        view.addProperty("name", Store.text(stylist, "positionName"));
        view.addProperty("showImage", Store.text(stylist, "staffPhoto"));
        view.addProperty("reserveCount", Store.text(stylist, "reserveCount"));
        return view;
    }

    private static JsonObject topic(JsonObject tag) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", Store.text(tag, "id"));
        topic.addProperty("name", Store.text(tag, "name"));
        topic.addProperty("imgUrl", Store.text(tag, "imgUrl"));
        return topic;
    }

    private static List<JsonObject> news(Store s, String tagId) {
        List<JsonObject> items = new ArrayList<JsonObject>(s.findAll("news", "tagId", tagId));
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                return Store.text(c, "publishTime").compareTo(Store.text(a, "publishTime"));
            }
        });
        return items;
    }

    private static List<String> tagIds(JsonObject blog) {
        List<String> ids = new ArrayList<String>();
        for (String id : Store.text(blog, "blogTags").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static JsonObject liked(Store s, String fromId, String targetId, String type) {
        for (JsonObject row : s.findAll("likes", "targetId", targetId)) {
            if (Store.text(row, "fromId").equals(fromId) && Store.text(row, "type").equals(String.valueOf(type))) {
                return row;
            }
        }
        return null;
    }

    static JsonObject following(Store s, String fromId, String targetId) {
        for (JsonObject row : s.findAll("follows", "fromId", fromId)) {
            if (Store.text(row, "targetId").equals(targetId)) {
                return row;
            }
        }
        return null;
    }

    private static void newPost(JsonObject blog) {
        blog.addProperty("createTime", now());
        blog.addProperty("likeCount", 0);
        blog.addProperty("forwardCount", 0);
        blog.addProperty("commentCount", 0);
        blog.addProperty("status", "0");
    }

    private static long number(JsonObject row, String field) {
        try {
            return Long.parseLong(Store.text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void add(JsonObject row, String field, int change) {
        row.addProperty(field, Math.max(0, number(row, field) + change));
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
