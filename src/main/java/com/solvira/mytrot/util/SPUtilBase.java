package com.solvira.mytrot.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generic reads and writes on a named preference file ("spu.pn.sys", "spu.pn.user"). Values keep
 * their own type, so the files can also be read directly; JSON is stored as its text.
 */
public class SPUtilBase {

	protected SharedPreferences.Editor edit(Context context, String file) {
		// MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
	}

	public String readString(Context context, String file, String key, String def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
	}

	public void writeString(Context context, String file, String key, String value) {
		// apply writes to disk later, but reads in this process see the value at once.
		edit(context, file).putString(key, value).apply();
	}

	public boolean readBoolean(Context context, String file, String key, boolean def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public void writeBoolean(Context context, String file, String key, boolean value) {
		edit(context, file).putBoolean(key, value).apply();
	}

	public void writeInt(Context context, String file, String key, int value) {
		edit(context, file).putInt(key, value).apply();
	}

	public void writeFloat(Context context, String file, String key, float value) {
		edit(context, file).putFloat(key, value).apply();
	}

	/** The stored object, or null when there is none or it is not valid JSON. */
	public JSONObject readJSONObject(Context context, String file, String key) {
		try {
			// With no stored text the default null makes the constructor throw, so the result is
			// null.
			return new JSONObject(readString(context, file, key, null));
		} catch (Exception e) {
			return null;
		}
	}

	public void writeJSONObject(Context context, String file, String key, JSONObject value) {
		// Storing null removes the key.
		writeString(context, file, key, value == null ? null : value.toString());
	}

	/** The stored array; an empty one when there is none. */
	public JSONArray readJSONArray(Context context, String file, String key) {
		try {
			// A missing key reads as "[]", and text that is not an array also gives an empty
			// array.
			return new JSONArray(readString(context, file, key, "[]"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public void writeJSONArray(Context context, String file, String key, JSONArray value) {
		writeString(context, file, key, value == null ? null : value.toString());
	}

	public void deleteData(Context context, String file, String key) {
		edit(context, file).remove(key).apply();
	}
}
