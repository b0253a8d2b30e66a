// Part of the stand-in backend (see Backend): boards, star rooms (a board per artist, keyed by
// artist_board_id), comments, blocks and the star room rankings.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

public class BoardApi {
    static void register(Backend b) {
        Store s = b.store;
        b.on("board.ins", r -> ins(r, false));
        b.on("boardStar.ins", r -> ins(r, true));
        for (String pre : new String[] {"board.", "boardStar."}) {
            b.on(pre + "view", BoardApi::view);
            b.on(pre + "listing", BoardApi::listing);
            b.on(pre + "del", r -> {
                r.member();
                JsonObject p = live(r);
                if (!str(p, "member_no").equals(r.str("member_no"))) throw new Backend.Fail("본인이 작성한 글만 삭제할 수 있습니다.");
                p.addProperty("del_yn", "Y");
                return null;
            });
            b.on(pre + "inc_download", r -> {
                inc(live(r), "download_cnt", 1);
                return null;
            });
            b.on(pre + "cmt_ins", r -> {
                r.member();
                JsonObject p = live(r), c = new JsonObject();
                if (r.str("cont").trim().isEmpty()) throw new Backend.Fail("댓글 내용을 입력해 주세요.");
                c.addProperty("board_no", (long) num(p, "no"));
                c.addProperty("member_no", r.str("member_no"));
                c.addProperty("cont", r.str("cont"));
                c.addProperty("reg_dttm", now());
                s.insert("boardCmt", c);
                inc(p, "cmt_cnt", 1);
                if (!str(p, "member_no").equals(r.str("member_no"))) { // the author is notified (type 40 board, 41 star room)
                    JsonObject n = new JsonObject();
                    n.addProperty("member_no", str(p, "member_no"));
                    n.addProperty("type", str(p, "artist_board_id").isEmpty() ? 40 : 41);
                    n.addProperty("subject", "내 글에 새 댓글이 달렸어요.");
                    n.addProperty("content", r.str("cont"));
                    n.addProperty("board_no", (long) num(p, "no"));
                    n.addProperty("other_member_no", r.str("member_no"));
                    n.addProperty("read_yn", "N");
                    n.addProperty("reg_dttm", now());
                    s.insert("push", n);
                }
                return null;
            });
            b.on(pre + "cmt_del", r -> {
                r.member();
                JsonObject c = s.first("boardCmt", x -> num(x, "no") == r.num("comment_no") && str(x, "member_no").equals(r.str("member_no")));
                JsonObject p = c == null ? null : s.first("board", x -> num(x, "no") == num(c, "board_no") && str(x, "artist_board_id").equals(r.str("artist_board_id")));
                if (p == null) throw new Backend.Fail("본인이 작성한 댓글만 삭제할 수 있습니다.");
                s.table("boardCmt").remove(c);
                inc(p, "cmt_cnt", -1);
                return null;
            });
        }
        b.on("memberBlock.block_by_board", r -> {
            String mine = str(r.member(), "member_no"), other = str(post(r), "member_no");
            if (other.isEmpty()) throw new Backend.Fail("게시물을 찾을 수 없습니다.");
            if (other.equals(mine)) throw new Backend.Fail("본인은 차단할 수 없습니다.");
            if (!blocked(s, mine, other)) {
                JsonObject k = new JsonObject();
                k.addProperty("member_no", mine);
                k.addProperty("block_member_no", other);
                k.addProperty("reg_dttm", now());
                s.insert("memberBlock", k);
            }
            return null;
        });
        // the star room's rankings of one artist's fans (its vote ranking is vote.ranking_get_all)
        b.on("starroom.ranking_get_all", r -> VoteApi.ranking(r, "board", x -> !str(x, "artist_board_id").isEmpty() && "N".equals(str(x, "del_yn")), null, "starroom_sum"));
        b.on("donate.ranking_get_all", r -> VoteApi.ranking(r, "pointHistory", x -> "USE_DONATE".equals(str(x, "gubun_dtl")), "point_amount", "donate_sum"));
        b.on("artistVod.ranking_get_all", r -> VoteApi.ranking(r, "play", x -> true, null, "vod_sum"));
    }

