/*
 * Stateless input checks. The phone checks return a boolean. The password and nickname checks
 * return the code of the first rule that fails, or 0 when all pass, so callers compare the result
 * with the constants below.
 */
package com.quarelia.peafowl.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、固定电话、密码、昵称
 */
public class InputValidator {

    //密码校验结果
    public static final int PWD_OK = 0;
    public static final int PWD_IS_NULL = -11;
    public static final int PWD_CONTAINS_SPACE = -12;
    public static final int PWD_LENGTH_ERROR = -13;

    //昵称校验结果
    public static final int NICK_OK = 0;
    public static final int NICK_LENGTH_ERROR = -21;
    public static final int NICK_ALL_SPACE = -22;
    public static final int NICK_STRICT_LENGTH_ERROR = -23;
    public static final int NICK_FORMAT_ERROR = -40;
    public static final int NICK_CONTAINS_SPACE = -41;

    private static final int PWD_MIN_LENGTH = 6;
    private static final int PWD_MAX_LENGTH = 16;
    private static final int NICK_MIN_LENGTH = 2;
    private static final int NICK_MAX_LENGTH = 16;

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more; 13900000000 matches,
     * 12900000000 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * An optional area code (0 plus two or three digits, optionally followed by a dash), then a 7-
     * or 8-digit number, then an optional dash and 1 to 6 extension digits; 010-12345678-123
     * matches.
     */
    private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern NICK_CHARS = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]+$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isLandlinePhone(String phone) {
        return phone != null && LANDLINE.matcher(phone).matches();
    }

    /**
     * 密码：不能为空，不能含空格，长度6-16位
     */
    public static int checkPassword(String password) {
        // The order of checks matters: "a b" returns -12 (contains a space) rather than -13 (too
        // short), because the space check runs first.
        if (TextUtils.isEmpty(password)) {
            return PWD_IS_NULL;
        }
        if (password.contains(" ")) {
            return PWD_CONTAINS_SPACE;
        }
        if (password.length() < PWD_MIN_LENGTH || password.length() > PWD_MAX_LENGTH) {
            return PWD_LENGTH_ERROR;
        }
        return PWD_OK;
    }

    /**
     * 昵称：不能全是空格，不能含空格，长度2-16位，只能是中文、字母、数字、下划线和减号
     */
    public static int checkNickName(String nickName) {
        return checkNick(nickName, NICK_LENGTH_ERROR);
    }

    /**
     * 同checkNickName，长度非法时返回-23
     */
    public static int checkNickNameStrict(String nickName) {
        return checkNick(nickName, NICK_STRICT_LENGTH_ERROR);
    }

    private static int checkNick(String nickName, int lengthError) {
        // Unlike checkPassword there is no null check, so callers must pass a non-null nickname or
        // trim throws NullPointerException.
        if (nickName.trim().length() == 0) {
            return NICK_ALL_SPACE;
        }
        if (nickName.contains(" ")) {
            return NICK_CONTAINS_SPACE;
        }
        // Length counts UTF-16 chars, so a two-character Chinese nickname meets the minimum of 2.
        if (nickName.length() < NICK_MIN_LENGTH || nickName.length() > NICK_MAX_LENGTH) {
            return lengthError;
        }
        if (!NICK_CHARS.matcher(nickName).matches()) {
            return NICK_FORMAT_ERROR;
        }
        return NICK_OK;
    }
}
