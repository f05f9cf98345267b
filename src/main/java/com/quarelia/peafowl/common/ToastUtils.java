/*
 * Shows short or long text toasts from string resources or plain strings, using toast_layout.
 * Every method shares one static Toast: the first call inflates the layout and creates it, and
 * later calls only replace the text of content_text. Each call then sets its own duration and
 * gravity before show, so no setting carries over from an earlier call. A call made while the
 * toast is visible rewrites the visible text.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarelia.peafowl.android.R;

public class ToastUtils {

	/**
	 * Captured when the class is initialized; bottomOffset below also reads it, so it must stay
	 * declared first for static initialization order.
	 */
	private static Context appContext = PeafowlApplication.getContext();

	private static Toast currentToast = null;

	/**
	 * Dimension in pixels, truncated to an int by the cast; used as the y offset for the bottom
	 * and text placements.
	 */
	private static int bottomOffset = (int)appContext.getResources().getDimension(R.dimen.y80);

	public static void showToast(int strRes) {
		String text = appContext.getString(strRes);
		// The first use builds the view and the Toast; the other branch reuses them and looks the
		// text view up again.
		if(currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
		}
		currentToast.setDuration(Toast.LENGTH_SHORT);
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		currentToast.show();
	}

	public static void showTextToast(String toastMsg) {
		if (currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(toastMsg);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(toastMsg);
		}
		currentToast.setDuration(Toast.LENGTH_SHORT);
		// Centred but shifted down by bottomOffset, unlike showToast, which centres with no
		// offset.
		currentToast.setGravity(Gravity.CENTER, 0, bottomOffset);
		currentToast.show();
	}

	public static void showTextToastAt(String toastMsg,int gravity) {
		if (currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(toastMsg);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(toastMsg);
		}
		currentToast.setDuration(Toast.LENGTH_SHORT);
		// The offset is applied whatever gravity is passed, whereas showLongToastAt and
		// showShortToastAt add it only for BOTTOM.
		currentToast.setGravity(gravity, 0, bottomOffset);
		currentToast.show();
	}

	public static void showToastFor(int msgRes, int showTime) {
		String text = appContext.getString(msgRes);
		if(currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
		}
		// showTime goes straight to setDuration; Toast takes LENGTH_SHORT or LENGTH_LONG as its
		// durations.
		currentToast.setDuration(showTime);
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		currentToast.show();
	}

	public static void showLongToast(int strRes) {
		String text = appContext.getString(strRes);
		if(currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
		}
		currentToast.setDuration(Toast.LENGTH_LONG);
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		currentToast.show();
	}

	public static void showLongToastAt(int strRes, int gravity) {
		String text = appContext.getString(strRes);
		if(currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
		}
		currentToast.setDuration(Toast.LENGTH_LONG);
		// Only BOTTOM gets the offset, which lifts the toast bottomOffset pixels above the bottom
		// edge; any other gravity, such as TOP or CENTER, uses zero offsets.
		if (gravity == Gravity.BOTTOM) {
			currentToast.setGravity(gravity, 0, bottomOffset);
		} else {
			currentToast.setGravity(gravity, 0, 0);
		}
		currentToast.show();
	}

	public static void showShortToastAt(int strRes, int gravity) {
		String text = appContext.getString(strRes);
		if(currentToast == null) {
			View toastRoot = LayoutInflater.from(appContext).inflate(
					R.layout.toast_layout, null);
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
			currentToast = new Toast(appContext);
			currentToast.setView(toastRoot);
		} else {
			View toastRoot = currentToast.getView();
			TextView btn = (TextView) toastRoot.findViewById(R.id.content_text);
			btn.setText(text);
		}
		currentToast.setDuration(Toast.LENGTH_SHORT);
		// Same placement rule as showLongToastAt, but with the short duration.
		if(gravity == Gravity.BOTTOM) {
			currentToast.setGravity(gravity, 0, bottomOffset);
		} else {
			currentToast.setGravity(gravity, 0, 0);
		}

		currentToast.show();
	}

}
