/*
 * Shows Android alert dialogs and toasts, and sends each button or list choice to one shared close
 * listener. The showAlert overloads all go through builder, which subclasses also call so their
 * dialogs report buttons the same way. The listener field is read when a click happens, not when
 * the dialog is built, so it can be set or replaced after show.
 */
package com.solvira.mytrot.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.solvira.mytrot.common.InterfaceSet;

/**
 * Plain message dialogs. Buttons are reported to _closeListener 1-based in the order given, list
 * items 0-based.
 */
public class Alert {
	/**
	 * Read at click time by every dialog this instance has shown; while it is null, clicks just
	 * dismiss the dialog.
	 */
	public InterfaceSet.OnCloseListener _closeListener = null;
	public InterfaceSet.OnClickJsonListener _jsonListener = null;
	public InterfaceSet.OnStringListener _stringListener = null;

	public void setOnCloseListener(InterfaceSet.OnCloseListener listener) {
		_closeListener = listener;
	}

	public void setOnJsonListener(InterfaceSet.OnClickJsonListener listener) {
		_jsonListener = listener;
	}

	public void setOnStringListener(InterfaceSet.OnStringListener listener) {
		_stringListener = listener;
	}

	public static void toast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public void showAlert(Context context, String message) {
		// One positive button labelled 확인, no title, cancelable; a click reports 1.
		showAlert(context, null, message, true, new String[]{"확인"});
	}

	public void showAlert(Context context, String message, boolean cancelable, String[] buttons) {
		showAlert(context, null, message, cancelable, buttons);
	}

	/**
	 * buttons must not be null, because builder reads its length; an empty array gives a dialog
	 * with no buttons, which can only be left by cancelling when cancelable.
	 */
	public void showAlert(Context context, String title, String message, boolean cancelable, String[] buttons) {
		builder(context, title, message, cancelable, buttons).show();
	}

	public void showSeletItem(Context context, String[] items) {
		// Item indexes reach the listener unchanged, so the first item reports 0, unlike builder's
		// buttons.
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_closeListener != null) _closeListener.onClose(dialog, which);
			}
		}).show();
	}

	/** Up to three buttons: the first is the positive one, the second negative, the third neutral. */
	protected AlertDialog.Builder builder(Context context, String title, String message, boolean cancelable, String[] buttons) {
		// One listener serves all three buttons; negating which turns positive -1 into 1, negative
		// -2 into 2 and neutral -3 into 3, matching the order of the buttons array.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL are -1, -2, -3.
				if (_closeListener != null) _closeListener.onClose(dialog, -which);
			}
		};
		// Cancelling by back or an outside touch does not go through the button listener, so
		// _closeListener hears nothing then.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
		// Entries after the third are ignored.
		if (buttons.length > 0) builder.setPositiveButton(buttons[0], listener);
		if (buttons.length > 1) builder.setNegativeButton(buttons[1], listener);
		if (buttons.length > 2) builder.setNeutralButton(buttons[2], listener);
		return builder;
	}
}
