/*
 * Drives the star-room screens under Robolectric against the backend that AppStart.host() starts
 * before each test, with a member logged in and kept in me. The first test seeds a vote, a ticket
 * grant and a video play through api() calls. It then writes a post from the room, opens that
 * post, and walks the four ranking screens to check the member's row in each. The second test
 * comments on a post built by StarTest.post, deletes the comment, and then likes and downloads the
 * post. The last test serves the picture from a local HTTP server that sends no length and makes
 * the ad fail, then points the picture at a closed port.
 */
package com.solvira.mytrot.atv;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.star.AtvStarWrite;
import com.solvira.mytrot.atv.star_room.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A favourite artist's star room: its posts, a post's comments, like and download, its four rankings. */
@RunWith(RobolectricTestRunner.class)
public class StarRoomTest {
    /**
     * The member that login() returned in setUp; its member_no and nick are what the post author
     * and the ranking headers are checked against.
     */
    JSONObject me;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        me = login();
    }

    @Test
    public void memberWritesInTheStarRoomOpensThePostAndRanksAmongTheFans() throws Exception {
        String no = me.getString("member_no");
        // These three calls seed the values expected in mine below: a ticket grant, a two-ticket
        // vote for artist 1 (shown as 2장) and one video play (1회). No donation is made, so the
        // donation ranking has no entry for this member.
        api().vote_put_ticket_init(no).execute();
        api().vote_do_vote(no, 1, 2).execute();
        api().artistvod_play_start(no, 1).execute();
        // The extras give artist 1, its display name and board id star_1, and the title asserted
        // next is built from the display name.
        AtvStarRoomMain room = open(intent(AtvStarRoomMain.class).putExtra("EXTRAS_ARTIST_NO", 1).putExtra("EXTRAS_ARTIST_NAME", "한별").putExtra("EXTRAS_ARTIST_BOARD_ID", "star_1"));
        assertEquals("한별 별방", room._txtTopTitle.getText().toString());
        room.findViewById(R.id.btnWrite).performClick();
        // started(...) returns the intent the room launched, so its board id can be checked before
        // the write screen is opened from it.
        Intent i = started(AtvStarWrite.class);
        assertEquals("star_1", i.getStringExtra("EXTRAS_ARTIST_BOARD_ID"));
        AtvStarWrite w = open(i);
        // Unlike the gallery write screen in StarTest, no artist row is shown, so the post can be
        // sent with only text.
        assertEquals(View.GONE, w.findViewById(R.id.baseArtistBody).getVisibility());
        w._edtContent.setText("별방에 첫 글"); // no picture needed here
        w._btnWrite.performClick();
        until(() -> alert().equals("등록 되었습니다."));
        press("", BUTTON_POSITIVE);
        // Robolectric does not route the write screen's result back by itself, so RESULT_OK is
        // handed to the room here before the room's list is expected to show the new post first.
        shadowOf(room).receiveResult(i, RESULT_OK, null);
        until(() -> room._list.getCountAll() > 0 && room._list.getItem(0).optString("cont").equals("별방에 첫 글"));
        row(room._list, 0).performClick();
        AtvStarRoomInfo info = open(started(AtvStarRoomInfo.class));
        until(() -> info._list.getCountAll() == 1);
        // The viewer's _star_member_no equals this member because the post it opened was written
        // just above.
        assertEquals(no, info._star_member_no);

        int[] buttons = {R.id.btnRankStarroom, R.id.btnRankVote, R.id.btnRankDonate, R.id.btnRankVod};
        // buttons, titles and mine run in parallel by index b. For example, b = 1 is the vote
        // ranking, where the member's row must read 2장, and the null at b = 2 marks the donation
        // ranking, where the header must say the member has no rank.
        String[] titles = {"별방 작성 랭킹", "별방 투표 랭킹", "별방 기부 랭킹", "별방 영상재생 랭킹"}, mine = {"1회", "2장", null, "1회"};
        for (int b = 0; b < 4; b++) {
            room.findViewById(buttons[b]).performClick();
            AtvStarRoomRank rank = open(started(AtvStarRoomRank.class));
            assertEquals(titles[b], rank._txtTopTitle.getText().toString());
            AppStart.next(1);
            String header = rank._txtMyRank.getText().toString();
            if (mine[b] == null) {
                assertEquals(me.getString("nick") + " 등록된 순위가 없습니다.", header);
                continue;
            }
            // The header is the nick followed by a rank such as 3위. The regex keeps only the
            // digits, so 3 becomes row index 2, and that row must be this member with the seeded
            // count.
            assertTrue(header, header.matches(me.getString("nick") + " \\d+위"));
            int at = Integer.parseInt(header.replaceAll(".* (\\d+)위", "$1")) - 1;
            assertEquals(no, rank._list.getItem(at).getString("member_no"));
            assertEquals(mine[b], text(row(rank._list, at), R.id.txtPoint));
        }
    }

    @Test
    public void starRoomPostViewerCommentsLikesAndDownloads() throws Exception {
        // StarTest.post("star_1") writes the post through the star-room command into board star_1
        // rather than the gallery.
        JSONObject post = StarTest.post("star_1");
        AtvStarRoomInfo info = open(intent(AtvStarRoomInfo.class).putExtra("EXTRAS_JSON_STRING", post.toString()).putExtra("EXTRAS_ARTIST_BOARD_ID", "star_1"));
        until(() -> info._list.getCountAll() == 1);
        info._edtReply.setText("응원해요");
        info._btnSend.performClick();
        // While there are no comments, the one row is a placeholder. IS_NO_DATA turning to N shows
        // that the real comment has replaced it.
        until(() -> info._list.getCountAll() == 1 && info._list.getItem(0).optString("IS_NO_DATA").equals("N"));
        idle(0.6); // the list scrolls to the new comment after 0.5 s; deleting it mid-scroll leaves the scroller spinning
        View c = row(info._list, 0);
        assertEquals("응원해요", text(c, R.id.txtComment));
        // The first entry of the comment's option menu, confirmed with the positive button,
        // deletes the comment.
        c.findViewById(R.id.btnOption).performClick();
        pick(0);
        press("", BUTTON_POSITIVE);
        until(() -> info._list.getCountAll() == 0);
        // cmt_cnt on the stored board row going back to 0 shows the delete also lowered the post's
        // comment count in the backend, not only in the list.
        assertEquals(0, AppStart.backend.store.first("board", x -> x.get("no").getAsInt() == post.optInt("no")).get("cmt_cnt").getAsInt());

        // A single like from this member must make the shown count exactly 1.
        info._imgHeart.performClick();
        until(() -> info._imgHeart.isSelected());
        assertEquals("1", info._txtLike.getText().toString());

        info._txtDownload.performClick();
        until(() -> "갤러리에 다운로드 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> info._txtDownload.getText().toString().equals("다운로드 1")); // the count comes in its own reply
        // The last file listed in save_folder is taken as the download, and its length must equal
        // that of the 400-pixel PNG the post was made with.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "save_folder").listFiles();
        assertEquals(StarTest.png(400).length, saved[saved.length - 1].length());
    }

    @Test
    public void aFailedAdStillDownloadsAPictureSentWithNoLengthOnceAndAFailedDownloadSaysSo() throws Exception {
        byte[] png = StarTest.png(400);
        // Port 0 lets the system choose a free port. The handler passes 0 as the length to
        // sendResponseHeaders, which in this JDK server means a chunked body with no
        // Content-Length, so the app must read until the stream ends.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write(png); x.close(); });
        chunked.start();
        AtvStarRoomInfo info = open(intent(AtvStarRoomInfo.class).putExtra("EXTRAS_JSON_STRING", StarTest.post("star_1").toString()).putExtra("EXTRAS_ARTIST_BOARD_ID", "star_1"));
        until(() -> info._list.getCountAll() == 1);
        // The picture URL is swapped only after the viewer has loaded, so the download tap fetches
        // from the chunked server.
        info._json.put("img01", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/a.png");
        info._txtDownload.performClick();
        // The ad is failed right after the tap, and the picture must still be saved.
        StarTest.adFails(info._interstitialAd);
        until(() -> "갤러리에 다운로드 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The extra second of idling gives a second save time to show a toast, so a count still at
        // 1 shows the picture was saved only once.
        idle(1);
        assertEquals(1, ShadowToast.shownToastCount());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "save_folder").listFiles();
        assertEquals(png.length, saved[saved.length - 1].length());
        // stop(0) shuts the server down without waiting for open exchanges.
        chunked.stop(0);

        // Nothing listens on port 1 of localhost, so this download fails and must raise a second
        // toast with the failure text.
        info._json.put("img01", "http://127.0.0.1:1/gone.png");
        info._txtDownload.performClick();
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("다운로드에 실패했습니다.", ShadowToast.getTextOfLatestToast());
    }
}
