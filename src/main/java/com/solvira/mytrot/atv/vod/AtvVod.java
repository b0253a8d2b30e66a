/*
 * Plays a stored list of YouTube videos in order, at random, or on repeat, with a scrolling list
 * that highlights the row being played. onCreate reads the saved JSON array and picks the start
 * index from the launching intent. It may show an ad, then starts the player, whose callbacks
 * drive playVideo through playNextVideo and playPreVideo. All navigation shares _current_position
 * and the per-row "is_play" flags, which makeView reads to colour the rows. Play-start and
 * play-end API calls are paired through _isCallStart, and a delayed runnable may request a viewing
 * point.
 */
package com.solvira.mytrot.atv.vod;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvira.mytrot.R;
import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.util.VodBindUtil;
import com.solvira.mytrot.view.GListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonObject;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

import static com.solvira.mytrot.util.Alert.toast;
import static com.solvira.mytrot.util.FormatUtil.isNullorEmpty;

/**
 * The activity is its own row builder for the list (makeView), so each row it builds can reach the
 * player and the shared position.
 */
public class AtvVod extends YouTubeBaseActivity implements GListView.IMakeView {

    /**
     * _youtube and _viewYoutube are both looked up from R.id.viewYoutube in onCreate, so they hold
     * the same view.
     */
    public YouTubePlayerView _youtube;
    public GListView _list;
    public YouTubePlayerView _viewYoutube;
    /**
     * Set true once the delayed play-start request has been sent and reset by
     * callApi_artistvod_play_end, so playNextVideo sends an end request only for a video whose
     * start was reported.
     */
    public boolean _isCallStart = false;

    public ImageButton _btnPlayAll = null;
    public ImageButton _btnPlayBefore = null;
    public ImageButton _btnPause = null;
    public ImageButton _btnPlay = null;
    public ImageButton _btnPlayNext = null;
    public ImageButton _btnPlayRandom = null;

    public YouTubePlayer _youTubePlayer = null;

    /**
     * Rows of the playlist. playVideo writes an "is_play" value into every row, and makeView reads
     * it back to pick each row's background.
     */
    public JSONArray _jsonVodList;
    /**
     * Index into _jsonVodList of the video that is playing. Every navigation method changes it
     * before calling playVideo, which resets it to 0 if it is out of range.
     */
    public int _current_position = 0;

    public InterstitialAd _interstitialAd;
    public VodBindUtil _vodBindUtil = null;

    /**
     * Runs _runnablePointVod after a delay; onPause and each new playVideo remove the pending run
     * first.
     */
    public Handler _handler = new Handler();
    public WindowManager.LayoutParams params;

