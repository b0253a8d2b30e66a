// Stand-in for anjlab billing's purchase data.
package com.anjlab.android.iab.v3;

public class PurchaseData {
    public String orderId, purchaseToken;
}
