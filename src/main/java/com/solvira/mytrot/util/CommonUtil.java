package com.solvira.mytrot.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;

import java.io.InputStream;

public class CommonUtil {
	/**
	 * One static value for the whole process, so a tap anywhere opens the window for every caller.
	 */
	private static long _lastTab = 0;

	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// "" when the package info cannot be read.
			return "";
		}
	}

	/** True for a second tap within a second of the last one, which callers then ignore. */
	public static boolean checkDoubleTab() {
		// elapsedRealtime is not changed by setting the wall clock, so the window holds across
		// clock changes.
		long now = SystemClock.elapsedRealtime();
		boolean isDouble = now - _lastTab < 1000;
		// Updated on every call, even a double one: taps 900 ms apart keep counting as double.
		_lastTab = now;
		return isDouble;
	}

	/** The image's size only (outWidth, outHeight); the pixels are not decoded. */
	public static BitmapFactory.Options getBitmapFactoryFromUri(Context context, Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth, outHeight and outMimeType are filled; decodeStream returns no bitmap.
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options;
	}

	/** The file path behind a gallery uri; the uri's own path when the provider has none. */
	public static String getRealPathFromURI(Context context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
				if (path != null) return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Used when the provider has no DATA column, no row, or a null path.
		return uri.getPath();
	}

	/** "image/png" for "a.png"; "" when unknown. */
	public static String getMimeType(String path) {
		if (path == null) return "";
		// Without a dot lastIndexOf is -1 and the whole path is taken as the extension; "A.PNG"
		// looks up "png".
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "" : type;
	}

	/** Scrolls so that view (inside scrollView) sits offset pixels below the top. */
	public static void scrollToView(final View view, final ScrollView scrollView, final int offset) {
		// Posted so the positions are read after layout.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				int top = 0;
				// Sums each view's top up to the scroll view, since getTop is relative to the
				// direct parent only.
				for (View v = view; v != scrollView && v.getParent() instanceof View; v = (View) v.getParent()) top += v.getTop();
				scrollView.smoothScrollTo(0, top - offset);
			}
		});
	}
}
