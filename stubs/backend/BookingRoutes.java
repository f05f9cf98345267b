// Part of the stand-in for the app's REST backend: the endpoints of reservations and contacts.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A stylist works in one or more stores: each store is a row of the core's "stylists" (its own staffId, the shared
 * staffAppUserId). Own tables (data.json): "reservations" {customerId, staffId, staffAppUserId, storeId, companyId,
 * reserveTime "yyyy-MM-dd HH:mm:ss", customerName (as the app sends it, URL-encoded), customerMobile, remark,
 * status (0 booked, 1 cancelled, 2 served, 5 expired unserved), appraiseStatus, createTime} and "contacts"
 * {ownerId, name (URL-encoded), phone, createTime, updateTime}.
 * Time slots: every hour from 10:00 to 20:00 for the next 7 days; a slot is taken when the stylist (in any of
 * their stores) has a booking at that time, and a past slot can't be booked.
 */
public class BookingRoutes {

    static final int DAYS = 7, FIRST_HOUR = 10, LAST_HOUR = 20;

    public static void register(final Backend b) {
        final Store s = b.store();

        // the stylist's slots at the store of this staffId: "date time" -> available/unavailable, "date" -> nearlyTag
        b.route("reserve/timefilter", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject place = s.find("stylists", "staffId", call.param("staffId"));
                if (place == null) {
                    return Reply.code("7000");
                }
                JsonObject slots = new JsonObject();
                String nearly = null;
                Calendar day = Calendar.getInstance();
                for (int d = 0; d < DAYS; d++) {
                    String date = format("yyyy-MM-dd", day.getTime());
                    for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
                        String time = date + " " + (hour < 10 ? "0" : "") + hour + ":00";
                        boolean free = !past(time) && taken(s, place, time) == null;
                        slots.addProperty(time, free ? "available" : "unavailable");
                        if (free && nearly == null) {
                            nearly = date;
                        }
                    }
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (nearly != null) {
                    slots.addProperty(nearly, "nearlyTag");
                }
                return slots;
            }
        });

        // data: the booking as JSON; 8201 the time is taken (or past), 8202 this user already booked the stylist that day
        b.route("reserve/save", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject data = new JsonParser().parse(call.param("data")).getAsJsonObject();
                JsonObject place = s.find("stylists", "staffId", Store.text(data, "staffId"));
                String customerId = Store.text(data, "appUserId");
                String time = Store.text(data, "reserveTime");
                if (place == null || s.find("users", "id", customerId) == null || !time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                    return Reply.code("7004");
                }
                if (past(time) || taken(s, place, time) != null) {
                    return Reply.code("8201");
                }
                for (JsonObject booking : s.findAll("reservations", "customerId", customerId)) {
                    if ("0".equals(Store.text(booking, "status")) && Store.text(booking, "staffAppUserId").equals(Store.text(place, "staffAppUserId"))
                            && Store.text(booking, "reserveTime").startsWith(time.substring(0, 10))) {
                        return Reply.code("8202");
                    }
                }
                JsonObject booking = new JsonObject();
                booking.addProperty("customerId", customerId);
                booking.addProperty("staffId", Store.text(place, "staffId"));
                booking.addProperty("staffAppUserId", Store.text(place, "staffAppUserId"));
                booking.addProperty("storeId", Store.text(place, "storeId"));
                booking.addProperty("companyId", Store.text(place, "companyId"));
                booking.addProperty("reserveTime", time + ":00");
                for (String field : new String[]{"customerName", "customerMobile", "remark", "customerSex", "type"}) {
                    booking.addProperty(field, Store.text(data, field));
                }
                booking.addProperty("status", "0");
                booking.addProperty("appraiseStatus", "0");
                booking.addProperty("createTime", format("yyyy-MM-dd HH:mm:ss", new Date()));
                return Store.text(s.insert("reservations", booking), "id");
            }
        });

        // tabStatus 0: booked and still to come, soonest first; 1: served, cancelled or expired, latest first
        b.route("reserve/findlistformine", new Route() {
            @Override
            public Object handle(Call call) {
                final boolean toCome = "0".equals(call.param("tabStatus"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject booking : s.findAll("reservations", "customerId", call.param("customerId"))) {
                    if ("0".equals(Store.text(booking, "status")) && past(Store.text(booking, "reserveTime"))) {
                        booking.addProperty("status", "5");
                    }
                    if (toCome == "0".equals(Store.text(booking, "status"))) {
                        rows.add(booking);
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject c) {
                        int order = Store.text(a, "reserveTime").compareTo(Store.text(c, "reserveTime"));
                        return toCome ? order : -order;
                    }
                });
                List<JsonObject> views = new ArrayList<JsonObject>();
                for (JsonObject booking : rows) {
                    views.add(bookingView(s, booking));
                }
                return Pager.page(views, call.intParam("pageNo", 1), call.intParam("size", 15));
            }
        });

        b.route("reserve/cancel", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject booking = s.find("reservations", "id", call.param("rid"));
                if (booking == null || !"0".equals(Store.text(booking, "status"))) {
                    return Reply.code("7000");
                }
                booking.addProperty("status", "1");
                return Store.text(booking, "id");
            }
        });

        // code 9: the booking is no longer to come; 8201: the new time is taken
        b.route("reserve/updateTime", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject booking = s.find("reservations", "id", call.param("reserveId"));
                String time = String.valueOf(call.param("reserveTime"));
                if (booking == null || !Store.text(booking, "customerId").equals(call.param("appUserId")) || !time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                    return Reply.code("7004");
                }
                if (!"0".equals(Store.text(booking, "status")) || past(Store.text(booking, "reserveTime"))) {
                    return Reply.code("9");
                }
                JsonObject place = s.find("stylists", "staffId", Store.text(booking, "staffId"));
                JsonObject other = taken(s, place, time);
                if (past(time) || (other != null && other != booking)) {
                    return Reply.code("8201");
                }
                booking.addProperty("reserveTime", time + ":00");
                return Store.text(booking, "id");
            }
        });

        b.route("reservecontact/list", new Route() {
            @Override
            public Object handle(Call call) {
                return s.findAll("contacts", "ownerId", call.param("ownerId"));
            }
        });
        b.route("reservecontact/save", new Route() {
            @Override
            public Object handle(Call call) {
                if (call.user("ownerId") == null || empty(call.param("name")) || empty(call.param("phone"))) {
                    return Reply.code("7004");
                }
                JsonObject contact = new JsonObject();
                contact.addProperty("ownerId", call.param("ownerId"));
                contact.addProperty("name", call.param("name"));
                contact.addProperty("phone", call.param("phone"));
                contact.addProperty("createTime", format("yyyy-MM-dd HH:mm:ss", new Date()));
                contact.addProperty("updateTime", Store.text(contact, "createTime"));
                return s.insert("contacts", contact);
            }
        });
        b.route("reservecontact/update", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject contact = own(s, call);
                if (contact == null || empty(call.param("name")) || empty(call.param("phone"))) {
                    return Reply.code("7000");
                }
                contact.addProperty("name", call.param("name"));
                contact.addProperty("phone", call.param("phone"));
                contact.addProperty("updateTime", format("yyyy-MM-dd HH:mm:ss", new Date()));
                return contact;
            }
        });
        b.route("reservecontact/del", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject contact = own(s, call);
                if (contact == null) {
                    return Reply.code("7000");
                }
                s.remove("contacts", contact);
                return contact;
            }
        });
    }

    /**
     * The booking still to come of the stylist (in any store) at "yyyy-MM-dd HH:mm", or null.
     */
    static JsonObject taken(Store s, JsonObject place, String time) {
        for (JsonObject booking : s.findAll("reservations", "staffAppUserId", Store.text(place, "staffAppUserId"))) {
            if ("0".equals(Store.text(booking, "status")) && Store.text(booking, "reserveTime").startsWith(time)) {
                return booking;
            }
        }
        return null;
    }

    private static JsonObject bookingView(Store s, JsonObject booking) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "staffId", "storeId", "reserveTime", "customerMobile", "remark", "status", "appraiseStatus"}) {
            view.addProperty(field, Store.text(booking, field));
        }
        JsonObject place = s.find("stylists", "staffId", Store.text(booking, "staffId"));
        JsonObject store = s.find("stores", "id", Store.text(booking, "storeId"));
        view.addProperty("mainStaffId", place == null ? "" : Store.text(place, "mainStaffId"));
        view.addProperty("relationStaffAppUserId", Store.text(booking, "staffAppUserId"));
        view.addProperty("staffNickName", place == null ? "" : Store.text(place, "nickName"));
        view.addProperty("staffPhoto", place == null ? "" : Store.text(place, "staffPhoto"));
        view.addProperty("storeName", store == null ? "" : Store.text(store, "storeName"));
        view.addProperty("storeAddress", store == null ? "" : Store.text(store, "storeAddress"));
        return view;
    }

    private static JsonObject own(Store s, Call call) {
        JsonObject contact = s.find("contacts", "id", call.param("id"));
        return contact != null && Store.text(contact, "ownerId").equals(call.param("ownerId")) ? contact : null;
    }

    /**
     * True when the time ("yyyy-MM-dd HH:mm", seconds optional) is before now.
     */
    static boolean past(String time) {
        return time.substring(0, Math.min(16, time.length())).compareTo(format("yyyy-MM-dd HH:mm", new Date())) < 0;
    }

    static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
