/*
 * Developer settings screen for choosing the data host, the pay host, an area mode, and the
 * network read and connect timeouts, all kept in CacheUtil under fixed keys. onCreate loads the
 * stored values with defaults, checks the radio button matching each one and fills the timeout
 * fields. Only then does it attach the listeners. Each radio tap writes its choice at once, while
 * the Sure button parses and stores the two timeouts and then calls
 * PeafowlApplication.finishActivity.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.PeafowlApplication;
import com.quarelia.peafowl.common.util.CacheUtil;

public class TestActivity extends AppCompatActivity {
    private RadioGroup mRadioGroup;
    private RadioGroup mRadiogroupPay;
    private RadioGroup mRadioGroupArea;
    private EditText mReadTimeout;
    private EditText mConnectTimeout;
    private Button mSure;
    /**
     * Index order ties each entry to one radio button: the restore chain in onCreate and the
     * switch in the listener use the same index for each button. Adding or reordering an entry
     * therefore means changing both places and the layout. Example: a stored value equal to entry
     * 1 checks ontest, and tapping ontest stores entry 1.
     */
    private String[] mHostURLs = {"http://tp3.shop.example/",
            "http://cs.staging.example/peafowl-datahandler-deploy/",
            "http://192.168.1.109:8080/peafowl-datahandler-deploy/",
            "http://192.168.1.15:8080/peafowl-datahandler-deploy/",
            "http://192.168.1.81:8080/",
            "http://demo.shop.example/appdatahandler/"
    };
    /**
     * Seven entries, mapped to the pay group's buttons by index in the same way as the data hosts.
     */
    private String[] mHostURLPays = {"http://p3.shop.example/datahandler/",
            "http://cs.staging.example/bms/datahandler/",
            "http://192.168.1.109:7080/peafowl-bms-web-deploy/datahandler/",
            "http://192.168.1.4:8080/datahandler/",
            "http://192.168.1.37:8080/peafowl-bms-web-deploy/datahandler/",
            "http://192.168.1.14:8080/datahandler/",
            "http://demo.shop.example/datahandler/"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mRadiogroupPay = (RadioGroup) findViewById(R.id.radiogrouppay);
        mRadioGroupArea = (RadioGroup) findViewById(R.id.radiogrouparea);
        mReadTimeout = (EditText) findViewById(R.id.readTimeout);
        mConnectTimeout = (EditText) findViewById(R.id.connectTimeout);
        mSure = (Button) findViewById(R.id.sure);
        // The defaults equal entry 0 of each array, so with nothing stored yet the first button of
        // both host groups is checked.
        String dataHostUrl = (String) CacheUtil.get("changeDataHost", "http://tp3.shop.example/");
        String dataHostUrlPay = (String) CacheUtil.get("changeDataHostPay", "http://p3.shop.example/datahandler/");
        // The default area mode is "origin"; the only other value this screen writes is
        // "testArea".
        String areatype = (String) CacheUtil.get("testArea","origin");
        // These casts rely on each key holding the same type as its default; the timeouts are
        // stored below as int values, which keeps that true. With nothing stored, both fields show
        // 25000.
        int mMReadTimeout = (int) CacheUtil.get("readTimeout",25000);
        int mMConnectTimeout = (int) CacheUtil.get("connectTimeout",25000);
        // A stored value matching no entry leaves every button in the group unchecked, and nothing
        // is written until the user taps one.
        if (mHostURLs[0].equals(dataHostUrl)) {
            RadioButton online = (RadioButton) findViewById(R.id.online);
            online.setChecked(true);
        } else if (mHostURLs[1].equals(dataHostUrl)) {
            RadioButton ontest = (RadioButton) findViewById(R.id.ontest);
            ontest.setChecked(true);
        } else if (mHostURLs[2].equals(dataHostUrl)) {
            RadioButton lanHost109 = (RadioButton) findViewById(R.id.onallen);
            lanHost109.setChecked(true);
        } else if (mHostURLs[3].equals(dataHostUrl)) {
            RadioButton lanHost15 = (RadioButton) findViewById(R.id.onissac);
            lanHost15.setChecked(true);
        }else if (mHostURLs[4].equals(dataHostUrl)) {
            RadioButton lanHost81 = (RadioButton) findViewById(R.id.onRayon);
            lanHost81.setChecked(true);
        }else if (mHostURLs[5].equals(dataHostUrl)) {
            RadioButton onDemo = (RadioButton) findViewById(R.id.onDemo);
            onDemo.setChecked(true);
        }

        if (mHostURLPays[0].equals(dataHostUrlPay)) {
            RadioButton onlinepay = (RadioButton) findViewById(R.id.onlinepay);
            onlinepay.setChecked(true);
        } else if (mHostURLPays[1].equals(dataHostUrlPay)) {
            RadioButton ontesttpay = (RadioButton) findViewById(R.id.ontestpay);
            ontesttpay.setChecked(true);
        } else if (mHostURLPays[2].equals(dataHostUrlPay)) {
            RadioButton lanPay109 = (RadioButton) findViewById(R.id.onallenpay);
            lanPay109.setChecked(true);
        } else if (mHostURLPays[3].equals(dataHostUrlPay)) {
            RadioButton lanPay4 = (RadioButton) findViewById(R.id.onbobpay);
            lanPay4.setChecked(true);
        }else if (mHostURLPays[4].equals(dataHostUrlPay)) {
            RadioButton lanPay37 = (RadioButton) findViewById(R.id.onmarkpay);
            lanPay37.setChecked(true);
        }else if (mHostURLPays[5].equals(dataHostUrlPay)) {
            RadioButton lanPay14 = (RadioButton) findViewById(R.id.ongavin);
            lanPay14.setChecked(true);
        }else if (mHostURLPays[6].equals(dataHostUrlPay)) {
            RadioButton onDemopay = (RadioButton) findViewById(R.id.onDemoPay);
            onDemopay.setChecked(true);
        }



        // Any area value other than the two known strings leaves both area buttons unchecked.
        if("origin".equals(areatype)){
            RadioButton origin  = (RadioButton) findViewById(R.id.origin);
            origin.setChecked(true);
        }else if("testArea".equals(areatype)){
            RadioButton area = (RadioButton) findViewById(R.id.area);
            area.setChecked(true);
        }

        // The stored timeouts are shown as text; they are read back only when Sure is pressed.
        mReadTimeout.setText(String.valueOf(mMReadTimeout));
        mConnectTimeout.setText(String.valueOf(mMConnectTimeout));

        // Listeners are attached after the restoring setChecked calls. Attached earlier, those
        // calls would fire them and rewrite the cache with the values just read.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each tap saves immediately; an id not listed in the switch stores nothing.
                switch (checkedId) {
                    case R.id.online:
                        CacheUtil.put("changeDataHost", mHostURLs[0]);
                        break;
                    case R.id.ontest:
                        CacheUtil.put("changeDataHost", mHostURLs[1]);
                        break;
                    case R.id.onallen:
                        CacheUtil.put("changeDataHost", mHostURLs[2]);
                        break;
                    case R.id.onissac:
                        CacheUtil.put("changeDataHost", mHostURLs[3]);
                        break;
                    case R.id.onRayon:
                        CacheUtil.put("changeDataHost", mHostURLs[4]);
                        break;
                    case R.id.onDemo:
                        CacheUtil.put("changeDataHost", mHostURLs[5]);
                        break;
                }
            }
        });
        // The pay-host group follows the same immediate-save pattern, with its button ids mapped
        // to indices 0 through 6.
        mRadiogroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.onlinepay:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[0]);
                        break;
                    case R.id.ontestpay:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[1]);
                        break;
                    case R.id.onallenpay:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[2]);
                        break;
                    case R.id.onbobpay:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[3]);
                        break;
                    case R.id.onmarkpay:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[4]);
                        break;
                    case R.id.ongavin:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[5]);
                        break;
                    case R.id.onDemoPay:
                        CacheUtil.put("changeDataHostPay", mHostURLPays[6]);
                        break;
                }
            }
        });

        mRadioGroupArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Choosing the test area only stores the mode; going back to origin also resets
                // both the current and the chosen city code to a fixed value.
                switch (checkedId){
                    case R.id.area :
                        CacheUtil.put("testArea","testArea");
                        break;
                    case R.id.origin :
                        CacheUtil.put("testArea","origin");
                        CacheUtil.put("cityCode","029:西安");
                        CacheUtil.put("choosedCityCode","029:西安");
                        break;
                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed before parsing, so " 3000 " is accepted as 3000;
                // any value that fits in an int, zero or negative included, is stored as is.
                String readTimeout= mReadTimeout.getEditableText().toString().trim();
                String connectTimeout= mConnectTimeout.getEditableText().toString().trim();
                // Empty or non-numeric text leaves both timeouts unsaved and the screen open. Host
                // and area choices are already saved on each tap; only the timeouts wait for this
                // button.
                int readValue;
                int connectValue;
                try {
                    readValue = Integer.parseInt(readTimeout);
                    connectValue = Integer.parseInt(connectTimeout);
                } catch (NumberFormatException e) {
                    return;
                }
                CacheUtil.put("readTimeout",readValue);
                CacheUtil.put("connectTimeout",connectValue);
                PeafowlApplication.finishActivity();
            }
        });
    }
}
