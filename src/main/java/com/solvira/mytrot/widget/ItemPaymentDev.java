package com.solvira.mytrot.widget;

import android.content.Context;

import com.solvira.mytrot.R;

/** Developer-support (donation) card: a product card in its own colours. */
public class ItemPaymentDev extends ItemPayment {
	/**
	 * Same card and click behaviour, inflated from item_payment_dev instead.
	 */
	public ItemPaymentDev(Context context) {
		super(context, R.layout.item_payment_dev);
	}
}
