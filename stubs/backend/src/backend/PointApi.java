// Part of the stand-in backend (see Backend): points (watch points, points to tickets, donations),
// their history and ranking.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonObject;

public class PointApi {
    static final int VOD_POINT = 1;

    static void register(Backend b) {
        Store s = b.store;
        b.on("point.buy_vote_ticket", r -> {
            JsonObject m = r.member();
            int p = r.num("point");
            if (p < 10) throw new Backend.Fail("10P 이상 부터 교환할 수 있습니다.");
            add(s, m, -p, "USE_TICKET", "투표권 교환", null, null);
            VoteApi.tickets(s, m, p * 2L, "포인트 교환", 0);
            r.msg = String.format("포인트 %dP가 투표권 %d장으로 교환되었습니다.", p, p * 2);
            return VoteApi.info(s, m);
        });
        b.on("point.vod_point", r -> {
            JsonObject m = s.member(r.str("member_no")), v = ArtistApi.vod(s, r.num("artistvod_no"));
            String today = now().substring(0, 10);
            if (m == null) throw new Backend.Fail("로그인 후 포인트를 적립할 수 있습니다.");
            if (v == null) throw new Backend.Fail("영상 정보를 찾을 수 없습니다.");
            if (s.first("pointHistory", x -> str(m, "member_no").equals(str(x, "member_no")) && "GET_VOD".equals(str(x, "gubun_dtl"))
                    && num(x, "artistvod_no") == num(v, "no") && str(x, "reg_dttm").startsWith(today)) != null)
                throw new Backend.Fail("오늘 이미 포인트를 받은 영상입니다.");
            add(s, m, VOD_POINT, "GET_VOD", "영상 시청 적립", ArtistApi.artist(s, (int) num(v, "artist_no")), v);
            r.msg = VOD_POINT + "P가 적립되었습니다.";
            return null;
        });
        b.on("point.ranking_get_all", r -> VoteApi.ranking(r, "pointHistory", x -> r.str("type").equalsIgnoreCase(str(x, "type")), "point_amount", "point_sum"));
        b.on("memberPointHistory.listing", r -> VoteApi.history(r, "pointHistory"));
        b.on("donate.donate", r -> {
            JsonObject m = r.member(), a = ArtistApi.artist(s, r.num("artist_no"));
            long p = r.num("point", 0);
            if (a == null) throw new Backend.Fail("가수를 선택해 주세요.");
            if (p < 10) throw new Backend.Fail("10P 부터 기부할 수 있습니다.");
            add(s, m, -p, "USE_DONATE", "기부", a, null);
            inc(a, "donate_sum", p);
            MissionApi.done(s, m, "donate");
            r.msg = String.format("%s 님에게 %,dP를 기부했습니다.\n감사합니다.", str(a, "name"), p);
            return null;
        });
    }

    /** Adds (or, negative, spends: refused beyond the member's points) points with a history row naming the artist and video when there are. */
    static void add(Store s, JsonObject m, double p, String gubunDtl, String subject, JsonObject artist, JsonObject vod) {
        if (-p > num(m, "point")) throw new Backend.Fail("보유한 포인트가 부족합니다.");
        inc(m, "point", p);
        inc(m, p < 0 ? "point_use" : "point_get", Math.abs(p));
        JsonObject h = new JsonObject();
        h.addProperty("member_no", str(m, "member_no"));
        h.addProperty("type", p < 0 ? "USE" : "GET");
        h.addProperty("gubun_dtl", gubunDtl);
        h.addProperty("subject", subject);
        Store.put(h, "point_amount", Math.abs(p));
        h.addProperty("artist_no", (long) num(artist, "no"));
        h.addProperty("artist_name", str(artist, "name"));
        h.addProperty("artistvod_no", (long) num(vod, "no"));
        h.addProperty("vod_name", str(vod, "vod_name"));
        h.addProperty("reg_dttm", now());
        s.insert("pointHistory", h);
    }
}
