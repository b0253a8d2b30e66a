/*
 * Checks the More tab screen AtvMore against the backend hosted before each test, with
 * restoreConfig() run after each so settings changed by config() or setConfig() do not reach later
 * tests. Most tests log in, open the screen, act through clicks, dialogs and alerts, and then read
 * both the screen and the backend's member record through me(), Store.str and Store.num. The Kakao
 * helpers reach into the shared Session's private callback list, because that session outlives
 * each test's screens. sendPin reads the PIN out of the sent-message alert and leaves it in the
 * static pin for the phone tests.
 */
package com.solvira.mytrot.atv.more;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;

import backend.Store;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.b;
import com.google.gson.JsonObject;
import com.kakao.auth.Session;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.etc.AtvPayment;
import com.solvira.mytrot.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot.util.SPUtil;
import java.lang.reflect.Field;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab: what it shows of the member and the member's own changes there. */
@RunWith(RobolectricTestRunner.class)
public class AtvMoreTest {
    @Before
    public void setUp() throws Exception {
        AppStart.host();
    }

    @After
    public void tearDown() {
        // Undoes config changes from config() or setConfig() so each test starts from the same
        // settings.
        restoreConfig();
    }

    @Test
    public void showsTheMembersDataRecommendCodeAndDrawPanel() throws Exception {
        config();
        JSONObject m = login();
        // The record is edited directly. 1234 points must show as 1,234 P, and a vod_time of 7384
        // must show as 02 hours 03 minutes, since 7384 = 2·3600 + 3·60 + 4 and the 4 leftover
        // seconds are dropped.
        me().addProperty("point", 1234);
        me().addProperty("vod_time", 7384);
        AtvMore a = open(intent(AtvMore.class));
        assertTrue(shown(a._baseNaver) && text(a, R.id.txtHintPromo).contains("투표권 10장, 포인트 10P"));
        until(() -> text(a, R.id.txtPoint).equals("1,234 P"));
        assertEquals(m.getString("nick"), text(a, R.id.txtNick));
        assertEquals("02시간 03분", text(a, R.id.txtPlayTime));
        assertEquals("미인증 상태입니다.", text(a, R.id.txtPhone));
        until(() -> text(a, R.id.txtHintShare02).contains(m.optString("rcmd_code")));
        until(() -> shown(a._baseEventPP) && text(a, R.id.txtRemainCountPP).startsWith("총 "));
    }

