package com.quarelia.peafowl.ui.common;

import com.quarelia.peafowl.ui.main.HomePageActivity;

/**
 * 登录跳转前后的状态：首页要显示的tab位置和登录页返回的结果码
 */
public class LoginRedirector {

    private static int resultCode;

    /**
     * 设置首页tab位置，-1 表示重新加载首页
     */
    public static void setTargetIndex(int index) {
        HomePageActivity.setPosition(index);
    }

    public static void setResultCode(int code) {
        resultCode = code;
    }
}
