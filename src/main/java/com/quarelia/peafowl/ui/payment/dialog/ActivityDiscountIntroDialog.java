/*
 * Shows a title-less dialog that lists the given activity beans through an ActivityDiscountAdapter
 * and closes when its done button is tapped. The constructor sets the window feature and the
 * layout before initView runs, because initView looks up views that exist only once the layout is
 * set.
 */
package com.quarelia.peafowl.ui.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.ActivityBean;
import com.quarelia.peafowl.ui.payment.adapter.ActivityDiscountAdapter;

import java.util.ArrayList;

public class ActivityDiscountIntroDialog extends Dialog implements View.OnClickListener {
    private ArrayList<ActivityBean> mActivityBeans;

    public ActivityDiscountIntroDialog(@NonNull Context context, ArrayList<ActivityBean> beans) {
        super(context);
        // Android requires window features to be requested before setContentView; requesting one
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_discount_intro_dialog_lay);
        // The beans must be stored before initView, because the adapter is built from this field
        // there.
        this.mActivityBeans = beans;
        initView(context);
    }

    private void initView(Context context) {
        ListView listView = (ListView) findViewById(R.id.activity_list);
        ActivityDiscountAdapter adapter = new ActivityDiscountAdapter(context, mActivityBeans);
        listView.setAdapter(adapter);

        findViewById(R.id.done_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
