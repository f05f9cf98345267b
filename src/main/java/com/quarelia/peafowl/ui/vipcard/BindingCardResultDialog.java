/*
 * Shows the result of a card binding in a fixed-size dialog with no title bar, whose panel, icon
 * and texts depend on the type code passed in. Type 2 shows a success panel with cancel and
 * confirm buttons; any other type shows a panel with a single acknowledge button. Confirm calls
 * the ActionListener given to setActionListener and then closes the dialog. The other buttons only
 * close it.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

public class BindingCardResultDialog extends Dialog implements View.OnClickListener {
    private Context                        mContext;
    /**
     * These values must equal the type codes callers pass; BindingCardByPhoneActivity uses the
     * same three numbers.
     */
    private final int ALREADY_BINDED = 1;
    private final int BINDING_SUCCESS = 2;
    private final int BINDING_FAIL = 3;

    private int                            mType;
    private String                         mContentString;
    private ActionListener                 mActionListener;
    private ImageView                      mPromptIcon;
    private LinearLayout                   mBindingSuccessLay;
    private LinearLayout                   mType2Layout;

    /**
     * requestWindowFeature must run before setContentView, since Android refuses window features
     * once content is set. The zero-color drawable makes the window background transparent so only
     * the layout is visible. initView runs last because it needs the inflated views and mType.
     */
    public BindingCardResultDialog(Context context, int type, String contentString) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.binding_card_result_dialog_lay);
        mType            = type;
        mContentString   = contentString;
        initView();
    }

    private void initView(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height come from dimension resources, so the dialog keeps one size whatever
        // its content.
        lp.width  = (int) mContext.getResources().getDimension(R.dimen.x800);
        lp.height = (int) mContext.getResources().getDimension(R.dimen.y625);
        dialogWindow.setAttributes(lp);
        mPromptIcon        = (ImageView) findViewById(R.id.prompt_icon);
        // This id comes from the com.alibaba.mobileim R class rather than the app's, so the layout
        // must contain a view with that id.
        TextView titleText = (TextView) findViewById(com.alibaba.mobileim.R.id.title_text);
        TextView contentText        = (TextView) findViewById(R.id.content_text);
        mBindingSuccessLay = (LinearLayout) findViewById(R.id.binding_success_lay);
        mType2Layout       = (LinearLayout) findViewById(R.id.type2_lay);
        if(mType == BINDING_SUCCESS){
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_confirm).setOnClickListener(this);
            titleText.setText("绑定成功");
            // A null or empty content string leaves the text that the layout gives this view.
            if(mContentString != null && !"".equals(mContentString)){
                contentText.setText(mContentString);
            }
            mBindingSuccessLay.setVisibility(View.VISIBLE);
            mType2Layout.setVisibility(View.GONE);
            mPromptIcon.setImageResource(R.drawable.prompt_success_icon);
        }else{
            // A type other than 1 or 3 that reaches this branch, such as 0, gets this panel with
            // no icon, title or content set.
            findViewById(R.id.btn_know).setOnClickListener(this);
            mBindingSuccessLay.setVisibility(View.GONE);
            mType2Layout.setVisibility(View.VISIBLE);
            if(mType == ALREADY_BINDED){
                mPromptIcon.setImageResource(R.drawable.prompt_question_icon);
                titleText.setText("温馨提示");
                contentText.setText(mContentString);
            }else if(mType == BINDING_FAIL){
                mPromptIcon.setImageResource(R.drawable.prompt_failed_icon);
                titleText.setText("绑卡失败");
                contentText.setText(mContentString);
            }
        }
    }

    /**
     * Only confirm calls the listener, and it does so before dismissing; without a listener it
     * just dismisses. Cancel and the acknowledge button only close the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_confirm:
                if(mActionListener != null){
                    mActionListener.confirmAction();
                }
                this.dismiss();
                break;
            case R.id.btn_know:
                this.dismiss();
                break;
        }
    }

    /**
     * The listener is read only when confirm is tapped, so setting it before or after show() both
     * work.
     */
    public void setActionListener(ActionListener actionListener){
        mActionListener = actionListener;
    }

    public interface ActionListener{
        void confirmAction();
    }
}
