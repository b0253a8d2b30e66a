package com.solvira.mytrot.common;

import android.content.DialogInterface;
import android.view.View;

import org.json.JSONObject;

/**
 * Listener types shared by the dialogs, tabs, ads and API calls.
 */
public class InterfaceSet {

	/** which: the pressed button, 1-based (or the item index for a list pick). */
	public interface OnCloseListener {
		void onClose(DialogInterface dialog, int which);
	}

	public interface OnClickJsonListener {
		void onClick(View v, int index, JSONObject json);
	}

	public interface OnStringListener {
		/**
		 * btnId counts the pressed button as "which" does in OnCloseListener.
		 */
		void onClose(DialogInterface dialog, int btnId, String text);
	}

	public interface OnCompleteListener {
		/**
		 * This is a default no-op, so an implementer overrides it only when it needs the signal.
		 */
		default void onComplete() {}
	}

	public interface OnAdCompleteListener {
		void onAdClose();
	}

	public interface OnAdFullManagerListener {
		/**
		 * The ticket amount is whole, while the point amount may carry a fraction.
		 */
		void setVotePointSync(JSONObject jsonVote, int amount_ticket_ad, double point_amount_ad);
		void setActiveAdText(Constants.enum_ad adName, boolean isActive);
	}
}
