// Part of the stand-in backend (see Backend): boards, star rooms (a board per artist, keyed by
// artist_board_id), comments, blocks and the star room rankings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BoardApi {
    static void register(Backend b) {
        Store st = b.store;
        b.on("board.ins", r -> ins(r, false));
        b.on("boardStar.ins", r -> ins(r, true));
        for (String pre : new String[] {"board.", "boardStar."}) {
            b.on(pre + "view", BoardApi::view);
            b.on(pre + "listing", BoardApi::listing);
            b.on(pre + "del", r -> {
                me(r);
                JsonObject p = live(r);
                if (!s(p, "member_no").equals(r.str("member_no"))) throw new Backend.Fail("본인이 작성한 글만 삭제할 수 있습니다.");
                p.addProperty("del_yn", "Y");
                return null;
            });
            b.on(pre + "inc_download", r -> inc(live(r), "download_cnt", 1));
            b.on(pre + "cmt_ins", r -> {
                me(r);
                JsonObject p = live(r), c = new JsonObject();
                if (r.str("cont").trim().isEmpty()) throw new Backend.Fail("댓글 내용을 입력해 주세요.");
                c.addProperty("board_no", p.get("no").getAsInt());
                c.addProperty("member_no", r.str("member_no"));
                c.addProperty("cont", r.str("cont"));
                c.addProperty("reg_dttm", now(0));
                st.insert("board_cmt", c);
                return inc(p, "cmt_cnt", 1);
            });
            b.on(pre + "cmt_del", r -> {
                me(r);
                JsonObject c = st.first("board_cmt", x -> x.get("no").getAsInt() == r.num("comment_no") && s(x, "member_no").equals(r.str("member_no")));
                JsonObject p = c == null ? null : st.first("board", x -> x.get("no").equals(c.get("board_no")) && s(x, "artist_board_id").equals(r.str("artist_board_id")));
                if (p == null) throw new Backend.Fail("본인이 작성한 댓글만 삭제할 수 있습니다.");
                st.table("board_cmt").remove(c);
                return inc(p, "cmt_cnt", -1);
            });
        }
        b.on("memberBlock.block_by_board", r -> {
            String mine = r.str("member_no"), other = s(post(r), "member_no");
            me(r);
            if (other.isEmpty()) throw new Backend.Fail("게시물을 찾을 수 없습니다.");
            if (other.equals(mine)) throw new Backend.Fail("본인은 차단할 수 없습니다.");
            if (!blocked(st, mine, other)) {
                JsonObject k = new JsonObject();
                k.addProperty("member_no", mine);
                k.addProperty("block_member_no", other);
                k.addProperty("reg_dttm", now(0));
                st.insert("member_block", k);
            }
            return null;
        });
        rank(b, "starroom", "starroom_sum", "board", null, p -> !s(p, "artist_board_id").isEmpty() && "N".equals(s(p, "del_yn")));
        rank(b, "vote", "vote_sum", "vote_history", "cnt", p -> true);
        rank(b, "donate", "donate_sum", "donate_history", "point", p -> true);
        rank(b, "artistVod", "vod_sum", "play_history", "cnt", p -> true);
    }

    /** A post (form: cheer post; multipart: gallery or star room post with an optional picture pic1). */
    static Object ins(Req r, boolean star) {
        Store st = r.backend.store;
        JsonObject m = me(r), p = new JsonObject();
        String room = star ? r.str("artist_board_id") : "";
        JsonObject a = star ? st.first("artist", x -> !room.isEmpty() && room.equals(s(x, "artist_board_id"))) : artist(st, r.num("artist_no"));
        byte[] pic = r.files.get("pic1");
        int cat = (int) r.num("board_type", 1);
        if (a == null) throw new Backend.Fail(star ? "별방을 찾을 수 없습니다." : "가수를 선택해 주세요.");
        if (!star && cat == 2 && pic == null) throw new Backend.Fail("이미지를 선택해 주세요.");
        if (r.str("cont").trim().isEmpty()) throw new Backend.Fail("내용을 입력해 주세요.");
        p.addProperty("category", cat);
        p.addProperty("member_no", r.str("member_no"));
        p.addProperty("nick", r.str("nick").isEmpty() ? s(m, "nick") : r.str("nick"));
        p.addProperty("cont", r.str("cont"));
        for (String k : new String[] {"img01", "img02", "img03"}) p.addProperty(k, "");
        p.addProperty("artist_no", a.get("no").getAsInt());
        p.addProperty("artist_board_id", room);
        for (String k : new String[] {"read_cnt", "download_cnt", "like_cnt", "cmt_cnt"}) p.addProperty(k, 0);
        p.addProperty("del_yn", "N");
        p.addProperty("reg_dttm", now(0));
        st.insert("board", p);
        if (pic != null) {
            boolean png = pic.length > 1 && pic[1] == 'P';
            String path = "img/board/" + p.get("no") + (png ? ".png" : ".jpg");
            r.backend.serve(path, png ? "image/png" : "image/jpeg", pic);
            p.addProperty("img01", path);
        }
        inc(m, "board_write_cnt", 1);
        return item(r, p);
    }

    static Object view(Req r) {
        Store st = r.backend.store;
        JsonObject p = post(r), data = new JsonObject(), v, cmts = new JsonObject();
        String mine = r.str("member_no");
        if (p == null) {
            v = new JsonObject();
            v.addProperty("no", r.num("board_no"));
            v.addProperty("member_no", "");
            v.add("member_info", info(st, ""));
        } else {
            inc(p, "read_cnt", 1);
            v = item(r, p);
        }
        if (p == null || blocked(st, mine, s(p, "member_no"))) v.addProperty("del_yn", "Y");
        JsonArray list = new JsonArray();
        List<JsonObject> cs = st.rows("board_cmt", c -> c.get("board_no").getAsInt() == r.num("board_no") && p != null && !blocked(st, mine, s(c, "member_no")));
        cs.sort(Comparator.comparingInt(c -> -c.get("no").getAsInt()));
        int limit = (int) r.num("limit", 2000);
        cs.stream().skip(Math.max(0, r.num("page") - 1) * (long) limit).limit(limit).forEach(c -> {
            JsonObject o = c.deepCopy();
            o.addProperty("IS_NO_DATA", "N");
            o.add("member_info", info(st, s(c, "member_no")));
            list.add(o);
        });
        cmts.add("list_data", list);
        data.addProperty("is_ilike", p != null && LikeApi.find(st, "board_like", "board_no", p.get("no").getAsInt(), mine) != null ? 1 : 0);
        data.add("view_data", v);
        data.add("comment_data", cmts);
        return data;
    }

    /** Live posts of a board (category, artist) or of a star room (artist_board_id), newest first, before last_no. */
    static Object listing(Req r) {
        Store st = r.backend.store;
        long last = r.num("last_no", -1);
        int cat = r.num("category"), artist = r.num("artist_no");
        List<JsonObject> ps = st.rows("board", p -> "N".equals(s(p, "del_yn")) && s(p, "artist_board_id").equals(r.str("artist_board_id"))
                && (cat <= 0 || cat == p.get("category").getAsInt()) && (artist <= 0 || artist == p.get("artist_no").getAsInt())
                && (last <= 0 || p.get("no").getAsInt() < last) && !blocked(st, r.str("member_no"), s(p, "member_no")));
        ps.sort(Comparator.comparingInt(p -> -p.get("no").getAsInt()));
        JsonArray list = new JsonArray();
        ps.stream().limit(r.num("limit", 30)).forEach(p -> list.add(item(r, p)));
        JsonObject data = new JsonObject();
        data.add("list_data", list);
        data.addProperty("last_no", list.size() == 0 ? 0 : list.get(list.size() - 1).getAsJsonObject().get("no").getAsInt());
        return data;
    }

    /**
     * A star room ranking: members ranked by sum, the total of field (1 a row without it) over the rows
     * of table for one artist (artist_no, else the room's), this month when term is "month". Registered
     * as the "@room" variant of "<name>.ranking_get_all" (see Backend).
     */
    static void rank(Backend b, String proc, String sum, String table, String field, Predicate<JsonObject> where) {
        Store st = b.store;
        b.on(proc + ".ranking_get_all@room", r -> {
            JsonObject a = r.num("artist_no") > 0 ? artist(st, r.num("artist_no")) : st.first("artist", x -> s(x, "artist_board_id").equals(r.str("artist_board_id")));
            int artist = a == null ? 0 : a.get("no").getAsInt();
            String month = "month".equals(r.str("term")) ? now(0).substring(0, 7) : "";
            Map<String, Double> sums = new HashMap<>();
            for (JsonObject h : st.rows(table, h -> where.test(h) && d(h, "artist_no") == artist && !s(h, "member_no").isEmpty() && s(h, "reg_dttm").startsWith(month)))
                sums.merge(s(h, "member_no"), field == null || !h.has(field) ? 1 : d(h, field), Double::sum);
            JsonArray list = new JsonArray();
            JsonObject data = new JsonObject(), my = new JsonObject();
            my.addProperty("rank", 0);
            sums.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).forEach(e -> {
                JsonObject row = info(st, e.getKey());
                row.addProperty("rank", list.size() + 1);
                row.addProperty("reg_dttm", now(0));
                row.addProperty(sum, Math.round(e.getValue()));
                if (e.getKey().equals(r.str("member_no"))) my.addProperty("rank", list.size() + 1);
                list.add(row);
            });
            while (list.size() > r.num("limit", 100)) list.remove(list.size() - 1);
            data.add("list", list);
            data.add("my_ranking", my);
            data.addProperty("last_no", 0);
            return data;
        });
    }

    /** The post board_no of the board artist_board_id ("" = the common boards), or null. */
    static JsonObject post(Req r) {
        return r.backend.store.first("board", p -> p.get("no").getAsInt() == r.num("board_no") && s(p, "artist_board_id").equals(r.str("artist_board_id")));
    }

    static JsonObject live(Req r) {
        JsonObject p = post(r);
        if (p == null || !"N".equals(s(p, "del_yn"))) throw new Backend.Fail("삭제된 게시물입니다.");
        return p;
    }

    /** A post as the client reads it: author, artist name, absolute picture URLs. */
    static JsonObject item(Req r, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.add("member_info", info(r.backend.store, s(p, "member_no")));
        v.addProperty("artist_name", s(artist(r.backend.store, (int) d(p, "artist_no")), "name"));
        for (String k : new String[] {"img01", "img02", "img03"}) v.addProperty(k, s(p, k).isEmpty() ? "" : r.backend.url() + s(p, k));
        return v;
    }

    static JsonObject info(Store st, String memberNo) {
        JsonObject m = member(st, memberNo), i = new JsonObject();
        i.addProperty("member_no", memberNo);
        i.addProperty("nick", s(m, "nick"));
        i.addProperty("lv", (long) d(m, "lv"));
        return i;
    }

    static boolean blocked(Store st, String memberNo, String other) {
        return st.first("member_block", k -> s(k, "member_no").equals(memberNo) && s(k, "block_member_no").equals(other)) != null;
    }

    static JsonObject artist(Store st, int no) {
        return st.first("artist", a -> a.get("no").getAsInt() == no);
    }

    static JsonObject member(Store st, String memberNo) {
        return st.first("member", m -> !memberNo.isEmpty() && memberNo.equals(s(m, "member_no")));
    }

    /** The caller's member row; refuses a caller who is not logged in. */
    static JsonObject me(Req r) {
        JsonObject m = member(r.backend.store, r.str("member_no"));
        if (m == null) throw new Backend.Fail("로그인 후 이용해 주세요.");
        return m;
    }

    static Number inc(JsonObject o, String k, double by) {
        o.addProperty(k, num(d(o, k) + by));
        return o.get(k).getAsNumber();
    }

    /** A whole number as a long, else the double itself. */
    static Number num(double v) {
        return v == Math.rint(v) ? (Number) (long) v : v;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** Now plus days, as yyyy-MM-dd HH:mm:ss. */
    static String now(int days) {
        return LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
