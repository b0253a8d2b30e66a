package android.support.v4.media.session;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own static helpers under this name: null-safe JSON reads and writes, and the progress
 * dialog shown while a request runs. A missing key, a JSON null or a null object gives the default
 * ("" for strings, 0 for numbers, null for objects and arrays).
 */
public class MediaSessionCompat {

	/**
	 * Missing keys, JSON nulls and a null object all give "".
	 */
	public static String getString(JSONObject o, String key) {
		return getString(o, key, "");
	}

	public static String getString(JSONObject o, String key, String def) {
		// isNull is true for a missing key as well as a JSON null; testing it first keeps a JSON
		// null from coming back as the text "null".
		return o == null || o.isNull(key) ? def : o.optString(key, def);
	}

	/**
	 * Same as getString; the value is not checked as a URL.
	 */
	public static String getStringUrl(JSONObject o, String key) {
		return getString(o, key);
	}

	public static int getInteger(JSONObject o, String key) {
		return getInteger(o, key, 0);
	}

	public static int getInteger(JSONObject o, String key, int def) {
		// optInt also turns numeric text into a number, so "12" gives 12; other values give def.
		return o == null || o.isNull(key) ? def : o.optInt(key, def);
	}

	public static double getDouble(JSONObject o, String key) {
		return getDouble(o, key, 0);
	}

	public static double getDouble(JSONObject o, String key, double def) {
		return o == null || o.isNull(key) ? def : o.optDouble(key, def);
	}

	public static JSONObject getJSONObject(JSONObject o, String key) {
		return o == null ? null : o.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONArray a, int index) {
		return a == null ? null : a.optJSONObject(index);
	}

	public static JSONArray getJSONArray(JSONObject o, String key) {
		return o == null ? null : o.optJSONArray(key);
	}

	public static void puts(JSONObject o, String key, Object value) {
		try {
			// put throws for a null key or a non-finite number; the error is printed and the
			// object is left unchanged.
			if (o != null) o.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Parses a JSON object; null for null or malformed text. */
	public static JSONObject createObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static View inflate(Context context, int layoutRes, ViewGroup root) {
		// With a non-null root the view is attached to root, and root is returned.
		return LayoutInflater.from(context).inflate(layoutRes, root);
	}

	public static Dialog show(Context context, String message) {
		return show(context, message, true);
	}

	/** Shows a spinner; never null, even when the window is gone. */
	public static Dialog show(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		try {
			// show can throw once the activity's window is gone; the dialog is still returned so
			// dismiss can take it.
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static void dismiss(Dialog dialog) {
		try {
			// isShowing skips dialogs that never showed or were already closed.
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
