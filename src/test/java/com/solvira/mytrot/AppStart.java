package com.solvira.mytrot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.AdServer;
import backend.Backend;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.AtvIntro;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine. Robolectric is its host (it creates MyTrotApp from the manifest);
 * this class does the rest of Android's part and no more: the stand-in backend and ad server on this
 * machine, the manifest's provider, the launcher intent, the main looper through the splash's delays,
 * each activity that is started. It prints each screen's title and the rows its lists show.
 * Run it with the command in README.md; the default test run leaves it out. The tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static Backend backend;
    public static AdServer ads;

    /**
     * Starts the stand-ins (once per run), points the app at them and sets up the manifest's provider. The last
     * tap's time (CommonUtil) outlives a test while the clock starts over: it is cleared, or a first tap would count as a second.
     */
    public static void host() throws Exception {
        Field tap = CommonUtil.class.getDeclaredField("_lastTab");
        tap.setAccessible(true);
        // The field is static, so null stands for the target.
        tap.setLong(null, 0);
        if (backend == null) {
            backend = Backend.start();
            ads = AdServer.start();
        }
        APIClient._base_url = backend.url();
        System.setProperty("zensatia.host", ads.host());
        // The authority must match the one the manifest gives this provider.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solvira.mytrot.firebaseinitprovider");
    }

    /** Starts the activity an intent names, as Android does for startActivity. */
    public static Activity launch(Intent intent) throws Exception {
        // The intent must name its class; an intent without a component fails here.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, as a real start does.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Runs the main looper (timers and the backend's replies) for up to seconds of the app's time and
     * returns the intent of the next activity started, or null.
     */
    public static Intent next(double seconds) throws Exception {
        // Steps of 0.1 seconds, so 10 seconds is 100 steps, and a start is noticed within one
        // step.
        for (int i = 0; i < seconds * 10; i++) {
            Steps.idle(0.1);
            // Takes the intent off the queue, so each started activity is returned once.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
        }
        return null;
    }

    /** A screen: its title, then the rows of its lists as the texts they show. */
    public static String show(Activity a) {
        StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName());
        if (a instanceof AtvBase && ((AtvBase) a)._txtTopTitle != null) sb.append(": ").append(((AtvBase) a)._txtTopTitle.getText());
        for (ListView list : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
            ListAdapter adapter = list.getAdapter();
            // Every row is built through getView, including rows scrolled off screen.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> texts = texts(adapter.getView(i, null, list), new ArrayList<>());
                if (!texts.isEmpty()) sb.append("\n  ").append(String.join(" | ", texts));
            }
        }
        return sb.toString();
    }

    static List<ListView> lists(View v, List<ListView> out) {
        // A shown list is not searched further. A hidden one is searched but not listed itself.
        if (v instanceof ListView && v.isShown()) out.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static List<String> texts(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree; empty texts are left out.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void start() throws Exception {
        host();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtvIntro.class).setAction(Intent.ACTION_MAIN);
        // Follows the chain of started activities until one starts nothing within 10 seconds.
        while (intent != null) {
            Activity a = launch(intent);
            intent = next(10);
            // Printed after next, so the output shows what the screen loaded during that time.
            System.out.println(show(a));
        }
    }
}
