// Part of the stand-in for the app's REST backend: the endpoints of cards (my cards, card shop, recharge, binding).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Member cards. A salon company knows its customers as members ("members": memberCardNo, name, phone, companyId,
 * storeId, and appUserId once an app user has bound the member); the cards belong to members ("vipCards", rows
 * shaped as the app's VipCardBean plus memberId, hasPassword "0" when paying needs the pay password, the discount
 * rate of a discount card, and for a times card the projects it covers in "items"), so a user's cards are the cards of
 * the members bound to them. Cards for sale ("saleCards", one per product of a store), what a card paid
 * ("cardConsumes") and what the user paid online for cards ("cardRecharges", type "1" recharge, "0" purchase).
 * <ul>
 * <li>Card types: cardType 1 keeps money (consumeMode 0 stored value, 1 or 3 discount), 2 keeps times (consumeMode 1
 * counted, 2 by validity). chargeFlag "0" lets the app offer a recharge, baseStatus "0" while recharges are open.
 * <li>A recharge or a purchase is paid online through PayRoutes' order (pay/shortcut/do, pay/wx/send); the card changes
 * only when that order's check finds it paid ({@link #recharged}, {@link #sold}).
 * <li>Binding: appuser/member/check and appuser/relation/bundle by card number (the member's phone must be the
 * user's), appuser/relation/bundlev2 by card number or name, phone and the "verify_code" SMS code from
 * sms/sendforbind. A bound member brings its cards, its bills and the coupons kept for it.
 * </ul>
 * Codes of the binding answers ("exp", or the data of 7000): 1 bound, -1 phone not the member's, -2 member already
 * bound, -3 wrong SMS code, -4 no such member.
 */
public class CardRoutes {

    static final String MEMBERS = "members";
    static final String CARDS = "vipCards";
    static final String CONSUMES = "cardConsumes";
    static final String SALE_CARDS = "saleCards";
    static final String RECHARGES = "cardRecharges";
    static final String BIND_SOURCE = "verify_code";

    public static void register(Backend b) {
        // the user's cards of one type ("1" money, "2" times; both when not sent), paged by pageNo/pageSize
        b.route("appuser/relation/cardsv2", new Route() {
            @Override
            public Object handle(Call call) {
                String cardType = call.param("cardType");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject card : cardsOf(call.store(), call.param("appUserId"))) {
                    if (cardType == null || cardType.isEmpty() || Store.text(card, "cardType").equals(cardType)) {
                        rows.add(card);
                    }
                }
                return Pager.page(rows, call);
            }
        });
        // the projects a card covers, with the times left on each
        b.route("customer/ItemOfCardUse", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject card = call.store().find(CARDS, "vipCardNo", call.param("cardId"));
                List<JsonElement> items = new ArrayList<JsonElement>();
                if (card != null && card.has("items")) {
                    for (JsonElement item : card.getAsJsonArray("items")) {
                        items.add(item);
                    }
                }
                return Pager.page(items, call);
            }
        });
        // what a card paid, newest first, paged by p
        b.route("customer/consumehistory", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = call.store().findAll(CONSUMES, "cardNo", call.param("cardId"));
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
                    }
                });
                return Pager.page(rows, call);
            }
        });
        // the stores of a card's company where a recharge can be credited
        b.route("customerapp/salon/cardcharge", new Route() {
            @Override
            public Object handle(Call call) {
                JsonArray stores = new JsonArray();
                for (JsonObject store : call.store().findAll("stores", "companyId", call.param("companyId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("storeId", Store.text(store, "storeId"));
                    row.addProperty("storeName", Store.text(store, "storeName"));
                    stores.add(row);
                }
                return stores;
            }
        });
        // the user's online card payments of one type ("1" recharges), newest first
        b.route("membercard/chargehistory", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : call.store().findAll(RECHARGES, "appUserId", call.param("appUserId"))) {
                    if (call.param("type") == null || Store.text(row, "type").equals(call.param("type"))) {
                        rows.add(0, row);
                    }
                }
                return Pager.page(rows, call);
            }
        });
        // cards for sale grouped by store; filters cardType, brandId (comma lists), districtCode; orderBy "sales"
        // puts the stores selling most first, "distance" keeps the stores' own order (no location is known here)
        b.route("salecard/findbypager", new Route() {
            @Override
            public Object handle(Call call) {
                List<String> types = list(call.param("cardType"));
                List<String> brands = list(call.param("brandId"));
                String district = call.param("districtCode");
                final Map<JsonObject, Integer> sales = new LinkedHashMap<JsonObject, Integer>();
                List<JsonObject> groups = new ArrayList<JsonObject>();
                for (JsonObject store : call.store().table("stores")) {
                    if (!brands.isEmpty() && !brands.contains(Store.text(store, "brandId"))) {
                        continue;
                    }
                    if (district != null && !district.isEmpty() && !district.equals(Store.text(store, "districtCode"))) {
                        continue;
                    }
                    JsonArray cards = new JsonArray();
                    int sold = 0;
                    for (JsonObject sale : call.store().findAll(SALE_CARDS, "storeId", Store.text(store, "storeId"))) {
                        if (types.isEmpty() || types.contains(Store.text(sale, "cardType"))) {
                            JsonObject card = new JsonObject();
                            card.addProperty("companyId", Store.text(sale, "companyId"));
                            card.addProperty("storeId", Store.text(sale, "storeId"));
                            card.addProperty("productId", Store.text(sale, "id"));
                            card.addProperty("cardType", Store.text(sale, "cardType"));
                            card.addProperty("cardName", Store.text(sale, "productName"));
                            card.addProperty("initMoney", Store.text(sale, "initMoney"));
                            card.addProperty("productCount", sale.get("productCount").getAsInt());
                            cards.add(card);
                            sold += sale.get("productCount").getAsInt();
                        }
                    }
                    if (cards.size() > 0) {
                        JsonObject group = new JsonObject();
                        group.addProperty("storeImage", Store.text(store, "storeImage"));
                        group.addProperty("storeName", Store.text(store, "storeName"));
                        group.addProperty("distance", "");
                        group.add("cardlist", cards);
                        group.addProperty("showMore", false);
                        groups.add(group);
                        sales.put(group, sold);
                    }
                }
                if ("sales".equals(call.param("orderBy"))) {
                    Collections.sort(groups, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return sales.get(b) - sales.get(a);
                        }
                    });
                }
                return Pager.page(groups, call);
            }
        });
        // one card for sale, with the real name the user gave when buying before
        b.route("salecard/detail", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject sale = call.store().find(SALE_CARDS, "id", call.param("productCardId"));
                if (sale == null) {
                    return Reply.code("7000");
                }
                JsonObject detail = sale.deepCopy();
                detail.addProperty("storeCount", String.valueOf(suitableStores(call.store(), sale).size()));
                JsonObject user = call.user("appUserId");
                detail.addProperty("realName", user != null ? Store.text(user, "realName") : "");
                JsonObject brand = call.store().find("brands", "companyId", Store.text(sale, "companyId"));
                detail.addProperty("brandLogo", brand != null ? Store.text(brand, "brandLogo") : "");
                return detail;
            }
        });
        // before buying: the memberId of the user's bound member in that company, "-3" when a member has the
        // user's phone there but is not bound yet, "-4" when there is none (the purchase makes one)
        b.route("salecard/checkbundle", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject member = memberByPhone(call.store(), call.param("companyId"), call.param("appUserPhone"));
                if (member == null) {
                    return "-4";
                }
                return Store.text(member, "appUserId").isEmpty() ? "-3" : Store.text(member, "id");
            }
        });
        b.route("customer/updateRealNameInOpenCard", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject user = call.user("appUserId");
                if (user == null || call.param("realName") == null) {
                    return Reply.code("7000");
                }
                user.addProperty("realName", call.param("realName"));
                JsonObject reply = new JsonObject();
                reply.addProperty("realName", call.param("realName"));
                return reply;
            }
        });
        // looks a member up by card number for binding; the member's phone must be the user's
        b.route("appuser/member/check", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject member = memberByNo(call.store(), call.param("memberNo"), call.param("companyId"));
                String refused = refusal(member, call.param("appUserPhone"));
                if (refused != null) {
                    return Reply.code("7000", refused);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("memberCardNo", Store.text(member, "memberCardNo"));
                reply.addProperty("name", Store.text(member, "name"));
                reply.addProperty("createTime", Store.text(member, "createTime"));
                reply.addProperty("storeName", Store.text(member, "storeName"));
                return reply;
            }
        });
        b.route("appuser/relation/bundle", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject member = memberByNo(call.store(), call.param("memberNo"), null);
                String refused = refusal(member, call.param("appUserPhone"));
                if (refused != null) {
                    return exp(refused);
                }
                return bind(call.store(), member, call.user("appUserId"));
            }
        });
        // the SMS code for binding by phone, sent to a phone some member has
        b.route("sms/sendforbind", new Route() {
            @Override
            public Object handle(Call call) {
                String phone = call.param("phone");
                if (phone == null || call.store().find(MEMBERS, "phone", phone) == null) {
                    return Reply.code("8002");
                }
                AccountRoutes.issueCode(call.store(), phone, BIND_SOURCE);
                return Reply.code("8100");
            }
        });
        // binds the member whose card number or name is queryStr and whose phone is appUserPhone (an unbound one
        // first), with the SMS code
        b.route("appuser/relation/bundlev2", new Route() {
            @Override
            public Object handle(Call call) {
                String phone = call.param("appUserPhone");
                if (AccountRoutes.useCode(call.store(), String.valueOf(phone), BIND_SOURCE, call.param("smsCode")) != null) {
                    return exp("-3");
                }
                JsonObject member = null;
                for (JsonObject row : call.store().findAll(MEMBERS, "phone", phone)) {
                    String query = String.valueOf(call.param("queryStr")).trim();
                    boolean matches = query.equals(Store.text(row, "memberCardNo")) || query.equals(Store.text(row, "name"));
                    if (matches && (member == null || Store.text(row, "appUserId").isEmpty())) {
                        member = row;
                    }
                }
                if (member == null) {
                    return exp("-4");
                }
                if (!Store.text(member, "appUserId").isEmpty()) {
                    return exp("-2");
                }
                return bind(call.store(), member, call.user("appUserId"));
            }
        });
    }

    /**
     * The cards of the members bound to the user, in the order they were made.
     */
    static List<JsonObject> cardsOf(Store store, String appUserId) {
        List<JsonObject> cards = new ArrayList<JsonObject>();
        if (appUserId == null || appUserId.isEmpty()) {
            return cards;
        }
        for (JsonObject member : store.findAll(MEMBERS, "appUserId", appUserId)) {
            cards.addAll(store.findAll(CARDS, "memberId", Store.text(member, "id")));
        }
        return cards;
    }

    /**
     * The stores where a card for sale can be used: every store of its company for a cross-store card (isCross
     * "-1"), else those listed in crossConsumeStores.
     */
    static List<JsonObject> suitableStores(Store store, JsonObject sale) {
        if ("-1".equals(Store.text(sale, "isCross"))) {
            return store.findAll("stores", "companyId", Store.text(sale, "companyId"));
        }
        List<JsonObject> stores = new ArrayList<JsonObject>();
        for (String id : list(Store.text(sale, "crossConsumeStores"))) {
            JsonObject row = store.find("stores", "storeId", id);
            if (row != null) {
                stores.add(row);
            }
        }
        return stores;
    }

    /**
     * A paid recharge order: a money card gains the fee, a times card its times per recharge for each one bought.
     */
    static void recharged(Store store, JsonObject order, String payTypeName) {
        JsonObject card = store.find(CARDS, "vipCardNo", Store.text(order, "orderNo"));
        if (Store.text(card, "cardType").equals("2")) {
            int count = Integer.parseInt(Store.text(order, "amount"));
            card.addProperty("balance", card.get("balance").getAsDouble() + card.get("times").getAsInt() * count);
        } else {
            card.addProperty("balance", money(card.get("balance").getAsDouble() + order.get("totalFee").getAsDouble()));
        }
        record(store, order, Store.text(card, "vipCardName"), "1", payTypeName);
    }

    /**
     * A paid purchase order: a new card of the product for the user's member in that company, the member made
     * (with the user's phone and real name) when the user had none there.
     */
    static void sold(Store store, JsonObject order, String payTypeName) {
        JsonObject sale = store.find(SALE_CARDS, "productNo", Store.text(order, "orderNo"));
        JsonObject user = store.find("users", "customerId", Store.text(order, "appUserId"));
        String companyId = Store.text(sale, "companyId");
        JsonObject member = store.find(MEMBERS, "id", Store.text(order, "memberId"));
        if (member == null) {
            member = memberByPhone(store, companyId, Store.text(user, "phone"));
        }
        if (member == null) {
            member = new JsonObject();
            member.addProperty("memberCardNo", "M" + (store.table(MEMBERS).size() + 1001));
            member.addProperty("name", Store.text(user, "realName"));
            member.addProperty("phone", Store.text(user, "phone"));
            member.addProperty("companyId", companyId);
            member.addProperty("storeId", Store.text(sale, "storeId"));
            member.addProperty("storeName", Store.text(sale, "storeName"));
            member.addProperty("createTime", now());
            member.addProperty("appUserId", "");
            store.insert(MEMBERS, member);
            member.addProperty("memberId", Store.text(member, "id"));
        }
        member.addProperty("appUserId", Store.text(order, "appUserId"));
        boolean times = "2".equals(Store.text(sale, "cardType"));
        JsonObject card = new JsonObject();
        card.addProperty("vipCardNo", "V" + (store.table(CARDS).size() + 1001));
        card.addProperty("vipCardName", Store.text(sale, "productName"));
        card.addProperty("name", Store.text(sale, "storeName"));
        card.addProperty("icon", "");
        card.addProperty("cardType", times ? 2 : 1);
        card.addProperty("consumeMode", times ? sale.get("cardMode").getAsInt() : 0);
        card.addProperty("balance", times ? parse(Store.text(sale, "times"))
                : parse(Store.text(sale, "initMoney")) + parse(Store.text(sale, "bonusCount")));
        card.addProperty("attachMoney", times ? "" : Store.text(sale, "bonusCount"));
        card.addProperty("discountName", "");
        card.addProperty("validity", "");
        card.addProperty("createTime", now());
        card.addProperty("remark", "");
        card.addProperty("chargeFlag", "0");
        card.addProperty("baseStatus", "0");
        card.addProperty("rechargePrice", Store.text(sale, "initMoney"));
        card.addProperty("times", times ? (int) parse(Store.text(sale, "times")) : 0);
        card.addProperty("companyId", Integer.parseInt(companyId));
        card.addProperty("storeId", Integer.parseInt(Store.text(sale, "storeId")));
        card.addProperty("owner", Store.text(member, "id"));
        card.addProperty("memberId", Store.text(member, "id"));
        card.addProperty("hasPassword", "0");
        if (sale.has("items")) {
            card.add("items", sale.get("items").deepCopy());
        }
        store.insert(CARDS, card);
        sale.addProperty("productCount", sale.get("productCount").getAsInt() + 1);
        record(store, order, Store.text(sale, "productName"), "0", payTypeName);
    }

    private static void record(Store store, JsonObject order, String productName, String type, String payTypeName) {
        JsonObject row = new JsonObject();
        row.addProperty("appUserId", Store.text(order, "appUserId"));
        row.addProperty("type", type);
        row.addProperty("productName", productName);
        row.addProperty("paidTime", now());
        row.addProperty("totalPrice", Store.text(order, "totalFee"));
        row.addProperty("payTypeName", payTypeName);
        store.insert(RECHARGES, row);
    }

    private static JsonObject bind(Store store, JsonObject member, JsonObject user) {
        if (user == null) {
            return exp("-4");
        }
        String userId = Store.text(user, "customerId");
        member.addProperty("appUserId", userId);
        boolean coupons = false;
        for (JsonObject coupon : store.findAll("coupons", "memberId", Store.text(member, "id"))) {
            if (Store.text(coupon, "appUserId").isEmpty()) {
                coupon.addProperty("appUserId", userId);
                coupons = true;
            }
        }
        boolean bills = false;
        for (JsonObject bill : store.findAll(PayRoutes.BILLS, "memberId", Store.text(member, "id"))) {
            bills |= !"1".equals(Store.text(bill, "status"));
        }
        JsonObject reply = exp("1");
        reply.addProperty("coup", coupons ? "1" : "0");
        reply.addProperty("bill", bills ? "1" : "0");
        return reply;
    }

    private static String refusal(JsonObject member, String phone) {
        if (member == null) {
            return "-4";
        }
        if (!Store.text(member, "phone").equals(phone)) {
            return "-1";
        }
        if (!Store.text(member, "appUserId").isEmpty()) {
            return "-2";
        }
        return null;
    }

    private static JsonObject exp(String exp) {
        JsonObject reply = new JsonObject();
        reply.addProperty("exp", exp);
        return reply;
    }

    private static JsonObject memberByNo(Store store, String memberNo, String companyId) {
        for (JsonObject member : store.findAll(MEMBERS, "memberCardNo", memberNo)) {
            if (companyId == null || companyId.isEmpty() || companyId.equals(Store.text(member, "companyId"))) {
                return member;
            }
        }
        return null;
    }

    static JsonObject memberByPhone(Store store, String companyId, String phone) {
        for (JsonObject member : store.findAll(MEMBERS, "phone", phone)) {
            if (Store.text(member, "companyId").equals(companyId)) {
                return member;
            }
        }
        return null;
    }

    static List<String> list(String csv) {
        List<String> values = new ArrayList<String>();
        if (csv != null) {
            for (String value : Arrays.asList(csv.split(","))) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static double parse(String number) {
        return number.isEmpty() ? 0 : Double.parseDouble(number);
    }
}
