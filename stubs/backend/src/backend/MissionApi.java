// Part of the stand-in backend (see Backend): today's missions, attendance and the ppobkki (draw)
// event.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDateTime;

public class MissionApi {
    static final int PPOBKKI_HOURS = 4;

    static void register(Backend b) {
        Store s = b.store;
        b.on("memberMission.get", r -> {
            JsonObject m = r.member(), t = today(s, m), d = new JsonObject();
            d.addProperty("reward_yn", str(t, "reward_yn"));
            d.addProperty("can_reward_yn", s.rows("mission", x -> num(t, str(x, "code")) < num(x, "goal")).isEmpty() ? "Y" : "N");
            d.addProperty("push_unread_cnt", s.rows("push", x -> str(m, "member_no").equals(str(x, "member_no")) && "N".equals(str(x, "read_yn"))).size());
            return d;
        });
        b.on("memberMission.check_mission_view_blog", r -> {
            done(s, r.member(), "blog");
            return null;
        });
        b.on("attendance.attendance", r -> {
            JsonObject m = r.member(), a = new JsonObject();
            String day = now().substring(0, 10);
            if (s.first("attendance", x -> str(m, "member_no").equals(str(x, "member_no")) && day.equals(str(x, "attend_date"))) != null)
                throw new Backend.Fail("오늘은 이미 출석체크를 하셨습니다.");
            a.addProperty("member_no", str(m, "member_no"));
            a.addProperty("attend_date", day);
            a.addProperty("reg_dttm", now());
            s.insert("attendance", a);
            done(s, m, "attend");
            r.msg = "출석체크가 완료되었습니다.";
            return null;
        });
        b.on("ppobkki.get_list", r -> {
            String me = r.str("member_no"), last = s.rows("ppobkki", x -> !me.isEmpty() && me.equals(str(x, "member_no"))).stream()
                    .map(x -> str(x, "use_dttm")).max(String::compareTo).orElse("");
            JsonObject d = new JsonObject();
            d.addProperty("diff", last.isEmpty() ? 0 : Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(last, Store.DTTM).plusHours(PPOBKKI_HOURS)).getSeconds()));
            d.add("list", s.table("ppobkki").deepCopy());
            return d;
        });
    }

    /** The member's mission counts of today (a row per member and day). */
    static JsonObject today(Store s, JsonObject m) {
        String day = now().substring(0, 10);
        JsonObject t = s.first("memberMission", x -> str(m, "member_no").equals(str(x, "member_no")) && day.equals(str(x, "date")));
        if (t != null) return t;
        t = new JsonObject();
        t.addProperty("member_no", str(m, "member_no"));
        t.addProperty("date", day);
        t.addProperty("reward_yn", "N");
        return s.insert("memberMission", t);
    }

    /** Counts one more of a mission (its "code") for today. */
    static void done(Store s, JsonObject m, String code) {
        inc(today(s, m), code, 1);
    }
}
