package com.solvira.mytrot.atv.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import com.google.gson.JsonObject;
import com.kakao.auth.Session;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.SPUtil;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the More tab's tests share: a member signed in as the app does it, screens, dialogs. */
class Jobs {
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /** A new device member (member_add, then member_login), stored as AtvBase.callApi_login stores it. */
    static JSONObject login() throws Exception {
        AppStart.host();
        String uuid = UUID.randomUUID().toString();
        api().member_add(uuid, "", "A", uuid, "1", "MYTROT", "1.0", "").execute();
        JSONObject m = new JSONObject(api().member_login(uuid, "", "A", uuid).execute().body().toString()).getJSONObject("data");
        SPUtil.getInstance().setUserInfo(ctx(), m);
        return m;
    }

    /** The app's settings, stored as the splash stores them from the version check. */
    static void config() throws Exception {
        JSONObject v = new JSONObject(api().common_check_app_version("", "1", "1.0", "MYTROT").execute().body().toString());
        SPUtil.getInstance().setAppConfig(ctx(), v.getJSONObject("data").getJSONObject("config_info"));
    }

    /** The signed-in member as the backend holds it, and its number. */
    static JsonObject me() {
        return AppStart.backend.store.member(no());
    }

    static String no() {
        return SPUtil.getInstance().getUserNoEnc(ctx());
    }

    /** A figure of the signed-in member on the backend. */
    static double num(String key) {
        return Store.num(me(), key);
    }

    /** Only this screen listens to the Kakao session, which outlives the screens of earlier tests. */
    static void kakaoSessionOf(AtvMore a) throws Exception {
        Field f = Session.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        ((List<?>) f.get(Session.getCurrentSession())).clear();
        Session.getCurrentSession().addCallback(a.callback_kakao);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> c) throws Exception {
        T a = (T) AppStart.launch(new Intent(ctx(), c));
        idle(1);
        return a;
    }

    /** Runs the main looper until the condition holds (backend replies, timers). */
    static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 150 && !c.getAsBoolean(); i++) idle(0.1);
        assertTrue(c.getAsBoolean());
    }

    static void idle(double seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        idle(0.3);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    /** The alert on screen that shows text containing part, once it shows. */
    static AlertDialog alert(String part) throws Exception {
        AlertDialog[] found = {null};
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(part)) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses an alert's button (1 the first, 2 the second). */
    static void press(AlertDialog d, int button) throws Exception {
        d.getButton(-button).performClick();
        idle(0.3);
    }

    /** Picks item i (0...) of the latest list dialog. */
    static void pick(int item) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(0.3);
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
