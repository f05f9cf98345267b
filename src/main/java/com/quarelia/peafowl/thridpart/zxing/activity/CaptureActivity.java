package com.quarelia.peafowl.thridpart.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;

/**
 * Stand-in for the QR code scanner, which needs the device camera. The code text is typed in
 * instead of scanned; confirming returns it in the "result" extra with RESULT_OK, as a scan would.
 * Cancelling returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thridpart_capture_lay);
        codeInput = (EditText) findViewById(R.id.capture_code_input);
        findViewById(R.id.capture_btn_confirm).setOnClickListener(this);
        findViewById(R.id.capture_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_btn_confirm:
                String code = codeInput.getText().toString();
                // An empty code is not a scan result; the screen stays open.
                if (!TextUtils.isEmpty(code)) {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", code);
                    result.putExtras(bundle);
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
            case R.id.capture_btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
