/*
 * Cancel handler for the write-board dialog. When content has been typed it asks for confirmation
 * first; otherwise it reports -1 with null to _stringListener and closes at once.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;

public class AlertPop$5 implements View.OnClickListener {
	public final AlertPop alertPop;
	
	public final Dialog	dialog;
	public final EditText	edtContents;
	
	public AlertPop$5(AlertPop alertPop, EditText edtContents, Dialog dialog) {
		this.alertPop = alertPop;
		this.edtContents = edtContents;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		String content = this.edtContents.getText().toString();
		if (!FormatUtil.isNullorEmpty(content)) {
			Alert alert = new Alert();
			alert._closeListener = new OnCloseListener() {
				public void onClose(DialogInterface di, int nRes) {
					// Only a result of 1 from the confirmation closes the write dialog, and it
					// reports -1 with an empty string rather than null; any other result keeps the
					// draft open.
					if (nRes == 1) {
						dialog.dismiss();
						if (alertPop._stringListener != null) { alertPop._stringListener.onClose(dialog, -1, ""); }
					}
				}
			};
			alert.showAlert(alertPop.mContext, "입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?", true, new String[] { "확인", "아니오, 계속 입력합니다." });
			return;
		}
		if (alertPop._stringListener != null) { alertPop._stringListener.onClose(this.dialog, -1, null); }
		this.dialog.dismiss();
	}
}
