/*
 * Adds title-bar helpers on top of CommonNavActivity. Each title setter shows the back button
 * before setting the text, and initTitleBar and setPageTitle are aliases.
 */
package com.quarelia.peafowl.ui.common;

/**
 * 带通用标题栏的Activity基类：页面布局需包含common_txt_title和common_btn_go_back
 */
public class BaseActivity2 extends CommonNavActivity {

    /**
     * 初始化标题栏：显示返回按钮
     */
    public void initTopBar() {
        showGoBackButton();
    }

    public void initTitleBar() {
        initTopBar();
    }

    public void setTitleText(String title) {
        initTopBar();
        setTitleContent(title);
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }
}