    @Test
    public void shareCopiesTheRecommendCodeAndAmountsAndRewards() throws Exception {
        config();
        JSONObject m = login();
        AtvMore a = open(intent(AtvMore.class));
        // Waits until the share reward state has loaded and shows no share counted yet, so the tap
        // below is the first share.
        until(() -> a._heart_recommend >= 0 && a.cnt_addVoteTicketShare == 0);
        click(a, R.id.baseShare);
        // Sharing grants vote tickets, bringing the member's vote_cnt to 2 in the backend.
        until(() -> num("vote_cnt") == 2);
        assertTrue(alert("(친구 : 100P, 본인 : 100P)").isShowing());
        String clip = ((ClipboardManager) a.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must hold the member's own code and the 100P amount, and it must not
        // contain -1P.
        assertTrue(clip, clip.contains("추천인코드 : " + m.getString("rcmd_code")) && clip.contains("100P") && !clip.contains("-1P"));
    }

    @Test
    public void ownedItemsHideTheAdsAndTheAutoTicketOfferOpensTheShop() throws Exception {
        login();
        me().addProperty("point", 5000);
        // Buys the remove_ad item with points through a pay order, so the ad banner must stay
        // hidden.
        int order = api().pay_order_add(no(), 1, 5000).execute().body().get("data").getAsInt();
        api().pay_sales_add(no(), order, 5000, "P", "remove_ad", "", "").execute();
        // With the stored entry count at 14, opening the screen shows the automatic-ticket offer,
        // and accepting it starts AtvPayment.
        ctx().getSharedPreferences("spu.pn.sys", 0).edit().putInt("SPU_K_ENTER_MORE_COUNT", 14).commit();
        AtvMore a = open(intent(AtvMore.class));
        press("1시간 마다 투표권을 10장씩 충전해주는 상품", BUTTON_POSITIVE);
        assertFalse(shown(a._baseAdView));
        assertEquals(AtvPayment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewRowGrantsTicketsAndRunsTheInAppReviewFlow() throws Exception {
        // The value is the quoted JSON string native, and it selects the in-app review flow that
        // this test expects.
        setConfig("review_type", "\"native\"");
        config();
        login();
        AtvMore a = open(intent(AtvMore.class));
        until(() -> a.cnt_addVoteTicketReview == 0);
        click(a, R.id.baseReview);
        Intent review = started(PlayCoreDialogWrapperActivity.class);
        assertNotNull(review.getParcelableExtra("confirmation_intent"));
        // The review row's reward brings vote_cnt to 3.
        until(() -> num("vote_cnt") == 3);
        // Robolectric only records the started review activity, so it is launched by hand to let
        // the flow run.
        AppStart.launch(review);
        b receiver = review.getParcelableExtra("result_receiver");
        until(() -> receiver.source.a.isSuccessful());
    }

    @Test
    public void changeNick() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.btnChangeNick);
        Dialog d = dialog();
        // A symbol in the nick is refused with an alert, and the field is emptied.
        type(d, R.id.edtInput, "트롯#");
        alert("기호는 입력할 수 없습니다.");
        assertEquals("", text(d, R.id.edtInput));
        // The nanoTime suffix of up to five digits keeps the nick different from earlier runs.
        String name = "별" + System.nanoTime() % 100000;
        type(d, R.id.edtInput, name);
        d.findViewById(R.id.btnConfirm).performClick();
        press("변경되었습니다.", BUTTON_POSITIVE);
        assertEquals(name, text(a, R.id.txtNick));
        // The new nick is checked in the backend record as well as on screen.
        assertEquals(name, Store.str(me(), "nick"));
        assertFalse(d.isShowing());
    }

    @Test
    public void registerRecommendCodeNeedsPhoneOrSnsThenCreditsBoth() throws Exception {
        login();
        // The first member becomes the inviter, and the second login is the member who enters its
        // code.
        JsonObject inviter = me();
        login();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.baseInputRcmd);
        // Without a phone or an SNS link, code entry is refused.
        press("핸드폰 인증 혹은 SNS 계정 연결 후에", BUTTON_POSITIVE);
        // The phone is set on the backend record, and the member is reloaded so the next tap opens
        // the code dialog.
        me().addProperty("phone", "010" + System.nanoTime() % 100000000);
        a.callApi_member_get_by_no();
        idle(1);
        click(a, R.id.baseInputRcmd);
        Dialog d = dialog();
        type(d, R.id.edtInput, Store.str(inviter, "rcmd_code"));
        d.findViewById(R.id.btnConfirm).performClick();
        press("추천인 코드가 등록되었습니다.", BUTTON_POSITIVE);
        // The invited member gets 100 points, and the inviter also gets 100 points and a rcmd_cnt
        // of 1. The code row then hides.
        until(() -> text(a, R.id.txtPoint).equals("100 P"));
        assertFalse(shown(a._baseInputRcmd));
        assertEquals(100, Store.num(inviter, "point"), 0);
        assertEquals(1, Store.num(inviter, "rcmd_cnt"), 0);
    }

