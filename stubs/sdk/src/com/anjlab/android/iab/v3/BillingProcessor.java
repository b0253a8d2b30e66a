// Stand-in for anjlab's BillingProcessor: there is no store here, so nothing is bought unless a test calls markPurchased; a purchase flow without it ends as cancelled.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingProcessor {
    private static final int USER_CANCELED = 1;
    private static final Set<String> owned = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** For tests only: productId counts as paid for, and owned until consumed. */
    public static void markPurchased(String productId) {
        owned.add(productId);
    }

    /**
     * The context and license key are ignored here, whereas the anjlab class uses them to bind to
     * Play billing and verify purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void bindPlayServices() {
        main.post(handler::onBillingInitialized);
    }

    public List<SkuDetails> getSkuDetails(String productId) {
        return Collections.singletonList(new SkuDetails(productId));
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public boolean purchase(Activity activity, String productId) {
        main.post(() -> {
            if (!owned.contains(productId)) {
                handler.onBillingError(USER_CANCELED, null);
                return;
            }
            TransactionDetails details = new TransactionDetails();
            details.purchaseInfo.purchaseData.orderId = "GPA." + UUID.randomUUID();
            details.purchaseInfo.purchaseData.purchaseToken = UUID.randomUUID().toString();
            handler.onProductPurchased(productId, details);
        });
        return true;
    }

    public boolean consumePurchase(String productId) {
        return owned.remove(productId);
    }

    /**
     * Always false here; the anjlab class handles its own purchase request's result and returns
     * true for it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
