/*
 * Shows the first stored full-screen banner as a tappable image in a dialog with one 닫기 button,
 * and reports the close through the inherited listener. The banner list comes from SPUtil. If the
 * first entry has no image URL, no dialog is shown and the listener hears -1 at once. The image
 * loads through Picasso after the dialog is built.
 */
package com.solvira.mytrot.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.ImageView;

import com.solvira.mytrot.common.InterfaceSet;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * The house full-screen ad: the stored banners in turn, a tap opens the banner's link. Closing
 * reports 1 ("닫기") or -1 (back, or no banner to show).
 */
public class AlertAd extends Alert {

	/**
	 * Chainable form of setOnCloseListener, for closeListener(...).showAlert(context).
	 */
	public AlertAd closeListener(InterfaceSet.OnCloseListener listener) {
		_closeListener = listener;
		return this;
	}

	public void showAlert(final Context context) {
		JSONObject banner = MediaSessionCompat.getJSONObject(SPUtil.getInstance().getAdBannerFullList(context), 0);
		String img_url = MediaSessionCompat.getStringUrl(banner, "img_url");
		final String click_url = MediaSessionCompat.getStringUrl(banner, "click_url");
		if (FormatUtil.isNullorEmpty(img_url)) {
			// The dialog argument is null here, so listeners must accept a null dialog.
			if (_closeListener != null) _closeListener.onClose(null, -1);
			return;
		}
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		Picasso.with(context).load(img_url).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A banner without click_url is still shown but does nothing on tap.
				if (!FormatUtil.isNullorEmpty(click_url)) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(click_url)));
			}
		});
		// Cancelling skips builder's button listener, so this cancel listener reports -1 and a
		// back-button close still reaches the caller.
		builder(context, null, null, true, new String[]{"닫기"}).setView(image).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (_closeListener != null) _closeListener.onClose(dialog, -1);
			}
		}).show();
	}
}
