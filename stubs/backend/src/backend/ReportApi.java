// Part of the stand-in backend (see Backend): a member's report of a post and its author.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;


import com.google.gson.JsonObject;

public class ReportApi {
    static void register(Backend b) {
        Store st = b.store;
        b.on("memberAccuse.ins", r -> {
            String mine = str(r.member(), "member_no");
            if (BoardApi.post(r) == null) throw new Backend.Fail("게시물을 찾을 수 없습니다.");
            if (r.str("reason").isEmpty()) throw new Backend.Fail("신고 사유를 선택해 주세요.");
            if (st.first("member_accuse", a -> str(a, "member_no").equals(mine) && a.get("board_no").getAsInt() == r.num("board_no")
                    && str(a, "artist_board_id").equals(r.str("artist_board_id"))) != null) throw new Backend.Fail("이미 신고한 게시물입니다.");
            JsonObject a = new JsonObject();
            for (String k : new String[] {"target_member_no", "artist_board_id", "accuse_type", "reason", "cont"}) a.addProperty(k, r.str(k));
            a.addProperty("member_no", mine);
            a.addProperty("board_no", r.num("board_no"));
            a.addProperty("reg_dttm", now());
            st.insert("member_accuse", a);
            r.msg = "신고가 접수되었습니다.";
            return null;
        });
    }
}
