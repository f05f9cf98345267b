// Stand-in for Alibaba OpenIM's chat screen (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat with one IM user. The IM server can't be reached here, so it only says with whom the
 * chat would be and that no message can be sent.
 */
public class ChattingActivity extends Activity {

    static final String EXTRA_USER_ID = "userId";
    static final String EXTRA_APP_KEY = "appKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra(EXTRA_USER_ID));
        TextView state = new TextView(this);
        state.setText("The IM service can't be reached: no message can be sent.");
        TextView back = new TextView(this);
        back.setText("Back");
        back.setPadding(0, 32, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title);
        root.addView(state);
        root.addView(back);
        setContentView(root);
    }
}
