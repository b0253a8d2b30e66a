// Stand-in for anjlab billing's purchase info.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final PurchaseData purchaseData = new PurchaseData();
}
