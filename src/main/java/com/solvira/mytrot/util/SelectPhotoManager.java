/*
 * Opens the gallery picker. When the activity forwards its result to onActivityResult, the picked
 * image is copied into a new temp file under the cache's photo folder, and mCallback gets the
 * decoded bitmap and the file. mCallback must be set before a result arrives. removeTempFile
 * deletes every file in that folder.
 */
package com.solvira.mytrot.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Picks a picture from the gallery (request code 2) and hands a copy in the cache to mCallback. */
public class SelectPhotoManager {
	public interface PhotoSelectCallback {
		void onSelectImageDone(Bitmap bitmap, File outputFile);
		void onFailedSelectImage(int cameraFacing, String imagePath);
		void onPermissionUpdated(int requestCode, boolean granted);
	}

	public Activity mActivity;
	public PhotoSelectCallback mCallback = null;

	public SelectPhotoManager(Activity activity) {
		mActivity = activity;
	}

	public void doPickFromGallery() {
		mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, cancelled picks and results without a uri return here without any
		// callback.
		if (requestCode != 2 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
		File file;
		try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData())) {
			file = File.createTempFile("photo", ".jpg", tempDir());
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			// The picked uri's text is passed as imagePath, and cameraFacing is 0 on this path.
			mCallback.onFailedSelectImage(0, data.getData().toString());
			return;
		}
		// The bitmap is decoded at full size from the copy, not from the gallery uri.
		mCallback.onSelectImageDone(BitmapFactory.decodeFile(file.getPath()), file);
	}

	/* Every pick gets its own file: a rejected pick must not remove the one already chosen. */
	public File tempDir() {
		File dir = new File(mActivity.getCacheDir(), "photo");
		dir.mkdirs();
		return dir;
	}

	public void removeTempFile() {
		for (File f : tempDir().listFiles()) f.delete();
	}
}
