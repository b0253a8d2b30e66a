package com.solvira.mytrot.atv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonObject;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.network.*;
import com.solvira.mytrot.util.SPUtil;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the job tests of the chart, video, gallery and star-room screens share. */
public class Screens2Steps {
    /** A new member, added through the backend the way the app's guest login adds one. */
    public static JSONObject member() throws Exception {
        String id = UUID.randomUUID().toString();
        JsonObject r = api().member_add(id, "", "A", id, "1", "MYTROT", "1.0", "").execute().body();
        return new JSONObject(r.get("data").toString());
    }

    /** Starts the stand-ins and logs a new member in, stored the way the app stores it. */
    public static JSONObject login() throws Exception {
        AppStart.host();
        SPUtil.helper = null;
        JSONObject m = member();
        SPUtil.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), m);
        AppStart.next(2);
        return m;
    }

    /** Stores the backend's settings as the app's start does. */
    public static void config() throws Exception {
        SPUtil.getInstance().setAppConfig(RuntimeEnvironment.getApplication(), new JSONObject(AppStart.backend.store.config().toString()));
    }

    public static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    public static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Runs the main looper (and waits for the backend's replies) until the condition holds. */
    public static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0.05);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The view of a list's row, as the list shows it (listeners bound). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The message of the alert shown last ("" when none). */
    public static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** Taps the first button of the alert shown last. */
    public static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0.1);
    }

    /** Taps an item of the item list shown last. */
    public static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(0.1);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) AppStart.launch(intent);
    }

    /** The next activity started, asserted to be of that class. */
    public static Intent started(Class<?> c) throws Exception {
        Intent i = AppStart.next(2);
        assertTrue(String.valueOf(i), i != null && c.getName().equals(i.getComponent().getClassName()));
        return i;
    }
}