    /** A post (form: cheer post; multipart: gallery or star room post with an optional picture pic1). */
    static Object ins(Req r, boolean star) {
        Store s = r.backend.store;
        JsonObject m = r.member(), p = new JsonObject(), a = star ? ArtistApi.room(s, r.str("artist_board_id")) : ArtistApi.artist(s, r.num("artist_no"));
        byte[] pic = r.files.get("pic1");
        long cat = r.num("board_type", 1);
        if (a == null) throw new Backend.Fail(star ? "별방을 찾을 수 없습니다." : "가수를 선택해 주세요.");
        if (!star && cat == 2 && pic == null) throw new Backend.Fail("이미지를 선택해 주세요.");
        if (r.str("cont").trim().isEmpty()) throw new Backend.Fail("내용을 입력해 주세요.");
        p.addProperty("category", cat);
        p.addProperty("member_no", r.str("member_no"));
        p.addProperty("nick", r.str("nick").isEmpty() ? str(m, "nick") : r.str("nick"));
        p.addProperty("cont", r.str("cont"));
        for (String k : new String[] {"img01", "img02", "img03"}) p.addProperty(k, "");
        p.addProperty("artist_no", (long) num(a, "no"));
        p.addProperty("artist_board_id", star ? r.str("artist_board_id") : "");
        for (String k : new String[] {"read_cnt", "download_cnt", "like_cnt", "cmt_cnt"}) p.addProperty(k, 0);
        p.addProperty("del_yn", "N");
        p.addProperty("reg_dttm", now());
        s.insert("board", p);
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
        Store s = r.backend.store;
        JsonObject p = post(r), data = new JsonObject(), v, cmts = new JsonObject();
        String mine = r.str("member_no");
        if (p == null) {
            v = new JsonObject();
            v.addProperty("no", r.num("board_no"));
            v.addProperty("member_no", "");
            v.add("member_info", MemberApi.info(s, ""));
        } else {
            inc(p, "read_cnt", 1);
            v = item(r, p);
        }
        if (p == null || blocked(s, mine, str(p, "member_no"))) v.addProperty("del_yn", "Y");
        JsonArray list = new JsonArray();
        List<JsonObject> cs = s.rows("boardCmt", c -> p != null && num(c, "board_no") == num(p, "no") && !blocked(s, mine, str(c, "member_no")));
        long limit = r.num("limit", 2000);
        for (long i = cs.size() - 1 - Math.max(0, r.num("page") - 1) * limit; i >= 0 && list.size() < limit; i--) {
            JsonObject o = cs.get((int) i).deepCopy();
            o.addProperty("IS_NO_DATA", "N");
            o.add("member_info", MemberApi.info(s, str(o, "member_no")));
            list.add(o);
        }
        cmts.add("list_data", list);
        data.addProperty("is_ilike", p != null && LikeApi.find(s, "board_like", "board_no", p.get("no").getAsInt(), mine) != null ? 1 : 0);
        data.add("view_data", v);
        data.add("comment_data", cmts);
        return data;
    }

    /** Live posts of a board (category, artist) or of a star room (artist_board_id), newest first, before last_no. */
    static Object listing(Req r) {
        Store s = r.backend.store;
        long last = r.num("last_no", -1), cat = r.num("category"), artist = r.num("artist_no");
        List<JsonObject> ps = s.rows("board", p -> "N".equals(str(p, "del_yn")) && str(p, "artist_board_id").equals(r.str("artist_board_id"))
                && (cat <= 0 || cat == num(p, "category")) && (artist <= 0 || artist == num(p, "artist_no"))
                && (last <= 0 || num(p, "no") < last) && !blocked(s, r.str("member_no"), str(p, "member_no")));
        JsonArray list = new JsonArray();
        for (int i = ps.size() - 1; i >= 0 && list.size() < r.num("limit", 30); i--) list.add(item(r, ps.get(i)));
        JsonObject data = new JsonObject();
        data.add("list_data", list);
        data.addProperty("last_no", list.size() == 0 ? 0 : list.get(list.size() - 1).getAsJsonObject().get("no").getAsInt());
        return data;
    }

    /** The post board_no of the board artist_board_id ("" = the common boards), or null. */
    static JsonObject post(Req r) {
        return r.backend.store.first("board", p -> num(p, "no") == r.num("board_no") && str(p, "artist_board_id").equals(r.str("artist_board_id")));
    }

    static JsonObject live(Req r) {
        JsonObject p = post(r);
        if (!"N".equals(str(p, "del_yn"))) throw new Backend.Fail("삭제된 게시물입니다.");
        return p;
    }

    /** A post as the client reads it: author, artist name, absolute picture URLs. */
    static JsonObject item(Req r, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.add("member_info", MemberApi.info(r.backend.store, str(p, "member_no")));
        v.addProperty("artist_name", str(ArtistApi.artist(r.backend.store, (int) num(p, "artist_no")), "name"));
        for (String k : new String[] {"img01", "img02", "img03"}) v.addProperty(k, r.url(str(p, k)));
        return v;
    }

    static boolean blocked(Store s, String memberNo, String other) {
        return s.first("memberBlock", k -> str(k, "member_no").equals(memberNo) && str(k, "block_member_no").equals(other)) != null;
    }
}
