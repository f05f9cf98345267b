// Part of the stand-in for the app's REST backend: the endpoints of bills and payments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bills and payments.
 * <ul>
 * <li>"bills": one per visit to a store, of a member (memberId) or, once scanned, of an app user (appUserId);
 * status "0" unpaid, "1" paid. Its "items" are what was done: projectConsumeType "1" paid with money, "2" with
 * consumeTimeAmount times of a times card that covers the project (itemId); paidStatus 1 once paid. A paid bill keeps
 * what paid it in "payment".
 * <li>pay/processing works out a settlement from what the app chose: the store's promotions ("promotions": minPrice
 * reached gives discountedPrice off), a discount card (its rate), a coupon (its price), then a stored-value card pays
 * what is left as far as its balance goes, times cards pay their projects. With real=false it only answers the
 * figures. A real one checks the pay password when a chosen card has hasPassword "0", then either settles the bill
 * (balances and times go down, the coupon is used, the company's "marketingCoupons" are handed out), or, when money
 * is still waiting, keeps the settlement ("settlements") for the online payment, whose id the app sends back as
 * paymentListStr. billing/process/redo drops a kept settlement.
 * <li>Online payment: pay/shortcut/do (Alipay) and pay/wx/send (WeChat) make an order ("payOrders") for a card
 * recharge (type "1"), a card purchase ("0") or a bill ("3"); the card or the bill changes only when the check finds
 * the order paid. Alipay's check reads the result string the Alipay app hands back (resultStatus 9000 and this
 * order's out_trade_no: paid). WeChat's pay server can't be reached here: an order is paid once WeChat has told so,
 * which only a test does ({@link #wxPaid}); before that the check answers pending.
 * </ul>
 * Answers of pay/processing (payResultCode): "1" bill paid (billingPayEnd "1"), "0" money still waiting, "2" refused
 * with payCode -2 wrong pay password or -7 times card short (payType "2" stored-value card, "4" times card),
 * "3" bill already paid. Check answers: retCode 1 paid, -1 pending, 0 not paid.
 */
public class PayRoutes {

    static final String BILLS = "bills";
    static final String ORDERS = "payOrders";
    static final String SETTLEMENTS = "settlements";
    static final String PROMOTIONS = "promotions";
    static final String MARKETING = "marketingCoupons";
    static final String COUPONS = "coupons";
    static final String TYPE_SELL = "0";
    static final String TYPE_RECHARGE = "1";
    static final String TYPE_BILL = "3";

    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{(\\d+)\\}");
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]+)\"");

    public static void register(Backend b) {
        // the user's bills, newest first, paged by p/pageSize
        b.route("billing/list", new Route() {
            @Override
            public Object handle(Call call) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject bill : billsOf(call.store(), call.param("appUserId"))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"billingNo", "flowNo", "companyId", "storeName", "createTime",
                            "status", "commentId", "isPhonePay"}) {
                        row.addProperty(field, Store.text(bill, field));
                    }
                    row.addProperty("allPrice", amount(allPrice(bill)));
                    rows.add(row);
                }
                return Pager.page(rows, call);
            }
        });
        // the newest unpaid bill of the user, for the bill popup (no data when there is none)
        b.route("billing/findOne", new Route() {
            @Override
            public Object handle(Call call) {
                for (JsonObject bill : billsOf(call.store(), call.param("appUserId"))) {
                    if (!"1".equals(Store.text(bill, "status"))) {
                        return billItem(call.store(), bill, call.param("appUserId"));
                    }
                }
                return null;
            }
        });
        // a scanned bill code: with isQuick=yes the bill for the popup; else "0" own unpaid bill, "2" own paid bill,
        // "3" a bill of nobody's that is now the user's, 7000 with -1 no such bill, -3 someone else's
        b.route("billing/prepay/appScan", new Route() {
            @Override
            public Object handle(Call call) {
                String userId = call.param("appUserId");
                JsonObject bill = call.store().find(BILLS, "billingNo", call.param("billingNo"));
                if (bill == null) {
                    return Reply.code("7000", "-1");
                }
                boolean own = billsOf(call.store(), userId).contains(bill);
                boolean nobodys = Store.text(bill, "appUserId").isEmpty() && owner(call.store(), bill).isEmpty();
                if (!own && !nobodys) {
                    return Reply.code("7000", "-3");
                }
                if (nobodys) {
                    bill.addProperty("appUserId", userId);
                }
                if ("yes".equals(call.param("isQuick"))) {
                    return billItem(call.store(), bill, userId);
                }
                return nobodys ? "3" : "1".equals(Store.text(bill, "status")) ? "2" : "0";
            }
        });
        b.route("customer/consumedetail", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject bill = call.store().find(BILLS, "billingNo", call.param("billingNo"));
                return bill == null ? Reply.code("7000") : detail(call.store(), bill);
            }
        });
        // what the app needs to pay an unpaid bill: the money items with the user's money cards of that company,
        // each times item with the times cards covering it, the figures and the usable coupons
        b.route("billing/prepay/consume", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject bill = call.store().find(BILLS, "billingNo", call.param("billingNo"));
                if (bill == null) {
                    return Reply.code("7000");
                }
                return prepay(call.store(), bill, call.param("appUserId"));
            }
        });
        b.route("pay/processing", new Route() {
            @Override
            public Object handle(Call call) throws Exception {
                JsonObject data = new JsonParser().parse(call.param("data")).getAsJsonObject();
                JsonObject bill = call.store().find(BILLS, "billingNo", Store.text(data, "billingNo"));
                if (bill == null) {
                    return Reply.code("7000");
                }
                JsonObject plan = plan(call.store(), bill, data);
                if ("false".equals(call.param("real"))) {
                    return plan;
                }
                if ("1".equals(Store.text(bill, "status"))) {
                    return refused(plan, "3", null, null);
                }
                if (plan.get("needsPassword").getAsBoolean()) {
                    JsonObject user = call.store().find("users", "customerId", Store.text(data, "operateUser"));
                    if (user == null || !AccountRoutes.payPasswordMatches(user, Store.text(data, "password"))) {
                        return refused(plan, "2", "-2", plan.get("timesShort").getAsBoolean() ? "4" : "2");
                    }
                }
                if (plan.get("timesShort").getAsBoolean()) {
                    return refused(plan, "2", "-7", "4");
                }
                if (plan.get("alreadyWaitPayPrice").getAsDouble() > 0) {
                    JsonObject kept = new JsonObject();
                    kept.addProperty("billingNo", Store.text(bill, "billingNo"));
                    kept.addProperty("data", data.toString());
                    call.store().insert(SETTLEMENTS, kept);
                    plan.addProperty("paymentListStr", Store.text(kept, "id"));
                    plan.addProperty("payResultCode", "0");
                    plan.addProperty("billingPayEnd", "0");
                    return plan;
                }
                settle(call.store(), bill, plan, null, 0);
                plan.addProperty("payResultCode", "1");
                plan.addProperty("billingPayEnd", "1");
                plan.addProperty("timesProjectPayEndNum", plan.get("timesProjectAllNum").getAsString());
                return plan;
            }
        });
        b.route("billing/process/redo", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject bill = call.store().find(BILLS, "billingNo", call.param("billingNo"));
                if (bill == null) {
                    return Reply.code("7000", "-3");
                }
                if ("1".equals(Store.text(bill, "status"))) {
                    return Reply.code("7000", "-4");
                }
                call.store().remove(SETTLEMENTS, "billingNo", call.param("billingNo"));
                return "0";
            }
        });
        // the coupons a paid bill handed out
        b.route("customerapp/coupon/findmarketingcouponwithbillingno", new Route() {
            @Override
            public Object handle(Call call) {
                return call.store().findAll(COUPONS, "billingNo", call.param("billingNo"));
            }
        });
        // Alipay: the order string for the Alipay app, Base64
        b.route("pay/shortcut/do", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject order = order(call.store(), call.param("data"), "ali");
                if (order == null) {
                    return Reply.code("7000");
                }
                // The Alipay SDK expects an order string that carries the partner and seller ids,
                // a notify URL and a signature with its sign type; this one carries only
                // out_trade_no, subject and total_fee, unsigned and Base64-encoded.
                String info = "out_trade_no=\"" + Store.text(order, "tradeNo") + "\"&subject=\"" + Store.text(order, "title")
                        + "\"&total_fee=\"" + Store.text(order, "totalFee") + "\"";
                return Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8));
            }
        });
        // the result the Alipay app handed back ("data") for the order of number "no"
        b.route("pay/shortcut/check", new Route() {
            @Override
            public Object handle(Call call) {
                String result = String.valueOf(call.param("data"));
                Matcher status = RESULT_STATUS.matcher(result);
                Matcher tradeNo = TRADE_NO.matcher(result);
                JsonObject order = tradeNo.find() ? call.store().find(ORDERS, "tradeNo", tradeNo.group(1)) : null;
                if (order == null || !Store.text(order, "orderNo").equals(call.param("no")) || !status.find()) {
                    return check(0, order);
                }
                if ("1".equals(Store.text(order, "status")) || "9000".equals(status.group(1))) {
                    paid(call.store(), order, "支付宝");
                    return check(1, order);
                }
                return check("8000".equals(status.group(1)) ? -1 : 0, order);
            }
        });
        // WeChat: the prepay request for the WeChat app
        b.route("pay/wx/send", new Route() {
            @Override
            public Object handle(Call call) throws Exception {
                JsonObject order = order(call.store(), call.param("data"), "wx");
                if (order == null) {
                    return Reply.code("7000");
                }
                String tradeNo = Store.text(order, "tradeNo");
                JsonObject model = new JsonObject();
                // appId and partnerId are fixed for every order here, whereas WeChat Pay expects
                // the merchant's own registered app id and merchant number.
                model.addProperty("appId", "wxpeafowl");
                model.addProperty("partnerId", "1900000109");
                model.addProperty("prepayId", "wx" + tradeNo);
                model.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                model.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                model.addProperty("packageX", "Sign=WXPay");
                // The sign is the SHA-1 hex of this JSON text, with no merchant key and before
                // orderNo and attach are added. WeChat Pay instead signs the sorted key=value
                // pairs together with the merchant key, using MD5 or HMAC-SHA256, so this value
                // does not follow WeChat's rule.
                model.addProperty("sign", sha1(model.toString()));
                model.addProperty("orderNo", tradeNo);
                model.addProperty("attach", Store.text(order, "type"));
                return model;
            }
        });
        b.route("pay/wxpay/check", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject data = new JsonParser().parse(call.param("data")).getAsJsonObject();
                JsonObject order = call.store().find(ORDERS, "tradeNo", Store.text(data, "orderNo"));
                if (order == null) {
                    return check(0, null);
                }
                if ("1".equals(Store.text(order, "status")) || Store.text(order, "wxPaid").equals("true")) {
                    paid(call.store(), order, "微信");
                    return check(1, order);
                }
                return check(-1, order);
            }
        });
    }

    /**
     * WeChat's pay server telling the backend that the WeChat order (its orderNo as pay/wx/send answered it) is paid.
     */
    public static void wxPaid(Store store, String tradeNo) {
        store.find(ORDERS, "tradeNo", tradeNo).addProperty("wxPaid", "true");
    }

    /**
     * The bills of the user: those of the members bound to them and those they scanned, newest first.
     */
    static List<JsonObject> billsOf(Store store, String appUserId) {
        List<JsonObject> bills = new ArrayList<JsonObject>();
        if (appUserId == null || appUserId.isEmpty()) {
            return bills;
        }
        for (JsonObject bill : store.table(BILLS)) {
            if (appUserId.equals(Store.text(bill, "appUserId")) || appUserId.equals(owner(store, bill))) {
                bills.add(bill);
            }
        }
        Collections.sort(bills, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(Store.text(b, "createTime")), Long.parseLong(Store.text(a, "createTime")));
            }
        });
        return bills;
    }

    private static String owner(Store store, JsonObject bill) {
        JsonObject member = store.find(CardRoutes.MEMBERS, "id", Store.text(bill, "memberId"));
        return member == null ? "" : Store.text(member, "appUserId");
    }

    private static String userOf(Store store, JsonObject bill) {
        String user = Store.text(bill, "appUserId");
        return user.isEmpty() ? owner(store, bill) : user;
    }

    private static JsonObject billItem(Store store, JsonObject bill, String appUserId) {
        StringBuilder names = new StringBuilder();
        for (JsonElement item : bill.getAsJsonArray("items")) {
            names.append(names.length() > 0 ? "、" : "").append(Store.text(item.getAsJsonObject(), "itemName"));
        }
        int stored = 0;
        int times = 0;
        for (JsonObject card : CardRoutes.cardsOf(store, appUserId)) {
            if (Store.text(card, "companyId").equals(Store.text(bill, "companyId"))) {
                if ("2".equals(Store.text(card, "cardType"))) {
                    times++;
                } else {
                    stored++;
                }
            }
        }
        JsonObject cards = new JsonObject();
        cards.addProperty("stored", String.valueOf(stored));
        cards.addProperty("time", String.valueOf(times));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"billingNo", "companyId", "staffPhoto", "staffNickName", "storeName"}) {
            row.addProperty(field, Store.text(bill, field));
        }
        row.addProperty("items", names.toString());
        row.addProperty("allPrice", amount(allPrice(bill)));
        row.add("cards", cards);
        return row;
    }

    private static JsonObject prepay(Store store, JsonObject bill, String appUserId) {
        JsonObject data = new JsonObject();
        if ("1".equals(Store.text(bill, "status"))) {
            data.addProperty("prepayCode", "-3");
            return data;
        }
        String companyId = Store.text(bill, "companyId");
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject card : CardRoutes.cardsOf(store, appUserId)) {
            if (Store.text(card, "companyId").equals(companyId)) {
                cards.add(card);
            }
        }
        JsonArray moneyCards = new JsonArray();
        for (JsonObject card : cards) {
            if (!"2".equals(Store.text(card, "cardType"))) {
                moneyCards.add(payCard(card));
            }
        }
        JsonArray consumes = new JsonArray();
        JsonArray timesPay = new JsonArray();
        String prepayCode = "0";
        for (JsonElement element : bill.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("paidStatus").getAsInt() == 1) {
                continue;
            }
            JsonObject consume = new JsonObject();
            consume.addProperty("id", item.get("id").getAsInt());
            consume.addProperty("billingNo", Store.text(bill, "billingNo"));
            consume.addProperty("itemName", Store.text(item, "itemName"));
            consume.addProperty("amount", item.get("amount").getAsInt());
            consume.addProperty("costPrice", item.get("costPrice").getAsDouble());
            consume.addProperty("paidIn", price(item));
            consume.addProperty("consumeTimeAmount", item.get("consumeTimeAmount").getAsInt());
            if (!"2".equals(Store.text(item, "projectConsumeType"))) {
                consume.addProperty("extraPrice", item.get("extraPrice").getAsDouble());
                consume.addProperty("discountPrice", 0);
                consume.addProperty("isGift", Store.text(item, "isGift"));
                consumes.add(consume);
                continue;
            }
            consume.addProperty("paidStatus", 0);
            JsonArray timesCards = new JsonArray();
            for (JsonObject card : cards) {
                if ("2".equals(Store.text(card, "cardType")) && covers(card, item)) {
                    JsonObject row = payCard(card);
                    row.addProperty("consumeMode", Store.text(card, "consumeMode"));
                    row.addProperty("validity", Store.text(card, "validity"));
                    row.addProperty("timeCardType", Store.text(card, "consumeMode"));
                    JsonArray projects = new JsonArray();
                    for (JsonElement project : card.getAsJsonArray("items")) {
                        JsonObject attach = new JsonObject();
                        attach.addProperty("projectName", Store.text(project.getAsJsonObject(), "projectName"));
                        attach.addProperty("balance", Store.text(project.getAsJsonObject(), "balance"));
                        projects.add(attach);
                    }
                    row.add("timeCardAttachProjectList", projects);
                    timesCards.add(row);
                }
            }
            if (timesCards.size() == 0) {
                prepayCode = "-1";
            }
            JsonObject times = new JsonObject();
            times.add("consume", consume);
            times.add("cardList", timesCards);
            timesPay.add(times);
        }
        JsonObject general = new JsonObject();
        general.add("cardList", moneyCards);
        general.add("consumeList", consumes);
        JsonObject plan = plan(store, bill, new JsonObject());
        JsonObject review = new JsonObject();
        review.addProperty("allPrice", amount(allPrice(bill)));
        review.addProperty("paidIn", "0");
        review.addProperty("title", Store.text(bill, "storeName"));
        review.addProperty("totalPrice", amount(plan.get("totalPrice").getAsDouble()));
        review.addProperty("couponPrice", "0");
        review.addProperty("timesProjectPayEndNum", plan.get("timesProjectPayEndNum").getAsString());
        review.addProperty("timesProjectAllNum", plan.get("timesProjectAllNum").getAsString());
        review.addProperty("alreadyPaidPrice", "0");
        review.addProperty("storageProjectPrice", amount(plan.get("moneyPrice").getAsDouble()));
        review.addProperty("alreadyDisCountPrice", "0");
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : store.findAll(COUPONS, "appUserId", appUserId)) {
            if ("0".equals(Store.text(coupon, "status")) && companyId.equals(Store.text(coupon, "companyId"))) {
                JsonObject usable = coupon.deepCopy();
                JsonArray ids = new JsonArray();
                for (JsonElement element : consumes) {
                    JsonObject consume = element.getAsJsonObject();
                    String category = Store.text(coupon, "categoryId");
                    if (category.isEmpty() || category.equals(Store.text(item(bill, consume.get("id").getAsInt()), "categoryId"))) {
                        ids.add(Store.text(consume, "id"));
                    }
                }
                usable.add("billingDetailIds", ids);
                coupons.add(usable);
            }
        }
        data.add("generalPay", general);
        data.add("priceReview", review);
        data.add("timesPay", timesPay);
        data.addProperty("prepayCode", prepayCode);
        data.addProperty("attachBillingNos", "");
        data.add("couponList", coupons);
        return data;
    }

    private static JsonObject payCard(JsonObject card) {
        JsonObject row = new JsonObject();
        row.addProperty("id", card.get("id").getAsInt());
        row.addProperty("vipCardNo", Store.text(card, "vipCardNo"));
        row.addProperty("vipCardName", Store.text(card, "vipCardName"));
        row.addProperty("storeName", Store.text(card, "name"));
        row.addProperty("icon", Store.text(card, "icon"));
        row.addProperty("cardType", card.get("cardType").getAsInt());
        row.addProperty("consumeMode", card.get("consumeMode").getAsInt());
        row.addProperty("balance", card.get("balance").getAsDouble());
        row.addProperty("hasPassword", Store.text(card, "hasPassword"));
        row.addProperty("createTime", Store.text(card, "createTime"));
        row.addProperty("remark", Store.text(card, "remark"));
        return row;
    }

    private static boolean covers(JsonObject card, JsonObject item) {
        if (card.has("items")) {
            for (JsonElement project : card.getAsJsonArray("items")) {
                if (Store.text(project.getAsJsonObject(), "itemId").equals(Store.text(item, "itemId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The figures of a settlement (the app's PayResultBean) for what the app chose in data, with what it rests on:
     * the card, coupon and times uses, whether a pay password is needed and whether a times card is short.
     */
    static JsonObject plan(Store store, JsonObject bill, JsonObject data) {
        JsonArray uses = new JsonArray();
        if (data.has("times")) {
            for (JsonElement element : data.getAsJsonArray("times")) {
                String[] card = Store.text(element.getAsJsonObject(), "cardId").split("#");
                JsonObject use = new JsonObject();
                use.addProperty("cardId", card[0]);
                use.addProperty("times", Integer.parseInt(card[3]));
                use.addProperty("consumeId", Store.text(element.getAsJsonObject(), "consumeId"));
                uses.add(use);
            }
        }
        double all = 0;
        double money = 0;
        int timesAll = 0;
        int timesPaid = 0;
        JsonArray moneyIds = new JsonArray();
        for (JsonElement element : bill.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean times = "2".equals(Store.text(item, "projectConsumeType"));
            all += price(item);
            timesAll += times ? 1 : 0;
            if (item.get("paidStatus").getAsInt() == 1) {
                timesPaid += times ? 1 : 0;
                continue;
            }
            if (times && use(uses, Store.text(item, "id")) != null) {
                continue;
            }
            money += price(item);
            moneyIds.add(item.get("id").getAsInt());
        }
        boolean needsPassword = false;
        boolean timesShort = false;
        for (JsonElement element : uses) {
            JsonObject card = store.find(CardRoutes.CARDS, "id", Store.text(element.getAsJsonObject(), "cardId"));
            needsPassword |= "0".equals(Store.text(card, "hasPassword"));
            timesShort |= !"2".equals(Store.text(card, "consumeMode"))
                    && card.get("balance").getAsDouble() < element.getAsJsonObject().get("times").getAsInt();
        }

        JsonArray activities = new JsonArray();
        double activity = 0;
        for (JsonObject promotion : store.findAll(PROMOTIONS, "companyId", Store.text(bill, "companyId"))) {
            if (money > 0 && money >= promotion.get("minPrice").getAsDouble()) {
                JsonObject row = new JsonObject();
                row.addProperty("marketingBillingName", Store.text(promotion, "marketingBillingName"));
                row.addProperty("discountedPrice", promotion.get("discountedPrice").getAsDouble());
                activities.add(row);
                activity += promotion.get("discountedPrice").getAsDouble();
            }
        }
        activity = Math.min(activity, money);

        JsonObject card = null;
        if (data.has("general")) {
            card = store.find(CardRoutes.CARDS, "id", Store.text(data.getAsJsonObject("general"), "cardIds").split("#")[0]);
        }
        int mode = card == null ? -1 : card.get("consumeMode").getAsInt();
        double cardDiscount = 0;
        if (mode == 1 || mode == 3) {
            cardDiscount = CardRoutes.money((money - activity) * (1 - card.get("discount").getAsDouble()));
        }
        needsPassword |= card != null && "0".equals(Store.text(card, "hasPassword"));

        JsonObject coupon = null;
        double couponPrice = 0;
        if (data.has("couponsPay")) {
            coupon = store.find(COUPONS, "id", Store.text(data.getAsJsonObject("couponsPay"), "cardIds").split("#")[0]);
            if (coupon != null && "0".equals(Store.text(coupon, "status"))) {
                couponPrice = Math.min(Double.parseDouble(Store.text(coupon, "couponPrice")), money - activity - cardDiscount);
            } else {
                coupon = null;
            }
        }
        double left = CardRoutes.money(money - activity - cardDiscount - couponPrice);
        double cardPaid = (mode == 0 || mode == 2) ? Math.min(card.get("balance").getAsDouble(), left) : 0;

        JsonObject plan = new JsonObject();
        plan.addProperty("billingNo", Store.text(bill, "billingNo"));
        plan.addProperty("companyId", Store.text(bill, "companyId"));
        plan.addProperty("storeId", Store.text(bill, "storeId"));
        plan.addProperty("allPrice", CardRoutes.money(all));
        plan.addProperty("moneyPrice", CardRoutes.money(money));
        plan.addProperty("totalPrice", CardRoutes.money(money - activity - cardDiscount));
        plan.addProperty("discountPrice", CardRoutes.money(activity + cardDiscount));
        plan.addProperty("alreadyDiscountPrice", CardRoutes.money(activity + cardDiscount));
        plan.addProperty("cardDiscountPrice", cardDiscount);
        plan.addProperty("alreadyCouponPrice", CardRoutes.money(couponPrice));
        plan.addProperty("alreadyPaidPrice", CardRoutes.money(cardPaid));
        plan.addProperty("alreadyWaitPayPrice", CardRoutes.money(left - cardPaid));
        plan.addProperty("paidIn", 0);
        plan.add("activityInfo", activities);
        plan.addProperty("timesProjectAllNum", String.valueOf(timesAll));
        plan.addProperty("timesProjectPayEndNum", String.valueOf(timesPaid));
        plan.addProperty("needsPassword", needsPassword);
        plan.addProperty("timesShort", timesShort);
        plan.addProperty("cardId", card == null ? "" : Store.text(card, "id"));
        plan.addProperty("couponId", coupon == null ? "" : Store.text(coupon, "id"));
        plan.add("moneyIds", moneyIds);
        plan.add("uses", uses);
        return plan;
    }

    private static JsonObject refused(JsonObject plan, String resultCode, String payCode, String payType) {
        plan.addProperty("payResultCode", resultCode);
        plan.addProperty("billingPayEnd", "0");
        plan.addProperty("payCode", payCode);
        plan.addProperty("payType", payType);
        return plan;
    }

    /**
     * Pays the bill as planned: the stored-value card's balance and the times cards' times go down (each writes its
     * consumption), the coupon is used, the items are paid, what paid it is kept and the company's marketing coupons
     * go to the user; thirdName/thirdPaid is what was paid online.
     */
    static void settle(Store store, JsonObject bill, JsonObject plan, String thirdName, double thirdPaid) {
        String now = CardRoutes.now();
        long time = System.currentTimeMillis();
        JsonObject payment = new JsonObject();
        JsonArray storedPays = new JsonArray();
        JsonArray timesPays = new JsonArray();
        JsonObject card = store.find(CardRoutes.CARDS, "id", Store.text(plan, "cardId"));
        double cardPaid = plan.get("alreadyPaidPrice").getAsDouble();
        if (card != null && cardPaid > 0) {
            card.addProperty("balance", CardRoutes.money(card.get("balance").getAsDouble() - cardPaid));
            storedPays.add(cardPay(card, cardPaid, "元"));
            consumed(store, bill, card, names(bill, plan.getAsJsonArray("moneyIds")), "储值卡", cardPaid, "1", "元", time);
        }
        for (JsonElement element : plan.getAsJsonArray("uses")) {
            JsonObject use = element.getAsJsonObject();
            JsonObject timesCard = store.find(CardRoutes.CARDS, "id", Store.text(use, "cardId"));
            JsonObject item = item(bill, use.get("consumeId").getAsInt());
            int times = use.get("times").getAsInt();
            if (!"2".equals(Store.text(timesCard, "consumeMode"))) {
                timesCard.addProperty("balance", timesCard.get("balance").getAsDouble() - times);
                for (JsonElement project : timesCard.getAsJsonArray("items")) {
                    JsonObject row = project.getAsJsonObject();
                    if (Store.text(row, "itemId").equals(Store.text(item, "itemId"))) {
                        row.addProperty("balance", String.valueOf(Integer.parseInt(Store.text(row, "balance")) - times));
                    }
                }
            }
            timesPays.add(cardPay(timesCard, times, "次"));
            consumed(store, bill, timesCard, Store.text(item, "itemName"), "次卡", times, "2", "次", time);
            item.addProperty("paidStatus", 1);
            item.addProperty("payTypeName", "次卡");
        }
        JsonObject coupon = store.find(COUPONS, "id", Store.text(plan, "couponId"));
        if (coupon != null) {
            coupon.addProperty("status", "1");
            coupon.addProperty("usedBillingNo", Store.text(bill, "billingNo"));
        }
        String moneyPay = thirdName != null ? thirdName : card != null ? "储值卡" : "优惠";
        for (JsonElement id : plan.getAsJsonArray("moneyIds")) {
            JsonObject item = item(bill, id.getAsInt());
            item.addProperty("paidStatus", 1);
            item.addProperty("payTypeName", moneyPay);
        }
        payment.add("storageCardPayList", storedPays);
        payment.add("timesCardPayList", timesPays);
        payment.add("activityInfo", plan.get("activityInfo"));
        payment.addProperty("discountPrice", plan.get("discountPrice").getAsDouble());
        payment.addProperty("couponPrice", plan.get("alreadyCouponPrice").getAsDouble());
        payment.addProperty("cardPaid", cardPaid);
        payment.addProperty("thirdPayName", thirdName == null ? "" : thirdName);
        payment.addProperty("thirdPaid", thirdPaid);
        bill.add("payment", payment);
        bill.addProperty("status", "1");
        bill.addProperty("finishTime", now);
        store.remove(SETTLEMENTS, "billingNo", Store.text(bill, "billingNo"));

        String userId = userOf(store, bill);
        for (JsonObject marketing : store.findAll(MARKETING, "companyId", Store.text(bill, "companyId"))) {
            JsonObject given = marketing.deepCopy();
            given.remove("id");
            given.addProperty("couponNo", "C" + (store.table(COUPONS).size() + 1001));
            given.addProperty("status", "0");
            given.addProperty("appUserId", userId);
            given.addProperty("billingNo", Store.text(bill, "billingNo"));
            store.insert(COUPONS, given);
        }
    }

    private static JsonObject cardPay(JsonObject card, double pay, String unit) {
        JsonObject row = new JsonObject();
        row.addProperty("cardOwnerMemberNo", Store.text(card, "memberId"));
        row.addProperty("cardName", Store.text(card, "vipCardName"));
        row.addProperty("cardBalance", card.get("balance").getAsDouble());
        row.addProperty("cardPay", pay);
        row.addProperty("cardNo", Store.text(card, "vipCardNo"));
        row.addProperty("unit", unit);
        return row;
    }

    private static void consumed(Store store, JsonObject bill, JsonObject card, String itemName, String payType,
                                 double paid, String consumeType, String unit, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("cardNo", Store.text(card, "vipCardNo"));
        row.addProperty("billingNo", Store.text(bill, "billingNo"));
        row.addProperty("createTime", time);
        row.addProperty("itemName", itemName);
        row.addProperty("payType", payType);
        row.addProperty("paidMoneyPerformance", paid);
        row.addProperty("storeName", Store.text(bill, "storeName"));
        row.addProperty("projectConsumeType", consumeType);
        row.addProperty("assistStaffDetail", "");
        row.addProperty("servers", Store.text(bill, "staffNickName"));
        row.addProperty("consumeUnit", unit);
        store.insert(CardRoutes.CONSUMES, row);
    }

    private static JsonObject detail(Store store, JsonObject bill) {
        JsonObject payment = bill.has("payment") ? bill.getAsJsonObject("payment") : new JsonObject();
        double all = allPrice(bill);
        double timesPrice = 0;
        int timesAll = 0;
        int timesPaid = 0;
        JsonArray consumes = new JsonArray();
        for (JsonElement element : bill.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean times = "2".equals(Store.text(item, "projectConsumeType"));
            if (times) {
                timesAll++;
                timesPrice += price(item);
                timesPaid += item.get("paidStatus").getAsInt();
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", item.get("id").getAsInt());
            row.addProperty("itemId", item.get("itemId").getAsInt());
            row.addProperty("billingNo", Store.text(bill, "billingNo"));
            row.addProperty("itemName", Store.text(item, "itemName"));
            row.addProperty("amount", item.get("amount").getAsInt());
            row.addProperty("costPrice", Store.text(item, "costPrice"));
            row.addProperty("extraPrice", item.get("extraPrice").getAsDouble());
            row.addProperty("totalPrice", price(item));
            row.addProperty("paidIn", price(item));
            row.addProperty("discountPrice", "0");
            row.addProperty("conpunPrice", "0");
            row.addProperty("consumeTimeAmount", Store.text(item, "consumeTimeAmount"));
            row.addProperty("paidCount", times ? Store.text(item, "consumeTimeAmount") : "");
            row.addProperty("paidUnit", times ? "次" : "元");
            row.addProperty("isGift", Store.text(item, "isGift"));
            row.addProperty("payType", Store.text(item, "projectConsumeType"));
            row.addProperty("payTypeName", Store.text(item, "payTypeName"));
            row.addProperty("projectConsumeType", Store.text(item, "projectConsumeType"));
            row.addProperty("service", Store.text(bill, "staffNickName"));
            row.add("assistList", new JsonArray());
            consumes.add(row);
        }
        double discount = payment.has("discountPrice") ? payment.get("discountPrice").getAsDouble() : 0;
        double coupon = payment.has("couponPrice") ? payment.get("couponPrice").getAsDouble() : 0;
        double cardPaid = payment.has("cardPaid") ? payment.get("cardPaid").getAsDouble() : 0;
        double thirdPaid = payment.has("thirdPaid") ? payment.get("thirdPaid").getAsDouble() : 0;

        JsonObject info = new JsonObject();
        info.addProperty("allPrice", all);
        info.addProperty("allPriceWithoutTimesProject", CardRoutes.money(all - timesPrice));
        info.addProperty("totalPrice", CardRoutes.money(all - timesPrice - discount));
        info.addProperty("paidIn", CardRoutes.money(cardPaid + thirdPaid));
        info.addProperty("discountPrice", discount);
        info.addProperty("costPrice", all);
        info.addProperty("couponPrice", coupon);
        info.addProperty("storeId", Integer.parseInt(Store.text(bill, "storeId")));
        info.addProperty("status", Store.text(bill, "status"));

        JsonObject counts = new JsonObject();
        counts.addProperty("couponAllConsumePrice", coupon);
        counts.addProperty("moneyCardAllConsumePrice", cardPaid);
        counts.addProperty("othersCardAllConsumePrice", 0);
        counts.addProperty("storageCardAllConsumePrice", cardPaid);
        counts.addProperty("thirdPayAllConsumePrice", thirdPaid);
        counts.addProperty("timesProjectAllNum", timesAll);
        counts.addProperty("timesProjectPayEndNum", timesPaid);

        JsonObject member = store.find(CardRoutes.MEMBERS, "id", Store.text(bill, "memberId"));
        JsonObject salon = store.find("stores", "storeId", Store.text(bill, "storeId"));
        JsonObject types = new JsonObject();
        types.addProperty("actualPrice", CardRoutes.money(cardPaid + thirdPaid));
        types.add("storageCardPayList", payment.has("storageCardPayList") ? payment.get("storageCardPayList") : new JsonArray());
        types.add("timesCardPayList", payment.has("timesCardPayList") ? payment.get("timesCardPayList") : new JsonArray());
        types.add("consumeTimesCardPayList", new JsonArray());
        types.addProperty("finishTime", Store.text(bill, "finishTime"));
        types.addProperty("memberId", Store.text(bill, "memberId"));
        types.addProperty("memberName", member == null ? "" : Store.text(member, "name"));
        types.addProperty("orderNo", Store.text(bill, "billingNo"));
        types.addProperty("servicer", Store.text(bill, "staffNickName"));
        types.addProperty("storename", Store.text(bill, "storeName"));
        types.addProperty("storePhone", salon == null ? "" : Store.text(salon, "storePhone"));
        types.addProperty("allPrice", all);
        types.addProperty("sNo", Store.text(bill, "flowNo"));

        JsonObject third = new JsonObject();
        third.addProperty("payTypeName", payment.has("thirdPayName") ? Store.text(payment, "thirdPayName") : "");

        JsonObject data = new JsonObject();
        data.add("billingInfo", info);
        data.add("consumeCountMap", counts);
        data.add("consumeInfoList", consumes);
        data.add("activityInfo", payment.has("activityInfo") ? payment.get("activityInfo") : new JsonArray());
        data.add("consumeTypeListMap", types);
        data.add("thirdPayMap", third);
        return data;
    }

    /**
     * An online order from the app's data (companyId, storeId, appUserId, type, orderNo, totalFee, amount, memberId,
     * title, paymentListStr), or null when what it pays for is not there. A bill's fee is what its settlement (or,
     * without one, the bill after promotions) leaves to pay.
     */
    private static JsonObject order(Store store, String text, String channel) {
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        String type = Store.text(data, "type");
        String orderNo = Store.text(data, "orderNo");
        String userId = Store.text(data, "appUserId");
        double fee;
        String title = Store.text(data, "title");
        if (TYPE_RECHARGE.equals(type)) {
            JsonObject card = store.find(CardRoutes.CARDS, "vipCardNo", orderNo);
            if (card == null || !CardRoutes.cardsOf(store, userId).contains(card)) {
                return null;
            }
            fee = Double.parseDouble(Store.text(data, "totalFee"));
        } else if (TYPE_SELL.equals(type)) {
            JsonObject sale = store.find(CardRoutes.SALE_CARDS, "productNo", orderNo);
            if (sale == null) {
                return null;
            }
            fee = Double.parseDouble(Store.text(sale, "initMoney"));
        } else if (TYPE_BILL.equals(type)) {
            JsonObject bill = store.find(BILLS, "billingNo", orderNo);
            if (bill == null || "1".equals(Store.text(bill, "status"))) {
                return null;
            }
            JsonObject kept = store.find(SETTLEMENTS, "id", Store.text(data, "paymentListStr"));
            JsonObject chosen = kept == null ? new JsonObject() : new JsonParser().parse(Store.text(kept, "data")).getAsJsonObject();
            fee = plan(store, bill, chosen).get("alreadyWaitPayPrice").getAsDouble();
            title = Store.text(bill, "storeName");
        } else {
            return null;
        }
        JsonObject order = new JsonObject();
        for (String field : new String[]{"type", "orderNo", "appUserId", "amount", "memberId", "storeId", "companyId",
                "paymentListStr"}) {
            order.addProperty(field, Store.text(data, field));
        }
        order.addProperty("title", title);
        order.addProperty("totalFee", CardRoutes.money(fee));
        order.addProperty("channel", channel);
        order.addProperty("status", "0");
        store.insert(ORDERS, order);
        order.addProperty("tradeNo", "T" + Store.text(order, "id"));
        return order;
    }

    /**
     * Marks the order paid (once) and does what it paid for.
     */
    private static void paid(Store store, JsonObject order, String payTypeName) {
        if ("1".equals(Store.text(order, "status"))) {
            return;
        }
        order.addProperty("status", "1");
        String type = Store.text(order, "type");
        if (TYPE_RECHARGE.equals(type)) {
            CardRoutes.recharged(store, order, payTypeName);
        } else if (TYPE_SELL.equals(type)) {
            CardRoutes.sold(store, order, payTypeName);
        } else {
            JsonObject bill = store.find(BILLS, "billingNo", Store.text(order, "orderNo"));
            JsonObject kept = store.find(SETTLEMENTS, "id", Store.text(order, "paymentListStr"));
            JsonObject chosen = kept == null ? new JsonObject() : new JsonParser().parse(Store.text(kept, "data")).getAsJsonObject();
            settle(store, bill, plan(store, bill, chosen), payTypeName, order.get("totalFee").getAsDouble());
        }
    }

    private static JsonObject check(int retCode, JsonObject order) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", retCode);
        reply.addProperty("retType", order == null ? "" : Store.text(order, "type"));
        return reply;
    }

    private static JsonObject use(JsonArray uses, String consumeId) {
        for (JsonElement use : uses) {
            if (Store.text(use.getAsJsonObject(), "consumeId").equals(consumeId)) {
                return use.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject item(JsonObject bill, int id) {
        for (JsonElement item : bill.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String names(JsonObject bill, JsonArray ids) {
        StringBuilder names = new StringBuilder();
        for (JsonElement id : ids) {
            names.append(names.length() > 0 ? "、" : "").append(Store.text(item(bill, id.getAsInt()), "itemName"));
        }
        return names.toString();
    }

    private static double price(JsonObject item) {
        return CardRoutes.money((item.get("costPrice").getAsDouble() + item.get("extraPrice").getAsDouble())
                * item.get("amount").getAsInt());
    }

    private static double allPrice(JsonObject bill) {
        double all = 0;
        for (JsonElement item : bill.getAsJsonArray("items")) {
            all += price(item.getAsJsonObject());
        }
        return CardRoutes.money(all);
    }

    /**
     * A money amount as the app shows it: "350" or "350.5".
     */
    static String amount(double value) {
        double rounded = CardRoutes.money(value);
        return rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
