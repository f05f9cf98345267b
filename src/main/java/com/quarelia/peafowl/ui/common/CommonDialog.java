/*
 * Builds a styled alert dialog: Builder collects title, message, icon, button texts, colours and
 * listeners, and create() inflates one layout, sizes the window to 65% of screen width and shows
 * either a single button or a cancel and confirm pair. A non-empty single-action text selects the
 * single-button row and ignores the pair's settings. Each button dismisses the dialog before
 * calling its listener. create() returns the dialog without showing it.
 */
package com.quarelia.peafowl.ui.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        // Applies the app's Dialog style to every instance, including those from Builder.
        super(context, R.style.Dialog);
    }

    public static class Builder{

        private String message;
        private String title;
        private String confirmText;
        private String cancelText;
        private String oneActionText;
        /**
         * Colour values go straight to setTextColor, so they are ARGB ints, not resource ids; a
         * colour never set stays 0, which is transparent.
         */
        private int confirmColor;
        private int cancelColor;
        private int oneActionColor;
        /**
         * 0 means no icon, and create() then hides the icon view.
         */
        private int iconResId = 0;
        private OnClickListener confirmListener;
        private OnClickListener cancelListener;
        private OnClickListener oneActionListener;
        private Context context;

        public Builder(Context context){
           this.context = context;
        }

        public Builder setMessage(String message){
            this.message=message;
            return this;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }

        public Builder setIconResId(int iconResId){
            this.iconResId = iconResId;
            return this;
        }

        public Builder setConfirmAction(String confirmText,int confirmColor){
            this.confirmText=confirmText;
            this.confirmColor=confirmColor;
            return this;
        }

        public Builder setCancelAction(String cancelText,int cancelColor){
            this.cancelText=cancelText;
            this.cancelColor=cancelColor;
            return this;
        }

        public Builder setOneAction(String oneActionText,int oneActionColor){
            this.oneActionText = oneActionText;
            this.oneActionColor = oneActionColor;
            return this;
        }

        public Builder setConfirmListener(OnClickListener confirmListener) {
            this.confirmListener=confirmListener;
            return this;
        }

        public Builder setCancelListener(OnClickListener cancelListener) {
            this.cancelListener=cancelListener;
            return this;
        }

        public Builder setOneActionListener(OnClickListener oneActionListener) {
            this.oneActionListener=oneActionListener;
            return this;
        }


        @SuppressLint("InflateParams")
        public CommonDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create() makes a new dialog and inflates a new view, so one Builder can produce
            // several dialogs with the same settings.
            final CommonDialog dialog=new CommonDialog(context);
            View view = inflater.inflate(R.layout.common_dialog_lay, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: on a 1080 px wide screen the window is 702 px wide; the cast drops any
            // fraction.
            lp.width=(int)(DeviceInfo.getScreenWidth()*0.65);
            window.setAttributes(lp);

            TextView titleText=(TextView)view.findViewById(R.id.title_text);
            // A null or empty title hides the title view rather than showing a blank line.
            if(null != title && !title.equals("")){
            	titleText.setText(title);
            	titleText.setVisibility(View.VISIBLE);
            }else {
                titleText.setVisibility(View.GONE);
            }
            ImageView iconImage=(ImageView)view.findViewById(R.id.prompt_icon);
            if(iconResId!=0){
            	iconImage.setVisibility(View.VISIBLE);
            	iconImage.setImageResource(iconResId);
            }else {
                iconImage.setVisibility(View.GONE);
            }
            TextView textButton=(TextView)view.findViewById(R.id.content_text);
            // The message is set as given, even if null, and its view is never hidden.
            textButton.setText(message);
            
            LinearLayout confirmActionLay=(LinearLayout)view.findViewById(R.id.two_action_lay);
            LinearLayout oneActionLay=(LinearLayout)view.findViewById(R.id.one_action_lay);

            // Choosing the single-button row hides the two-button row, so confirm and cancel
            // texts, colours and listeners set on the Builder have no effect.
            if(null != oneActionText && !oneActionText.equals("")){
            	confirmActionLay.setVisibility(View.GONE);
            	oneActionLay.setVisibility(View.VISIBLE);
            	TextView oneActionBtn=(TextView)view.findViewById(R.id.one_action);
            	oneActionBtn.setTextColor(this.oneActionColor);
            	oneActionBtn.setText(oneActionText);
            	oneActionBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
                        // The single button reports BUTTON_NEGATIVE, the same code as cancel, so a
                        // listener shared with cancel cannot tell them apart by the which
                        // argument.
                        if(oneActionListener !=null)
                            oneActionListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
        	} else{
	        	confirmActionLay.setVisibility(View.VISIBLE);
	        	oneActionLay.setVisibility(View.GONE);
	        	TextView cancelBtn=(TextView)view.findViewById(R.id.cancel_action);
	            cancelBtn.setTextColor(cancelColor);
	            // A cancel text left null shows an empty button rather than hiding it.
	            cancelBtn.setText(cancelText);
	            TextView confirmBtn=(TextView)view.findViewById(R.id.confirm_action);
	            confirmBtn.setTextColor(confirmColor);
	            confirmBtn.setText(confirmText);
	            confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
                        // Null listeners are allowed; the button then only dismisses.
                        if(confirmListener !=null)
                            confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});

	            cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
                        if(cancelListener!=null){
                            cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
					}
				});
        	}
            // Back cancels the dialog, but taps outside it are ignored.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // Not shown yet; the caller must call show().
            return dialog;
        }
    }
}
