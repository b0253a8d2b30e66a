package com.solvira.mytrot.util;

import android.content.Context;
import android.widget.ImageView;

/** A result dialog with a picture; its one button reports 1. */
public class AlertAction extends Alert {

	public void showAlertAction(Context context, String title, String message, int drawableRes) {
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setImageResource(drawableRes);
		// "확인" is the first button, so tapping it reports 1.
		builder(context, title, message, true, new String[]{"확인"}).setView(image).show();
	}
}
