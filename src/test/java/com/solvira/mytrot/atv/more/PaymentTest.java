/*
 * Drives the payment screen against the backend behind AppStart. Each case logs a member in with a
 * chosen point balance and opens the screen. It presses a product's buy button, answers the
 * dialogs by their text, then checks the member's balance and the memberItem rows the backend
 * recorded. shop, buy and item are the shared steps. shop with a negative balance skips the login
 * and reopens the screen for whoever is already logged in, so a case can come back as the same
 * member.
 */
package com.solvira.mytrot.atv.more;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import backend.Store;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.JsonObject;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.etc.AtvPayment;
import com.solvira.mytrot.util.SPUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AtvPayment: items bought with points or through the store, and points traded for tickets. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Before
    public void setUp() throws Exception {
        AppStart.host();
    }

    /**
     * A balance of zero or more logs a member in. It writes that balance both to the backend's
     * member record and to the stored user info, so the server and the screen start from the same
     * number.
     */
    static AtvPayment shop(int points) throws Exception {
        if (points >= 0) {
            login();
            me().addProperty("point", points);
            SPUtil.getInstance().setUserInfo(ctx(), new JSONObject(me().toString()));
        }
        AtvPayment a = open(intent(AtvPayment.class));
        // Waits until the ad-removal list has a row and the H list has more than one, so buy never
        // clicks into an empty list.
        until(() -> a._baseProduct_Ad.getChildCount() > 0 && a._baseProduct_H.getChildCount() > 1);
        return a;
    }

    static void buy(ViewGroup products) throws Exception {
        // Only the first product of the given list is bought. The half-second idle lets the
        // click's dialog or request settle before the case reads it.
        products.getChildAt(0).findViewById(R.id.btnBuy).performClick();
        idle(0.5);
    }

    static JsonObject item(String sku) {
        // Returns the first memberItem row for the logged-in member with this sku. The cases read
        // null as nothing granted.
        return AppStart.backend.store.first("memberItem", x -> Store.str(x, "member_no").equals(no()) && Store.str(x, "sku").equals(sku));
    }

    @Test
    public void buyWithPointsGrantsTheItemOnce() throws Exception {
        AtvPayment a = shop(6000);
        buy(a._baseProduct_Ad);
        press("포인트 6,000P로 구매할 수 있습니다.", BUTTON_POSITIVE);
        press("앞으로 광고는 모두 제거됩니다.", BUTTON_POSITIVE);
        // The balance goes from 6000 to 1000 after the purchase.
        assertEquals(1000, num("point"), 0);
        assertEquals("P", Store.str(item("remove_ad"), "product_type"));
        assertTrue(SPUtil.getInstance().readBoolean(a, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM", false));
        assertTrue(a.isFinishing());
        // Reopening the screen for the same member and buying again must be refused, because the
        // item is already held.
        buy(shop(-1)._baseProduct_Ad);
        alert("광고제거상품은 이미 보유중입니다.");
    }

    @Test
    public void buyWithPointsIsRefusedWhenTheyAreShort() throws Exception {
        AtvPayment a = shop(6000);
        // The backend balance drops to 100 after the screen has loaded 6000, so the refusal comes
        // from the server. Nothing is granted and nothing is taken.
        me().addProperty("point", 100);
        buy(a._baseProduct_VoteBooster);
        press("포인트로 구매하시겠습니까?", BUTTON_POSITIVE);
        alert("보유한 포인트가 부족합니다.");
        assertNull(item("booster_30"));
        assertEquals(100, num("point"), 0);
    }

    @Test
    public void storePurchaseGrantsOnlyWhatTheStoreReportsPaid() throws Exception {
        AtvPayment a = shop(0);
        buy(a._baseProduct_VoteBooster);
        // With no purchase marked in BillingProcessor, the store flow grants nothing and the
        // screen stays open.
        idle(1);
        assertNull(item("booster_30"));
        assertFalse(a.isFinishing());
        BillingProcessor.markPurchased("donation_1000");
        buy(a._baseProduct_H);
        press("후원하기 완료 되었습니다.", BUTTON_POSITIVE);
        assertEquals("H", Store.str(item("donation_1000"), "product_type"));
        // After the grant, donation_1000 is no longer reported as purchased.
        assertFalse(a._bp.isPurchased("donation_1000"));
    }

    @Test
    public void tradePointsForTickets() throws Exception {
        AtvPayment a = shop(300);
        // Progress 5 is below the 10P minimum and is refused. Progress 100 trades 100P for 200
        // tickets, so 300 - 100 = 200 points remain.
        a._seekBar.setProgress(5);
        click(a, R.id.btnTrade);
        press("10P 이상 부터 교환할 수 있습니다.", BUTTON_POSITIVE);
        a._seekBar.setProgress(100);
        assertEquals("200장", text(a, R.id.txtTrade_V));
        click(a, R.id.btnTrade);
        press("포인트 100P를 투표권 200장으로 교환하시겠습니까?", BUTTON_POSITIVE);
        press("투표권 200장으로 교환되었습니다.", BUTTON_POSITIVE);
        assertEquals(200, num("point"), 0);
        assertEquals(200, num("vote_cnt"), 0);
        assertTrue(a.isFinishing());
    }
}
