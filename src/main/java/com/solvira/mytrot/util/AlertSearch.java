/*
 * Shows a search dialog whose list offers stored suggested keywords and whose text field takes a
 * typed one. Tapping a suggestion, submitting the field or pressing back ends in the string
 * listener from Alert, with result 1 and the keyword, or -1 and an empty string. The dialog field
 * is shared with the handler classes, which dismiss it.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solvira.mytrot.R;
import com.solvira.mytrot.view.GListView;

public class AlertSearch extends Alert {
	public Context						mContext;
	public ImageButton				_btnTopBack = null;
	public ImageButton				_btnSearch = null;
	public EditText					_edtKeyword = null;
	public GListView					_list = null;
	public Dialog						dialog = null;

	/* 검색 팝업: 추천 키워드(설정의 keyword_list) 두 개씩 한 줄 */
	public void showPopSearch(Context context) {
		mContext = context;
		dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(R.layout.alert_search);
		_btnTopBack = dialog.findViewById(R.id.btnTopBack);
		_btnSearch = dialog.findViewById(R.id.btnSearch);
		_edtKeyword = dialog.findViewById(R.id.edtKeyword);
		_list = dialog.findViewById(R.id.list);
		_list.setViewMaker(R.layout.row_search_keyword, new AlertSearch$1(this));
		// Suggestions are the JSON array read through SPUtil under SPU_K_KEYWORD_LIST in
		// spu.pn.user.
		_list.addItems(SPUtil.getInstance().readJSONArray(context, "spu.pn.user", "SPU_K_KEYWORD_LIST"));
		_edtKeyword.setOnEditorActionListener(new AlertSearch$2(this));
		_btnSearch.setOnClickListener(new AlertSearch$3(this));
		_btnTopBack.setOnClickListener(new AlertSearch$4(this));
		dialog.show();
	}

	/* 입력된 키워드로 검색, 비어 있으면 안내 */
	public void submitKeyword() {
		String keyword	= _edtKeyword.getText().toString();

		// An empty entry shows a prompt and leaves the dialog open for another try.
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
