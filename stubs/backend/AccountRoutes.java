// Part of the stand-in for the app's REST backend: the endpoints of accounts (register, login, SMS codes, passwords, profile).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Accounts live in the core's "users" table (rows shaped as the app's UserInfoBean, see {@link Backend#addUser}); the
 * password is kept as the SHA-1 hex the app sends, the pay password as the SHA-1 hex of what the user typed.
 * <ul>
 * <li>SMS codes: sms/sendverify issues a 6-digit code per phone and source into "smsCodes" (the text message itself
 * goes nowhere); the call that consumes it checks phone, source and code: none issued 8005, another code 8010.
 * <li>Sources: "register" and "update_app_phone" need a phone not yet registered (8007); "forgetpwd" and "sms" need a
 * registered one (8002); "quickLogin" serves both the SMS login and the WeChat phone binding, so it takes any phone.
 * <li>WeChat: WeChat's own server can't be reached here, so this backend also plays its part: "wxCodes" holds the
 * authorization codes WeChat handed out ({code, openId}, each usable once); customer/wxchecknewusertag trades one for
 * tokens ("wxTokens"), and a user bound to that openId logs in at once.
 * </ul>
 * Codes: 6000 done, 8001 no customer sent, 8002 no such user, 8003 wrong password, 8005 no code issued, 8007 phone or
 * nickname taken, 8009 account locked (status other than "0"), 8010 wrong code, 8100 code sent / code right.
 */
public class AccountRoutes {

