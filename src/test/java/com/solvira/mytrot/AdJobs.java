package com.solvira.mytrot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.SPUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Steps the ad tests share: a new member stored as the app stores it, the backend's config, waiting. */
public class AdJobs {
    static final Map<String, JsonElement> saved = new LinkedHashMap<>();

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a new guest and stores it as AtvBase.callApi_login does; returns its member_no. */
    public static String login() throws Exception {
        SPUtil.helper = null;
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        String id = UUID.randomUUID().toString();
        api.member_add(id, "", "A", id, "1", "MYTROT", "1.0", "").execute();
        JSONObject m = new JSONObject(api.member_login(id, "", "A", id).execute().body().toString()).getJSONObject("data");
        SPUtil.getInstance().setUserInfo(app(), m);
        return m.getString("member_no");
    }

    /** Sets config values of the backend (JSON texts) until restore(). */
    public static void config(String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            saved.putIfAbsent(kv[i], AppStart.backend.store.config().get(kv[i]));
            AppStart.backend.store.config().add(kv[i], new JsonParser().parse(kv[i + 1]));
        }
    }

    public static void restore() {
        saved.forEach((k, v) -> AppStart.backend.store.config().add(k, v));
        saved.clear();
    }

    /** Stores the config as an earlier start of the app did. */
    public static void storeConfig() throws Exception {
        String r = APIClient.getClient().create(APIInterface.class).common_check_app_version("", "1", "1.0", "MYTROT").execute().body().toString();
        SPUtil.getInstance().setAppConfig(app(), new JSONObject(r).getJSONObject("data").getJSONObject("config_info"));
    }

    /** Runs the main looper until the condition holds (or about 10 s of app time). */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
