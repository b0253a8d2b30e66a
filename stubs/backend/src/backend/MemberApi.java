// Part of the stand-in backend (see Backend): members and sign-in, phone check, recommend codes, alarm
// settings, the app version check with the app's config, and click logs.
package backend;

import static backend.Store.inc;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Random;

public class MemberApi {
    static final int RCMD_POINT = 100, RCMD_POINT_TARGET = 100;
    static final String[] ALRAM = {"favorite_yn", "community_yn", "event_yn", "admin_yn", "etc_yn"};

    static void register(Backend b) {
        Store s = b.store;
        b.on("member.login", r -> {
            JsonObject m = bySns(s, r.str("login_type"), r.str("sns_id"));
            if (m == null) m = byUid(s, r.str("uid"));
            if (m == null) throw new Backend.Fail("회원 정보가 없습니다.");
            m.addProperty("login_dttm", now());
            return view(r, m);
        });
        b.on("member.login_after", r -> {
            JsonObject m = r.member();
            for (String k : new String[] {"os_type", "app_code", "app_version", "push_key"}) m.addProperty(k, r.str(k));
            m.addProperty("login_dttm", now());
            return null;
        });
        b.on("member.add", r -> {
            String type = r.str("login_type"), email = r.str("email");
            JsonObject m = bySns(s, type, r.str("sns_id"));
            if (m != null) return view(r, m);
            if (email.isEmpty() || !type.matches("[AEKN]")) throw new Backend.Fail("가입 정보가 올바르지 않습니다.");
            m = new JsonObject();
            m.addProperty("uid", email);
            m.addProperty("email", type.equals("A") ? "" : email);
            m.addProperty("login_type", type);
            m.addProperty("sns_id", r.str("sns_id"));
            for (String k : new String[] {"phone", "put_rcmd_code", "vote_dttm"}) m.addProperty(k, "");
            for (String k : new String[] {"rcmd_cnt", "artist_no", "vod_cnt", "vod_time", "vote_cnt", "voted_cnt", "board_write_cnt",
                    "get_like_cnt", "put_like_cnt", "point", "point_get", "point_use"}) m.addProperty(k, 0);
            for (String k : ALRAM) m.addProperty(k, "Y");
            m.addProperty("pause_yn", "N");
            m.addProperty("out_yn", "N");
            m.addProperty("reg_dttm", now());
            m.addProperty("login_dttm", now());
            for (String k : new String[] {"os_type", "app_code", "app_version", "push_key"}) m.addProperty(k, r.str(k));
            long no = (long) num(s.insert("member", m), "no");
            m.addProperty("member_no", Long.toString(no * 2654435761L & 0xffffffffL, 36));
            m.addProperty("rcmd_code", Long.toString(no * 48271 % 60466176 + 60466176, 36).toUpperCase());
            m.addProperty("nick", "트롯팬" + no);
            return view(r, m);
        });
        b.on("member.get_by_email", r -> {
            JsonObject m = byUid(s, r.str("email"));
            return m == null ? new JsonObject() : view(r, m);
        });
        b.on("member.get_by_sns", r -> {
            JsonObject m = bySns(s, r.str("login_type"), r.str("sns_id"));
            return m == null ? new JsonObject() : view(r, m);
        });
        b.on("member.get_by_no", r -> view(r, r.member()));
        b.on("member.set_sns", r -> {
            JsonObject m = r.member(), o = bySns(s, r.str("login_type"), r.str("sns_id"));
            if (!r.str("login_type").matches("[KN]") || r.str("sns_id").isEmpty()) throw new Backend.Fail("연동할 SNS 계정 정보가 없습니다.");
            if (o != null && o != m) throw new Backend.Fail("이미 다른 회원에게 연동된 SNS 계정입니다.");
            m.addProperty("login_type", r.str("login_type"));
            m.addProperty("sns_id", r.str("sns_id"));
            r.msg = "SNS 계정이 연동되었습니다.";
            return view(r, m);
        });
        b.on("member.set_nick", r -> {
            JsonObject m = r.member();
            String nick = r.str("nick").trim();
            if (nick.isEmpty() || nick.length() > 10) throw new Backend.Fail("닉네임은 1~10자로 입력해주세요.");
            if (s.first("member", x -> x != m && active(x) && nick.equals(str(x, "nick"))) != null) throw new Backend.Fail("이미 사용 중인 닉네임입니다.");
            m.addProperty("nick", nick);
            return null;
        });
        b.on("member.send_auth_pin", r -> {
            String phone = r.str("phone");
            if (phone.replaceAll("[^0-9]", "").length() < 10) throw new Backend.Fail("핸드폰 번호가 유효하지 않습니다.");
            JsonObject a = s.first("authPin", x -> phone.equals(str(x, "phone")));
            if (a == null) a = s.insert("authPin", new JsonObject());
            String pin = String.format("%06d", new Random().nextInt(1000000));
            a.addProperty("phone", phone);
            a.addProperty("pin", pin);
            a.addProperty("verified", "N");
            a.addProperty("reg_dttm", now());
            // No text message leaves this machine: the reply carries the PIN it would have sent.
            r.msg = "인증번호 [" + pin + "]가 발송되었습니다.";
            return null;
        });
        b.on("member.verify_auth_pin", r -> {
            String phone = r.str("phone");
            JsonObject a = s.first("authPin", x -> phone.equals(str(x, "phone")));
            if (a == null || !str(a, "pin").equals(r.str("auth_no"))) throw new Backend.Fail("인증번호가 일치하지 않습니다.");
            if (LocalDateTime.parse(str(a, "reg_dttm"), Store.DTTM).plusMinutes(3).isBefore(LocalDateTime.now()))
                throw new Backend.Fail("인증 시간이 지났습니다. 인증번호를 다시 받아주세요.");
            a.addProperty("verified", "Y");
            JsonObject old = s.first("member", x -> active(x) && phone.equals(str(x, "phone")));
            if (old == null) return null;
            JsonObject d = new JsonObject();
            d.add("old_member_info", view(r, old));
            return d;
        });
        b.on("member.choice", r -> {
            JsonObject m = r.member();
            String phone = r.str("phone");
            JsonObject a = s.first("authPin", x -> phone.equals(str(x, "phone")) && "Y".equals(str(x, "verified")));
            if (a == null) throw new Backend.Fail("휴대폰 인증을 먼저 해주세요.");
            s.table("authPin").remove(a);
            for (JsonObject x : s.rows("member", x -> phone.equals(str(x, "phone")))) x.addProperty("phone", "");
            m.addProperty("phone", phone);
            return null;
        });
        b.on("member.get_rcmd_code", r -> {
            JsonObject m = r.member(), d = new JsonObject();
            d.addProperty("rcmd_code", str(m, "rcmd_code"));
            d.addProperty("rcmd_cnt", (long) num(m, "rcmd_cnt"));
            d.addProperty("point", RCMD_POINT);
            d.addProperty("point_target", RCMD_POINT_TARGET);
            return d;
        });
        b.on("member.put_rcmd_code", r -> {
            JsonObject m = r.member(), o = s.first("member", x -> active(x) && r.str("rcmd_code").trim().equalsIgnoreCase(str(x, "rcmd_code")));
            if (!str(m, "put_rcmd_code").isEmpty()) throw new Backend.Fail("이미 추천인 코드를 등록하셨습니다.");
            if (regDays(m) > 15) throw new Backend.Fail("추천인 코드는 가입 후 15일 이내에만 등록할 수 있습니다.");
            if (o == null) throw new Backend.Fail("존재하지 않는 추천인 코드입니다.");
            if (o == m) throw new Backend.Fail("본인의 추천인 코드는 등록할 수 없습니다.");
            m.addProperty("put_rcmd_code", str(o, "rcmd_code"));
            inc(o, "rcmd_cnt", 1);
            PointApi.add(s, m, RCMD_POINT, "GET_RCMD", "추천인 코드 등록 보상", null, null);
            PointApi.add(s, o, RCMD_POINT_TARGET, "GET_RCMD", "추천인 초대 보상", null, null);
            r.msg = "추천인 코드가 등록되었습니다.\n" + RCMD_POINT + "P가 적립되었습니다.";
            return null;
        });
        b.on("member.update_favorite_artist", r -> {
            JsonObject m = r.member();
            int no = r.num("artist_no");
            if (no > 0 && ArtistApi.artist(s, no) == null) throw new Backend.Fail("가수 정보를 찾을 수 없습니다.");
            m.addProperty("artist_no", Math.max(no, 0));
            return null;
        });
        b.on("member.out", r -> {
            r.member().addProperty("out_yn", "Y");
            r.msg = "탈퇴 처리되었습니다.\n그동안 이용해 주셔서 감사합니다.";
            return null;
        });
        b.on("memberAlram.get", r -> {
            JsonObject m = s.member(r.str("member_no")), d = new JsonObject();
            for (String k : ALRAM) d.addProperty(k, m == null ? "Y" : str(m, k));
            return d;
        });
        b.on("memberAlram.set_all", r -> {
            JsonObject m = r.member();
            for (String k : ALRAM) if (!r.str(k).matches("[YN]")) throw new Backend.Fail("알림 설정 값이 올바르지 않습니다.");
            for (String k : ALRAM) m.addProperty(k, r.str(k));
            return null;
        });
        b.on("common.check_app_version", r -> {
            JsonObject v = s.obj("version"), c = s.config().deepCopy(), d = new JsonObject();
            boolean old = older(r.str("app_version"), str(v, "latest"));
            d.addProperty("new_app_version", old ? str(v, "latest") : "");
            d.addProperty("new_must_update", old ? older(r.str("app_version"), str(v, "must")) ? "Y" : "N" : "");
            c.addProperty("lastest_notice_no", (long) s.rows("notice", x -> "notice".equals(str(x, "type"))).stream().mapToDouble(x -> num(x, "no")).max().orElse(-1));
            for (String k : new String[] {"banner_list", "banner_full_list"})
                for (JsonElement e : c.getAsJsonArray(k))
                    for (String u : new String[] {"img_url", "click_url"}) e.getAsJsonObject().addProperty(u, r.url(str(e.getAsJsonObject(), u)));
            d.add("config_info", c);
            return d;
        });
        b.on("logClick.add_log", r -> {
            if (r.str("log_code").isEmpty()) throw new Backend.Fail("로그 코드가 없습니다.");
            JsonObject l = new JsonObject();
            l.addProperty("member_no", r.str("member_no"));
            l.addProperty("log_code", r.str("log_code"));
            l.addProperty("reg_dttm", now());
            s.insert("logClick", l);
            return null;
        });
        b.on("logClick.my_action_info", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("cnt", s.member(r.str("member_no")) == null ? 0
                    : s.rows("logClick", x -> r.str("member_no").equals(str(x, "member_no")) && str(x, "log_code").startsWith(r.str("action_code"))).size());
            return d;
        });
    }

    static boolean active(JsonObject m) {
        return !"Y".equals(str(m, "out_yn"));
    }

    static JsonObject bySns(Store s, String type, String snsId) {
        return type.isEmpty() || snsId.isEmpty() ? null
                : s.first("member", x -> active(x) && type.equals(str(x, "login_type")) && snsId.equals(str(x, "sns_id")));
    }

    static JsonObject byUid(Store s, String uid) {
        return uid.isEmpty() ? null : s.first("member", x -> active(x) && uid.equals(str(x, "uid")));
    }

    static long regDays(JsonObject m) {
        return ChronoUnit.DAYS.between(LocalDate.parse(str(m, "reg_dttm").substring(0, 10)), LocalDate.now());
    }

    /** Activity points: tickets voted, videos played and posts written; every 100 make a level. */
    static long lvPnt(JsonObject m) {
        return (long) (num(m, "voted_cnt") + num(m, "vod_cnt") + num(m, "board_write_cnt"));
    }

    static long level(JsonObject m) {
        return lvPnt(m) / 100 + 1;
    }

    /** A member as posts, comments and rankings show it: member_no, nick, lv. */
    static JsonObject info(Store s, String memberNo) {
        JsonObject m = s.member(memberNo), i = new JsonObject();
        i.addProperty("member_no", memberNo);
        i.addProperty("nick", str(m, "nick"));
        i.addProperty("lv", level(m));
        return i;
    }

    static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong("0" + a[i].replaceAll("\\D", "")) : 0, y = i < b.length ? Long.parseLong("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** The member JSON the app keeps, with the figures worked out from the stored state. */
    static JsonObject view(Req r, JsonObject m) {
        Store s = r.backend.store;
        VoteApi.credit(s, m);
        JsonObject v = m.deepCopy(), a = ArtistApi.artist(s, (int) num(m, "artist_no"));
        v.addProperty("artist_name", str(a, "name"));
        v.addProperty("artist_board_id", str(a, "artist_board_id"));
        v.addProperty("artist_pan_count", a == null ? 0 : s.rows("member", x -> active(x) && num(x, "artist_no") == num(a, "no")).size());
        v.addProperty("reg_days", regDays(m));
        v.addProperty("lv", level(m));
        v.addProperty("lv_pnt", lvPnt(m));
        v.addProperty("exp_end", level(m) * 100);
        v.addProperty("vote_dttm_remain", VoteApi.remain(m));
        return v;
    }
}
