// Part of the stand-in backend (see Backend): the More tab's video requests and inquiries, vote
// certificates, the ppobkki draw, and the web pages (blog, terms) it serves.
package backend;

import static backend.Store.now;
import static backend.Store.str;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class MoreApi {
    static final Map<String, String> PAGES = Map.of(
            "blog", "<h2>마이트롯 블로그</h2><p>새로 추가된 트로트 영상과 이벤트 소식을 전해 드립니다.</p>",
            "agree", "<h2>이용약관</h2><p>제1조 (목적) 이 약관은 마이트롯 앱의 이용 조건과 절차를 정합니다.</p>"
                    + "<p>제2조 (투표권과 포인트) 투표권과 포인트는 현금으로 바꿀 수 없으며, 탈퇴하면 모두 사라집니다.</p>");

    static void register(Backend b) {
        Store s = b.store;
        b.on("inquiry.ins", r -> {
            JsonObject m = r.member(), q = new JsonObject();
            if (r.str("cont").trim().length() < 5) throw new Backend.Fail("내용을 5자 이상 입력해 주세요.");
            q.addProperty("member_no", str(m, "member_no"));
            q.addProperty("type", r.str("type"));
            q.addProperty("cont", r.str("cont"));
            q.addProperty("reg_dttm", now());
            s.insert("inquiry", q);
            r.msg = "1".equals(r.str("type")) ? "영상 추가 요청이 접수되었습니다." : "문의가 접수되었습니다.\n빠른 시일 안에 답변 드리겠습니다.";
            return null;
        });
        b.on("certificate.get", r -> {
            JsonObject m = r.member(), a = ArtistApi.artist(s, r.num("artist_no")), d = new JsonObject();
            if (a == null) throw new Backend.Fail("가수 정보를 찾을 수 없습니다.");
            LocalDate day = LocalDate.now().minusDays("yesterday".equals(r.str("type")) ? 1 : 0);
            String me = str(m, "member_no");
            double votes = VoteApi.votes(s, r.num("artist_no"), me, day.atStartOfDay().format(Store.DTTM))
                    - VoteApi.votes(s, r.num("artist_no"), me, day.plusDays(1).atStartOfDay().format(Store.DTTM));
            if (votes < 1) throw new Backend.Fail("이 날 " + str(a, "name") + " 님에게 투표한 내역이 없습니다.");
            d.addProperty("nick", str(m, "nick"));
            d.addProperty("artist_name", str(a, "name"));
            d.addProperty("date", day.toString());
            Store.put(d, "vote_cnt", votes);
            return d;
        });
        // a ticket of the event's pool, once every PPOBKKI_HOURS per member (the wait ppobkki.get_list reports)
        b.on("ppobkki.draw", r -> {
            JsonObject m = r.member();
            String me = str(m, "member_no"), last = s.rows("ppobkki", x -> me.equals(str(x, "member_no"))).stream()
                    .map(x -> str(x, "use_dttm")).max(String::compareTo).orElse("");
            if (!last.isEmpty() && LocalDateTime.parse(last, Store.DTTM).plusHours(MissionApi.PPOBKKI_HOURS).isAfter(LocalDateTime.now()))
                throw new Backend.Fail("아직 뽑을 수 없습니다. 남은 시간이 지난 뒤에 다시 뽑아 주세요.");
            List<JsonObject> left = s.rows("ppobkki", x -> "N".equals(str(x, "use_yn")));
            if (left.isEmpty()) throw new Backend.Fail("남은 뽑기권이 없습니다.");
            JsonObject t = left.get(ThreadLocalRandom.current().nextInt(left.size()));
            long n = (long) Store.num(t, "reward_amount");
            boolean vote = "vote".equals(str(t, "reward_type"));
            t.addProperty("use_yn", "Y");
            t.addProperty("member_no", me);
            t.addProperty("use_dttm", now());
            if (vote) VoteApi.tickets(s, m, n, "뽑기 이벤트 당첨", 0);
            else PointApi.add(s, m, n, "GET_PPOBKKI", "뽑기 이벤트 당첨", null, null);
            r.msg = vote ? "축하합니다!\n투표권 " + n + "장에 당첨되었습니다." : "축하합니다!\n포인트 " + n + "P에 당첨되었습니다.";
            return t;
        });
        b.on("common.web_page", r -> {
            String page = PAGES.get(r.str("type"));
            if (page == null) throw new Backend.Fail("페이지를 찾을 수 없습니다.");
            JsonObject d = new JsonObject();
            d.addProperty("url", r.backend.serve("web/" + r.str("type") + ".html", "text/html; charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8)));
            return d;
        });
    }
}
