/*
 * Shows a full-screen toast with an icon, a text and an optional second text, all taken from
 * resource IDs. One Toast and its inflated view are kept in a static field and reused: later calls
 * only rewrite the icon and the texts, then reset the duration and gravity and show the toast
 * again.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarelia.peafowl.android.R;

public class ImageToast {
	/**
	 * Read once when the class is initialized; every string lookup, inflation and Toast in this
	 * class uses this context.
	 */
	private static Context appContext = PeafowlApplication.getContext();

	private static Toast currentToast = null;

	public static void showIconToast(int iconRes, int textRes) {
		// A subtext ID of 0 means no second line.
		showIconTextToast(iconRes, textRes, 0);
	}

	public static void showIconTextToast(int iconRes, int textRes, int subTextRes) {
		String text = appContext.getString(textRes);
		String subText = null;
		if(subTextRes != 0) {
			subText = appContext.getString(subTextRes);
		}
		if(currentToast != null) {
			View toastRoot = currentToast.getView();
			TextView toastContent = (TextView) toastRoot.findViewById(R.id.toast_content);
			toastContent.setText(text);
			// The image view ID comes from a different R class than the two text IDs, so the
			// inflated layout must contain all three views.
			ImageView toastImage = (ImageView) toastRoot.findViewById(com.alibaba.mobileim.R.id.toast_image);
			toastImage.setBackgroundResource(iconRes);
			TextView subToastContent = (TextView) toastRoot.findViewById(R.id.sub_toast_content);
			if(subText != null) {
				subToastContent.setVisibility(View.VISIBLE);
				subToastContent.setText(subText);
			} else {
				subToastContent.setVisibility(View.GONE);
			}
		} else {
			View toastRoot = LayoutInflater.from(appContext).inflate(R.layout.common_image_toast_lay, null);
			ImageView toastImage = (ImageView) toastRoot.findViewById(com.alibaba.mobileim.R.id.toast_image);
			TextView toastContent = (TextView) toastRoot.findViewById(R.id.toast_content);
			TextView subToastContent = (TextView) toastRoot.findViewById(R.id.sub_toast_content);

			toastImage.setBackgroundResource(iconRes);
			toastContent.setText(text);
			if(subText != null) {
				subToastContent.setVisibility(View.VISIBLE);
				subToastContent.setText(subText);
			} else {
				subToastContent.setVisibility(View.GONE);
			}

			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		}
		currentToast.setDuration(Toast.LENGTH_SHORT);
		// FILL gravity with zero offsets; duration and gravity are reapplied on every call before
		// show.
		currentToast.setGravity(Gravity.FILL, 0, 0);
		currentToast.show();
	}
}
