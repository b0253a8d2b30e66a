package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solvira.mytrot.view.GListView;

/**
 * Search dialog; a keyword is handed to the string listener with code 1, and a cancel with code -1
 * and "".
 */
public class AlertSearch extends Alert {
	public Context						mContext;
	public ImageButton				_btnTopBack = null;
	public ImageButton				_btnSearch = null;
	public EditText					_edtKeyword = null;
	public GListView					_list = null;
	public Dialog						dialog = null;

	/* 입력된 키워드로 검색, 비어 있으면 안내 */
	public void submitKeyword() {
		String keyword	= _edtKeyword.getText().toString();

		// An empty keyword shows a notice and keeps the dialog open; null and empty are treated
		// alike.
		if (FormatUtil.isNullorEmpty(keyword) == true) {
			new Alert().showAlert(mContext, "검색 키워드를 입력해주세요.");
		}
		else {
			if (_stringListener != null) {
				_stringListener.onClose(dialog, 1, keyword);
			}

			dialog.dismiss();
		}
	}
}
