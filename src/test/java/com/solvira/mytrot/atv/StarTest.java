/*
 * Drives the gallery screens with Robolectric against the backend hosted in setUp, with a member
 * logged in before each test. Static helpers build inputs that StarRoomTest also reuses: a square
 * PNG of any size, a picture file in app storage, a post written through board_ins, a gallery pick
 * answered with a URI, a picked artist, and an interstitial ad forced to fail. The tests cover the
 * write screen's checks, posting, and the viewer's comment, like and download. They also cover a
 * failed ad and a failed download, and reporting and then blocking a post's author, after which
 * the gallery drops that post once it gets the viewer's result.
 */
package com.solvira.mytrot.atv;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solvira.mytrot.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import com.google.android.gms.ads.*;
import com.google.gson.JsonObject;
import com.solvira.mytrot.AppStart;
import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.etc.AtvReport;
import com.solvira.mytrot.atv.star.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The gallery tab: writing a post with a picture, a post's comments, like, download, report and block. */
@RunWith(RobolectricTestRunner.class)
public class StarTest {
    /**
     * The member logged in by setUp; its nick is checked on posts and comments.
     */
    JSONObject me;

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        me = login();
    }

    /**
     * Encodes a size-by-size RGB image as PNG bytes. A new BufferedImage has every pixel at zero,
     * so two calls with the same size give the same bytes, which lets tests compare a saved file's
     * length with png(400).length.
     */
    static byte[] png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A picture of that size in the app's storage, as the gallery hands it over. */
    static Uri picture(String name, int size) throws Exception {
        // The file goes into the app's own files directory and is returned as a file URI, the form
        // attach() delivers as a gallery result.
        File f = new File(ctx().getFilesDir(), name);
        Files.write(f.toPath(), png(size));
        return Uri.fromFile(f);
    }

    /**
     * Wraps a string as a text/plain multipart field for board_ins.
     */
    static RequestBody part(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A post with a picture by another member, in the gallery ("") or a star room. */
    static JSONObject post(String boardId) throws Exception {
        JSONObject m = member();
        MultipartBody.Part pic = MultipartBody.Part.createFormData("pic1", "a.png", RequestBody.create(MediaType.parse("image/png"), png(400)));
        // board_ins takes its fields by position: the command, chosen by whether boardId is empty
        // (gallery) or not (star room), the author's number, "1" and "2", the nick, the content,
        // the pic1 file part and the board id.
        JsonObject r = api().board_ins(part(boardId.isEmpty() ? "board.ins" : "boardStar.ins"), part(m.getString("member_no")), part("1"), part("2"),
                part(m.getString("nick")), part("다른 회원의 사진"), pic, part(boardId)).execute().body();
        // The reply's data object becomes the post JSON that the viewer screens read from
        // EXTRAS_JSON_STRING.
        return new JSONObject(r.get("data").toString());
    }

    /** The interstitial ad asked for fails to load instead of filling. */
    static void adFails(InterstitialAd ad) throws Exception {
        // Reads the ad's private listener field by reflection to get the listener the screen had
        // set. An empty listener is swapped in so later ad events go nowhere, and the screen's
        // listener is then told the load failed with code 3.
        java.lang.reflect.Field f = InterstitialAd.class.getDeclaredField("listener");
        f.setAccessible(true);
        AdListener l = (AdListener) f.get(ad);
        ad.setAdListener(new AdListener() {});
        l.onAdFailedToLoad(3);
    }

    /** Picks a picture in the write screen through the gallery. */
    static void attach(AtvStarWrite w, Uri uri) {
        // Tapping attach must start an ACTION_PICK for a result, and the test answers that same
        // intent with RESULT_OK and the URI as data, as a gallery app would.
        w._imgAttach.performClick();
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(w).receiveResult(pick, RESULT_OK, new Intent().setData(uri));
    }

    /** Picks the first artist of the artist picker; returns the name shown. */
    static String artistOf(AtvStarWrite w) throws Exception {
        // The artist row opens the picker, artist(0) picks the first entry, and the name shown on
        // the screen is returned so later checks can match it.
        w._baseArtist.performClick();
        artist(0);
        return w._txtArtist.getText().toString();
    }

    @Test
    public void memberWritesAGalleryPostWithAPictureAndItLeadsTheList() throws Exception {
        AtvStar star = open(intent(AtvStar.class));
        star.findViewById(R.id.btnWrite).performClick();
        Intent i = started(AtvStarWrite.class);
        AtvStarWrite w = open(i);
        String artist = artistOf(w);
        attach(w, picture("p.png", 400));
        // _file is set only once an attached picture passes the checks shown in the next test.
        assertNotNull(w._file);
        w._edtContent.setText("응원합니다 사진 올려요");
        w._btnWrite.performClick();
        until(() -> alert().equals("등록 되었습니다."));
        press("", BUTTON_POSITIVE);
        // Confirming the alert ends the write screen with RESULT_OK, which the test then passes to
        // the list by hand.
        assertEquals(RESULT_OK, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());

        shadowOf(star).receiveResult(i, RESULT_OK, null);
        until(() -> star._list.getCountAll() > 0 && star._list.getItem(0).optString("cont").equals("응원합니다 사진 올려요"));
        View top = row(star._list, 0);
        // The info line begins with the picked artist and the member's nick joined by " · ".
        assertTrue(text(top, R.id.txtInfo).startsWith(artist + " · " + me.getString("nick")));
        assertEquals(View.VISIBLE, top.findViewById(R.id.img01).getVisibility());
    }

    @Test
    public void writeAsksForAPngOrJpgPictureOver320PixelsAnArtistAndThreeCharacters() throws Exception {
        // The attempts follow the order of the screen's checks: no picture, then a gif, then a
        // 320-pixel png, then no artist, then only two characters of text.
        AtvStarWrite w = open(intent(AtvStarWrite.class));
        w._edtContent.setText("ab");
        w._btnWrite.performClick();
        assertEquals("이미지를 선택해 주세요.", alert());
        attach(w, picture("p.gif", 400));
        assertEquals("사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.", alert());
        attach(w, picture("small.png", 320));
        assertEquals(w.getString(R.string.please_photo_width_01), alert());
        // The refused 320-pixel picture also clears _file, so 321 pixels, attached next, is the
        // smallest width that passes.
        assertNull(w._file);
        attach(w, picture("big.png", 321));
        w._btnWrite.performClick();
        assertEquals("가수를 선택해 주세요.", alert());
        artistOf(w);
        w._btnWrite.performClick();
        assertEquals("내용을 최소 3자 이상 입력해 주세요.", alert());
    }

    @Test
    public void postViewerCommentsDeletesOwnCommentLikesAndDownloads() throws Exception {
        // post("") writes to the gallery with the board.ins command.
        JSONObject post = post("");
        AtvStarInfo info = open(intent(AtvStarInfo.class).putExtra("EXTRAS_JSON_STRING", post.toString()));
        until(() -> info._list.getCountAll() == 1);
        // With no comments the list still holds one row, the prompt to leave the first comment.
        assertEquals("첫 번째 댓글을 남겨주세요~", text(row(info._list, 0), R.id.txtNoData));
        info._edtReply.setText("멋져요");
        info._btnSend.performClick();
        until(() -> info._list.getCountAll() == 1 && info._list.getItem(0).optString("IS_NO_DATA").equals("N"));
        idle(0.6); // the list scrolls to the new comment after 0.5 s; deleting it mid-scroll leaves the scroller spinning
        View c = row(info._list, 0);
        assertEquals("멋져요", text(c, R.id.txtComment));
        assertTrue(text(c, R.id.txtUserName).startsWith(me.getString("nick")));
        c.findViewById(R.id.btnOption).performClick();
        pick(0);
        press("", BUTTON_POSITIVE);
        until(() -> info._list.getCountAll() == 0);
        // No boardCmt row for the post is left in the backend store after the delete.
        assertNull(AppStart.backend.store.first("boardCmt", x -> x.get("board_no").getAsInt() == post.optInt("no")));

        info._imgHeart.performClick();
        until(() -> info._imgHeart.isSelected());
        assertEquals("1", info._txtLike.getText().toString());

        info._txtDownload.performClick();
        until(() -> "갤러리에 다운로드 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> info._txtDownload.getText().toString().equals("다운로드 1")); // the count comes in its own reply
        File[] saved = new File(Environment.getExternalStorageDirectory(), "save_folder").listFiles();
        assertEquals(png(400).length, saved[saved.length - 1].length());

        // Going back sets a result carrying the post JSON with the new like and download counts,
        // which the gallery list receives when the viewer closes.
        info.onBackPressed();
        JSONObject back = new JSONObject(shadowOf(info).getResultIntent().getStringExtra("EXTRAS_JSON_STRING"));
        assertEquals(1, back.getInt("like_cnt"));
        assertEquals(1, back.getInt("download_cnt"));
    }

    @Test
    public void aFailedAdStillDownloadsThePictureOnceAndAFailedDownloadSaysSo() throws Exception {
        AtvStarInfo info = open(intent(AtvStarInfo.class).putExtra("EXTRAS_JSON_STRING", post("").toString()));
        until(() -> info._list.getCountAll() == 1);
        info._txtDownload.performClick();
        // The ad fails just after the tap, yet exactly one success toast must follow, as the idle
        // and count below check.
        adFails(info._interstitialAd);
        until(() -> "갤러리에 다운로드 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        idle(1);
        assertEquals(1, ShadowToast.shownToastCount());

        // Nothing listens on port 1, so the second download fails and produces the second toast.
        info._json.put("img01", "http://127.0.0.1:1/gone.png");
        info._txtDownload.performClick();
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("다운로드에 실패했습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberReportsAPostThenBlocksItsAuthorAndThePostLeavesTheGallery() throws Exception {
        JSONObject post = post("");
        AtvStar star = open(intent(AtvStar.class));
        // Waits until the new post heads the gallery, so row 0 is the one opened.
        until(() -> star._list.getCountAll() > 0 && star._list.getItem(0).optInt("no") == post.optInt("no"));
        row(star._list, 0).performClick();
        Intent i = started(AtvStarInfo.class);
        AtvStarInfo info = open(i);
        AppStart.next(1);
        // The first entry of the top-right menu is report, which starts AtvReport.
        info._btnTopRight.performClick();
        pick(0);
        AtvReport report = open(started(AtvReport.class));
        report.findViewById(R.id.btnReport).performClick();
        // Reporting with no reason chosen is refused with an alert, and the screen stays open.
        assertEquals("신고 사유를 선택해 주세요.", alert());
        ((RadioButton) report._rgReason.getChildAt(2)).setChecked(true);
        report._edtContent.setText("같은 사진을 계속 올립니다");
        report.findViewById(R.id.btnReport).performClick();
        until(() -> alert().equals("신고가 접수되었습니다."));
        press("", BUTTON_POSITIVE);
        assertTrue(report.isFinishing());
        JsonObject a = AppStart.backend.store.first("member_accuse", x -> x.get("board_no").getAsInt() == post.optInt("no"));
        // The stored accusation joins the post author's number, accuse_type and reason, which come
        // from the third radio choice.
        assertEquals(post.getString("member_no") + " B 광고, 도배", a.get("target_member_no").getAsString() + " " + a.get("accuse_type").getAsString() + " " + a.get("reason").getAsString());

        // The second menu entry, once confirmed, blocks the author and finishes the viewer.
        info._btnTopRight.performClick();
        pick(1);
        press("", BUTTON_POSITIVE);
        until(info::isFinishing);
        // Handing the viewer's result back to the gallery must remove the blocked author's post,
        // so the list is then empty or starts with a different post.
        shadowOf(star).receiveResult(i, RESULT_OK, shadowOf(info).getResultIntent());
        assertTrue(star._list.getCountAll() == 0 || star._list.getItem(0).optInt("no") != post.getInt("no"));
    }
}
