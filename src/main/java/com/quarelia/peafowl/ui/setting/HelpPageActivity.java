/*
 * Help screen listing five topics, each of which opens CommonWebViewActivity on a fixed static
 * page with a fixed title. initView registers this activity as the click listener of each topic
 * view, and onClick maps the clicked id to its page and title through jumpToWeb.
 */
package com.quarelia.peafowl.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;

/**
 *帮助页面
 *
 */
public class HelpPageActivity extends CommonNavActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_page_lay);
        initView();
    }

    private void initView() {
        setTitleContent("帮助");
        showGoBackButton();
        findViewById(R.id.how_to_reserve).setOnClickListener(this);
        findViewById(R.id.how_to_binding_by_scan).setOnClickListener(this);
        findViewById(R.id.how_to_binding_by_sms).setOnClickListener(this);
        findViewById(R.id.how_to_pay).setOnClickListener(this);
        findViewById(R.id.how_to_vip_pay).setOnClickListener(this);
    }

    /**
     * Passes the page address and the title as string extras under the keys url and title, which
     * is where the opened activity has to look for them.
     */
    private void jumpToWeb(String url, String title) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", title);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each of the five ids registered in initView has its own case with its own address and
        // title, and every address carries its own t query parameter. Any other id is ignored.
        switch (v.getId()) {
            case R.id.how_to_reserve:
                jumpToWeb("http://files.example/app_static_page/how_reserve.html?t=1487729961439", "如何预约发型师");
                break;
            case R.id.how_to_binding_by_scan:
                jumpToWeb("http://files.example/app_static_page/code_bind.html?t=1487729961430", "绑定实体门店会员-扫码绑定");
                break;
            case R.id.how_to_binding_by_sms:
                jumpToWeb("http://files.example/app_static_page/message_bind.html?t=1487729961530", "绑定实体门店会员-短信绑定");
                break;
            case R.id.how_to_pay:
                jumpToWeb("http://files.example/app_static_page/custom_billing.html?t=1487729961430", "散客支付账单");
                break;
            case R.id.how_to_vip_pay:
                jumpToWeb("http://files.example/app_static_page/vip_billing.html?t=1487729961540", "会员支付账单");

                break;
            default:
                break;
        }
    }
}
