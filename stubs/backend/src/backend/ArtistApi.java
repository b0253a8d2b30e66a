// Part of the stand-in backend (see Backend): artists (the chart and the vote list) and the plays of
// their videos.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.put;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ArtistApi {
    static void register(Backend b) {
        Store s = b.store;
        b.on("artist.ranking", r -> {
            String me = r.str("member_no");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : artists(s)) {
                JsonObject o = row(r, a);
                int no = (int) num(a, "no");
                List<JsonObject> posts = s.rows("board", x -> num(x, "category") == 1 && num(x, "artist_no") == no && !"Y".equals(str(x, "del_yn")));
                double play = s.rows("artistvod", x -> num(x, "artist_no") == no).stream().mapToDouble(x -> num(x, "play_cnt")).sum();
                double like = posts.stream().mapToDouble(x -> num(x, "like_cnt")).sum();
                put(o, "play_cnt", play);
                put(o, "my_play_cnt", s.rows("play", x -> me.equals(str(x, "member_no")) && num(x, "artist_no") == no).size());
                put(o, "vote_cnt", num(a, "vote_cnt"));
                put(o, "my_vote_cnt", VoteApi.votes(s, no, me, ""));
                put(o, "bbs_cnt", posts.size());
                put(o, "my_bbs_cnt", posts.stream().filter(x -> me.equals(str(x, "member_no"))).count());
                put(o, "like_cnt", like);
                put(o, "my_like_cnt", posts.stream().filter(x -> me.equals(str(x, "member_no"))).mapToDouble(x -> num(x, "like_cnt")).sum());
                put(o, "rank1_score", play * 4 + num(a, "vote_cnt") * 3 + posts.size() * 2 + like);
                rows.add(o);
            }
            rows.sort(Comparator.comparingDouble(x -> -num(x, "rank1_score")));
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("rank", i + 1);
                rows.get(i).addProperty("rank1", i + 1);
            }
            return page(r, rows);
        });
        b.on("artist.vote_listing", r -> {
            String sort = r.str("sort").matches("vote_cnt_week|vote_cnt_month|sort") ? r.str("sort") : "vote_cnt";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : artists(s)) {
                JsonObject o = row(r, a);
                int no = (int) num(a, "no");
                put(o, "vote_cnt", num(a, "vote_cnt"));
                put(o, "vote_cnt_week", VoteApi.votes(s, no, null, VoteApi.since("week")));
                put(o, "vote_cnt_month", VoteApi.votes(s, no, null, VoteApi.since("month")));
                put(o, "my_vote_cnt", VoteApi.votes(s, no, r.str("member_no"), ""));
                rows.add(o);
            }
            if (!sort.equals("sort")) rows.sort(Comparator.comparingDouble(x -> -num(x, sort)));
            JsonObject d = page(r, rows);
            d.addProperty("amount_ticket_ad", (long) num(s.config(), "amount_ticket_ad"));
            d.addProperty("point_amount", VoteApi.AD_POINT);
            return d;
        });
        b.on("artistvod.play_start", r -> {
            JsonObject m = r.member(), v = vod(s, r.num("artistvod_no")), p = new JsonObject();
            if (v == null) throw new Backend.Fail("영상 정보를 찾을 수 없습니다.");
            p.addProperty("member_no", str(m, "member_no"));
            p.addProperty("artistvod_no", (long) num(v, "no"));
            p.addProperty("artist_no", (long) num(v, "artist_no"));
            p.addProperty("end_yn", "N");
            p.addProperty("reg_dttm", now());
            s.insert("play", p);
            inc(v, "play_cnt", 1);
            inc(m, "vod_cnt", 1);
            MissionApi.done(s, m, "play");
            return null;
        });
        b.on("artistvod.play_end", r -> {
            String me = r.str("member_no");
            List<JsonObject> open = s.rows("play", x -> me.equals(str(x, "member_no")) && num(x, "artistvod_no") == r.num("artistvod_no") && "N".equals(str(x, "end_yn")));
            JsonObject m = s.member(me);
            if (m == null || open.isEmpty()) return null;
            JsonObject p = open.get(open.size() - 1);
            long sec = Math.min(ChronoUnit.SECONDS.between(LocalDateTime.parse(str(p, "reg_dttm"), Store.DTTM), LocalDateTime.now()), 3 * 3600);
            p.addProperty("end_yn", "Y");
            p.addProperty("sec", sec);
            inc(m, "vod_time", sec);
            return null;
        });
    }

    static JsonObject artist(Store s, int no) {
        return s.first("artist", x -> num(x, "no") == no);
    }

    /** The artist of a star room (artist_board_id), or null. */
    static JsonObject room(Store s, String id) {
        return id.isEmpty() ? null : s.first("artist", x -> id.equals(str(x, "artist_board_id")));
    }

    static JsonObject vod(Store s, int no) {
        return s.first("artistvod", x -> num(x, "no") == no);
    }

    /** The artists in their display order ("sort"). */
    static List<JsonObject> artists(Store s) {
        List<JsonObject> a = s.rows("artist", x -> true);
        a.sort(Comparator.comparingDouble(x -> num(x, "sort")));
        return a;
    }

    static JsonObject row(Req r, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("no", (long) num(a, "no"));
        o.addProperty("name", str(a, "name"));
        o.addProperty("pic", r.url(str(a, "pic")));
        return o;
    }

    /** Rows after position last_no (-1 = from the start), at most limit of them, as list_data and the next last_no. */
    static JsonObject page(Req r, List<JsonObject> rows) {
        int from = Math.max(r.num("last_no"), 0), to = (int) Math.min(rows.size(), (long) from + Math.max(r.num("limit"), 0));
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(rows.get(i));
        JsonObject d = new JsonObject();
        d.add("list_data", list);
        d.addProperty("last_no", Math.max(to, from));
        return d;
    }
}
