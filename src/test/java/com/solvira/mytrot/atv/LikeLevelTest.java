/*
 * Checks two things against the backend. Likes set from the artist and video lists must reach the
 * favourites screen and can be taken back there. The level ranking must order members by
 * experience and point at the logged-in member's own row. Each test logs in a new member.
 */
package com.solvira.mytrot.atv;

import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.*;
import com.solvira.mytrot.atv.like.AtvLike;
import com.solvira.mytrot.atv.more.AtvMoreLevel;
import com.solvira.mytrot.frg.level.FrgLevel;
import com.solvira.mytrot.frg.like.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Likes of artists and videos and the favourites screen that lists them; the level ranking. */
@RunWith(RobolectricTestRunner.class)
public class LikeLevelTest {
    JSONObject me;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        me = login();
    }

    @Test
    public void likedArtistAndVideoAreListedInTheFavouritesUntilTheLikeIsTakenBack() throws Exception {
        AtvArtist artists = open(intent(AtvArtist.class));
        until(() -> artists._list.getCountAll() > 0);
        // optInt gives 0 when the row has no like count, so the expected label then ends with a
        // count of 1.
        int likes = artists._list.getItem(0).optInt("like_cnt");
        row(artists._list, 0).findViewById(R.id.btnLike).performClick();
        // The like goes to the backend first; the row is rebuilt on each check until its button
        // shows as selected.
        until(() -> row(artists._list, 0).findViewById(R.id.btnLike).isSelected());
        assertTrue(text(row(artists._list, 0), R.id.txtCount).endsWith("좋아요 " + (likes + 1)));
        String name = artists._list.getItem(0).optString("name");
        row(artists._list, 0).performClick();
        AtvArtistVod vods = open(started(AtvArtistVod.class));
        until(() -> vods._list.getCountAll() > 0);
        String vod = vods._list.getItem(0).optString("vod_name");
        row(vods._list, 0).findViewById(R.id.btnLike).performClick();
        until(() -> row(vods._list, 0).findViewById(R.id.btnLike).isSelected());

        AtvLike like = open(intent(AtvLike.class));
        // The first tab's fragment lists liked artists; one row is expected because the member is
        // new and liked only this artist.
        FrgLikeArtist fa = (FrgLikeArtist) like._adapter.mFragments.get(0);
        until(() -> fa._list.getCountAll() == 1);
        assertEquals(name, text(row(fa._list, 0), R.id.txtArtist));
        // Clicking the second tab brings up the video fragment, whose list may still be null,
        // hence the null check below.
        like._slideTab.getChildAt(1).performClick();
        FrgLikeVod fv = (FrgLikeVod) like._adapter.mFragments.get(1);
        until(() -> fv._list != null && fv._list.getCountAll() == 1);
        assertEquals(vod, text(row(fv._list, 0), R.id.txtTitle));

        // Taking the like back from the favourites list empties it.
        row(fa._list, 0).findViewById(R.id.btnLike).performClick();
        until(() -> fa._list.getCountAll() == 0);
    }

    @Test
    public void levelRankingListsMembersByExperienceWithTheMemberHighlighted() throws Exception {
        // Posting one board entry gives the member experience, which the last assertion checks as
        // 1 EXP.
        api().board_ins(me.getString("member_no"), 1, me.getString("nick"), "경험치를 쌓아요").execute();
        AtvMoreLevel level = open(intent(AtvMoreLevel.class));
        FrgLevel f = (FrgLevel) level._adapter.mFragments.get(0);
        until(() -> f._list.getCountAll() > 0);
        String header = f._txtMyRank.getText().toString();
        assertTrue(header, header.matches(me.getString("nick") + " \\d+위"));
        // The header ends with the rank number before 위; e.g. rank 3 gives index 2 in the list.
        int at = Integer.parseInt(header.replaceAll(".* (\\d+)위", "$1")) - 1;
        assertEquals(me.getString("member_no"), f._list.getItem(at).getString("member_no"));
        long last = Long.MAX_VALUE;
        for (int i = 0; i < f._list.getCountAll(); i++) {
            long exp = f._list.getItem(i).getLong("lv_pnt");
            assertTrue(exp <= last);
            last = exp;
        }
        // The member's row, found through the header's rank, shows the experience from the single
        // post.
        assertEquals("1 EXP", text(row(f._list, at), R.id.txtPoint));
    }
}
