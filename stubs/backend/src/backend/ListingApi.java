// Part of the stand-in backend (see Backend): the artists, one artist's videos or a keyword search
// of the videos, and the members ranked by level and experience.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

public class ListingApi {
    static void register(Backend b) {
        Store st = b.store;
        b.on("artist.listing", r -> {
            List<JsonObject> as = st.rows("artist", a -> true);
            as.sort(Comparator.comparingDouble(a -> num(a, "sort")));
            JsonArray list = new JsonArray();
            as.forEach(a -> list.add(artist(r, a)));
            return data(list);
        });
        // artist_no > 0: that artist's videos; keyword: videos whose name or singer holds it; newest first
        b.on("artistvod.listing", r -> {
            String k = r.str("keyword").trim();
            int artist = r.num("artist_no");
            List<JsonObject> vs = st.rows("artistvod", v -> (artist <= 0 || artist == (int) num(v, "artist_no"))
                    && (k.isEmpty() || str(v, "vod_name").contains(k) || str(ArtistApi.artist(st, (int) num(v, "artist_no")), "name").contains(k)));
            vs.sort(Comparator.comparingInt(v -> -v.get("no").getAsInt()));
            JsonArray list = new JsonArray();
            vs.forEach(v -> list.add(vod(r, v)));
            return data(list);
        });
        b.on("level.ranking_get_all", r -> {
            List<JsonObject> ms = st.rows("member", m -> MemberApi.active(m) && !str(m, "member_no").isEmpty());
            ms.sort(Comparator.comparingLong(m -> -MemberApi.lvPnt(m)));
            JsonArray list = new JsonArray();
            JsonObject data = new JsonObject(), my = new JsonObject();
            my.addProperty("rank", 0);
            for (JsonObject m : ms.subList(0, Math.min(ms.size(), (int) r.num("limit", 100)))) {
                JsonObject row = MemberApi.info(st, str(m, "member_no"));
                row.addProperty("rank", list.size() + 1);
                row.addProperty("lv", MemberApi.level(m));
                row.addProperty("lv_pnt", MemberApi.lvPnt(m));
                row.addProperty("reg_dttm", now());
                if (str(m, "member_no").equals(r.str("member_no"))) my.addProperty("rank", list.size() + 1);
                list.add(row);
            }
            data.add("list", list);
            data.add("my_ranking", my);
            data.addProperty("last_no", 0);
            return data;
        });
    }

    static JsonObject data(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list_data", list);
        data.addProperty("last_no", 0);
        return data;
    }

    /** An artist as the client reads it: picture URL, number of videos, likes and the caller's like. */
    static JsonObject artist(Req r, JsonObject a) {
        JsonObject o = a.deepCopy();
        int no = a.get("no").getAsInt();
        o.addProperty("pic", r.url(str(a, "pic")));
        o.addProperty("vod_cnt", r.backend.store.rows("artistvod", v -> (int) num(v, "artist_no") == no).size());
        LikeApi.mark(r, o, "artist_like", "artist_no", no);
        return o;
    }

    /** A video as the client reads it: its singer's name, likes and the caller's like. */
    static JsonObject vod(Req r, JsonObject v) {
        JsonObject o = v.deepCopy();
        o.addProperty("artist_name", str(ArtistApi.artist(r.backend.store, (int) num(v, "artist_no")), "name"));
        o.addProperty("thumb_url", r.url(str(v, "thumb_url")));
        LikeApi.mark(r, o, "artistvod_like", "artistvod_no", v.get("no").getAsInt());
        return o;
    }
}
