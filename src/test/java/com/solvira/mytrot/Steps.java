package com.solvira.mytrot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import backend.Store;
import com.google.gson.*;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.network.*;
import com.solvira.mytrot.util.*;
import com.solvira.mytrot.view.GMultiListView;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Steps the job tests share: a member and the config stored as the app stores them, waiting, screens, dialogs, lists. */
public class Steps {
    /**
     * Keeps the value each key had before its first setConfig(). putIfAbsent makes a second set of
     * the same key keep the original. A key that was absent is restored as JSON null.
     */
    static final Map<String, JsonElement> saved = new LinkedHashMap<>();

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Re-parses the reply's "data" member with org.json. A reply without "data" fails here with a
     * NullPointerException.
     */
    static JSONObject data(JsonObject reply) throws Exception {
        return new JSONObject(reply.get("data").toString());
    }

    /** A new member, added through the backend the way the app's guest login adds one. */
    public static JSONObject member() throws Exception {
        // The same random id fills both id arguments, so each call adds a distinct guest.
        String id = UUID.randomUUID().toString();
        return data(api().member_add(id, "", "A", id, "1", "MYTROT", "1.0", "").execute().body());
    }

    /** A new member, logged in (member_login) and stored as AtvBase.callApi_login stores it. */
    public static JSONObject login() throws Exception {
        String id = member().getString("uid");
        SPUtil.helper = null;
        JSONObject m = data(api().member_login(id, "", "A", id).execute().body());
        SPUtil.getInstance().setUserInfo(ctx(), m);
        return m;
    }

    /** The logged-in member: its number, its row on the backend, a figure of that row. */
    public static String no() {
        return SPUtil.getInstance().getUserNoEnc(ctx());
    }

    public static JsonObject me() {
        return AppStart.backend.store.member(no());
    }

    public static double num(String key) {
        return Store.num(me(), key);
    }

    /** Stores the backend's config as the splash stores it from the version check. */
    public static void config() throws Exception {
        SPUtil.getInstance().setAppConfig(ctx(), data(api().common_check_app_version("", "1", "1.0", "MYTROT").execute().body()).getJSONObject("config_info"));
    }

    /** Sets config values of the backend (JSON texts) until restoreConfig(). */
    public static void setConfig(String... kv) {
        // kv holds key/value pairs. An odd count fails on the last key. Values are parsed as JSON,
        // so a string needs its quotes, e.g. "\"Y\"".
        for (int i = 0; i < kv.length; i += 2) {
            saved.putIfAbsent(kv[i], AppStart.backend.store.config().get(kv[i]));
            AppStart.backend.store.config().add(kv[i], new JsonParser().parse(kv[i + 1]));
        }
    }

    public static void restoreConfig() {
        saved.forEach((k, v) -> AppStart.backend.store.config().add(k, v));
        // Cleared so the next setConfig() saves fresh originals.
        saved.clear();
    }

