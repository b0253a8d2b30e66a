/*
 * Keeps app settings, ad and banner settings and login data in two private SharedPreferences
 * files, one for flags, counters and lists and one for user-related JSON objects. setAppConfig
 * takes a config response and writes all of its fields in one pass, and setUserInfo records the
 * login identity and the raw user object. The getters read these values back with fixed defaults,
 * and a few of them go through in-memory caches that setAppConfig and reset keep in step. The two
 * banner getters rotate their stored list on each call, so repeated calls move through the entries
 * in turn. A single shared instance from getInstance does the writes.
 */
package com.solvira.mytrot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.MediaSessionCompat;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPUtil extends SPUtilBase {

    //---Field Key---
    private static final String SPU_F_SYSTEM = "spu.pn.sys";
    /**
     * Preference file for the JSON objects taken from the config and login responses (user,
     * button, vote ad, remove-ad, auto-ticket and promo info) and for the keyword list.
     */
    private static final String SPU_F_USER = "spu.pn.user";

    private static final String SPU_K_KEYWORD_LIST = "SPU_K_KEYWORD_LIST";

    private static final String SPU_K_BANNER_LIST = "SPU_K_BANNER_LIST";
    private static final String SPU_K_BANNER_FULL_LIST = "SPU_K_BANNER_FULL_LIST";
    private static final String SPU_K_USE_AD_FULL_SCREEN = "SPU_K_USE_AD_FULL_SCREEN";
    private static final String SPU_K_AMOUNT_TICKET_AD = "SPU_K_AMOUNT_TICKET_AD";
    private static final String SPU_K_BTN_INFO = "SPU_K_BTN_INFO";
    private static final String SPU_K_IS_HAVE_AD_REMOVE_ITEM = "SPU_K_IS_HAVE_AD_REMOVE_ITEM";
    private static final String SPU_K_IS_LOGIN = "SPU_K_IS_LOGIN";
    private static final String SPU_K_USE_REVIEW_REWARD_YN = "SPU_K_USE_REVIEW_REWARD_YN";
    private static final String SPU_K_AD_CAULY_YN = "SPU_K_AD_CAULY_YN";
    private static final String SPU_K_AD_WAD_YN = "SPU_K_AD_WAD_YN";
    private static final String SPU_K_AD_COUPANG_YN = "SPU_K_AD_COUPANG_YN";
    private static final String SPU_K_USER_INFO = "SPU_K_USER_INFO";
    private static final String SPU_K_USER_NUMBER = "SPU_K_USER_NUMBER";
    private static final String SPU_K_USER_NO_ENC = "SPU_K_USER_NO_ENC";
    private static final String SPU_K_VOTE_AD_INFO = "SPU_K_VOTE_AD_INFO";
    private static final String SPU_K_LOGIN_NAVER_YN = "SPU_K_LOGIN_NAVER_YN";
    private static final String SPU_K_LOGIN_KAKAO_YN = "SPU_K_LOGIN_KAKAO_YN";
    private static final String SPU_K_MATCH_YN = "SPU_K_MATCH_YN";
    private static final String SPU_K_MATCH_ADD_YN = "SPU_K_MATCH_ADD_YN";
    private static final String SPU_K_AD_PROFILE_YN = "SPU_K_AD_PROFILE_YN";
    private static final String SPU_K_AD_REMOVE_INFO = "SPU_K_AD_REMOVE_INFO";
    private static final String SPU_K_PRODUCT_AUTO_TICKET_INFO = "SPU_K_PRODUCT_AUTO_TICKET_INFO";
    private static final String SPU_K_OPEN_FULL_SCREEN = "SPU_K_OPEN_FULL_SCREEN";
    private static final String SPU_K_USE_AD_YOUTUBE = "SPU_K_USE_AD_YOUTUBE";
    private static final String SPU_K_LASTEST_NOTICE_NO = "SPU_K_LASTEST_NOTICE_NO";
    private static final String SPU_K_REVIEW_TYPE = "SPU_K_REVIEW_TYPE";
    private static final String SPU_K_BOARD_PROMO_INFO = "SPU_K_BOARD_PROMO_INFO";
    private static final String SPU_K_USE_PROMOTION_YN = "SPU_K_USE_PROMOTION_YN";
    private static final String SPU_K_MARKETING_EX_JSON_ARRAY = "SPU_K_MARKETING_EX_JSON_ARRAY";
    private static final String SPU_K_AD_SEQ_FULL_ARRAY = "SPU_K_AD_SEQ_FULL_ARRAY";
    private static final String SPU_K_AD_SEQ_REWARD_ARRAY = "SPU_K_AD_SEQ_REWARD_ARRAY";
    private static final String SPU_K_REPEAT_PPOBKKI_AD = "SPU_K_REPEAT_PPOBKKI_AD";
    private static final String SPU_K_YOUTUBE_JSON_ARRAY = "SPU_K_YOUTUBE_JSON_ARRAY";
    private static final String SPU_K_ENTER_MORE_COUNT = "SPU_K_ENTER_MORE_COUNT";
    private static final String SPU_K_AD_TICKET_AMOUNT = "SPU_K_AD_TICKET_AMOUNT";
    private static final String SPU_K_AD_POINT_AMOUNT = "SPU_K_AD_POINT_AMOUNT";
    private static final String SPU_K_LASTEST_NOTICE_NO_VIEWED = "SPU_K_LASTEST_NOTICE_NO_VIEWED";


    /**
     * Created eagerly; getInstance only builds a new one if this public field has been set to
     * null. setAppConfig writes through this instance, so its caches are the ones kept current.
     */
    public static SPUtil helper = new SPUtil();

    /**
     * Cache for getAdFullScreen, where the empty string means not yet read; an empty stored value
     * would therefore be re-read on every call.
     */
    public String _adFullScreen = "";
    /**
     * Cache for getUseCaulyYn, with the same rule that the empty string means not yet read.
     */
    public String _useCaluyYn = "";
    /**
     * Three-state cache for getIsHaveAdRemoveItem: -1 means unread, 0 false and 1 true. Once set,
     * it is kept until reset puts it back to -1, even if the stored flag changes.
     */
    public int _isHaveAdRemoveItem = -1;
    public int _isHaveBoosterItem = -1;


    //---Instance Get Method---
    public static SPUtil getInstance() {
        if (helper == null) {
            helper = new SPUtil();
        }
        return helper;
    }


    /**
     * Gives 0 when no number was ever stored; setUserInfo only stores numbers above 0, so 0 also
     * means that no user is recorded.
     */
    public int getUserNo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE);
        return sp.getInt(SPU_K_USER_NUMBER, 0);
    }

    public boolean getIsLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(SPU_K_IS_LOGIN, false);
    }

    public String getUserNoEnc(Context context) {


        // Any exception from the read gives the empty string, which is also the default for a
        // missing key.
        try {

            return readString(context, SPU_F_SYSTEM, SPU_K_USER_NO_ENC, "");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    // Rotates the stored full-screen banner list: the first entry moves to the end.
    public JSONArray getAdBannerFullList(Context context) {
        // Starts empty, so a failed read falls through to the length check and is returned
        // unchanged.
        JSONArray array = new JSONArray();
        try {
            array = readJSONArray(context, SPU_F_SYSTEM, SPU_K_BANNER_FULL_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A list of zero or one entry is returned as read and is not written back.
        if (array.length() > 1) {
            JSONObject first = MediaSessionCompat.getJSONObject(array, 0);
            int length = array.length();
            try {
                array.remove(length);
                // Putting the old first entry at index length appends it, then removing index 0
                // drops the original copy: [A, B, C] becomes [A, B, C, A] and then [B, C, A]. The
                // caller gets this rotated list, so its first entry is the one that was second
                // before the call.
                array.put(length, first);
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.remove(0);
            // Saving the rotation makes the next call start one entry further on, until
            // setAppConfig overwrites the list with the order from the response.
            writeJSONArray(context, SPU_F_SYSTEM, SPU_K_BANNER_FULL_LIST, array);
        }
        return array;
    }

    public String getAdFullScreen(Context context) {
        // Reads storage only while the cache is empty; setAppConfig and reset are the places that
        // change it afterwards.
        if (_adFullScreen.equals("")) {
            _adFullScreen = readString(context, SPU_F_SYSTEM, SPU_K_USE_AD_FULL_SCREEN, "N");
        }
        return _adFullScreen;
    }

    /**
     * The default 2 is the same fallback that setAppConfig passes for amount_ticket_ad.
     */
    public int getAmountTicketAd(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE);
            return sp.getInt(SPU_K_AMOUNT_TICKET_AD, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    public JSONObject getBtnInfo(Context context) {
        try {
            return readJSONObject(context, SPU_F_USER, SPU_K_BTN_INFO);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public boolean getIsHaveAdRemoveItem(Context context) {
        // Storage is read only on the first call after creation or reset; the boolean is kept as 1
        // or 0.
        if (_isHaveAdRemoveItem == -1) {
            SharedPreferences sp = context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE);
            _isHaveAdRemoveItem = sp.getBoolean(SPU_K_IS_HAVE_AD_REMOVE_ITEM, false) ? 1 : 0;
        }
        return _isHaveAdRemoveItem == 1;
    }

    public String getReviewRewardYn(Context context) {
        return readString(context, SPU_F_SYSTEM, SPU_K_USE_REVIEW_REWARD_YN, "N");
    }

    /**
     * Cached like getAdFullScreen; setAppConfig updates the cache together with the stored value.
     */
    public String getUseCaulyYn(Context context) {
        if (_useCaluyYn.equals("")) {
            _useCaluyYn = readString(context, SPU_F_SYSTEM, SPU_K_AD_CAULY_YN, "N");
        }
        return _useCaluyYn;
    }

    /**
     * Unlike the Cauly flag, this is read from storage on every call.
     */
    public String getUseWadYn(Context context) {
        return readString(context, SPU_F_SYSTEM, SPU_K_AD_WAD_YN, "N");
    }

    public JSONObject getUserInfo(Context context) {
        // Returns whatever setUserInfo last stored; reset clears it.
        return readJSONObject(context, SPU_F_USER, SPU_K_USER_INFO);
    }

    public JSONObject getVoteAdInfo(Context context) {
        try {
            return readJSONObject(context, SPU_F_USER, SPU_K_VOTE_AD_INFO);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }


    public String getSkuAdRemove(Context context) {
        // Both this and getPriceAdRemove read a field of the remove_ad_info object that
        // setAppConfig saves under SPU_K_AD_REMOVE_INFO.
        return MediaSessionCompat.getString(readJSONObject(context, SPU_F_USER, SPU_K_AD_REMOVE_INFO), "sku");
    }

    public String getPriceAdRemove(Context context) {
        return MediaSessionCompat.getString(readJSONObject(context, SPU_F_USER, SPU_K_AD_REMOVE_INFO), "price");
    }

    public JSONObject getPromoInfo(Context context) {
        return readJSONObject(context, SPU_F_USER, SPU_K_BOARD_PROMO_INFO);
    }

    // The favourite artist of the stored user; 0 when none is set.
    public int getArtistInfo(Context context) {
        return MediaSessionCompat.getInteger(getUserInfo(context), "artist_no");
    }

    /**
     * Defaults to 1 when the key was never written.
     */
    public int getEnterMoreCount(Context context) {
        return context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE).getInt(SPU_K_ENTER_MORE_COUNT, 1);
    }

    // -1 until the vote tab has stored the amounts of the rewarded ad.
    public int getAdTicketAmount(Context context) {
        return context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE).getInt(SPU_K_AD_TICKET_AMOUNT, -1);
    }

    /**
     * Float counterpart of getAdTicketAmount, with the same -1 default before anything is stored.
     */
    public float getAdPointAmount(Context context) {
        return context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE).getFloat(SPU_K_AD_POINT_AMOUNT, -1);
    }

    /**
     * setAppConfig writes this from lastest_notice_no; it is 0 until then.
     */
    public int getLastestNoticeNo(Context context) {
        return context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE).getInt(SPU_K_LASTEST_NOTICE_NO, 0);
    }

    public int getLastestNoticeNoViewed(Context context) {
        return context.getSharedPreferences(SPU_F_SYSTEM, Context.MODE_PRIVATE).getInt(SPU_K_LASTEST_NOTICE_NO_VIEWED, 0);
    }

    // One row banner per call, in turn: the entry returned moves to the end of the stored list.
    public JSONObject getBannerInfo2(Context context) {
        JSONArray array = readJSONArray(context, SPU_F_SYSTEM, SPU_K_BANNER_LIST);
        JSONObject first = MediaSessionCompat.getJSONObject(array, 0);
        // When no first entry comes back, nothing is written and null goes to the caller.
        if (first != null) {
            // With [A, B, C] stored, this call returns A and saves [B, C, A], so the next call
            // returns B.
            array.remove(0);
            array.put(first);
            writeJSONArray(context, SPU_F_SYSTEM, SPU_K_BANNER_LIST, array);
        }
        return first;
    }

    // Clears both preference files and the in-memory caches, as after a withdrawal.
    public void reset(Context context) {
        // apply writes the cleared files in the background, but the in-memory preferences are
        // emptied at once, so reads straight after this see the defaults.
        edit(context, SPU_F_SYSTEM).clear().apply();
        edit(context, SPU_F_USER).clear().apply();
        // The caches must be reset as well, or getAdFullScreen, getUseCaulyYn and
        // getIsHaveAdRemoveItem would keep returning values from before the clear.
        _adFullScreen = "";
        _useCaluyYn = "";
        _isHaveAdRemoveItem = -1;
        _isHaveBoosterItem = -1;
    }


    public void setAppConfig(Context context, JSONObject response) {

        // A response without login_naver_yn leaves every stored setting as it was, so nothing is
        // half-written.
        if(response == null || !response.has("login_naver_yn") ) { return; }

        // Every value is read first and written below; the Y/N flags, counters and lists go to
        // SPU_F_SYSTEM, and most JSON objects go to SPU_F_USER.
        String loginNaverYn = MediaSessionCompat.getString(response, "login_naver_yn");
        String loginKakaoYn = MediaSessionCompat.getString(response, "login_kakao_yn");

        String matchYn = MediaSessionCompat.getString(response, "match_yn");
        String matchAddYn = MediaSessionCompat.getString(response, "match_add_yn");

        String adProfileYn = MediaSessionCompat.getString(response, "ad_profile_yn");

        String reviewType  = MediaSessionCompat.getString(response, "review_type");

        String useCaulyYn = MediaSessionCompat.getString(response, "use_cauly_yn");
        String useWadYn = MediaSessionCompat.getString(response, "use_wad_yn");
        String useCoupangYn = MediaSessionCompat.getString(response,"use_coupang_yn");
        String usePromotionYn = MediaSessionCompat.getString(response, "use_promotion_yn");


        // The -1 passed here differs from the 0 that getLastestNoticeNo returns when the key was
        // never written, so the two can disagree.
        int noticeNo = MediaSessionCompat.getInteger(response, "lastest_notice_no", -1);

        JSONObject removeAdInfo = MediaSessionCompat.getJSONObject(response, "remove_ad_info");
        JSONObject autoTicketInfo = MediaSessionCompat.getJSONObject(response, "auto_ticket_info");
        JSONObject promoInfo = MediaSessionCompat.getJSONObject(response, "board_promo_info");
        JSONObject voteAdsInfo = MediaSessionCompat.getJSONObject(response, "vote_ad_info_v2");
        JSONObject btnInfo = MediaSessionCompat.getJSONObject(response, "btn_info");
        JSONArray keywordAdsInfo = MediaSessionCompat.getJSONArray(response, "keyword_list");
        JSONArray adxinfo = MediaSessionCompat.getJSONArray(response, "marketing_ex_list");
        JSONArray adFullSeq =  MediaSessionCompat.getJSONArray(response,"ad_full_seq");
        JSONArray adRewardSeq =  MediaSessionCompat.getJSONArray(response,"ad_reward_seq");

        // These fallbacks are the values stored when the helpers use them; the 2 for
        // amount_ticket_ad matches the default in getAmountTicketAd.
        int amount_ticket_ad = MediaSessionCompat.getInteger(response, "amount_ticket_ad", 2);
        int repeat_ad_full_screen = MediaSessionCompat.getInteger(response, "repeat_ad_full_screen", 4);
        int repeat_ppobkki_ad = MediaSessionCompat.getInteger(response, "repeat_ppobkki_ad", 2);

        String use_ad_full_screen = MediaSessionCompat.getString(response, "use_ad_full_screen", "N");
        String use_ad_youtube = MediaSessionCompat.getString(response, "use_ad_youtube", "N");
        String use_review_reward = MediaSessionCompat.getString(response, "use_review_reward", "N");


        JSONArray bannerList = MediaSessionCompat.getJSONArray(response, "banner_list");
        JSONArray bannerListFull = MediaSessionCompat.getJSONArray(response, "banner_full_list");


        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_LOGIN_NAVER_YN, loginNaverYn);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_LOGIN_KAKAO_YN, loginKakaoYn);

        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_MATCH_YN, matchYn);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_MATCH_ADD_YN, matchAddYn);


        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_AD_PROFILE_YN, adProfileYn);


        SPUtil.getInstance().writeJSONObject(context, SPU_F_USER, SPU_K_AD_REMOVE_INFO, removeAdInfo);
        SPUtil.getInstance().writeJSONObject(context, SPU_F_USER, SPU_K_PRODUCT_AUTO_TICKET_INFO, autoTicketInfo);

        // The keyword list is stored as text in SPU_F_USER, and a missing array becomes an empty
        // "[]" instead of null.
        SPUtil.getInstance().writeString(context, SPU_F_USER, SPU_K_KEYWORD_LIST, keywordAdsInfo == null ? new JSONArray().toString() : keywordAdsInfo.toString());

        SPUtil.getInstance().writeInt(context, SPU_F_SYSTEM, SPU_K_OPEN_FULL_SCREEN, repeat_ad_full_screen);
        SPUtil.getInstance().writeInt(context, SPU_F_SYSTEM, SPU_K_AMOUNT_TICKET_AD, amount_ticket_ad);
        // The cache is set together with the stored value so that getAdFullScreen returns the new
        // setting at once; without this, the old cached value would last until reset.
        SPUtil.getInstance()._adFullScreen = use_ad_full_screen;
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_USE_AD_FULL_SCREEN, use_ad_full_screen);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_USE_AD_YOUTUBE, use_ad_youtube);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_USE_REVIEW_REWARD_YN, use_review_reward);

        SPUtil.getInstance().writeJSONObject(context, SPU_F_USER, SPU_K_VOTE_AD_INFO, voteAdsInfo);
        SPUtil.getInstance().writeJSONObject(context, SPU_F_USER, SPU_K_BTN_INFO, btnInfo);

        SPUtil.getInstance().writeInt(context, SPU_F_SYSTEM, SPU_K_LASTEST_NOTICE_NO, noticeNo);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_REVIEW_TYPE, reviewType);

        SPUtil.getInstance().writeJSONObject(context, SPU_F_USER, SPU_K_BOARD_PROMO_INFO, promoInfo);

        // Same pairing of cache and storage as for the full-screen flag, keeping getUseCaulyYn
        // current.
        SPUtil.getInstance()._useCaluyYn = useCaulyYn;
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_AD_CAULY_YN, useCaulyYn);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_AD_WAD_YN,useWadYn);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_AD_COUPANG_YN, useCoupangYn);
        SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_USE_PROMOTION_YN, usePromotionYn);

        SPUtil.getInstance().writeJSONArray(context, SPU_F_SYSTEM, SPU_K_MARKETING_EX_JSON_ARRAY, adxinfo);

        SPUtil.getInstance().writeJSONArray(context, SPU_F_SYSTEM, SPU_K_AD_SEQ_FULL_ARRAY, adFullSeq);
        SPUtil.getInstance().writeJSONArray(context, SPU_F_SYSTEM, SPU_K_AD_SEQ_REWARD_ARRAY, adRewardSeq);

        SPUtil.getInstance().writeInt(context, SPU_F_SYSTEM, SPU_K_REPEAT_PPOBKKI_AD, repeat_ppobkki_ad);


        // Writing the banner lists replaces any rotation done by getBannerInfo2 and
        // getAdBannerFullList, so their order starts again from the response.
        getInstance().writeJSONArray(context, SPU_F_SYSTEM, SPU_K_BANNER_LIST, bannerList);
        getInstance().writeJSONArray(context, SPU_F_SYSTEM, SPU_K_BANNER_FULL_LIST, bannerListFull);



    }

    public void setUserInfo(Context context, JSONObject res) {
        // A null response is ignored and leaves the stored login as it was.
        if(res == null) { return; }


        int no = MediaSessionCompat.getInteger(res, "no");
        String memberNo = MediaSessionCompat.getString(res, "member_no");
        // A login is recorded only when no is above 0 and member_no is non-empty; otherwise
        // nothing is written and nothing is cleared, so any earlier login state stays.
        if(no > 0 && !FormatUtil.isNullorEmpty(memberNo)) {
            SPUtil.getInstance().writeBoolean(context, SPU_F_SYSTEM, SPU_K_IS_LOGIN, true);
            SPUtil.getInstance().writeInt(context, SPU_F_SYSTEM, SPU_K_USER_NUMBER, no);
            SPUtil.getInstance().writeString(context, SPU_F_SYSTEM, SPU_K_USER_NO_ENC, memberNo);

            try {
                // The whole response is kept as the user info that getUserInfo and getArtistInfo
                // read back.
                writeString(context, SPU_F_USER, SPU_K_USER_INFO, res.toString());
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    public void setYoutubeJsonArray(Context context, JSONArray array) {

        // Stored in SPU_F_SYSTEM, so reset clears it as well.
        writeJSONArray(context,SPU_F_SYSTEM, SPU_K_YOUTUBE_JSON_ARRAY,array);
    }
}