    /**
     * Posted by playVideo 15 to 29 seconds after a video starts, and only when the YouTube ad
     * setting is "Y". It sends one point request for the row at _current_position at the time it
     * fires.
     */
    public Runnable _runnablePointVod = new Runnable() {
        @Override
        public void run() {
            try {
                // No points while a loaded player is paused
                if (_youTubePlayer != null && !_youTubePlayer.isPlaying()) {
                    return;
                }
                final int artistvod_no = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "no");
                final SPUtil _spu = SPUtil.getInstance();
                // Users who own the ad-remove item get no point request.
                if (_spu.getIsHaveAdRemoveItem(AtvVod.this)) {
                    return;
                }
                APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                Call<JsonObject> call = apiService.point_vod_point(_spu.getUserNoEnc(AtvVod.this), artistvod_no);
                // If the message is empty the default one is shown. Any non-empty message from the
                // server replaces it.
                call.enqueue(new CustomJsonHttpResponseHandler(AtvVod.this, call.toString()) {
                    @Override
                    public void onResponse(int statusCode, String message, JSONObject response) {
                        String tmpMessage = "포인트가 적립되었습니다.";
                        if (!isNullorEmpty(message))
                            tmpMessage = message;
                        toast(AtvVod.this, tmpMessage, 2);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };
    /**
     * Reports to the server that the given row's playback ended, then clears _isCallStart. Both
     * response callbacks are empty, so the result does not affect playback.
     */
    public final void callApi_artistvod_play_end(final int artistvod_no) {
        SPUtil _spu = SPUtil.getInstance();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        final Call<JsonObject> call = apiService.artistvod_play_end(_spu.getUserNoEnc(AtvVod.this), artistvod_no);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String message, JSONObject response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
        // This runs right after enqueue, not when the response arrives, so the flag is already
        // false before the request completes.
        _isCallStart = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_vod);
        _youtube = findViewById(R.id.viewYoutube);
        _list = findViewById(R.id.list);
        _viewYoutube = findViewById(R.id.viewYoutube);
        _btnPlayAll = findViewById(R.id.btnPlayAll);
        _btnPlayBefore = findViewById(R.id.btnPlayBefore);
        _btnPause = findViewById(R.id.btnPause);
        _btnPlay = findViewById(R.id.btnPlay);
        _btnPlayNext = findViewById(R.id.btnPlayNext);
        _btnPlayRandom = findViewById(R.id.btnPlayRandom);

        _vodBindUtil = new VodBindUtil();

        //Current Playing Video Position
        JSONArray array = new JSONArray();
        // If reading the stored array throws, the empty array made above is kept and the list
        // shows no rows.
        try {
            array = SPUtil.getInstance().readJSONArray(AtvVod.this, "spu.pn.sys", "SPU_K_YOUTUBE_JSON_ARRAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        _jsonVodList = array;
        // A video number that matches no row, including the default -1, leaves _current_position
        // at 0.
        int artistvod_no = getIntent().getIntExtra("EXTRAS_VOD_NO", -1);

        // The first row whose "no" equals the requested number wins, so duplicate numbers start at
        // the earliest one.
        for (int i = 0; i < _jsonVodList.length(); i++) {
            int no = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(_jsonVodList, i), "no");
            if (no == artistvod_no) {
                _current_position = i;
                break;
            }
        }

        // The row layout must be set before the items are added, because the list builds rows
        // through makeView.
        _list.setViewMaker(R.layout.row_vod, this);
        _list.addItems(_jsonVodList);

        // Play shows and pause hides until onVideoStarted swaps them; the visible button is read
        // later by onBackPressed as the playing state.
        _btnPause.setVisibility(View.GONE);

        // The repeat and shuffle modes are static and outlive this activity; the buttons show
        // them (circle_repeat keeps the layout's default image).
        if (_enum_play_type == enum_play_type.none) {
            _btnPlayAll.setImageResource(R.drawable._s_btn_play_none);
        } else if (_enum_play_type == enum_play_type.vod_repeat) {
            _btnPlayAll.setImageResource(R.drawable._s_btn_play_one);
        }
        _btnPlayRandom.setSelected(_enum_random_type == enum_random_type.random);

        SPUtil _spu = SPUtil.getInstance();
        // An ad is shown only when the user lacks the ad-remove item, the full-screen setting is
        // "Y" and the YouTube ad setting is "Y".
        if (!_spu.getIsHaveAdRemoveItem(AtvVod.this)) {
            if (SPUtil.getInstance().getAdFullScreen(AtvVod.this).equals("Y")) {
                if (SPUtil.getInstance().readString(AtvVod.this, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N").equals("Y")) {
                    // Example with the default step of 10: count 0 gives 0 % 10 == 0 and loads an
                    // interstitial, counts 1 to 9 show the AlertAd dialog, and count 10 loads an
                    // interstitial again.
                    int _opencount = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_OPEN_ATV_VOD", 0);
                    int _open = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_OPEN_FULL_SCREEN", 10);
                    if (_opencount % _open != 0) {
                        new com.solvira.mytrot.util.AlertAd()
                                .closeListener(new OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dlgInterface, int which) {
                                        if (_youTubePlayer != null) {
                                            if (!_youTubePlayer.isPlaying()) {
                                                _youTubePlayer.play();
                                                _btnPlay.setVisibility(View.GONE);
                                                _btnPause.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                })
                                .showAlert(AtvVod.this);
                    } else {
                        // The interstitial is loaded here and shown by its listener as soon as it
                        // finishes loading.
                        MobileAds.initialize(AtvVod.this, "ca-app-pub-0000000000000000~0000000000");
                        _interstitialAd = new InterstitialAd(this);
                        _interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                        _interstitialAd.loadAd(new AdRequest.Builder().build());
                        _interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                _interstitialAd.show();
                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLeftApplication() {

                            }

                            // Closing the ad resumes the player only if it is ready and not
                            // already playing, and swaps the play and pause buttons to match.
                            @Override
                            public void onAdClosed() {
                                if (_youTubePlayer != null) {
                                    if (!_youTubePlayer.isPlaying()) {
                                        _youTubePlayer.play();
                                        _btnPlay.setVisibility(View.GONE);
                                        _btnPause.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) { }
                        });
                    }
                    _opencount++;
                    SPUtil.getInstance().writeInt(AtvVod.this, "spu.pn.sys", "SPU_K_OPEN_ATV_VOD", _opencount);
                }
            }
        }

        YouTubePlayer.OnInitializedListener _onInit = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
                // The player is kept in a field because the buttons, the list rows and the ad
                // callbacks all act on it.
                if (null != player) {
                    _youTubePlayer = player;
                }

                // A new player starts the video chosen in onCreate. A restored player keeps its
                // own state and is not sent a new video.
                if (!wasRestored) {
                    playVideo(_current_position);
                }
                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String videoId) {
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                        _btnPlay.setVisibility(View.GONE);
                        _btnPause.setVisibility(View.VISIBLE);
                    }

                    // With repeat off, playback stops at the end of a video; repeating all moves
                    // on, repeating one plays the same video again.
                    @Override
                    public void onVideoEnded() {
                        if (_enum_play_type == enum_play_type.none) {

                        } else if (_enum_play_type == enum_play_type.circle_repeat) {
                            playNextVideo(true);
                        } else if (_enum_play_type == enum_play_type.vod_repeat) {
                            // playNextVideo(false) leaves _current_position unchanged in this
                            // mode, so playVideo reloads the same video.
                            playNextVideo(false);
                        }
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        };


        // Initialization finishes asynchronously; until onInitializationSuccess sets
        // _youTubePlayer, the play, pause and row clicks do nothing.
        _youtube.initialize("develop", _onInit);

        _btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_youTubePlayer != null) {
                    if (!_youTubePlayer.isPlaying()) {
                        _youTubePlayer.play();
                        _btnPlay.setVisibility(View.GONE);
                        _btnPause.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        _btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_youTubePlayer != null) {
                    _youTubePlayer.pause();
                    _btnPlay.setVisibility(View.VISIBLE);
                    _btnPause.setVisibility(View.GONE);
                }

            }
        });

        _btnPlayBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPreVideo(true);
            }
        });
        _btnPlayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNextVideo(true);
            }
        });

        _btnPlayRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state of the button is the toggle. The static random type is kept
                // in step with it, so the choice carries over to the next time the activity opens.
                _btnPlayRandom.setSelected(!_btnPlayRandom.isSelected());
                if (_btnPlayRandom.isSelected()) {
                    _enum_random_type = enum_random_type.random;
                    toast(AtvVod.this, "셔플을 사용합니다.", Toast.LENGTH_LONG);
                } else {
                    _enum_random_type = enum_random_type.none;
                    toast(AtvVod.this, "셔플을 사용하지 않습니다.", Toast.LENGTH_LONG);
                }
            }
        });


        _btnPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press cycles none, then circle_repeat, then vod_repeat, then back to none,
                // updating the icon to match.
                if (_enum_play_type == enum_play_type.none) {
                    _enum_play_type = enum_play_type.circle_repeat;
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_all);
                    toast(AtvVod.this, "전체 음악을 반복합니다.", Toast.LENGTH_LONG);
                } else if (_enum_play_type == enum_play_type.circle_repeat) {
                    _enum_play_type = enum_play_type.vod_repeat;
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_one);
                    toast(AtvVod.this, "현재 음악을 반복합니다.", Toast.LENGTH_LONG);
                } else if (_enum_play_type == enum_play_type.vod_repeat) {
                    _enum_play_type = enum_play_type.none;
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_none);
                    toast(AtvVod.this, "반복을 사용하지 않습니다.", Toast.LENGTH_LONG);
                }
            }
        });

        params = getWindow().getAttributes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SPUtil.getInstance().getAdFullScreen(AtvVod.this).equals("Y")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the pending point run means leaving the screen before the delay ends sends no
        // point request for that video.
        if (_runnablePointVod != null) {
            if (_handler != null) {
                _handler.removeCallbacks(_runnablePointVod);
            }
        }

        // The buttons are switched back so the play button shows while paused; onBackPressed uses
        // that to close without asking.
        if (_youTubePlayer != null) {
            if (_youTubePlayer.isPlaying()) {
                _youTubePlayer.pause();
                _btnPlay.setVisibility(View.VISIBLE);
                _btnPause.setVisibility(View.GONE);
            }
        }
        // Keep-screen-on is managed only when the full-screen setting is "Y": it is added in
        // onResume and cleared in onPause and onDestroy.
        if (SPUtil.getInstance().getAdFullScreen(AtvVod.this).equals("Y")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (_youTubePlayer != null) {
            _youTubePlayer.isPlaying();
        }

        if (SPUtil.getInstance().getAdFullScreen(AtvVod.this).equals("Y")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * none stops after each video, circle_repeat moves on to the next or a random video, and
     * vod_repeat replays the current one.
     */
    public enum enum_play_type {
        none, circle_repeat, vod_repeat
    }

    public enum enum_random_type {
        none, random
    }

    /**
     * Static, so the repeat and shuffle modes are shared by every instance of this activity for as
     * long as the process lives.
     */
    public static enum_play_type _enum_play_type = enum_play_type.none;
    public static enum_random_type _enum_random_type = enum_random_type.none;

    /**
     * The position argument is not read; the method works from _current_position, which every
     * caller passes in anyway.
     */
    private void playVideo(int position) {
        try {
            String _vid = "";
            if (_jsonVodList.length() >= 1) {
                // An out-of-range index restarts the list. Example: with 5 rows, playNextVideo
                // moves index 4 to 5, which is reset to 0.
                if (_current_position < 0 || _current_position >= _jsonVodList.length()) {
                    _current_position = 0;
                }
                _vid = MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "youtube_id");
            }

            if (_youTubePlayer != null) {
                _youTubePlayer.loadVideo(_vid);
            }

            // Every row is cleared first so that exactly one row is marked "Y" before the adapter
            // redraws.
            for(int i = 0 ; i < _jsonVodList.length() ; i++) {
                MediaSessionCompat.puts(MediaSessionCompat.getJSONObject(_jsonVodList, i), "is_play", "N");
            }

            MediaSessionCompat.puts(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "is_play", "Y");
            _list.getAdapter().notifyDataSetChanged();

            // The scroll waits 200 ms, after the redraw caused by notifyDataSetChanged. Lists
            // under 20 rows scroll smoothly; longer ones jump straight to the row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (_list.getCountAll() < 20) {
                        _list.smoothScrollToPositionFromTop(_current_position, 0);
                    } else {
                        _list.setSelection(_current_position);
                    }
                }
            }, 200);

            // The start request goes out 400 ms later and only for logged-in users. It reads
            // _current_position when it runs, so a quick second change reports the newer row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SPUtil.getInstance().getIsLogin(AtvVod.this)) {
                        int artistvod_no = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "no");
                        SPUtil _spu = SPUtil.getInstance();
                        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                        final Call<JsonObject> call = apiService.artistvod_play_start(_spu.getUserNoEnc(AtvVod.this), artistvod_no);
                        call.enqueue(new CustomJsonHttpResponseHandler(AtvVod.this, call.toString()) {
                            @Override
                            public void onResponse(int statusCode, String message, JSONObject response) {
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                            }
                        });
                        _isCallStart = true;
                    }

                }
            }, 400);

            if (SPUtil.getInstance().readString(AtvVod.this, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N").equals("Y")) {
                Random rand = new Random(); //instance of random class
                int upperbound = 30;
                // nextInt(30) gives 0 to 29, and values under 15 are raised to 15. Example: 7
                // becomes 15, so 15000 ms. This makes 15 seconds the delay in about half of the
                // cases.
                int int_random = rand.nextInt(upperbound);
                if (int_random < 15)
                    int_random = 15;
                int point_ms = (int_random) * 1000;
                if (_handler != null) {
                    if (_runnablePointVod != null) {
                        // Removing before posting keeps at most one point run pending, so skipping
                        // quickly through videos does not stack requests.
                        _handler.removeCallbacks(_runnablePointVod);
                        _handler.postDelayed(_runnablePointVod, point_ms);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * force is true from the next button and from repeat-all, and false from repeat-one. A forced
     * call always moves, even when repeat-one is on.
     */
    private void playNextVideo(boolean force) {
        // The end of the video being left is reported before the index changes, so the request
        // names the old row.
        if (_isCallStart) {
            int artistvod_no = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "no");
            callApi_artistvod_play_end(artistvod_no);
        }

        // Shuffle picks any index, including the current one. Otherwise the index simply
        // increases, and playVideo wraps it to 0 past the end.
        if (force || _enum_play_type != enum_play_type.vod_repeat) {
            if (_enum_random_type == enum_random_type.random) {
                if (_jsonVodList.length() >= 1) {
                    Random random = new Random();
                    _current_position = random.nextInt(_jsonVodList.length());
                }
            } else {
                _current_position++;
            }
        }
        playVideo(_current_position);
    }
    /**
     * Goes back one row with wrap-around. Example: index 0 in a 5-row list becomes 4. Shuffle
     * picks a random index instead. Unlike playNextVideo, it sends no end request.
     */
    private void playPreVideo(boolean force) {
        if (force || _enum_play_type != enum_play_type.vod_repeat) {
            if (_enum_random_type == enum_random_type.random) {
                if (_jsonVodList.length() >= 1) {
                    Random random = new Random();
                    _current_position = random.nextInt(_jsonVodList.length());
                }
            } else {
                _current_position--;
                if (_current_position < 0)
                    _current_position = _jsonVodList.length() - 1;
            }
        }
        playVideo(_current_position);
    }

    /**
     * A visible play button means nothing is playing, so the activity reports the end and closes
     * right away. While playing, a two-button dialog asks first.
     */
    @Override
    public void onBackPressed() {
        if (_btnPlay.getVisibility() == View.VISIBLE) {
            int artistvod_no = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "no");
            callApi_artistvod_play_end(artistvod_no);
            finish();
        } else {
            String tmpMessage = getString(R.string.alert_youtube);
            Alert _alert = new Alert();

            _alert._closeListener = new OnCloseListener() {
                @Override
                public void onClose(DialogInterface dlgInterface, int which) {
                    // Only the choice with index 1 reports the end and closes; any other choice
                    // keeps the activity open.
                    if (which == 1) {
                        int artistvod_no = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(_jsonVodList, _current_position), "no");
                        callApi_artistvod_play_end(artistvod_no);
                        finish();
                    }
                }
            };
            _alert.showAlert(AtvVod.this, tmpMessage, true, new String[]{"확인", "취소"});
        }
    }

    /**
     * Builds one list row. It reuses convertView as the row view and colours it from the row's
     * "is_play" value.
     */
    @Override
    public View makeView(final GListView.GListAdapter adapter, final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        JSONObject _json = adapter.getItem(position);
        int no = MediaSessionCompat.getInteger(_json, "no");

        // Passes the playlist, adapter and current index to VodBindUtil. The last argument is true
        // when the YouTube ad setting is not "Y".
        _vodBindUtil.setViewEvent(AtvVod.this, _json, _jsonVodList, convertView, position, _list.getAdapter(), _current_position, !SPUtil.getInstance().readString(AtvVod.this, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N").equals("Y"));

        View view_base_row = view.findViewById(R.id.baseRowVod);
        // Rows with no "is_play" value read as "N" and get the white background; "Y" gets the
        // play_row colour.
        String is_play = MediaSessionCompat.getString(_json, "is_play", "N");
        if (!isNullorEmpty(is_play)) {
            if (is_play.equals("N")) {
                view_base_row.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                view_base_row.setBackgroundColor(getResources().getColor(R.color.play_row));
            }
        }

        // A tapped row plays only once the player is ready. position comes from this makeView
        // call, so the listener is set again whenever the row is rebuilt.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_youTubePlayer != null) {
                    _current_position = position;
                    playVideo(_current_position);
                }

            }
        });


        return view;
    }
}