    /** Runs the main looper for seconds of app time while the backend answers. */
    public static void idle(double seconds) throws Exception {
        // Each step sleeps 20 ms of real time so the backend thread can answer, then advances the
        // looper by 100 ms. idle(1) runs 10 steps. idle(0.3) runs 3 steps. Any value above 0 runs
        // at least one step. 0 runs none.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the condition holds (at most 30 s of app time); it must hold. */
    public static void until(BooleanSupplier done) throws Exception {
        // Each idle(0.1) is one 100 ms step, so 300 steps give 30 s of app time. The assertion
        // checks once more, so a condition that turns true on the last step still passes.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle(0.1);
        assertTrue(done.getAsBoolean());
    }

    public static Intent intent(Class<?> c) {
        return new Intent(ctx(), c);
    }

    /** Starts the activity an intent names and lets it load for a second. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The cast is unchecked. A different activity type fails with a ClassCastException where
        // the result is assigned.
        T a = (T) AppStart.launch(intent);
        idle(1);
        return a;
    }

    /** The next activity started, asserted to be of that class. */
    public static Intent started(Class<?> c) throws Exception {
        Intent i = AppStart.next(2);
        // Only a null intent is guarded. The message shows the intent that was started instead.
        assertTrue(String.valueOf(i), i != null && c.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    public static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        idle(0.3);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    public static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    public static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** The view of a list's row, as the list shows it (listeners bound). */
    public static View row(ListView list, int position) {
        // A null convertView builds a fresh row on every call. Call this again to see state that
        // changed after an earlier call, as the until() conditions do.
        return list.getAdapter().getView(position, null, list);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The alert on top (progress dialogs aside) whose message holds part, or null. */
    static AlertDialog find(String part) {
        // Searched from the newest dialog back. ProgressDialog extends AlertDialog, so it is
        // excluded by name. A null message reads as "null".
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--)
            if (ds.get(i) instanceof AlertDialog && !(ds.get(i) instanceof ProgressDialog) && ds.get(i).isShowing()
                    && String.valueOf(shadowOf((AlertDialog) ds.get(i)).getMessage()).contains(part)) return (AlertDialog) ds.get(i);
        return null;
    }

    /** The message of the alert on top ("" when none). */
    public static String alert() {
        // Every message contains "", so this matches the alert on top.
        AlertDialog d = find("");
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The alert whose message holds part, once it shows. */
    public static AlertDialog alert(String part) throws Exception {
        // find() runs again after the wait, so the alert returned is the one showing now.
        until(() -> find(part) != null);
        return find(part);
    }

    /** Presses a button (AlertDialog.BUTTON_...) of the alert whose message holds part ("": the one on top), once it shows. */
    public static void press(String part, int button) throws Exception {
        alert(part).getButton(button).performClick();
        idle(0.3);
    }

    /** Picks an item of the item list on top, once it shows. */
    public static void pick(int item) throws Exception {
        shadowOf(alert("")).clickOnItem(item);
        idle(0.3);
    }

    /** Picks artist i (0, 1: of the first row) of the artist picker shown last, once it lists them; returns it. */
    public static JSONObject artist(int i) throws Exception {
        GMultiListView list = dialog().findViewById(R.id.multiList);
        until(() -> !list.mRows.isEmpty());
        // Each list row holds two artists. i == 0 clicks the first name, and any other i clicks
        // the second.
        list.mAdapter.getView(0, null, list).findViewById(i == 0 ? R.id.txtName01 : R.id.txtName02).performClick();
        return list.mRows.get(0).get(i);
    }

    /** Today's attendance, stored as the app stores it. */
    public static void attended() {
        // Stores today's date under the attendance key the app reads.
        SPUtil.getInstance().writeString(ctx(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
    }

    /** The vote tab on a page; with quiet, attended today and at an entry without a prompt. */
    public static AtvVote voteTab(int page, boolean quiet) throws Exception {
        if (quiet) {
            attended();
            // Written before the launch below, so the tab reads both values when it starts.
            SPUtil.getInstance().writeInt(ctx(), "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", 2);
        }
        AppStart.next(2);
        AtvVote a = (AtvVote) AppStart.launch(intent(AtvVote.class).putExtra("EXTRAS_FRG_INDEX", page));
        AppStart.next(2);
        return a;
    }

    /** Today's missions of the logged-in member counted as done, but the one of code except. */
    public static void missions(String except) {
        JsonObject t = new JsonObject();
        t.addProperty("member_no", no());
        t.addProperty("date", FormatUtil.getCurrentDate());
        t.addProperty("reward_yn", "N");
        // Each mission's column is set to its goal so it counts as done. The excepted code is left
        // out. This inserts a new row rather than updating one.
        for (JsonObject x : AppStart.backend.store.rows("mission", x -> !Store.str(x, "code").equals(except))) t.addProperty(Store.str(x, "code"), Store.num(x, "goal"));
        AppStart.backend.store.insert("memberMission", t);
    }
}
