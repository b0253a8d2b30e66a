// Part of the stand-in backend (see Backend): the calls of the vote tab's screens: the artists'
// donation totals, today's missions with their reward and the ad mission, a month's attendance
// days, the member's notifications (the app's inbox) and the notices and FAQ.
package backend;

import static backend.Store.num;
import static backend.Store.put;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

public class VoteTabApi {
    static final int MISSION_POINT = 10;

    static void register(Backend b) {
        Store s = b.store;
        b.on("donate.artist_listing", r -> {
            String me = r.str("member_no");
            List<JsonObject> as = ArtistApi.artists(s);
            as.sort(Comparator.comparingDouble(a -> -num(a, "donate_sum")));
            JsonArray list = new JsonArray();
            for (JsonObject a : as) {
                JsonObject o = ArtistApi.row(r, a);
                put(o, "donate_sum", num(a, "donate_sum"));
                put(o, "my_donate_sum", s.rows("pointHistory", h -> !me.isEmpty() && me.equals(str(h, "member_no")) && "USE_DONATE".equals(str(h, "gubun_dtl"))
                        && num(h, "artist_no") == num(a, "no")).stream().mapToDouble(h -> num(h, "point_amount")).sum());
                list.add(o);
            }
            return data("list_data", list);
        });
        b.on("memberMission.listing", r -> {
            JsonObject t = MissionApi.today(s, r.member());
            JsonArray list = new JsonArray();
            for (JsonObject x : s.rows("mission", x -> true)) {
                JsonObject o = x.deepCopy();
                put(o, "cnt", Math.min(num(t, str(x, "code")), num(x, "goal")));
                o.addProperty("done_yn", num(t, str(x, "code")) >= num(x, "goal") ? "Y" : "N");
                list.add(o);
            }
            JsonObject d = data("list", list);
            d.addProperty("reward_yn", str(t, "reward_yn"));
            d.addProperty("can_reward_yn", allDone(s, t) ? "Y" : "N");
            d.addProperty("reward_point", MISSION_POINT);
            return d;
        });
        b.on("memberMission.reward", r -> {
            JsonObject m = r.member(), t = MissionApi.today(s, m);
            if ("Y".equals(str(t, "reward_yn"))) throw new Backend.Fail("오늘의 미션 보상은 이미 받으셨습니다.");
            if (!allDone(s, t)) throw new Backend.Fail("오늘의 미션을 모두 달성하면 보상을 받을 수 있습니다.");
            t.addProperty("reward_yn", "Y");
            PointApi.add(s, m, MISSION_POINT, "GET_MISSION", "미션 성공", null, null);
            r.msg = "미션 보상으로 " + MISSION_POINT + "P가 지급되었습니다.";
            return null;
        });
        b.on("memberMission.check_mission_ad", r -> {
            MissionApi.done(s, r.member(), "ad");
            return null;
        });
        // month: "yyyy-MM"
        b.on("attendance.get_list", r -> {
            String me = str(r.member(), "member_no");
            JsonArray list = new JsonArray();
            s.rows("attendance", x -> me.equals(str(x, "member_no")) && str(x, "attend_date").startsWith(r.str("month"))).forEach(x -> list.add(x.deepCopy()));
            return data("list", list);
        });
        b.on("push.listing", r -> {
            String me = str(r.member(), "member_no");
            int last = r.num("last_no");
            List<JsonObject> ps = s.rows("push", x -> me.equals(str(x, "member_no")) && (last <= 0 || num(x, "no") < last));
            JsonArray list = new JsonArray();
            for (int i = ps.size() - 1; i >= 0 && list.size() < r.num("limit"); i--) list.add(ps.get(i).deepCopy());
            JsonObject d = data("list_data", list);
            d.addProperty("last_no", list.size() == 0 ? 0 : (long) num(list.get(list.size() - 1).getAsJsonObject(), "no"));
            return d;
        });
        b.on("push.read", r -> {
            String me = str(r.member(), "member_no");
            s.rows("push", x -> me.equals(str(x, "member_no"))).forEach(x -> x.addProperty("read_yn", "Y"));
            return null;
        });
        b.on("notice.listing", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> ns = s.rows("notice", x -> r.str("type").equals(str(x, "type")));
            for (int i = ns.size() - 1; i >= 0; i--) list.add(ns.get(i).deepCopy());
            return data("list_data", list);
        });
    }

    /** Every mission of the day has reached its goal. */
    static boolean allDone(Store s, JsonObject today) {
        return s.rows("mission", x -> num(today, str(x, "code")) < num(x, "goal")).isEmpty();
    }

    static JsonObject data(String key, JsonArray list) {
        JsonObject d = new JsonObject();
        d.add(key, list);
        return d;
    }
}
