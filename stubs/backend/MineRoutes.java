// Part of the stand-in for the app's REST backend: the endpoints of the Mine tab (summary, fans, follows, my posts, collections, comments).
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Reads the core's tables: "users", "stylists", "stores" and "works" (stores and works shown as SalonRoutes shows
 * them); "follows" {fromId, targetId, type} (type "1" a person, "2" a stylist) and "likes" {fromId, targetId, type}
 * (type "1" a store, "2" a work, "3" a post), as like/do and follow/opt (DiscoverRoutes) write them. Lists are newest
 * first. The user summary (customer/userpage) and the posts (blog/personalbypager, blog/delete) are served by
 * DiscoverRoutes.
 * <p>
 * The QR code picture of a user is served at the host root (customer/getqrcode, where the app loads it from):
 * a QR-like pattern drawn from the user's id and phone (three finder squares, the other modules taken from their
 * SHA-1), not a decodable QR code: no QR encoder is served here.
 */
public class MineRoutes {

    private static final int MODULES = 25;
    private static final int MODULE_PX = 8;
    private static final int QUIET = 4;

    public static void register(final Backend b) {
        final Store s = b.store();

        // the fans of targetId: the users following them
        b.route("fans/findlist", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject follow : newest(s.findAll("follows", "targetId", call.param("targetId")))) {
                    JsonObject fan = person(s, Store.text(follow, "fromId"));
                    if (fan != null) {
                        rows.add(fan);
                    }
                }
                return Pager.page(rows, call);
            }
        });
        // whom fromId follows, a plain list of one page: people (type 1) or stylists (type 2)
        b.route("follow/findlist", new Route() {
            @Override
            public Object handle(Call call) {
                String type = call.param("type");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject follow : newest(s.findAll("follows", "fromId", call.param("fromId")))) {
                    if (!Store.text(follow, "type").equals(type)) {
                        continue;
                    }
                    JsonObject row = "2".equals(type) ? stylist(s, Store.text(follow, "targetId"))
                            : person(s, Store.text(follow, "targetId"));
                    if (row != null) {
                        rows.add(row);
                    }
                }
                return Pager.page(rows, call).get("result");
            }
        });
        // what fromId likes: stores (type 1) or works (type 2)
        b.route("like/findlist", new Route() {
            @Override
            public Object handle(Call call) {
                String type = call.param("type");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject like : newest(s.findAll("likes", "fromId", call.param("fromId")))) {
                    if (!Store.text(like, "type").equals(type)) {
                        continue;
                    }
                    JsonObject liked = "1".equals(type) ? s.find("stores", "id", Store.text(like, "targetId"))
                            : "2".equals(type) ? s.find("works", "id", Store.text(like, "targetId")) : null;
                    JsonObject row = liked == null ? null
                            : "1".equals(type) ? SalonRoutes.salonView(s, liked, call) : SalonRoutes.workView(s, liked);
                    if (row != null) {
                        rows.add(row);
                    }
                }
                return Pager.page(rows, call);
            }
        });

        b.page("/customer/getqrcode", new Page() {
            @Override
            public String handle(Call call) throws Exception {
                JsonObject user = call.user("appUserId");
                if (user == null) {
                    return "<!DOCTYPE html><html><body>no such user</body></html>";
                }
                return b.saveFile(qrPicture(Store.text(user, "id") + ":" + Store.text(user, "phone")), ".png");
            }
        });
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                return Store.text(c, "createTime").compareTo(Store.text(a, "createTime"));
            }
        });
        return sorted;
    }

    /**
     * A user as the app reads it in the fans and follows lists (data.model.myfollow.CusBean).
     */
    private static JsonObject person(Store s, String id) {
        JsonObject user = s.find("users", "id", id);
        if (user == null) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("customerId", Store.text(user, "id"));
        row.addProperty("nickName", Store.text(user, "nickName"));
        row.addProperty("imgUrl", Store.text(user, "imgUrl"));
        row.addProperty("phoneNo", Store.text(user, "phone"));
        row.addProperty("fansCount", String.valueOf(s.findAll("follows", "targetId", id).size()));
        row.addProperty("appUserRoleType", Store.text(user, "appUserRoleType"));
        row.addProperty("relationStaffAppUserId", Store.text(user, "relationStaffAppUserId"));
        return row;
    }

    /**
     * A followed stylist (ui.myfollow.bean.StaffBean); the id followed is the app user id of the stylist's own account.
     */
    private static JsonObject stylist(Store s, String appUserId) {
        for (JsonObject staff : s.table("stylists")) {
            if (!SalonRoutes.customerAppUserId(staff).equals(appUserId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("nickName", Store.text(staff, "nickName"));
            row.addProperty("staffAppUserId", Store.text(staff, "staffAppUserId"));
            row.addProperty("staffName", Store.text(staff, "staffName"));
            row.addProperty("staffImage", Store.text(staff, "staffPhoto"));
            row.addProperty("fansCount", s.findAll("follows", "targetId", appUserId).size());
            row.addProperty("appUserRoleType", "2");
            row.addProperty("relationStaffAppUserId", Store.text(staff, "staffAppUserId"));
            return row;
        }
        return null;
    }

    /**
     * A PNG of MODULES x MODULES black or white squares with a white margin: finder squares in three corners, the
     * other modules the bits of SHA-1(text), SHA-1 of that, and so on.
     */
    static byte[] qrPicture(String text) throws Exception {
        boolean[] bits = new boolean[MODULES * MODULES];
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] hash = sha1.digest(text.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < bits.length; i++) {
            if (i > 0 && i % (hash.length * 8) == 0) {
                hash = sha1.digest(hash);
            }
            int bit = i % (hash.length * 8);
            bits[i] = (hash[bit / 8] >> (7 - bit % 8) & 1) == 1;
        }
        int size = (MODULES + 2 * QUIET) * MODULE_PX;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int col = x / MODULE_PX - QUIET;
                int row = y / MODULE_PX - QUIET;
                boolean dark = col >= 0 && row >= 0 && col < MODULES && row < MODULES
                        && (finder(col, row) != null ? finder(col, row) : bits[row * MODULES + col]);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Whether a module of a finder square (with its white border) is dark, or null outside them.
     */
    private static Boolean finder(int col, int row) {
        int[][] corners = {{0, 0}, {MODULES - 7, 0}, {0, MODULES - 7}};
        for (int[] corner : corners) {
            int dx = col - corner[0];
            int dy = row - corner[1];
            if (dx >= -1 && dx <= 7 && dy >= -1 && dy <= 7) {
                int ring = Math.max(Math.max(-dx, dx - 6), Math.max(-dy, dy - 6));
                int depth = Math.min(Math.min(dx, 6 - dx), Math.min(dy, 6 - dy));
                return ring <= 0 && depth != 1;
            }
        }
        return null;
    }
}
