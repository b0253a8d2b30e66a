// Part of the stand-in backend (see Backend): a member's likes of artists, videos and posts (each
// call adds the like or takes it back), and the artists and videos a member likes.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

public class LikeApi {
    static void register(Backend b) {
        Store st = b.store;
        b.on("artist.like", r -> toggle(r, "artist_like", "artist_no", ArtistApi.artist(st, r.num("artist_no"))));
        b.on("artistvod.like", r -> toggle(r, "artistvod_like", "artistvod_no", st.first("artistvod", v -> v.get("no").getAsInt() == r.num("artistvod_no"))));
        // a post's like counts for its author (get_like_cnt) and the caller (put_like_cnt)
        for (String pre : new String[] {"board.", "boardStar."})
            b.on(pre + "like", r -> {
                JsonObject p = BoardApi.live(r), o = toggle(r, "board_like", "board_no", p);
                int by = "Y".equals(str(o, "is_like")) ? 1 : -1;
                inc(r.member(), "put_like_cnt", by);
                JsonObject author = st.member(str(p, "member_no"));
                if (author != null) inc(author, "get_like_cnt", by);
                o.addProperty("is_ilike", by > 0 ? 1 : 0);
                return o;
            });
        b.on("artist.like_listing", r -> liked(r, "artist_like", "artist_no", "artist"));
        b.on("artistvod.like_listing", r -> liked(r, "artistvod_like", "artistvod_no", "artistvod"));
    }

    static JsonObject toggle(Req r, String table, String key, JsonObject target) {
        Store st = r.backend.store;
        String mine = str(r.member(), "member_no");
        if (target == null) throw new Backend.Fail("삭제되었거나 없는 항목입니다.");
        int no = target.get("no").getAsInt();
        JsonObject l = find(st, table, key, no, mine), o = new JsonObject();
        boolean on = l == null;
        if (!on) {
            st.table(table).remove(l);
        } else {
            l = new JsonObject();
            l.addProperty("member_no", mine);
            l.addProperty(key, no);
            l.addProperty("reg_dttm", now());
            st.insert(table, l);
        }
        inc(target, "like_cnt", on ? 1 : -1);
        o.addProperty("like_cnt", (long) num(target, "like_cnt"));
        mark(r, o, table, key, no);
        return o;
    }

    static JsonObject find(Store st, String table, String key, int no, String memberNo) {
        return st.first(table, l -> str(l, "member_no").equals(memberNo) && (int) num(l, key) == no);
    }

    /** Puts whether the caller likes no (is_like Y/N) into o, which keeps its like_cnt (0 when none). */
    static void mark(Req r, JsonObject o, String table, String key, int no) {
        if (!o.has("like_cnt")) o.addProperty("like_cnt", 0);
        o.addProperty("is_like", !r.str("member_no").isEmpty() && find(r.backend.store, table, key, no, r.str("member_no")) != null ? "Y" : "N");
    }

    /** The caller's liked rows of target, last liked first. */
    static Object liked(Req r, String table, String key, String target) {
        Store st = r.backend.store;
        List<JsonObject> ls = st.rows(table, l -> str(l, "member_no").equals(r.str("member_no")));
        ls.sort(Comparator.comparingInt(l -> -l.get("no").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject l : ls) {
            JsonObject t = st.first(target, x -> x.get("no").getAsInt() == (int) num(l, key));
            if (t != null) list.add(target.equals("artist") ? ListingApi.artist(r, t) : ListingApi.vod(r, t));
        }
        return ListingApi.data(list);
    }
}
