/*
 * Shows one post from a member board together with its comments, and lets the viewer like, comment
 * on, report, block, delete or download it. The post JSON passed in the intent is bound into a
 * header view at once. callApi_board_view then replaces _json with the server copy, fills the
 * comment list below the header and binds the header again. Every change the server accepts
 * (delete, block, new comment, comment delete, download count) updates _json or the list in place.
 * Leaving through finishInfo hands the final _json back as the activity result.
 */
package com.solvira.mytrot.atv.star_room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.etc.AtvReport;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.BoardViewUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.solvira.mytrot.view.SquareImageView;
import com.solvira.mytrot.widget.ItemNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as its own row maker: the GListView calls makeView for every comment row, and the post
 * itself lives in the separate header view.
 */
public class AtvStarRoomInfo extends AtvBase implements GListView.IMakeView {
    // views
    public View _header = null;
    /**
     * Comment input; the send button reads and trims its text, and it is cleared after a comment
     * is posted.
     */
    public EditText _edtReply = null;
    public Button _btnSend = null;
    /**
     * Download link in the header; setDataBinding shows it only for posts whose category is 2.
     */
    public TextView _txtDownload = null;

    /**
     * Banner in the header, used when the list holds at most one item; _itemNativeAd takes its
     * place once the list holds more.
     */
    public AdView _adView = null;
    public ItemNativeAd _itemNativeAd = null;

    public View _baseBoardLine = null;
    public GListView _list = null;
    /**
     * Current post data. It starts as the intent extra, is replaced by the server's view_data,
     * gets del_yn and download_cnt written into it, and is returned to the caller by finishInfo.
     */
    public JSONObject _json = null;
    /**
     * Member number of the post's author. It is compared with the viewer's encoded user number to
     * choose between the owner menu and the report/block menu.
     */
    public String _star_member_no = "";
    /**
     * Viewer's encoded member number, read once in init; makeView compares each comment's author
     * with it to decide whether to show the delete option.
     */
    public String _enter_member_no = "";
    public int _category = -1;
    public SquareImageView _img01;
    public SquareImageView _img02;
    public SquareImageView _img03;
    public ImageView _imgHeart;
    public TextView _txtLike;
    public TextView _txtRead;
    public TextView _txtContent;
    public TextView _txtNick;
    public TextView _txtDate;
    /**
     * Comment rows from the last board view response, or a single placeholder row when the server
     * returned none.
     */
    public JSONArray _jsonArrayComment = null;
    /**
     * Interstitial created on each download tap; showAdAndDownload shows it only while it is
     * non-null.
     */
    public InterstitialAd _interstitialAd;

