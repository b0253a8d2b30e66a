/*
 * Inflates a card layout into itself and fills it from a product JSON object passed to setData. A
 * tap on the buy button passes the view, position 0 and that object to the listener set with
 * setOnClickViewListener. A subclass passes its own layout, which must hold txtName, txtDesc and
 * btnBuy.
 */
package com.solvira.mytrot.widget;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.util.FormatUtil;

import org.json.JSONObject;

/** Product card: name, description and a price button that reports the product's JSON. */
public class ItemPayment extends FrameLayout {
	public JSONObject mData = null;
	public InterfaceSet.OnClickJsonListener mListener = null;

	public ItemPayment(Context context) {
		this(context, R.layout.item_payment);
	}

	protected ItemPayment(Context context, int layout) {
		super(context);
		LayoutInflater.from(context).inflate(layout, this);
		findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The object reported is the one setData stored last, so it is null before the
				// first setData; with no listener the tap does nothing.
				if (mListener != null) mListener.onClick(v, 0, mData);
			}
		});
	}

	/**
	 * The price is formatted by FormatUtil and shown on the button with 원 appended.
	 */
	public void setData(JSONObject data) {
		mData = data;
		((TextView) findViewById(R.id.txtName)).setText(MediaSessionCompat.getString(data, "name"));
		((TextView) findViewById(R.id.txtDesc)).setText(MediaSessionCompat.getString(data, "description"));
		((TextView) findViewById(R.id.btnBuy)).setText(FormatUtil.toPriceFormat(MediaSessionCompat.getDouble(data, "price")) + "원");
	}

	public void setOnClickViewListener(InterfaceSet.OnClickJsonListener listener) {
		mListener = listener;
	}
}