    @Test
    public void favouriteArtistOpensItsStarRoomAndCanBeCleared() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.baseStarRoom);
        // With no favourite artist set, the star-room row only asks for one.
        press("최애 가수를 설정해주세요.", BUTTON_POSITIVE);
        click(a, R.id.btnArtist);
        JSONObject artist = artist(0);
        String name = artist.getString("name");
        until(() -> text(a, R.id.txtArtist).startsWith(name + ", 팬 : "));
        assertEquals(artist.getInt("no"), (int) num("artist_no"));
        assertEquals(name + " 별방 입장", text(a, R.id.txtStarRoom));
        click(a, R.id.baseStarRoom);
        Intent i = shadowOf(a).getNextStartedActivity();
        // AppStart.launch runs the started intent so the room's title can be read.
        assertEquals(name + " 별방", ((AtvStarRoomMain) AppStart.launch(i))._txtTopTitle.getText().toString());
        assertEquals(artist.getInt("no"), i.getIntExtra("EXTRAS_ARTIST_NO", 0));
        click(a, R.id.btnArtist);
        // Tapping the artist button again offers a reset, and confirming it sets artist_no back to
        // 0.
        press("최애 가수를 초기화 하시겠습니까?", BUTTON_POSITIVE);
        until(() -> text(a, R.id.txtArtist).equals("최애 가수를 선택해주세요."));
        assertEquals(0, num("artist_no"), 0);
    }

    /** The Kakao session's callbacks; the session outlives the screens of earlier tests. */
    static List<?> kakaoCallbacks() throws Exception {
        // Session keeps its callbacks in a private field, which is read here by reflection.
        Field f = Session.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        return (List<?>) f.get(Session.getCurrentSession());
    }

    /** Only this screen listens to the Kakao session. */
    static void kakaoSessionOf(AtvMore a) throws Exception {
        // Clearing first drops callbacks left by screens from earlier tests, so only this screen
        // reacts to the Kakao login.
        kakaoCallbacks().clear();
        Session.getCurrentSession().addCallback(a.callback_kakao);
    }

    @Test
    public void memberRefreshesKeepOneKakaoCallback() throws Exception {
        login();
        // After the screen opens and the member is reloaded, exactly one callback must be
        // registered, so the reload must not add a second one.
        kakaoCallbacks().clear();
        AtvMore a = open(intent(AtvMore.class));
        a.callApi_member_get_by_no();
        idle(1);
        assertEquals(1, kakaoCallbacks().size());
    }

    @Test
    public void kakaoLinkThenAReinstallRestoresTheAccount() throws Exception {
        String first = login().getString("member_no");
        AtvMore a = open(intent(AtvMore.class));
        // The SNS-link prompt is dismissed, and the login row stays visible while no account is
        // linked.
        press("SNS(네이버, 카카오톡) 계정과 연결해두시면", BUTTON_POSITIVE);
        assertTrue(shown(a._baseLogin));
        kakaoSessionOf(a);
        click(a, R.id.baseKakao);
        // login_type K on the backend record marks the Kakao link.
        until(() -> "K".equals(Store.str(me(), "login_type")));
        until(() -> shown(a._imgSns) && !shown(a._baseLogin));
        // Finishing the screen and resetting SPUtil clears the local login, and login() then signs
        // in a different member. Linking Kakao again must switch the app back to the first member
        // number.
        a.finish();
        SPUtil.getInstance().reset(a);
        login();
        AtvMore b = open(intent(AtvMore.class));
        kakaoSessionOf(b);
        click(b, R.id.baseKakao);
        until(() -> first.equals(no()));
    }

    @Test
    public void naverLink() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.baseNaver);
        until(() -> "N".equals(Store.str(me(), "login_type")));
        until(() -> shown(a._imgSns));
    }

    /**
     * Set by sendPin and read by the two phone tests; each test calls sendPin before using it.
     */
    static String pin;

    /** Asks the phone dialog for a PIN (kept in pin, as the stand-in reports it sent) and returns the dialog. */
    static Dialog sendPin(AtvMore a, String phone) throws Exception {
        click(a, R.id.btnAuth);
        Dialog d = dialog();
        type(d, R.id.edtPhone, phone);
        d.findViewById(R.id.btnAuth).performClick();
        String msg = String.valueOf(shadowOf(alert("발송되었습니다.")).getMessage());
        // The PIN is the text between the first [ and the first ] of the alert message.
        pin = msg.substring(msg.indexOf('[') + 1, msg.indexOf(']'));
        return d;
    }

    @Test
    public void phoneAuthSendsVerifiesAndBindsThePhone() throws Exception {
        login();
        AtvMore a = open(intent(AtvMore.class));
        // A remainder below 90000000 added to 10000000 gives eight digits after 010 for any
        // non-negative nanoTime.
        String phone = "010" + (10000000 + System.nanoTime() % 90000000);
        Dialog d = sendPin(a, phone);
        // Picks a code that cannot match: 111111 if the PIN happens to be 000000, and 000000
        // otherwise.
        type(d, R.id.edtPhoneAuth, "000000".equals(pin) ? "111111" : "000000");
        d.findViewById(R.id.btnAuthNumber).performClick();
        alert("인증번호가 일치하지 않습니다.");
        // A wrong code empties the code field.
        assertEquals("", text(d, R.id.edtPhoneAuth));
        type(d, R.id.edtPhoneAuth, pin);
        d.findViewById(R.id.btnAuthNumber).performClick();
        until(() -> text(a, R.id.txtPhone).equals(phone));
        assertEquals(phone, Store.str(me(), "phone"));
        assertFalse(d.isShowing());
    }

    @Test
    public void phoneAuthOfAPhoneOwnedBeforeRestoresThatAccount() throws Exception {
        String phone = "010" + (10000000 + System.nanoTime() % 90000000), old = login().getString("member_no");
        // The phone is bound to the first member's record before the second login, so verifying
        // that phone must restore the first account.
        me().addProperty("phone", phone);
        login();
        AtvMore a = open(intent(AtvMore.class));
        Dialog d = sendPin(a, phone);
        type(d, R.id.edtPhoneAuth, pin);
        d.findViewById(R.id.btnAuthNumber).performClick();
        until(() -> text(a, R.id.txtPhone).equals(phone));
        assertEquals(old, no());
    }

    @Test
    public void withdrawalAfterTwoConfirmationsEndsTheMembership() throws Exception {
        login();
        JsonObject m = me();
        AtvMore a = open(intent(AtvMore.class));
        click(a, R.id.txtWidraw);
        press("탈퇴하시겠습니까?", BUTTON_POSITIVE);
        // Withdrawal goes through only after both confirmations.
        press("정말 탈퇴하시겠습니까?", BUTTON_POSITIVE);
        until(a::isFinishing);
        // out_yn becomes Y in the backend, and the local login flag is cleared.
        assertEquals("Y", Store.str(m, "out_yn"));
        assertFalse(SPUtil.getInstance().getIsLogin(a));
    }
}
