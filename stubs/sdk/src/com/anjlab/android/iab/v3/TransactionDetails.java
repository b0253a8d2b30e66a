// Stand-in for anjlab billing's transaction details.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final PurchaseInfo purchaseInfo = new PurchaseInfo();
}