    public BoardViewUtil _boardViewUtil = null;
    /**
     * Board identifier sent with every API call and with the report screen intent.
     */
    public String _artist_board_id = "";
    /**
     * Post number; getBundle must leave it positive, and it is used for the view, delete, block
     * and report calls.
     */
    public int _board_no = -1;

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        _edtReply = (EditText) findViewById(R.id.edtReply);
        _btnSend = (Button) findViewById(R.id.btnSend);
        // The header is inflated without a parent, so the views below are looked up inside it
        // rather than in the activity layout; init attaches it to the list.
        _header = View.inflate(this, R.layout.row_star_info, null);
        _img01 = (SquareImageView) _header.findViewById(R.id.img01);
        _img02 = (SquareImageView) _header.findViewById(R.id.img02);
        _img03 = (SquareImageView) _header.findViewById(R.id.img03);
        _imgHeart = (ImageView) _header.findViewById(R.id.imgHeart);
        _txtLike = (TextView) _header.findViewById(R.id.txtLike);
        _txtRead = (TextView) _header.findViewById(R.id.txtRead);
        _txtContent = (TextView) _header.findViewById(R.id.txtContent);
        _txtNick = (TextView) _header.findViewById(R.id.txtNick);
        _txtDate = (TextView) _header.findViewById(R.id.txtDate);
        _txtDownload = (TextView) _header.findViewById(R.id.txtDownload);
        _baseBoardLine = _header.findViewById(R.id.baseBoardLine);
        _adView = (AdView) _header.findViewById(R.id.adView);
        _itemNativeAd = (ItemNativeAd) _header.findViewById(R.id.itemNativeAd);
    }

    @Override
    public void setView() {
        setView(R.layout.atv_star_info);
    }

    @Override
    public boolean getBundle() {
        // Parses the JSON string extra; the post number, author and category come from it first.
        _json = MediaSessionCompat.createObject(getIntent().getStringExtra("EXTRAS_JSON_STRING"));

        _board_no = MediaSessionCompat.getInteger(this._json, "no");
        _star_member_no = MediaSessionCompat.getString(_json, "member_no");
        _category = MediaSessionCompat.getInteger(_json, "category", -1);
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        // A positive EXTRAS_BOARD_NO overrides the number from the JSON. For example, JSON no 0
        // with extra 15 gives 15, and an extra of 0 keeps the JSON value.
        int _tmp_board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", 0);
        if(_tmp_board_no > 0)
            _board_no = _tmp_board_no;

        // True only when one of the two sources produced a positive post number.
        return _board_no > 0;
    }

    @Override
    public void init() {
        // This title is temporary; setDataBinding, called a few lines below, replaces it.
        _txtTopTitle.setText("갤러리");
        _baseTopBottom.setVisibility(View.GONE);
        _baseBoardLine.setVisibility(View.GONE);

        _btnTopBack.setVisibility(View.VISIBLE);
        _txtTopRight.setText("\u302e\u302e\u302e");
        _txtTopRight.setVisibility(View.VISIBLE);
        _txtTopRight.setVisibility(View.GONE);
        _btnTopRight.setImageResource(R.drawable.option);
        _btnTopRight.setBackgroundResource(R.drawable._s_btn_basic);
        _btnTopRight.setVisibility(View.VISIBLE);

        // Header first, then the comment row layout with this activity as its maker, so the post
        // stays above the comments.
        _list.addHeaderView(_header);
        _list.setViewMaker(R.layout.row_comment, this);
        _boardViewUtil = new BoardViewUtil();
        _enter_member_no = SPUtil.getInstance().getUserNoEnc(this);

        // Binds the intent JSON right away so the header has content before the network call
        // returns. callApi_board_view binds again with the server data.
        setDataBinding();
        callApi_board_view(false);
    }

    @Override
    public void configureListener() {
        _btnTopBack.setOnClickListener(null);
        _btnTopBack.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The back button and the system back key both end through finishInfo, so the
                // caller always receives the current _json.
                finishInfo();
            }
        });

        _btnTopRight.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Alert alert = new Alert();

                String[] availItem = new String[] {
                        "신고하기",
                        "작성자의 글 모두 차단하기",
                        "취소"
                };

                // Re-reads the viewer's number here instead of using _enter_member_no.
                // _star_member_no may have been refreshed from the server by now.
                String star_member_no = _star_member_no;
                String enter_member_no = SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this);
                // The owner gets a two-item menu with delete first, so index 0 means delete. Other
                // users get report at 0 and block at 1.
                if (star_member_no.equals(enter_member_no)) {
                    availItem = new String[] {
                            "삭제하기",
                            "취소"
                    };

                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            if(which == 0) {
                                Alert alert = new Alert();
                                alert._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog, int which) {
                                        // Only answer index 1 of the confirmation alert goes
                                        // ahead; any other answer leaves the post untouched.
                                        if(which == 1) {
                                            callApi_star_delete();
                                        }
                                    }
                                };
                                alert.showAlert(AtvStarRoomInfo.this, "삭제 하시겠습니까?");
                            }
                        }
                    };
                } else {
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            if(which == 0) {
                                // Opens the report screen for this post with accuse type "B",
                                // passing the author, post number and board id.
                                Intent intent = new Intent();
                                intent.setClass(AtvStarRoomInfo.this, AtvReport.class);
                                intent.putExtra("EXTRAS_MEMBER_NO", _star_member_no);
                                intent.putExtra("EXTRAS_BOARD_NO", _board_no);
                                intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                                intent.putExtra("EXTRAS_ACCUSE_TYPE", "B");
                                startActivity(intent);

                            } else if(which == 1) {
                                Alert alert = new Alert();
                                alert._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog, int which) {
                                        if(which == 1) {
                                            // 작성자의 글 모두 차단하기
                                            callApi_block_by_board();
                                        }
                                    }
                                };
                                alert.showAlert(AtvStarRoomInfo.this, "작성자의 글을 모두 차단 하시겠습니까?");
                            }
                        }
                    };
                }
                // The listener chosen above reads "which" as an index into whichever array was
                // assigned to availItem.
                alert.showSeletItem(AtvStarRoomInfo.this, availItem);
            }
        });

        _txtDownload.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Records the download on the server and starts an interstitial load. The file
                // itself is fetched later by showAdAndDownload, once the ad has loaded or failed.
                callApi_inc_download();
                _interstitialAd = loadInterstitialAd();
            }
        });

        _btnSend.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of whitespace counts as empty and triggers the
                // alert instead of an API call.
                String cont = _edtReply.getText().toString().trim();

                if(FormatUtil.isNullorEmpty(cont)) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvStarRoomInfo.this, "내용을 입력해 주세요.");
                } else {
                    callApi_board_cmt_ins(cont);
                }
            }
        });
    }

    @Override
    public View makeView(final GListView.GListAdapter adapter, final int position, View v, ViewGroup parent) {
        // Each adapter item is either a real comment carrying member_info or the placeholder added
        // by callApi_board_view with IS_NO_DATA set to "Y".
        JSONObject json = adapter.getItem(position);
        final JSONObject json_mem = MediaSessionCompat.getJSONObject(json, "member_info");

        final String isNoData = MediaSessionCompat.getString(json, "IS_NO_DATA");
        final int comment_no = MediaSessionCompat.getInteger(json, "no");

        final TextView txtUserName = (TextView) v.findViewById(R.id.txtUserName);
        final TextView txtComment = (TextView) v.findViewById(R.id.txtComment);
        final TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
        final TextView txtNoData = (TextView) v.findViewById(R.id.txtNoData);
        final ImageButton btnOption = (ImageButton) v.findViewById(R.id.btnOption);
        final View adViewBody = v.findViewById(R.id.adViewBody);
        final AdView adView = (AdView) v.findViewById(R.id.adView);
        final View baseLine = v.findViewById(R.id.baseLine);

        // Every call sets the visibility of each view it toggles, starting with the option button
        // hidden. A row's appearance therefore depends only on its current item.
        btnOption.setVisibility(View.GONE);

        // Placeholder row: only its cont text is shown, with no author, date or ad.
        if(isNoData.equals("Y")) {
            txtUserName.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);

            txtNoData.setText(MediaSessionCompat.getString(json, "cont"));
            txtNoData.setVisibility(View.VISIBLE);
            adViewBody.setVisibility(View.GONE);

        } else {
            final String memNo = MediaSessionCompat.getString(json_mem, "member_no");
            // Joins nickname and level. For example, nick "abc" and lv "3" show "abc Lv.3".
            txtUserName.setText(MediaSessionCompat.getString(json_mem, "nick") + " Lv." + MediaSessionCompat.getString(json_mem, "lv"));
            txtDate.setText(FormatUtil.getReplyDateFormat(MediaSessionCompat.getString(json, "reg_dttm")));

            txtUserName.setVisibility(View.VISIBLE);
            txtDate.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            txtComment.setLinksClickable(true);
            txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            // Comment text is parsed as HTML, and the LinkMovementMethod set above makes any links
            // in it tappable.
            txtComment.setText(Html.fromHtml(MediaSessionCompat.getString(json, "cont")));

            // A banner appears at positions 2, 26, 50 and so on (every 24 rows, starting at 2),
            // unless the user owns the ad-removal item.
            if (position % 24 == 2) {
                if (!SPUtil.getInstance().getIsHaveAdRemoveItem(this)){
                    adViewBody.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    adViewBody.setVisibility(View.GONE);
                }
            } else {
                adViewBody.setVisibility(View.GONE);
            }

            // Only the viewer's own comments expose the delete option.
            if (memNo.equals(_enter_member_no)) {
                btnOption.setVisibility(View.VISIBLE);
            }
        }

        // The last row hides its divider but keeps its space. With getCount() of 5, position 4
        // gets INVISIBLE and positions 0 to 3 get VISIBLE.
        if(position >= adapter.getCount() - 1) baseLine.setVisibility(View.INVISIBLE);
        else baseLine.setVisibility(View.VISIBLE);

        // Attached on every row even when the button is hidden. It captures this row's position
        // and comment number for the delete call.
        btnOption.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                String[] availItem = new String[] {
                        "삭제하기",
                        "취소"
                };

                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        if(which == 0) {
                            Alert alert = new Alert();
                            alert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if(which == 1) {
                                        // Deletes by comment number on the server; on success the
                                        // row at the captured position is removed locally.
                                        callApi_board_cmt_del(position, comment_no);
                                    }
                                }
                            };
                            alert.showAlert(AtvStarRoomInfo.this, "삭제 하시겠습니까?");
                        }
                    }
                };

                alert.showSeletItem(AtvStarRoomInfo.this, availItem);
           }
        });

        return v;
    }

    /**
     * Re-applies the header state from _json. It runs from init, after the board view loads, and
     * after a download is counted.
     */
    public final void setDataBinding() {
        // BoardViewUtil fills the header views from _json and wires their events, using the list's
        // adapter and the board id.
        _boardViewUtil.setViewEvent(this, this._json, this._header, this._list.getAdapter(), true, _artist_board_id);
        // The fallback category here is 1, unlike the -1 used in getBundle, so a post without a
        // category shows no download link.
        _category = MediaSessionCompat.getInteger(_json, "category", 1);
        _txtTopTitle.setText("별방 이야기");

        if(_category == 2) _txtDownload.setVisibility(View.VISIBLE);
        else _txtDownload.setVisibility(View.GONE);

        // Without the ad-removal item, a banner request is always made. The native ad replaces the
        // banner once getCountAll() exceeds 1.
        if (!SPUtil.getInstance().getIsHaveAdRemoveItem(this)){
            AdRequest adRequest = new AdRequest.Builder().build();
            _adView.loadAd(adRequest);
            _adView.setVisibility(View.VISIBLE);
            if(_list.getCountAll() > 1) {
                _adView.setVisibility(View.GONE);
                _itemNativeAd.setVisibility(View.VISIBLE);
            }else{
                _adView.setVisibility(View.VISIBLE);
                _itemNativeAd.setVisibility(View.GONE);
            }
        } else {
            // With the ad-removal item the banner is hidden; the native ad's visibility is left as
            // it was.
            _adView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the current _json as RESULT_OK data when there is one, otherwise just finishes. Any
     * exception still ends in finish().
     */
    public final void finishInfo() {
        try {
            if (_json != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRAS_JSON_STRING", _json.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Deletes the post on the server. On success it marks _json with del_yn "Y" before finishing,
     * so the result shows the post as gone.
     */
    private void callApi_star_delete() {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_del(SPUtil.getInstance().getUserNoEnc(this), _board_no, _artist_board_id);

        final Dialog dialog = MediaSessionCompat.show(AtvStarRoomInfo.this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String resultMsg, JSONObject result) {
                MediaSessionCompat.dismiss(dialog);
                MediaSessionCompat.puts(_json, "del_yn", "Y");
                finishInfo();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(dialog);
            }
        });
    }

    /**
     * Blocks all posts by this author. On success it marks the shown post del_yn "Y" and closes,
     * the same way a delete does.
     */
    private void callApi_block_by_board() {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberBlock_block_by_board(SPUtil.getInstance().getUserNoEnc(this), _board_no, _artist_board_id);

        final Dialog dialog = MediaSessionCompat.show(AtvStarRoomInfo.this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String resultMsg, JSONObject result) {
                MediaSessionCompat.dismiss(dialog);
                MediaSessionCompat.puts(_json, "del_yn", "Y");
                finishInfo();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(dialog);
            }
        });
    }

    /**
     * Loads the post and its comments in one request. isAutoMoveToLast is true only when reloading
     * after a new comment.
     */
    public final void callApi_board_view(final boolean isAutoMoveToLast) {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_view(SPUtil.getInstance().getUserNoEnc(this), _board_no, _artist_board_id, -1, 2000, "recent");

        final Dialog dialog = MediaSessionCompat.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String resultMsg, JSONObject result) {
                MediaSessionCompat.dismiss(dialog);

                final JSONObject resultData = MediaSessionCompat.getJSONObject(result, "data");

                int is_ilike = MediaSessionCompat.getInteger(resultData, "is_ilike");
                // _json is replaced by the server's view_data. is_ilike arrives beside it, so it
                // is copied in for the header binding to read.
                _json = MediaSessionCompat.getJSONObject(resultData, "view_data");

                final JSONObject json_mem = MediaSessionCompat.getJSONObject(_json, "member_info");
                // The author number is refreshed from member_info, and the menu check uses this
                // value from now on.
                _star_member_no = MediaSessionCompat.getString(json_mem, "member_no");

                MediaSessionCompat.puts(_json, "is_ilike", is_ilike);

                // 코멘트
                final JSONObject jsonComment = MediaSessionCompat.getJSONObject(resultData, "comment_data");
                _jsonArrayComment = MediaSessionCompat.getJSONArray(jsonComment, "list_data");

                // A missing or empty list becomes one placeholder row flagged IS_NO_DATA, which
                // makeView draws as plain text. The list is therefore never empty after a load.
                if(_jsonArrayComment == null || _jsonArrayComment.length() < 1) {
                    JSONObject newJSON = null;
                    _jsonArrayComment = new JSONArray();
                    newJSON = new JSONObject();
                    MediaSessionCompat.puts(newJSON, "cont", "첫 번째 댓글을 남겨주세요~");
                    MediaSessionCompat.puts(newJSON, "IS_NO_DATA", "Y");
                    _jsonArrayComment.put(newJSON);
                }
                // callApi_board_cmt_ins calls _list.removeAll() before it reloads, so the comments
                // are not added on top of the old ones.
                _list.addItems(_jsonArrayComment);
                setDataBinding();

                if(isAutoMoveToLast){
                    // Waits 500 ms so the list can lay out the new rows, then smoothly scrolls to
                    // position 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _list.smoothScrollToPosition(1);
                        }
                    }, 500);
                }

                // Shows the line under the post only when the list reports at least one item.
                _baseBoardLine.setVisibility(_list.getCount() < 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(dialog);
            }
        });
    }

    /**
     * Records a download on the server. It sends no progress dialog and reports nothing to the
     * user on failure.
     */
    private void callApi_inc_download() {
        APIInterface api = APIClient.getClient().create(APIInterface.class);

        // The post number is read from _json, which after loading holds the server's value.
        int board_no = MediaSessionCompat.getInteger(_json, "no");
        Call<JsonObject> call = api.boardStar_inc_download(SPUtil.getInstance().getUserNoEnc(this), board_no, _artist_board_id);

        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String resultMsg, JSONObject resultData) {
                // 다운로드 카운트
                int download_cnt = MediaSessionCompat.getInteger(_json, "download_cnt", 0);
                MediaSessionCompat.puts(_json, "download_cnt", download_cnt + 1);
                setDataBinding();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Shows a progress dialog and returns the ad at once; the caller stores it in _interstitialAd.
     * Each of the two load callbacks later dismisses the dialog and calls showAdAndDownload.
     */
    private InterstitialAd loadInterstitialAd() {
        final Dialog dialog = MediaSessionCompat.show(this, null);
        _interstitialAd = null;
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode){
                // On a failed load the field is cleared, so showAdAndDownload skips the ad and
                // only downloads.
                _interstitialAd = null;
                showAdAndDownload();
                MediaSessionCompat.dismiss(dialog);
            }
            @Override
            public void onAdLoaded(){
                showAdAndDownload();
                MediaSessionCompat.dismiss(dialog);
            }
            @Override
            public void onAdOpened(){}
            @Override
            public void onAdClosed(){}
            @Override
            public void onAdLeftApplication(){}
            @Override
            public void onAdClicked(){}
        });

        return interstitialAd;
    }

    /**
     * Shows the interstitial if one is held, then starts the image download either way.
     */
    private void showAdAndDownload() {
        if (_interstitialAd != null) {
            _interstitialAd.show();
        }

        // Download
        String url = MediaSessionCompat.getStringUrl(_json, "img01");
        new ImageDownload().execute(url);
    }

    /**
     * Posts a comment, then clears the input and the list and reloads the whole board view with
     * auto-scroll.
     */
    private void callApi_board_cmt_ins(String cont) {
        APIInterface api = APIClient.getClient().create(APIInterface.class);

        int board_no = MediaSessionCompat.getInteger(_json, "no");
        Call<JsonObject> call = api.boardStar_cmt_ins(SPUtil.getInstance().getUserNoEnc(this), board_no, _artist_board_id, cont);

        final Dialog dialog = MediaSessionCompat.show(this, null, false);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String resultMsg, JSONObject resultData) {
                MediaSessionCompat.dismiss(dialog);

                // The server's message is shown as a toast only when it is non-empty.
                if(!FormatUtil.isNullorEmpty(resultMsg))
                    Alert.toast(AtvStarRoomInfo.this, resultMsg, 2);

                _edtReply.setText("");
                _list.removeAll();
                callApi_board_view(true);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(dialog);
            }
        });

    }

    /**
     * The server delete uses the comment number, and the local removal uses the row position
     * captured when the row was built.
     */
    private void callApi_board_cmt_del(final int position, int comment_no) {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_cmt_del(SPUtil.getInstance().getUserNoEnc(this), comment_no, _artist_board_id);

        final Dialog dialog = MediaSessionCompat.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String resultMsg, JSONObject result) {
                // Any error while removing the row, such as a position no longer in the adapter,
                // is caught and printed, so the dialog dismissal above it still happens.
                try {
                    MediaSessionCompat.dismiss(dialog);

                    JSONObject item = _list.getAdapter().getItem(position);
                    _list.getAdapter().remove(item);
                    _list.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(dialog);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through finishInfo so the activity result is set.
        finishInfo();
    }

    /**
     * Saves an image URL to save_folder on external storage under a timestamp name, then asks the
     * media scanner to index it.
     */
    public class ImageDownload extends AsyncTask<String, Void, Void> {
        /**
         * Set in doInBackground and read again in onPostExecute to rebuild the same path.
         */
        public String fileName;
        /**
         * Set by any exception during the transfer; onPostExecute then shows only the failure
         * toast.
         */
        public boolean failed;
        @Override
        public Void doInBackground(String... urls) {

            String savePath = Environment.getExternalStorageDirectory().toString() + "/save_folder";
            File file = new File(savePath);

            // If file does not exists, then create it
            if (!file.exists()) {
                // Creates the folder and any missing parents before the file is opened.
                file.mkdirs();
            }

            // make a date named file name
            Date date = new Date();
            SimpleDateFormat simpledate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
            // The pattern yyyyMMdd_HHmmss yields a 15-character name, eight date digits, an
            // underscore and six time digits, and ".jpg" is appended.
            fileName = String.valueOf(simpledate.format(date));

            String imageUrl = urls[0];
            String filePath = savePath + "/" + fileName + ".jpg";

            try {
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                int len = conn.getContentLength();
                // The buffer takes the reported content length when it is positive, otherwise
                // 8192. A response without a length, reported as -1, uses 8192.
                byte[] tmpByte = new byte[len > 0 ? len : 8192];
                InputStream is = conn.getInputStream();
                file = new File(filePath);
                FileOutputStream fos = new FileOutputStream(file);

                while (true) {
                    int read = is.read(tmpByte);
                    // read returns -1 at end of stream; any value of zero or below ends the copy
                    // loop.
                    if (read <= 0) {
                        break;
                    }
                    fos.write(tmpByte, 0, read);
                }

                is.close();
                fos.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the transfer sets the flag.
                failed = true;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after the transfer, so it can show toasts and send broadcasts.
            super.onPostExecute(result);
            if (failed) {
                Alert.toast(AtvStarRoomInfo.this, "다운로드에 실패했습니다.", 2);
                return;
            }
            // Rebuilds the same path as doInBackground from the stored fileName.
            String savePath = Environment.getExternalStorageDirectory().toString() + "/save_folder";
            File file = new File(savePath + "/" + fileName + ".jpg");
            // The scan broadcast makes the saved file visible to gallery apps before the success
            // toast is shown.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Alert.toast(AtvStarRoomInfo.this, "갤러리에 다운로드 되었습니다.", 2);
        }
    }
}