    static final String SMS_CODES = "smsCodes";
    static final String WX_CODES = "wxCodes";
    static final String WX_TOKENS = "wxTokens";
    /**
     * Phones whose owner proved the "forgetpwd" code in customer/forget and may now set a new password.
     */
    static final String PWD_RESETS = "pwdResets";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] NICK_HEADS = {"晴空", "微风", "青柠", "星河", "暖阳", "云朵"};
    private static final String[] NICK_TAILS_MALE = {"少年", "阿哲", "小生"};
    private static final String[] NICK_TAILS_FEMALE = {"姑娘", "小鹿", "丫头"};
    private static final String MALE = "1";

    public static void register(Backend b) {
        b.route("sms/sendverify", new Route() {
            @Override
            public Object handle(Call call) {
                String phone = call.param("phone");
                String source = call.param("source");
                if (phone == null || phone.isEmpty()) {
                    return Reply.code("8001");
                }
                JsonObject user = call.store().find("users", "phone", phone);
                if (("register".equals(source) || "update_app_phone".equals(source)) && user != null) {
                    return Reply.code("8007");
                }
                if (("forgetpwd".equals(source) || "sms".equals(source)) && user == null) {
                    return Reply.code("8002");
                }
                issueCode(call.store(), phone, source);
                return Reply.code("8100");
            }
        });
        b.route("customer/reg", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject customer = json(call.param("customer"));
                if (customer == null || Store.text(customer, "phone").isEmpty()) {
                    return Reply.code("8001");
                }
                String phone = Store.text(customer, "phone");
                if (call.store().find("users", "phone", phone) != null) {
                    return Reply.code("8007");
                }
                String codeError = useCode(call.store(), phone, "register", call.param("verifycode"));
                if (codeError != null) {
                    return Reply.code(codeError);
                }
                JsonObject user = call.backend().addUser(phone, Store.text(customer, "password"));
                copy(customer, user, "loginCityCode");
                return user;
            }
        });
        // password login
        b.route("customer/info", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject customer = json(call.param("customer"));
                if (customer == null) {
                    return Reply.code("8001");
                }
                JsonObject user = call.store().find("users", "phone", Store.text(customer, "phone"));
                if (user == null) {
                    return Reply.code("8002");
                }
                if (!"0".equals(Store.text(user, "status"))) {
                    return Reply.code("8009");
                }
                if (!Store.text(user, "password").equals(Store.text(customer, "password"))) {
                    return Reply.code("8003");
                }
                copy(customer, user, "loginCityCode");
                return user;
            }
        });
        b.route("customer/loginbyverifycode", new Route() {
            @Override
            public Object handle(Call call) {
                String phone = call.param("phone");
                JsonObject user = call.store().find("users", "phone", phone);
                if (user == null) {
                    return Reply.code("8002");
                }
                if (!"0".equals(Store.text(user, "status"))) {
                    return Reply.code("8009");
                }
                String codeError = useCode(call.store(), phone, "quickLogin", call.param("verifycode"));
                if (codeError != null) {
                    return Reply.code(codeError);
                }
                return user;
            }
        });
        // the home shell's check of a kept session: "0" still valid, anything else logs the app out
        b.route("customer/check", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject user = call.user("appUserId");
                return user != null && "0".equals(Store.text(user, "status")) ? "0" : "1";
            }
        });
        // step 1 of a forgotten password: the code proves the phone; 8100 lets the app go on to step 2
        b.route("customer/forget", new Route() {
            @Override
            public Object handle(Call call) {
                String phone = call.param("phone");
                if (call.store().find("users", "phone", phone) == null) {
                    return Reply.code("8002");
                }
                String codeError = useCode(call.store(), phone, "forgetpwd", call.param("verifycode"));
                if (codeError != null) {
                    return Reply.code(codeError);
                }
                call.store().remove(PWD_RESETS, "phone", phone);
                JsonObject reset = new JsonObject();
                reset.addProperty("phone", phone);
                call.store().insert(PWD_RESETS, reset);
                return Reply.code("8100");
            }
        });
        // step 2: the new password of a phone proved in step 1; the app is then logged in as that user
        b.route("customer/resetpwd", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject customer = json(call.param("customer"));
                if (customer == null) {
                    return Reply.code("8001");
                }
                String phone = Store.text(customer, "phone");
                JsonObject user = call.store().find("users", "phone", phone);
                if (user == null) {
                    return Reply.code("8002");
                }
                if (call.store().remove(PWD_RESETS, "phone", phone) == 0) {
                    return Reply.code("8005");
                }
                user.addProperty("password", Store.text(customer, "password"));
                return user;
            }
        });
        // change of the login password from settings, proved by a "forgetpwd" code
        b.route("customer/modifypwd", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject user = call.user("customerId");
                if (user == null) {
                    return Reply.code("8002");
                }
                String codeError = useCode(call.store(), Store.text(user, "phone"), "forgetpwd", call.param("verifyCode"));
                if (codeError != null) {
                    return Reply.code(codeError);
                }
                user.addProperty("password", call.param("newPwd"));
                return null;
            }
        });
        // sets the pay password (isFirst, none set yet) or changes it (the old one and an "sms" code);
        // answers the stored value, which the app keeps as "payPassword" and sends back as oldPwd
        b.route("customer/modify/paypassword", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject user = call.user("appUserId");
                if (user == null) {
                    return Reply.code("8002");
                }
                String newPwd = call.param("newPwd");
                if (newPwd == null || newPwd.isEmpty()) {
                    return Reply.code("8001");
                }
                String current = Store.text(user, "payPassword");
                if ("first".equals(call.param("isFirst"))) {
                    if (!current.isEmpty()) {
                        return Reply.code("8007");
                    }
                } else {
                    if (!current.equals(call.param("oldPwd"))) {
                        return Reply.code("8003");
                    }
                    String codeError = useCode(call.store(), Store.text(user, "phone"), "sms", call.param("verifyCode"));
                    if (codeError != null) {
                        return Reply.code(codeError);
                    }
                }
                String stored = sha1(newPwd);
                user.addProperty("payPassword", stored);
                return Reply.code("6000", stored);
            }
        });
        // a free nickname for the sex sent ("1" male, else female), as a plain string
        b.route("customer/getnickname", new Route() {
            @Override
            public Object handle(Call call) {
                String[] tails = MALE.equals(call.param("sex")) ? NICK_TAILS_MALE : NICK_TAILS_FEMALE;
                String nickName;
                do {
                    nickName = NICK_HEADS[RANDOM.nextInt(NICK_HEADS.length)] + tails[RANDOM.nextInt(tails.length)]
                            + (100 + RANDOM.nextInt(900));
                } while (call.store().find("users", "nickName", nickName) != null);
                return nickName;
            }
        });
        // profile fields of customer (a JSON string): nickName (URL-encoded by the app), sex, birthDay, imgUrl
        b.route("customer/update", new Route() {
            @Override
            public Object handle(Call call) throws UnsupportedEncodingException {
                JsonObject customer = json(call.param("customer"));
                if (customer == null) {
                    return Reply.code("8001");
                }
                JsonObject user = call.store().find("users", "id", Store.text(customer, "customerId"));
                if (user == null) {
                    return Reply.code("8002");
                }
                if (customer.has("nickName")) {
                    String nickName = URLDecoder.decode(Store.text(customer, "nickName"), "UTF-8");
                    JsonObject owner = call.store().find("users", "nickName", nickName);
                    if (owner != null && owner != user) {
                        return Reply.code("8007");
                    }
                    user.addProperty("nickName", nickName);
                }
                copy(customer, user, "sex");
                copy(customer, user, "birthDay");
                copy(customer, user, "imgUrl");
                return null;
            }
        });
        b.route("customer/updatephone", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject user = call.user("appUserId");
                if (user == null) {
                    return Reply.code("8002");
                }
                String phone = call.param("phone");
                if (call.store().find("users", "phone", phone) != null) {
                    return Reply.code("8007");
                }
                String codeError = useCode(call.store(), phone, "update_app_phone", call.param("verifyCode"));
                if (codeError != null) {
                    return Reply.code(codeError);
                }
                user.addProperty("phone", phone);
                return null;
            }
        });
        // trades a WeChat authorization code: a bound user logs in ("1"), anyone else gets tokens to bind a phone ("0")
        b.route("customer/wxchecknewusertag", new Route() {
            @Override
            public Object handle(Call call) {
                JsonObject grant = call.store().find(WX_CODES, "code", call.param("code"));
                if (grant == null) {
                    return Reply.code("7000");
                }
                call.store().remove(WX_CODES, grant);
                String openId = Store.text(grant, "openId");
                JsonObject result = new JsonObject();
                JsonObject user = call.store().find("users", "openId", openId);
                if (user != null) {
                    result.addProperty("newUserTag", "1");
                    result.add("userInfo", user);
                    return result;
                }
                JsonObject tokens = new JsonObject();
                tokens.addProperty("openId", openId);
                tokens.addProperty("accessToken", UUID.randomUUID().toString());
                tokens.addProperty("refreshToken", UUID.randomUUID().toString());
                call.store().insert(WX_TOKENS, tokens);
                result.addProperty("newUserTag", "0");
                result.addProperty("openId", openId);
                result.addProperty("accessToken", Store.text(tokens, "accessToken"));
                result.addProperty("refreshToken", Store.text(tokens, "refreshToken"));
                return result;
            }
        });
        // binds the WeChat account of the tokens to a phone proved by a "quickLogin" code, making the user if new
        b.route("customer/loginbywx", new Route() {
            @Override
            public Object handle(Call call) {
                String phone = call.param("phone");
                String codeError = useCode(call.store(), phone, "quickLogin", call.param("verifycode"));
                if (codeError != null) {
                    return Reply.code(codeError);
                }
                JsonObject tokens = call.store().find(WX_TOKENS, "accessToken", call.param("accessToken"));
                if (tokens == null || !Store.text(tokens, "openId").equals(call.param("openId"))) {
                    return Reply.code("8002");
                }
                JsonObject user = call.store().find("users", "phone", phone);
                if (user == null) {
                    user = call.backend().addUser(phone, "");
                }
                user.addProperty("openId", call.param("openId"));
                call.store().remove(WX_TOKENS, tokens);
                return user;
            }
        });
    }

    /**
     * Issues a new code for phone and source, replacing an earlier one; returns it.
     */
    static String issueCode(Store store, String phone, String source) {
        for (JsonObject row : store.findAll(SMS_CODES, "phone", phone)) {
            if (Store.text(row, "source").equals(String.valueOf(source))) {
                store.remove(SMS_CODES, row);
            }
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("source", source);
        row.addProperty("code", code);
        store.insert(SMS_CODES, row);
        return code;
    }

    /**
     * Checks the code sent for phone and source and uses it up; returns null when right, else the error code.
     */
    static String useCode(Store store, String phone, String source, String code) {
        for (JsonObject row : store.findAll(SMS_CODES, "phone", phone)) {
            if (Store.text(row, "source").equals(source)) {
                if (!Store.text(row, "code").equals(code)) {
                    return "8010";
                }
                store.remove(SMS_CODES, row);
                return null;
            }
        }
        return "8005";
    }

    /**
     * True when the pay password the user typed is the one set through customer/modify/paypassword.
     */
    public static boolean payPasswordMatches(JsonObject user, String typed) {
        String stored = Store.text(user, "payPassword");
        return !stored.isEmpty() && typed != null && stored.equals(sha1(typed));
    }

    private static JsonObject json(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void copy(JsonObject from, JsonObject to, String field) {
        if (from.has(field)) {
            to.addProperty(field, Store.text(from, field));
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
