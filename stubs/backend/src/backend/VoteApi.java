// Part of the stand-in backend (see Backend): vote tickets (the free refill, the auto-ticket item, ad
// rewards, votes), their history, and the member rankings.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class VoteApi {
    /** The free refill: tickets given when a member has none, and the hours until the next one. */
    static final int FREE_TICKETS = 5, FREE_HOURS = 3, AUTO_TICKETS = 10;
    static final double AD_POINT = 2;

    static void register(Backend b) {
        Store s = b.store;
        b.on("vote.my_vote_ticket_info", r -> info(s, r.member()));
        b.on("vote.put_ticket_init", r -> {
            JsonObject m = r.member();
            credit(s, m);
            if (num(m, "vote_cnt") < 1 && remain(m).equals("00:00:00")) {
                tickets(s, m, FREE_TICKETS, "무료 투표권 충전", 0);
                m.addProperty("vote_dttm", LocalDateTime.now().plusHours(FREE_HOURS).format(Store.DTTM));
            }
            return info(s, m);
        });
        b.on("vote.put_ticket_ad", r -> {
            JsonObject m = r.member();
            int n = r.num("amount");
            boolean ad = !r.str("ad_name").isEmpty();
            if (n < 1 || n > 10) throw new Backend.Fail("충전할 투표권 수가 올바르지 않습니다.");
            if (ad && item(s, m, "booster") != null) n *= 2;
            tickets(s, m, n, ad ? "광고 시청 보상" : "이벤트 참여 보상", 0);
            if (ad) PointApi.add(s, m, AD_POINT, "GET_AD", "광고 시청 보상", null, null);
            JsonObject d = info(s, m);
            d.addProperty("amount_ticket_ad", (long) num(s.config(), "amount_ticket_ad"));
            d.addProperty("point_amount", AD_POINT);
            return d;
        });
        b.on("vote.do_vote", r -> {
            JsonObject m = r.member(), a = ArtistApi.artist(s, r.num("artist_no"));
            int n = r.num("ticket_cnt");
            if (a == null) throw new Backend.Fail("가수 정보를 찾을 수 없습니다.");
            if (n < 1) throw new Backend.Fail("투표할 투표권 수를 선택해주세요.");
            credit(s, m);
            if (n > num(m, "vote_cnt")) throw new Backend.Fail("보유한 투표권이 부족합니다.");
            tickets(s, m, -n, str(a, "name") + " 님에게 투표", (int) num(a, "no"));
            inc(a, "vote_cnt", n);
            inc(m, "voted_cnt", n);
            MissionApi.done(s, m, "vote");
            r.msg = String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", str(a, "name"), n);
            return info(s, m);
        });
        b.on("vote.get_all_history", r -> history(r, "voteHistory"));
        b.on("vote.ranking_get_all", r -> ranking(r, "voteHistory", x -> r.str("type").equalsIgnoreCase(str(x, "type")), "amount", "vote_sum"));
    }

    /** Ticket info: vote_cnt, point and the time left until the next free refill. */
    static JsonObject info(Store s, JsonObject m) {
        credit(s, m);
        JsonObject d = new JsonObject();
        d.addProperty("vote_cnt", (long) num(m, "vote_cnt"));
        Store.put(d, "point", num(m, "point"));
        d.addProperty("vote_dttm_remain", remain(m));
        return d;
    }

    /** HH:mm:ss until the next free refill, rounded up: "00:00:00" only once it is due. */
    static String remain(JsonObject m) {
        String t = str(m, "vote_dttm");
        long sec = t.isEmpty() ? 0 : Math.max(0, (Duration.between(LocalDateTime.now(), LocalDateTime.parse(t, Store.DTTM)).toMillis() + 999) / 1000);
        return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /** Gives the tickets of a valid auto-ticket item for each full hour since the last ones. */
    static void credit(Store s, JsonObject m) {
        JsonObject it = item(s, m, "auto_ticket");
        if (it == null) return;
        String last = str(m, "auto_ticket_dttm"), from = last.compareTo(str(it, "reg_dttm")) > 0 ? last : str(it, "reg_dttm");
        LocalDateTime f = from.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(from, Store.DTTM);
        long h = Math.max(0, ChronoUnit.HOURS.between(f, LocalDateTime.now()));
        if (h > 0) tickets(s, m, h * AUTO_TICKETS, "투표권 자동 충전", 0);
        m.addProperty("auto_ticket_dttm", f.plusHours(h).format(Store.DTTM));
    }

    /** The member's item whose sku holds this name and that is in force, or null. */
    static JsonObject item(Store s, JsonObject m, String sku) {
        return s.first("memberItem", x -> str(m, "member_no").equals(str(x, "member_no")) && str(x, "sku").contains(sku) && live(x));
    }

    /** An item is in force until its expired_dttm ("" = for good). */
    static boolean live(JsonObject item) {
        String e = str(item, "expired_dttm");
        return e.isEmpty() || e.compareTo(now()) > 0;
    }

    /** Adds (or, negative, spends) tickets with a history row. */
    static void tickets(Store s, JsonObject m, long n, String subject, int artistNo) {
        JsonObject h = new JsonObject();
        h.addProperty("member_no", str(m, "member_no"));
        h.addProperty("type", n < 0 ? "USE" : "GET");
        h.addProperty("subject", subject);
        h.addProperty("amount", Math.abs(n));
        h.addProperty("amount_before", (long) num(m, "vote_cnt"));
        inc(m, "vote_cnt", n);
        h.addProperty("amount_after", (long) num(m, "vote_cnt"));
        h.addProperty("artist_no", artistNo);
        h.addProperty("reg_dttm", now());
        s.insert("voteHistory", h);
    }

    /** Tickets voted for an artist since a time ("" = ever), by one member or (null) by all. */
    static double votes(Store s, int artistNo, String memberNo, String since) {
        return s.rows("voteHistory", x -> "USE".equals(str(x, "type")) && num(x, "artist_no") == artistNo && (memberNo == null || memberNo.equals(str(x, "member_no")))
                && str(x, "reg_dttm").compareTo(since) >= 0).stream().mapToDouble(x -> num(x, "amount")).sum();
    }

    /** Start of this "week" or "month"; "" for any other term. */
    static String since(String term) {
        LocalDate d = LocalDate.now();
        return term.equals("week") ? d.with(DayOfWeek.MONDAY).atStartOfDay().format(Store.DTTM) : term.equals("month") ? d.withDayOfMonth(1).atStartOfDay().format(Store.DTTM) : "";
    }

    /** The caller's history rows of a type, newest first, those before last_no when it is above 0. */
    static JsonObject history(Req r, String table) {
        JsonObject m = r.member(), d = new JsonObject();
        int last = r.num("last_no");
        List<JsonObject> rows = r.backend.store.rows(table, x -> str(m, "member_no").equals(str(x, "member_no")) && r.str("type").equalsIgnoreCase(str(x, "type")) && (last <= 0 || num(x, "no") < last));
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && list.size() < r.num("limit"); i--) list.add(rows.get(i));
        d.add("list", list);
        return d;
    }

    /**
     * Members ranked by the sum of amountKey (null: 1 a row) over the rows of table that match where, in the term,
     * of one artist when the call names it (artist_no, or a star room's artist_board_id); one page, last_no 0.
     */
    static JsonObject ranking(Req r, String table, Predicate<JsonObject> where, String amountKey, String sumKey) {
        Store s = r.backend.store;
        String from = since(r.str("term"));
        long artist = r.num("artist_no") > 0 ? r.num("artist_no") : (long) num(ArtistApi.room(s, r.str("artist_board_id")), "no");
        Map<String, Double> sum = new HashMap<>();
        for (JsonObject h : s.rows(table, x -> where.test(x) && (artist < 1 || num(x, "artist_no") == artist) && str(x, "reg_dttm").compareTo(from) >= 0))
            sum.merge(str(h, "member_no"), amountKey == null ? 1 : num(h, amountKey), Double::sum);
        List<String> order = new ArrayList<>(sum.keySet());
        order.sort((x, y) -> Double.compare(sum.get(y), sum.get(x)));
        JsonArray list = new JsonArray();
        int rank = 0, my = 0;
        for (String no : order) {
            if (s.member(no) == null) continue;
            if (no.equals(r.str("member_no"))) my = rank + 1;
            if (++rank > r.num("limit")) continue;
            JsonObject o = MemberApi.info(s, no);
            o.addProperty("rank", rank);
            o.addProperty("reg_dttm", now());
            Store.put(o, sumKey, sum.get(no));
            list.add(o);
        }
        JsonObject d = new JsonObject(), mine = new JsonObject();
        mine.addProperty("rank", my);
        d.add("list", list);
        d.add("my_ranking", mine);
        d.addProperty("last_no", 0);
        return d;
    }
}
