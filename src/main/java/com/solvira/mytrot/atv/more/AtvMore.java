/*
 * Runs the account and menu tab: it shows the cached user profile and counters, and starts SNS
 * account linking, referral entry, rewarded ads, sharing, withdrawal and many sub-screens. Profile
 * data flows in one direction. SPUtil's cached user JSON is read by setDataBinding and written to
 * views, and callApi_member_get_by_no (run on every onResume and after most profile changes)
 * refreshes that cache from the server and then rebinds it. SNS linking uses either the Kakao
 * session callback or the Naver OAuth handler to obtain an SNS id, which then goes to
 * callApi_member_get_by_sns. Before starting each login, the click handlers set
 * _enum_action_result_type so that onActivityResult can route the returned result, and the field
 * is cleared after every result. init and configureListener both dereference the views that
 * findView stores, so findView has to run before either of them.
 */
package com.solvira.mytrot.atv.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.etc.AtvCertification;
import com.solvira.mytrot.atv.etc.AtvPayment;
import com.solvira.mytrot.atv.event.AtvEventPP;
import com.solvira.mytrot.atv.like.AtvLike;
import com.solvira.mytrot.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot.atv.web.AtvWeb;
import com.solvira.mytrot.common.Constants.enum_ad;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.common.InterfaceSet.OnAdFullManagerListener;
import com.solvira.mytrot.common.InterfaceSet.OnClickJsonListener;
import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.AlertPop;
import com.solvira.mytrot.util.CodeUtil;
import com.solvira.mytrot.util.CommonUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.fsn.cauly.CaulyAdView;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.nhn.android.idp.common.connection.CommonConnection;
import com.nhn.android.idp.common.connection.ResponseData;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginPreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Relies on AtvBase for _menuIndex, _canFinish, _txtTopTitle, _btnTopBack, _adFullManager,
 * gotoStore, showPopSearch and openReviewStoreOrApi, all of which this class sets or calls.
 */
public class AtvMore extends AtvBase {

	
	/**
	 * Stays hidden by setDataBinding for E, A, K and N login types, and is made visible only when
	 * the SNS-link suggestion alert in init closes.
	 */
	public RelativeLayout _baseLogin = null;
	public RelativeLayout _baseKakao = null;
	public RelativeLayout _baseNaver = null;
	
	public LinearLayout _baseUserInfo = null;
	public TextView _txtNick = null;
	public TextView _txtPhone = null;
	public TextView _txtPlayCount = null;
	public TextView _txtPlayTime = null;
	public TextView _txtEmail = null;
	
	public TextView _txtArtist = null;
	
	public View _baseCerti = null;
	public View _baseBlog = null;
	public View _baseInputRcmd = null;

	public RelativeLayout _baseReview = null;
	public RelativeLayout _baseShare = null;
	
	public Button _btnChangeNick = null;
	public Button _btnArtist = null;
	
	public ImageView _imgSns = null;

	public TextView _txtHintReview = null;
	public TextView _txtHintShare = null;
	public TextView _txtHintShare02 = null;

	public TextView _txtVoteCount = null;
	public TextView _txtVotedCount = null;
	public TextView _txtBoardCount = null;
	public TextView _txtLikePutCount = null;
	public TextView _txtLikeGutCount = null;
	public TextView _txtPoint = null;
	public TextView _txtPointGet = null;
	public TextView _txtPointUse = null;
	public TextView _txtHintPromo = null;

	
	/**
	 * Both counters hold -1 until callApi_logClick_my_action_info stores the server count for
	 * REVIEW or SHARE_000. The review click sends its reward request only while its counter is
	 * below 1, and the share click only while its counter is below 3.
	 */
	public int cnt_addVoteTicketReview = -1;
	public int cnt_addVoteTicketShare = -1;
	
	
	
	public View _baseReqVod = null;
	
	public View _baseMore = null;
	public TextView _txtMore = null;

	public TextView _txtNoticeNew = null;
	
	public RelativeLayout _baseAd = null;
	public ImageView _img_ad = null;
	public TextView _txtAdDesc01 = null;
	public TextView _txtAdDesc02 = null;

	public RelativeLayout _basePay = null;
	public ImageView _img_trade = null;
	public TextView _txtPayDesc01 = null;
	public TextView _txtPayDesc02 = null;

	
	public WebView _webView = null;



	public View _baseEventPP = null;
	public TextView _txtRemainTimePP = null;
	public TextView _txtRemainCountPP = null;
	

	public TextView _txtVersion = null;
	public TextView _txtLevel = null;
	public TextView _txtExpStart = null;
	public TextView _txtExpEnd = null;
	
	public TextView _txtWidraw = null;
	
	
	public View _baseStarRoom = null;
	public TextView _txtStarRoom = null;

	/**
	 * Records which external flow is waiting for an activity result, so that onActivityResult can
	 * hand Kakao results to the Kakao session and everything else to the superclass.
	 */
	public enum enum_action_result_type{none, kakao, naver, payment };
	public enum_action_result_type _enum_action_result_type = enum_action_result_type.none;

	

	public View _baseAdView = null;

	public AdView _adView = null;
	public CaulyAdView _adViewCauly = null;

	/**
	 * Overwritten by setVotePointSync when the ad manager reports a vote JSON, and checked there
	 * to decide whether the ticket init request is sent.
	 */
	public int _vote_cnt = 0;

	/**
	 * Both ad reward amounts start at 1, are seeded from SPUtil in init, and are replaced only by
	 * positive values from setVotePointSync. setActiveAdTextDisplay prints them into the ad banner
	 * text.
	 */
	public int _amount_ticket_ad = 1;
	public double _point_amount = 1;

	/**
	 * Filled into the share text and the share alert as the two %dP amounts, in this order: the
	 * invited friend's amount (_heart_recommend) and then the sharer's amount
	 * (_heart_recommend_rcv).
	 */
	public int _heart_recommend = -1;
	public int _heart_recommend_rcv = -1;

	
	/**
	 * Called by the Naver login SDK when the OAuth activity ends. On success it starts
	 * RequestApiTaskNaver to fetch the profile; on failure it only reads the error code and
	 * description into locals.
	 */
	public OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		
		@Override
		public void run(boolean success) {
			if (success) {
				String accessToken = mOAuthLoginInstanceNaver.getAccessToken(AtvMore.this);// 토큰 1
				String refreshToken = mOAuthLoginInstanceNaver.getRefreshToken(AtvMore.this);// 토큰 2
				long expiresAt = mOAuthLoginInstanceNaver.getExpiresAt(AtvMore.this);// 유효기간
				String tokenType = mOAuthLoginInstanceNaver.getTokenType(AtvMore.this);// 토큰 타입

				// The token values above are kept only as locals, and doInBackground reads the
				// access token again on its own thread.
				new RequestApiTaskNaver().execute();
			} else {
				String errorCode = mOAuthLoginInstanceNaver.getLastErrorCode(AtvMore.this).getCode();
				String errorDesc = mOAuthLoginInstanceNaver.getLastErrorDesc(AtvMore.this);
			}
		}
	};
	
	/**
	 * Assigned and initialised in setDataBinding only when the login type is E or A. The Naver
	 * click handler and RequestApiTaskNaver both use this instance.
	 */
	public OAuthLogin mOAuthLoginInstanceNaver;
	
	/**
	 * setDataBinding replaces this callback every time it binds an E or A user, removing the old
	 * one first. onDestroy unregisters whatever instance is current.
	 */
	public SessionCallbackKakao callback_kakao;
	
	
	/**
	 * Searched by isHaveItem. init replaces it with an empty list just before sending the member
	 * item request.
	 */
	public List<String> _myItemList = new ArrayList<String>();// 아이템 체크용...
	
	/**
	 * Inflates the atv_more layout, which must contain every id that findView looks up.
	 */
	@Override
	public void setView() {
		setView(R.layout.atv_more);
	}

	/**
	 * Stores every view reference used later. Each cast must match the widget type in atv_more,
	 * otherwise a ClassCastException is thrown here.
	 */
	@Override
	public void findView() {

		_baseMore = findViewById(R.id.baseUserMore);
		_txtMore = (TextView)findViewById(R.id.txtMore);

		_txtNick = (TextView)findViewById(R.id.txtNick);
		_imgSns = (ImageView)findViewById(R.id.imgSns);
		_txtPhone = (TextView)findViewById(R.id.txtPhone);
		_btnChangeNick = (Button)findViewById(R.id.btnChangeNick);
		_btnArtist = (Button)findViewById(R.id.btnArtist);
		_baseLogin = (RelativeLayout)findViewById(R.id.baseLogin);
		_baseKakao = (RelativeLayout)findViewById(R.id.baseKakao);
		_baseNaver = (RelativeLayout)findViewById(R.id.baseNaver);
		_baseUserInfo = (LinearLayout)findViewById(R.id.baseUserInfo);
		_txtPlayCount = (TextView)findViewById(R.id.txtPlayCount);
		_txtPlayTime = (TextView)findViewById(R.id.txtPlayTime);
		_txtEmail = (TextView)findViewById(R.id.txtEmail);

		_txtArtist = (TextView)findViewById(R.id.txtArtist);
		

		_baseReview = (RelativeLayout)findViewById(R.id.baseReview);
		_baseShare = (RelativeLayout)findViewById(R.id.baseShare);
		_baseReqVod = findViewById(R.id.baseReqVod);
		
		_baseAdView = findViewById(R.id.baseAdView);
		_adView = (AdView)findViewById(R.id.adView);
		_adViewCauly = (CaulyAdView)findViewById(R.id.adViewCauly);
		
		_txtHintReview = (TextView)findViewById(R.id.txtHintReview);
		_txtHintShare = (TextView)findViewById(R.id.txtHintShare);
		_txtHintShare02 = (TextView)findViewById(R.id.txtHintShare02);
		
		_txtVoteCount = (TextView)findViewById(R.id.txtVoteCount);
		_txtVotedCount = (TextView)findViewById(R.id.txtVotedCount);
		_txtBoardCount = (TextView)findViewById(R.id.txtBoardCount);
		_txtLikePutCount = (TextView)findViewById(R.id.txtLikePutCount);
		_txtLikeGutCount = (TextView)findViewById(R.id.txtLikeGutCount);
		_txtPoint = (TextView)findViewById(R.id.txtPoint);
		_txtPointGet = (TextView)findViewById(R.id.txtPointGet);
		_txtPointUse = (TextView)findViewById(R.id.txtPointUse);
		
		_txtNoticeNew = (TextView)findViewById(R.id.txtNoticeNew);
		_txtHintPromo = (TextView)findViewById(R.id.txtHintPromo);
				

		
		_baseCerti = findViewById(R.id.baseCerti);
		_baseBlog = findViewById(R.id.baseBlog);
		_baseAd = (RelativeLayout)findViewById(R.id.baseAd);
		_img_ad = (ImageView)findViewById(R.id.img_ad);
		_txtAdDesc01 = (TextView)findViewById(R.id.txtAdDesc01);
		_txtAdDesc02 = (TextView)findViewById(R.id.txtAdDesc02);
		
		_basePay = (RelativeLayout)findViewById(R.id.basePay);
		_img_trade = (ImageView)findViewById(R.id.img_trade);
		_txtPayDesc01 = (TextView)findViewById(R.id.txtPayDesc01);
		_txtPayDesc02 = (TextView)findViewById(R.id.txtPayDesc02);
		
		_baseInputRcmd = findViewById(R.id.baseInputRcmd);
		
		_webView = (WebView)findViewById(R.id.webView);

		_baseEventPP = findViewById(R.id.baseEventPP);
		_txtRemainTimePP = (TextView)findViewById(R.id.txtRemainTimePP);
		_txtRemainCountPP = (TextView)findViewById(R.id.txtRemainCountPP);
		

		_txtVersion = (TextView)findViewById(R.id.txtVersion);
		_txtLevel = (TextView)findViewById(R.id.txtLevel);
		_txtExpStart = (TextView)findViewById(R.id.txtExpStart);
		_txtExpEnd = (TextView)findViewById(R.id.txtExpEnd);

		
		_baseStarRoom = findViewById(R.id.baseStarRoom);
		_txtStarRoom = (TextView)findViewById(R.id.txtStarRoom);
		

		_txtWidraw = (TextView)findViewById(R.id.txtWidraw);
	}

	/**
	 * Prepares the screen once. It configures static texts, shows or hides sections based on
	 * server flags kept in SPUtil, may show one prompt dialog, bumps the visit counter, requests
	 * owned items, chooses between the two ad views and builds the countdown timer.
	 */
	@Override
	public void init() {
		// Tells AtvBase that this screen is menu tab 4 and that it may finish.
		_menuIndex = 4;
		_canFinish = true;
		_txtTopTitle.setText("더보기");
		_txtAdDesc01.setText("투표권 & 포인트 무료 충전");
		_txtPayDesc01.setText("상품 결제 & 포인트 교환");
		_txtWidraw.setText(Html.fromHtml("<u> 탈퇴하기 </u>"));

		_btnTopBack.setVisibility(View.GONE);

		// The extra section starts collapsed, and the _txtMore click toggles it.
		_baseMore.setVisibility(View.GONE);
		
		_adViewCauly.reload();
		
		// This snapshot of the cached user supplies login_type, phone, put_rcmd_code and reg_days
		// to every visibility and prompt decision below.
		JSONObject jsonUser = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");
		
		_baseUserInfo.setVisibility(View.VISIBLE);
		// Binds the profile views immediately from the cache; the server refresh happens later in
		// onResume.
		setDataBinding();
		
		_baseStarRoom.setVisibility(View.VISIBLE);
		
		// The Naver link entry appears only when the stored flag is exactly "Y", and a missing
		// flag reads as "N".
		if(SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_LOGIN_NAVER_YN", "N").equals("Y"))
			_baseNaver.setVisibility(View.VISIBLE);
		else
			_baseNaver.setVisibility(View.GONE);
		
		String strAdSku = SPUtil.getInstance().getSkuAdRemove(AtvMore.this);
		String strAdPrice = SPUtil.getInstance().getPriceAdRemove(AtvMore.this);

		// When the review reward is enabled, both action counts are requested and fill the two
		// counters asynchronously. When it is disabled, the hint texts are hidden and both
		// counters stay at -1.
		if(SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N").equals("Y")){
			callApi_logClick_my_action_info("REVIEW");
			callApi_logClick_my_action_info("SHARE_000");
		}
		else{
			_txtHintReview.setVisibility(View.GONE);
			_txtHintShare.setVisibility(View.GONE);
		}

		// The promo section survives only if this flag is "Y" and both promo rewards below are
		// positive. Either condition failing hides it.
		if(!SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_USE_PROMOTION_YN", "N").equals("Y")){
			findViewById(R.id.basePromo).setVisibility(View.GONE);
		}

		JSONObject jsonPromoInfo = SPUtil.getInstance().getPromoInfo(AtvMore.this);
		// A missing promo key reads as -1, which fails the > 0 test and hides the section. For
		// example, a reward_vote of 3 and a reward_point of 100 fill the two red amounts of the
		// hint.
		int reward_vote = MediaSessionCompat.getInteger(jsonPromoInfo, "reward_vote", -1);
		int reward_point = MediaSessionCompat.getInteger(jsonPromoInfo, "reward_point", -1);
		
		if(reward_vote > 0 && reward_point > 0){
			String text = String.format("마이트롯을 홍보하고 인증샷을 등록해주시면<br>투표권 <font color='red'>%d장</font>, 포인트 <font color='red'>%dP</font>를 드려요", reward_vote, reward_point);
			_txtHintPromo.setText(Html.fromHtml(text));
			
		} else {
			findViewById(R.id.basePromo).setVisibility(View.GONE);
			_txtHintPromo.setVisibility(View.GONE);
		}

		

		// The login type codes used throughout are E, A, K and N. K and N mark accounts linked to
		// an SNS, and only those are treated as linked.
		String login_type	= MediaSessionCompat.getString(jsonUser, "login_type");
		String phone 		= MediaSessionCompat.getString(jsonUser, "phone");

		String put_rcmd_code = MediaSessionCompat.getString(jsonUser, "put_rcmd_code");
		
		
		// The referral entry is shown only within 15 days of registration and only while no
		// referral code has been stored. For example, reg_days 15 with an empty code shows it, and
		// reg_days 16 hides it.
		int reg_days = MediaSessionCompat.getInteger(jsonUser, "reg_days");

		// 추천인 코드 입력..
		
		if(reg_days <= 15 && FormatUtil.isNullorEmpty(put_rcmd_code))
			_baseInputRcmd.setVisibility(View.VISIBLE);
		else
			_baseInputRcmd.setVisibility(View.GONE);
		

		// The prompts below fire when the stored visit count ends in 1 (1, 11, 21, …). For
		// example, 21 % 10 = 1 prompts, and 22 does not. The count is written back incremented
		// only after this decision.
		int enter_count = SPUtil.getInstance().getEnterMoreCount(AtvMore.this);
		int pn_enter_count = enter_count % 10;
		
		if(pn_enter_count == 1 && !login_type.equals("N") && !login_type.equals("K")){
			
			// Suggests SNS linking to accounts that are neither K nor N. Closing it with any
			// button reveals _baseLogin.
			Alert alert = new Alert();
			alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
				public void onClose(DialogInterface dialog, int btnIndex) {
					_baseLogin.setVisibility(View.VISIBLE);
				}
			});
			alert.showAlert(AtvMore.this, "SNS(네이버, 카카오톡) \uACC4\uC815\uACFC \uC5F0\uACB0\uD574\uB450\uC2DC\uBA74,\n\n\uC571 \uC7AC\uC124\uCE58 \uC2DC\uC5D0 SNS\uB97C \uC5F0\uACB0\uD574\uC11C\n\n\uD604\uC7AC \uACC4\uC815\uC744 \uADF8\uB300\uB85C \uBD88\uB7EC\uC62C \uC218 \uC788\uC2B5\uB2C8\uB2E4.");
		}
		else if(pn_enter_count == 1 && reg_days <= 15 && FormatUtil.isNullorEmpty(put_rcmd_code)){
			
			// Reachable only on a prompt visit where the first branch failed, which means the
			// login type is K or N. SNS-linked users are therefore the only ones asked for a
			// referral code here.
			Alert alert = new Alert();
			alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
				public void onClose(DialogInterface dialog, int btnIndex) {
					// Only button index 1 continues; any other index just closes the prompt.
					if(btnIndex == 1)
					{
						// Re-reads the cache at close time rather than reusing init's snapshot, so
						// a phone auth or a code registered since then is taken into account.
						JSONObject jsonUser = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");
						
						String phone 		= MediaSessionCompat.getString(jsonUser, "phone");
						String login_type	= MediaSessionCompat.getString(jsonUser, "login_type");
								
						// The same gate as the _baseInputRcmd click: entering a referral code
						// needs a verified phone or a K/N login.
						if(FormatUtil.isNullorEmpty(phone) && !login_type.equals("N") && !login_type.equals("K")){
							Alert alert = new Alert();
							alert.showAlert(AtvMore.this, "핸드폰 인증 혹은 SNS 계정 연결 후에 이용 하실 수 있습니다.");
							return;
						}
						
						String put_rcmd_code = MediaSessionCompat.getString(jsonUser, "put_rcmd_code");
						
						if(!FormatUtil.isNullorEmpty(put_rcmd_code)){
							Alert alert = new Alert();
							alert.showAlert(AtvMore.this, "추천인 코드를 이미 등록 하셨습니다.");
							
							return;
						}
						
						
						// Uses the same close handler as the referral entry click, so both paths
						// behave the same after the register popup closes.
						AlertPop alertPop = new AlertPop();
						alertPop.setOnCloseListener(new AtvMore$37(AtvMore.this));
						alertPop.showRegisterRcmd(AtvMore.this);
					}
				}
			});
			alert.showAlert(AtvMore.this, "추천인 코드를 입력하지 않았습니다.\n\n지인에게 받은 추천인코드가 있다면 입력해주세요.", false, new String[]{"입력하기", "취소"});
		}
		
		
		// Storing enter_count + 1 after the checks means the next visit evaluates the next value.
		// For example, a stored 10 triggers nothing now and a prompt next time, at 11.
		SPUtil.getInstance().writeInt(AtvMore.this, "spu.pn.sys", "SPU_K_ENTER_MORE_COUNT", enter_count + 1);

		
		// Emptied before the item request, so isHaveItem cannot match items left over from an
		// earlier init.
		_myItemList = new ArrayList<String>();
		
		String user_no = SPUtil.getInstance().getUserNoEnc(AtvMore.this);
		// Requests all member items with type "P". The progress dialog created below is passed to
		// the response handler together with the call.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberItem_get_all(user_no, "P");
		Dialog progressDialog = MediaSessionCompat.show(this, null);
		call.enqueue(new AtvMore$46(this, this, call.toString(), progressDialog));

		// Resets the full-screen ad manager with no specific ad selected, before the listener in
		// configureListener begins receiving its callbacks.
		_adFullManager.initAd(enum_ad.none);

		// These seeds stay in effect until setVotePointSync supplies positive amounts.
		_amount_ticket_ad = SPUtil.getInstance().getAdTicketAmount(AtvMore.this);
		_point_amount = SPUtil.getInstance().getAdPointAmount(AtvMore.this);

		// Alternates the two ad slots by visit. For example, a stored count of 3 becomes 4, which
		// is even, so the HTML ad is shown in the WebView when the flag is "Y"; every other case
		// shows the banner view.
		if((enter_count + 1) % 2 == 0 && SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_AD_COUPANG_YN", "N").equals("Y"))
		{
			// The [AD] placeholder is replaced by the markup from CodeUtil and wrapped in a
			// centred HTML page before loading.
			String adHtml = "<html><center>[AD]</center></html>";
			adHtml = adHtml.replace("[AD]", CodeUtil.getCoupangUrl());
			
			_webView.loadData(adHtml, "text/html", "utf-8");
			_webView.setVisibility(View.VISIBLE);
			_adViewCauly.setVisibility(View.GONE);
		}
		else
		{
			
			_adViewCauly.setVisibility(View.VISIBLE);
			_webView.setVisibility(View.GONE);
		}
		// 광고 표시 위치 텍스트 설정.
		setActiveAdTextDisplay(enum_ad.none, true);
		// Counts down for 4 × 3,600,000 = 14,400,000 ms in 1,000 ms steps, and each tick runs
		// updateTimer. The timer is only created here; onPause and onDestroy cancel it.
		_timer = new CountDownTimer(3600000 * 4, 1000) {

			@Override
			public void onTick(long ms) {

				updateTimer();
			}

			@Override
			public void onFinish() {
			}
		};

		// Shows the installed app version. The row's click leads to the store through gotoStore.
		_txtVersion.setText(CommonUtil.getCurrentVersion(AtvMore.this));
	}

	/**
	 * Attaches every click handler. Most of them either start a sub-screen with an EXTRAS_TYPE
	 * extra, or send a logging or update request that shows a progress dialog, dismisses it on
	 * both response and failure, and then refreshes the profile.
	 */
	@Override
	public void configureListener() {
		// The result type must be set before opening the Kakao session, because the login
		// activity's result reaches onActivityResult, which forwards it to the Kakao session only
		// while the type is kakao.
		_baseKakao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	_enum_action_result_type = enum_action_result_type.kakao;
    			Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, AtvMore.this);
            }
        });
		
		// Marks the flow as Naver before starting the OAuth activity. The outcome arrives in
		// mOAuthLoginHandler, and onActivityResult passes the raw result to the superclass.
		_baseNaver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	_enum_action_result_type = enum_action_result_type.naver;
    			mOAuthLoginInstanceNaver.startOauthLoginActivity(AtvMore.this, mOAuthLoginHandler);
            }
        });

		// Re-reads the cached user on each click, then requires a verified phone or a K/N login,
		// and refuses if a referral code is already stored.
		_baseInputRcmd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			JSONObject jsonUser = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");
        		String phone 		= MediaSessionCompat.getString(jsonUser, "phone");
        		String login_type	= MediaSessionCompat.getString(jsonUser, "login_type");
        				
        		if(FormatUtil.isNullorEmpty(phone) && !login_type.equals("N") && !login_type.equals("K")){
        			Alert alert = new Alert();
        			alert.showAlert(AtvMore.this, "핸드폰 인증 혹은 SNS 계정 연결 후에 이용 하실 수 있습니다.");
                }
        		else{
        			
        			String put_rcmd_code = MediaSessionCompat.getString(jsonUser, "put_rcmd_code");
        			
        			if(!FormatUtil.isNullorEmpty(put_rcmd_code)){
        				Alert alert = new Alert();
        				alert.showAlert(AtvMore.this, "추천인 코드를 이미 등록 하셨습니다.");
        				
        				return;
        			}
        			
        			
        			AlertPop alertPop = new AlertPop();
        			alertPop.setOnCloseListener(new AtvMore$37(AtvMore.this));
        			alertPop.showRegisterRcmd(AtvMore.this);
        		}
            }
        });
		
		// Opens the event screen. Its remaining-time line on this screen is driven by updateTimer.
		_baseEventPP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvEventPP.class);
    			AtvMore.this.startActivity(intent);        			
            }
        });

		// Withdrawal needs two confirmations: a feedback notice, then a data-loss warning. The
		// server request is sent only if both close with button index 1.
		_txtWidraw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Alert alert = new Alert();
            	alert.setOnCloseListener(new OnCloseListener() {
					public void onClose(DialogInterface dialog, int btnIndex) {
						if(btnIndex == 1)
						{
							Alert alert = new Alert();
			            	alert.setOnCloseListener(new OnCloseListener() {
								public void onClose(DialogInterface dialog, int btnIndex) {
									if(btnIndex == 1)
									{
									
										Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_out(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
										Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
										call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
											public void onResponse(int statusCode, String statusMsg, JSONObject response) {
												MediaSessionCompat.dismiss(progressDialog);
												// Only status 0 wipes the stored preferences and
												// closes the screen. Any other status leaves
												// everything unchanged apart from dismissing the
												// progress dialog.
												if(statusCode == 0){
													SPUtil.getInstance().reset(AtvMore.this);
													AtvMore.this.finish();
												}
											}
											@Override
                                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                                MediaSessionCompat.dismiss(progressDialog);
                                            }
										});
									}
								}
							});
			            	alert.showAlert(AtvMore.this, "탈퇴를 하시면 모든 데이터가 삭제됩니다.\n\n투표권/포인트를 모두 사용하셨는지 확인해주세요.\n\n정말 탈퇴하시겠습니까?", true, new String[]{"탈퇴하기", "취소"});
						}
					}
				});
            	alert.showAlert(AtvMore.this, "마이트롯을 사용하시면서 불편하셨던 내용은 문의하기를 통해 글을 남겨주세요.\n불편해소를 위해 운영팀이 최대한 지원하겠습니다.\n\n탈퇴하시겠습니까?", true, new String[]{"확인", "취소"});
            }
		});
		
		
		
		// Entering the star room requires a favourite artist (artist_no ≥ 1) in the cached
		// profile. The artist's number, name and board id are passed on as extras.
		_baseStarRoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	JSONObject myInfo = SPUtil.getInstance().readJSONObject(
						AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");

				int artist_no = MediaSessionCompat.getInteger(myInfo, "artist_no");
				String artist_name = MediaSessionCompat.getString(myInfo, "artist_name");
				String artist_board_id = MediaSessionCompat.getString(myInfo, "artist_board_id");
				
				
				if(artist_no < 1){
					Alert alert = new Alert();
					alert.showAlert(AtvMore.this, "최애 가수를 설정해주세요.");
					return;
				}

            	
				Intent intent = new Intent();
				intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
				intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", artist_board_id);
				intent.setClass(AtvMore.this, AtvStarRoomMain.class);
				AtvMore.this.startActivity(intent);        			
            }
        });

		// Receives callbacks from the full-screen ad manager. Vote and point results update the
		// counters and reward amounts, and ad availability changes update the ad banner text.
		_adFullManager.setOnAdFullManagerListener(new OnAdFullManagerListener() {
			
			// If jsonVote is null, _vote_cnt keeps its previous value, and the point amount and
			// ticket time fall back to 0 and "".
			@Override
			public void setVotePointSync(JSONObject jsonVote, int amount_ticket_ad, double point_amount_ad) {
				
				if(jsonVote != null)
					_vote_cnt 	= MediaSessionCompat.getInteger(jsonVote, "vote_cnt", 0);

				double pointAmount = 0;
				String ticketTime 	= "";
				if(jsonVote != null){
					pointAmount = MediaSessionCompat.getDouble(jsonVote, "point", 0);
					ticketTime 	= MediaSessionCompat.getString(jsonVote, "vote_dttm_remain", "");
				}
				
				// Sends the ticket init request only when no tickets remain and no refill time is
				// pending. For example, vote_cnt 0 with "00:00:00" or an empty time sends it,
				// while vote_cnt 0 with "01:20:00" does not.
				if(_vote_cnt < 1 && (FormatUtil.isNullorEmpty(ticketTime) || ticketTime.equals("00:00:00"))){
					callApi_vote_put_ticket_init();
				}
				
				_txtVoteCount.setText(_vote_cnt + "장");
				// Appending the double directly prints a decimal. For example, 12 points shows as
				// "12.0P", unlike setDataBinding, which formats the value through FormatUtil.
				_txtPoint.setText(pointAmount + "P");
				
				// A zero or negative amount from the ad manager keeps the earlier amount, so the
				// banner text never drops to 0.
				if(amount_ticket_ad > 0) _amount_ticket_ad = amount_ticket_ad;
				if(point_amount_ad > 0) _point_amount = point_amount_ad;

			}

			// The tag string is built but not passed anywhere; the display update is delegated to
			// setActiveAdTextDisplay.
			@Override
			public void setActiveAdText(enum_ad adName, boolean isActive) {
				
				String tag = "_txtAd, AtvMore setActiveAdText, adName : " + adName + ", isActive " + isActive;
				
				setActiveAdTextDisplay(adName, isActive);
				
			}
		});
		
		// Shows a full-screen ad sized by AtvBase's getAdSizeInfo. Reward results come back
		// through setVotePointSync.
		_baseAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	_adFullManager.show(getAdSizeInfo());
            }
        });
		
		// Two-step chooser: first an artist from the vote-artist popup, then a day. The chosen
		// artist's number, name, picture URL and day key are passed to AtvCertification.
		_baseCerti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	AlertPop pop = new AlertPop();
            	pop.setOnJsonListener(new OnClickJsonListener() {
					public void onClick(View view, int index, final JSONObject item) {
						
						// A null artist selection ends the flow without showing the day chooser.
						if(item == null) return;
						
						String[] member = new String[]{"오늘", "어제"};
						final String[] type_key = new String[]{"today", "yesterday"};
						
						Alert alert = new Alert();
		            	alert.setOnCloseListener(new OnCloseListener() {
							public void onClose(DialogInterface dialog, int btnIndex) {
								
								try{

									// The chosen index maps into type_key, so 0 gives "today" and
									// 1 gives "yesterday". Any other index throws, the exception
									// is caught, and no screen starts.
									String type = type_key[btnIndex];
									
									int no = MediaSessionCompat.getInteger(item, "no");
									String strArtistName = MediaSessionCompat.getString(item, "name");
									String strImageUrl = MediaSessionCompat.getStringUrl(item, "pic");
									
				            		Intent intent = new Intent();

				    				intent.setClass(AtvMore.this, AtvCertification.class);
				    				intent.putExtra("EXTRAS_ARTIST_NO", no);
				    				intent.putExtra("EXTRAS_ARTIST_NAME", strArtistName);
				    				intent.putExtra("EXTRAS_URL", strImageUrl);
				    				intent.putExtra("EXTRAS_TYPE", type);
				    				AtvMore.this.startActivity(intent);        			
								}
								catch(Exception e){
									e.printStackTrace();
								}
							}
						});
		            	alert.showSeletItem(AtvMore.this, member);
					}
				});
            	pop.showVoteArtist(AtvMore.this, true, "인증서를 발급할 가수를 선택해주세요", true);
            	
            }
        });

		// Opens the blog page first and then reports the blog-view mission. Both the response and
		// any failure of that report are ignored.
		_baseBlog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvWeb.class);
				intent.putExtra("EXTRAS_TYPE", "blog");
				AtvMore.this.startActivity(intent);        			
            	
            	Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberMission_check_mission_view_blog(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
					public void onResponse(int statusCode, String statusMsg, JSONObject response) {
					}
					public void onFailure(Call<JsonObject> call, Throwable t) { }
				});
			}
        });
		
		_txtMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// Toggles the section first and then sets the label from the new state: "닫기" when
            	// it is open and "더보기" when it is collapsed.
            	_baseMore.setVisibility(_baseMore.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            	_txtMore.setText(_baseMore.getVisibility() == View.GONE ? "더보기" : "닫기");
            	
            }
        });
		
		// With a favourite artist already set, the user is offered a reset. Button index 1 clears
		// it, and any other index opens the picker to choose a replacement. With no favourite
		// artist set, the picker opens straight away.
		_btnArtist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	if(SPUtil.getInstance().getArtistInfo(AtvMore.this) > 0){

            		Alert alert = new Alert();
                	alert.setOnCloseListener(new OnCloseListener() {
    					public void onClose(DialogInterface dialog, int btnIndex) {
        					if(btnIndex == 1)
        					{
        						// Sending -1 as the artist number clears the favourite. The
        						// success path then refreshes and rebinds the profile.
        						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_update_favorite_artist(SPUtil.getInstance().getUserNoEnc(AtvMore.this), -1);
        						
        						Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
        						call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

        							@Override
        							public void onResponse(int statusCode, String statusMsg, JSONObject response) {
        								MediaSessionCompat.dismiss(progressDialog);

        								// Every favourite-artist update handles the response the
        								// same way: status 0 triggers a profile refresh, and any
        								// other status shows the server message.
        								if(statusCode == 0){
        									callApi_member_get_by_no();
        								}
        								else{
        									Alert alert = new Alert();
        									alert.showAlert(AtvMore.this, statusMsg);
        								}
        							}

        							@Override
        							public void onFailure(Call<JsonObject> call, Throwable t) {
        								MediaSessionCompat.dismiss(progressDialog);
        							}
        						});
        					}
        					else
        					{
        						AlertPop alertPop = new AlertPop();
                    			alertPop.setOnJsonListener(new OnClickJsonListener() {
        				  			public void onClick(View view, final int index, final JSONObject item) {
        							
        				  				int artist_no = MediaSessionCompat.getInteger(item, "no");
        					            
        								Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_update_favorite_artist(SPUtil.getInstance().getUserNoEnc(AtvMore.this), artist_no);
        								
        								Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
        								call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

        									@Override
        									public void onResponse(int statusCode, String statusMsg, JSONObject response) {
        										MediaSessionCompat.dismiss(progressDialog);

        										if(statusCode == 0){
        											callApi_member_get_by_no();
        										}
        										else{
        											Alert alert = new Alert();
        											alert.showAlert(AtvMore.this, statusMsg);
        										}
        									}

        									@Override
        									public void onFailure(Call<JsonObject> call, Throwable t) {
        										MediaSessionCompat.dismiss(progressDialog);
        									}
        								});
        				  			}
        						});
                    			alertPop.showVoteArtist(AtvMore.this, true, "", false);

        					}
        				}
        			});        			
                	alert.showAlert(AtvMore.this, "최애 가수를 초기화 하시겠습니까?", true, new String[]{"확인", "취소"});
            		
            		
            	}
            	else
            	{
                	AlertPop alertPop = new AlertPop();
        			alertPop.setOnJsonListener(new OnClickJsonListener() {
			  			public void onClick(View view, final int index, final JSONObject item) {
						
			  				int artist_no = MediaSessionCompat.getInteger(item, "no");

							Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_update_favorite_artist(SPUtil.getInstance().getUserNoEnc(AtvMore.this), artist_no);
							
							Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
							call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

								@Override
								public void onResponse(int statusCode, String statusMsg, JSONObject response) {
									MediaSessionCompat.dismiss(progressDialog);

									if(statusCode == 0){
										callApi_member_get_by_no();
									}
									else{
										Alert alert = new Alert();
										alert.showAlert(AtvMore.this, statusMsg);
									}
								}

								@Override
								public void onFailure(Call<JsonObject> call, Throwable t) {
									MediaSessionCompat.dismiss(progressDialog);
								}
							});
			  			}
					});
        			alertPop.showVoteArtist(AtvMore.this, true, "", false);

        		}
            }
        });
		// Opens the payment and point-exchange screen without passing any extras.
		_basePay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	

            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvPayment.class);
    			AtvMore.this.startActivity(intent);        			
            }
        });
		
		_baseReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The reward request goes out only while the server-reported count is below 1. The
				// counter starts at -1 until that count arrives, and it is set to 1 locally even
				// when the reward flag is off.
				if(cnt_addVoteTicketReview < 1){

					if(SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N").equals("Y")){
						// The second argument, 3, selects the review reward kind, while the share
						// click uses 2. The reward response is ignored either way.
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(AtvMore.this), 3, "");
				    	call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
							public void onResponse(int statusCode, String statusMsg, JSONObject response) {
							}
							public void onFailure(Call<JsonObject> call, Throwable t) { }
						});
					}

					cnt_addVoteTicketReview = 1;
				}

				// The REVIEW_01 click log and the review page open on every click, whatever the
				// counter says.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "REVIEW_01");
				Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

					@Override
					public void onResponse(int statusCode, String statusMsg, JSONObject response) {
						MediaSessionCompat.dismiss(progressDialog);
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(progressDialog);
					}
				});

				openReviewStoreOrApi(false);
			}
		});

		_baseShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Allows up to three share rewards. For example, a server count of 1 lets two more
				// clicks pass (1→2, 2→3). A counter still at -1 lets four clicks pass (-1, 0, 1,
				// 2), because it only increments locally.
				if(cnt_addVoteTicketShare < 3){

					if(SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N").equals("Y")){
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(AtvMore.this), 2, "");
				    	call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
							public void onResponse(int statusCode, String statusMsg, JSONObject response) {
							}
							public void onFailure(Call<JsonObject> call, Throwable t) { }
						});
					}

					cnt_addVoteTicketShare++;
				}

				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "SHARE_000");
				Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

					@Override
					public void onResponse(int statusCode, String statusMsg, JSONObject response) {
						MediaSessionCompat.dismiss(progressDialog);
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(progressDialog);
					}
				});

				// A missing referral code reads as "", so the copied text then has an empty code
				// line.
				String recomend_code = SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_RCMD_CODE", "");
				
				String pn_watermark = "http://www.sample-app.example/ad.php?from=share";

				
				String pn_msg = "트로트가 매일 추가되는 마이트롯!\n\n평생 완전 무료!\n\n광고만 봐도 투표권, 포인트 적립!\n\n가장 좋아하는 가수에게 투표하고, 기부도 참여해요!\n\n앱 설치 후 추천인코드 입력시 %dP 지급!!\n\n다른 사람을 초대하면 추가 %dP 지급!!";
				String pn_msg02 = "친구야! 이거 대박이다. \n\n이거 함 설치해봐라. 좋아하는 가수 노래도 듣고, 투표하고 기부도 참여할 수 있다.\n\n네가 가입하고 지금 주는 추천인 코드 입력하면 넌 %dP를 받고, 난 소개비 명목으로 %dP를 준데!!\n\n얼른 설치해라. ";
				String pn_msg03 = "마이트롯!\n\n노래듣고 응원하며\n내 가수 기부천사 만들기!\n\n앱 설치 후 추천인코드 입력시 %dP 지급!!\n\n다른 사람을 초대하면 추가 %dP 지급!!";
				String pn_msg04 = "트로트 좋아하는 사람에게 딱!!\n\n드디어 찾았다!! \n\n앱 설치 후 추천인 코드만 입력하면 %dP!\n다른 분께 소개하면 추가 %dP!";

				String pn_random_msg = pn_msg;
				
				// nextInt(4) gives a value from 0 to 3, which picks one of the four message
				// templates. The clamps and the default branch keep the index on pn_msg if the
				// range ever changes.
				Random rand = new Random();
				int randWord = rand.nextInt(4);

				if(randWord >= 4) randWord = 3;
				if(randWord < 0) randWord = 0;
				
				
				switch(randWord){

					case 0 : pn_random_msg = pn_msg;     break;
					case 1 : pn_random_msg = pn_msg02;   break;
					case 2 : pn_random_msg = pn_msg03;   break;
					case 3 : pn_random_msg = pn_msg04;   break;
					default : pn_random_msg = pn_msg; break;
				}
				
				// Every template holds exactly two %d placeholders, so the four arguments line up
				// as: friend amount, own amount, referral code, download link. A new template
				// needs the same two %d placeholders, or String.format will misalign or throw.
				String text = String.format(pn_random_msg + "\n\n단 추천인코드를 반드시 입력 바랍니다.\n\n추천인코드 : %s\n\n다운로드 : %s",
						_heart_recommend
						, _heart_recommend_rcv
						, recomend_code, pn_watermark);

			    // The amounts appear in the same order here as in the shared text, friend first
			    // and sharer second.
			    String pn_alert = "추천인 코드와 간단한 소개 문구가\n클립보드에 복사되었습니다.\n\nSMS, 카카오톡 등을 통해서 지인에게 전달해주세요.\n\n초대받은 친구가 '마이트롯'에 가입하면\n두분 모두에게 포인트를 드립니다.\n\n(친구 : %dP, 본인 : %dP)";
				pn_alert = String.format(pn_alert, _heart_recommend
						, _heart_recommend_rcv);
				
				// Any clipboard failure is printed and ignored, so the alert and the share chooser
				// still follow.
				try {
					((ClipboardManager) AtvMore.this.getSystemService(Context.CLIPBOARD_SERVICE))
							.setPrimaryClip(ClipData.newPlainText("", text));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Alert alert = new Alert();
				// Only button index 1 opens the system chooser, which sends the same text that was
				// copied to the clipboard.
				alert.setOnCloseListener(new OnCloseListener() {
					public void onClose(DialogInterface dialog, int btnIndex) {
						if(btnIndex == 1)
						{
							try {
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, text);// 보낼 문장
								// 타이틀 설정
								intent = Intent.createChooser(intent, "친구에게 공유하기");
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				
				alert.showAlert(AtvMore.this, pn_alert);

			}
		});
		
		// Requires a login. Option 0 opens the video request form for result code 9922, and
		// onActivityResult shows the search popup when it returns RESULT_OK. Option 1 opens the
		// inquiry form without expecting a result.
		_baseReqVod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(!SPUtil.getInstance().getIsLogin(AtvMore.this)){
            		Alert alert = new Alert();
        			alert.showAlert(AtvMore.this, "로그인 후에 이용 하실 수 있습니다.");
                }
            	else{
            		Alert alert = new Alert();
                	alert.setOnCloseListener(new OnCloseListener() {
    					public void onClose(DialogInterface dialog, int btnIndex) {
    						if(btnIndex == 0)
    						{
    							Intent intent = new Intent();
    							intent.setClass(AtvMore.this, AtvMoreReq.class);
    							intent.putExtra("EXTRAS_TYPE", "1");
    		    				AtvMore.this.startActivityForResult(intent, 9922); 		
    						}else if(btnIndex == 1){
    							Intent intent = new Intent();
    							intent.setClass(AtvMore.this, AtvMoreReq.class);
    							intent.putExtra("EXTRAS_TYPE", "2");
    		    				AtvMore.this.startActivity(intent); 	
    						}
    					}
    				});
                	alert.showSeletItem(AtvMore.this, new String[]{"영상 추가 요청", "문의하기"});

            	}
            }
        });

		// Rebinds from the cache whenever the nickname popup closes, whichever button closed it.
		_btnChangeNick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

    			AlertPop alertPop = new AlertPop();
    			alertPop.setOnCloseListener(new OnCloseListener() {
    				public void onClose(DialogInterface dialog, int btnIndex) {
    					setDataBinding();
    				}
    			});
    			alertPop.showChangeNick(AtvMore.this);
            }
        });

		// The notice and FAQ rows open the same screen and differ only in their EXTRAS_TYPE value.
		findViewById(R.id.baseNotice).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreNotice.class);
    			intent.putExtra("EXTRAS_TYPE", "notice");
    			AtvMore.this.startActivity(intent); 
            }
        });

		findViewById(R.id.baseFaq).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreNotice.class);
    			intent.putExtra("EXTRAS_TYPE", "faq");
    			AtvMore.this.startActivity(intent); 
            }
        });

		// Logs the MORE_APP click and opens the developer's app listing on the Play Store through
		// ACTION_VIEW. startActivity throws if no app can handle the link.
		findViewById(R.id.baseMoreApp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "MORE_APP");
				Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

					@Override
					public void onResponse(int statusCode, String statusMsg, JSONObject response) {
						MediaSessionCompat.dismiss(progressDialog);
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(progressDialog);
					}
				});
            	
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:example-dev&c=apps"));
            	startActivity(intent);

            }
        });

		// Opens the like screen with an EXTRAS_TYPE of "faq".
		findViewById(R.id.baseFavorite).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvLike.class);
    			intent.putExtra("EXTRAS_TYPE", "faq");
    			AtvMore.this.startActivity(intent); 
            }
        });

		findViewById(R.id.baseAgree).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvWeb.class);
    			intent.putExtra("EXTRAS_TYPE", "agree");
    			AtvMore.this.startActivity(intent); 
            }
        });

		findViewById(R.id.baseLevel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreLevel.class);
    			AtvMore.this.startActivity(intent); 
            }
        });
		
		// The vote and point history screens receive "get", and the two rank screens below receive
		// "use".
		findViewById(R.id.baseVoteHistory).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreVote.class);
    			intent.putExtra("EXTRAS_TYPE", "get");
    			AtvMore.this.startActivity(intent); 
            }
        });

		findViewById(R.id.basePointHistory).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMorePoint.class);
    			intent.putExtra("EXTRAS_TYPE", "get");
    			AtvMore.this.startActivity(intent); 
            }
        });
		
		findViewById(R.id.baseVoteRank).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreRankVote.class);
    			intent.putExtra("EXTRAS_TYPE", "use");
    			AtvMore.this.startActivity(intent); 
            }
        });

		findViewById(R.id.basePointRank).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreRank.class);
    			intent.putExtra("EXTRAS_TYPE", "use");
    			AtvMore.this.startActivity(intent); 
            }
        });

		// Refreshes the profile from the server whenever the phone auth popup closes, so a newly
		// verified number shows up in the phone line.
		findViewById(R.id.btnAuth).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AlertPop alertPop = new AlertPop();
    			alertPop.setOnCloseListener(new OnCloseListener() {
    				public void onClose(DialogInterface dialog, int btnIndex) {
    					callApi_member_get_by_no();
    				}
    			});
    			alertPop.showAuthPhone(AtvMore.this);
            }
        });

		findViewById(R.id.basePromo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMorePromo.class);
    			AtvMore.this.startActivity(intent); 
            }
        });

		// The version row sends the user to the store through AtvBase's gotoStore.
		findViewById(R.id.baseVersion).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	gotoStore();
            }
        });

		findViewById(R.id.baseSettingAlram).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
    			intent.setClass(AtvMore.this, AtvMoreAlramSet.class);
    			AtvMore.this.startActivity(intent); 
            }
        });
		
	}

	/**
	 * Renders _diff, a count of seconds, as HH:MM:SS and then decrements it by one per tick. For
	 * example, 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05". Hours
	 * are not wrapped, so 90000 shows 25 hours.
	 */
	public void updateTimer() {
		try {
			String remain_time;

			// At zero or below, the ready message replaces the countdown, and _diff keeps
			// decreasing into negative values.
			if (_diff > 0) {
				int hour = _diff / 3600;
				int min = _diff / 60 % 60;
				int sec = _diff % 60;
				remain_time = String.format("남은 시간 : <font color='red'>%02d:%02d:%02d</font>", hour, min, sec);
			} else {
				remain_time = "<font color='red'>지금 바로 뽑을 수 있어요!!!</font>";
			}

			_txtRemainTimePP.setText(Html.fromHtml(remain_time));
			_txtRemainTimePP.setVisibility(View.VISIBLE);
			_diff--;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches by substring, so a sku of "ad" would match an item "ad_remove". Null entries are
	 * skipped, and an empty list always returns false.
	 */
	public boolean isHaveItem(String sku) {
		for (String item : _myItemList) if (item != null && item.contains(sku)) return true;
		return false;
	}

	/**
	 * Updates the favourite artist and hands the response to AtvMore$48, together with a newly
	 * shown progress dialog.
	 */
	public void callApi_auth_upd_atstar(int artistNo) {
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_update_favorite_artist(SPUtil.getInstance().getUserNoEnc(this), artistNo);
		call.enqueue(new AtvMore$48(this, this, call.toString(), MediaSessionCompat.show(this, null)));
	}

	/**
	 * Stores the given user JSON as the cached profile and then rebinds every profile view from
	 * that cache.
	 */
	public void setUserData(JSONObject obj) {
		SPUtil.getInstance().setUserInfo(this, obj);
		setDataBinding();
	}

	public CountDownTimer _timer = null;
	public int _timerCount = 0;
	/**
	 * Seconds remaining for the draw countdown, read and decremented by updateTimer on each tick.
	 */
	public int _diff = 0;

	/**
	 * Request code 9922 is checked first, whatever the pending login type. Kakao results go to the
	 * Kakao session, and all other results go to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 9922)
		{
			if(resultCode == RESULT_OK)
				showPopSearch();
		}
		else if(_enum_action_result_type == enum_action_result_type.kakao)
		{
			// The Kakao SDK completes the login from this result and then calls
			// SessionCallbackKakao.
			Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
		}
		else if(_enum_action_result_type == enum_action_result_type.naver)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}

		// Cleared after every result, so a later unrelated result is not sent to the Kakao
		// session.
		_enum_action_result_type = enum_action_result_type.none;
	}

	/**
	 * Unregisters the Kakao callback registered by setDataBinding, then cancels the timer and
	 * drops it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Session.getCurrentSession().removeCallback(callback_kakao);
		
		if(_timer != null)
		{
			_timer.cancel();
			_timer = null;
		}

	}
	
	/**
	 * Cancels the countdown but keeps the instance.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(_timer != null)
		{
			_timer.cancel();
		}
	}
	/**
	 * Refreshes the profile from the server every time the screen resumes, then compares notice
	 * numbers. Any exception in this block is swallowed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		try{

			callApi_member_get_by_no();
			
			if(_txtNoticeNew == null) return;
			
			int lastest_no = SPUtil.getInstance().getLastestNoticeNo(AtvMore.this);
			int lastest_no_viewed = SPUtil.getInstance().getLastestNoticeNoViewed(AtvMore.this);

			// The new-notice badge appears when the latest notice number exceeds the last one
			// viewed. For example, 12 against 10 shows it, and 10 against 10 hides it.
			if(lastest_no > lastest_no_viewed)
			{
				_txtNoticeNew.setVisibility(View.VISIBLE);
			}
			else
				_txtNoticeNew.setVisibility(View.GONE);
		}
		catch(Exception e){
			
		}

	}

	/**
	 * Picks the banner text from the ad manager's available count. With ads available and active,
	 * it shows the full amounts, or a generic point text when either amount is not positive. With
	 * no ads available, it shows plain text. When ads are available but inactive, adText stays
	 * empty and the previous text is kept.
	 */
	public final void setActiveAdTextDisplay(enum_ad adName, boolean isActive){
		
		// For example, a count of 2 with isActive true and amounts 1 and 10 gives "투표권 1장" and
		// "포인트 10P" in red. A count of 0 gives the same wording without the red markup.
		int ad_amount = _adFullManager.canShowAdCount();
		
		
		String adText = "";
		
		String tag = "AtvMore, setActiveAdTextDisplay, adName : " + adName;
		
		if(isActive && ad_amount > 0){

			if(_amount_ticket_ad > 0 && _point_amount > 0){

				adText = String.format("광고 보고 <font color='red'>투표권 %d장</font>과 <font color='red'> 포인트 %sP</font>를 받으세요", _amount_ticket_ad, FormatUtil.toPriceFormat(_point_amount));
				
			} else {
				adText = String.format("광고 보고 <font color='red'>투표권 %d장</font>과 <font color='red'>포인트</font>를 받으세요", SPUtil.getInstance().getAmountTicketAd(AtvMore.this));
			}
				
		} else if(ad_amount < 1){

			// This branch takes the ticket count from SPUtil but the point amount from
			// _point_amount, so an updated point amount from the ad manager also appears here.
			adText = String.format("광고 보고 투표권 %d장과 포인트 %sP를 받으세요", SPUtil.getInstance().getAmountTicketAd(AtvMore.this), FormatUtil.toPriceFormat(_point_amount));
			
		}
		
		// An empty adText never overwrites the current banner text.
		if(!FormatUtil.isNullorEmpty(adText)){
			_txtAdDesc02.setText(Html.fromHtml(adText));
		}
	}
	
	/**
	 * Fills every profile view from the cached user JSON in SPUtil. For E and A accounts, it also
	 * prepares the Naver and Kakao login objects used by the link buttons.
	 */
	public final void setDataBinding(){

		JSONObject myInfo = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");
		
		String login_type	= MediaSessionCompat.getString(myInfo, "login_type");
		String phone 		= MediaSessionCompat.getString(myInfo, "phone");
		
		String rcmdCode = SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_RCMD_CODE", "");
		
		int vodCount = MediaSessionCompat.getInteger(myInfo, "vod_cnt");
		int vodSec = MediaSessionCompat.getInteger(myInfo, "vod_time");
		
		// Splits play time in seconds into hours and minutes. For example, 5000 seconds gives
		// 5000/3600 = 1 hour and 5000/60 % 60 = 23 minutes.
		int vod_hour = vodSec / 3600;
		int vod_min = vodSec / 60 % 60;
		
		String strArtist = MediaSessionCompat.getString(myInfo, "artist_name");
		int artist_pan_count 	= MediaSessionCompat.getInteger(myInfo, "artist_pan_count", 0);
		
		// With a favourite artist set, the fan count is formatted into the artist line and the
		// artist name is added to the star room label. Otherwise both fall back to generic
		// prompts.
		if(!FormatUtil.isNullorEmpty(strArtist)){
			String strArtistInfo = String.format("%s, 팬 : %s명", strArtist, FormatUtil.toPriceFormat(artist_pan_count));
			
			_txtArtist.setText(strArtistInfo);
			_txtStarRoom.setText(strArtist + " 별방 입장");
		} else {
			_txtArtist.setText("최애 가수를 선택해주세요.");
			_txtStarRoom.setText("별방 입장");
		}
		
		_txtEmail.setText(MediaSessionCompat.getString(myInfo, "email"));
		
		// An empty or missing phone shows the unverified notice instead of a number.
		_txtPhone.setText(FormatUtil.isNullorEmpty(phone) ? "미인증 상태입니다." : phone);
		
		// K and N logins show the matching SNS icon beside the email. Any other type hides the
		// email line, and no branch makes it visible again.
		if(login_type.equals("K"))
			_txtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ktalk,0,0,0);
		else if(login_type.equals("N"))
			_txtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_naver,0,0,0);
		else
			_txtEmail.setVisibility(View.GONE);
		

		// 인증안했을 경우
		if((login_type.equals("E") || login_type.equals("A")))
        {
    		// E and A accounts are not yet linked, so the Naver client is initialised from
    		// resource strings here, giving the Naver click an instance to start OAuth with.
    		mOAuthLoginInstanceNaver = OAuthLogin.getInstance();// 네이버
    		mOAuthLoginInstanceNaver.showDevelopersLog(false);
    		mOAuthLoginInstanceNaver.init(AtvMore.this
				, getResources().getString(R.string.naver_client_id)
				, getResources().getString(R.string.naver_client_secret)
				, getResources().getString(R.string.naver_client_name)
				);

        	// Clears any stored Naver error before a new attempt, so the failure branch of the
        	// handler reads only the new attempt's error.
        	new OAuthLoginPreferenceManager(AtvMore.this).setLastErrorCode(OAuthErrorCode.NONE);
    		OAuthLoginPreferenceManager.PREF_KEY.LAST_ERROR_DESC.set("");
        	
    		// 카카오
        	CookieSyncManager.createInstance(AtvMore.this);
        	// Removing the old callback before adding a new one keeps repeated rebinding from
        	// registering several Kakao callbacks.
        	Session.getCurrentSession().removeCallback(callback_kakao);
        	callback_kakao = new SessionCallbackKakao();
    		Session.getCurrentSession().addCallback(callback_kakao);
    		
    		// Hides both the SNS icon and the login area here. The SNS-link alert in init is what
    		// reveals the login area.
    		_imgSns.setVisibility(View.GONE);
    		_baseLogin.setVisibility(View.GONE);
       }
		else{

			// Linked accounts get the matching icon, and the login area stays hidden because
			// linking is already done.
			if(login_type.equals("K") || login_type.equals("N")){
				_baseLogin.setVisibility(View.GONE);
				if(login_type.equals("N"))
					_imgSns.setImageResource(R.drawable.ic_naver);
				
				if(login_type.equals("K"))
					_imgSns.setImageResource(R.drawable.ic_ktalk);

				_imgSns.setVisibility(View.VISIBLE);
			}
		}

		
		// Level, experience, counts and points are read as strings and passed through FormatUtil
		// before the unit suffix is appended.
		_txtNick.setText(MediaSessionCompat.getString(myInfo, "nick"));
		_txtLevel.setText("Lv." + MediaSessionCompat.getString(myInfo, "lv"));
		_txtExpStart.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "lv_pnt")));
		_txtExpEnd.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "exp_end")));
		
		_txtPlayCount.setText(vodCount + "회");
		_txtPlayTime.setText(FormatUtil.twoNumber(vod_hour) + "시간 " + FormatUtil.twoNumber(vod_min) + "분"); 
		
		// The vote count written here is replaced whenever setVotePointSync reports a fresh vote
		// JSON.
		_txtVoteCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "vote_cnt")) + "장");
		_txtVotedCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "voted_cnt")) + "장");
		_txtBoardCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "board_write_cnt")) + "회");
		_txtLikeGutCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "get_like_cnt")) + "회");
		_txtLikePutCount.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "put_like_cnt")) + "회");
		_txtPoint.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "point")) + " P");
		_txtPointGet.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "point_get")) + " P");
		_txtPointUse.setText(FormatUtil.toPriceFormat(MediaSessionCompat.getString(myInfo, "point_use")) + " P");
		
		
	}

	/**
	 * Reads the user's action count for a log code and stores it in the matching reward counter.
	 * Codes other than REVIEW and SHARE_000 change nothing.
	 */
	public final void callApi_logClick_my_action_info(final String code){

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_my_action_info(SPUtil.getInstance().getUserNoEnc(AtvMore.this), code);
		Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

			@Override
			public void onResponse(int statusCode, String statusMsg, JSONObject response) {
				MediaSessionCompat.dismiss(progressDialog);

				// A response without data or cnt yields 0, which still lets the review click send
				// its reward request once and the share click send it up to three times.
				int cnt = MediaSessionCompat.getInteger(MediaSessionCompat.getJSONObject(response, "data"), "cnt", 0);

				if(code.equals("REVIEW")) cnt_addVoteTicketReview = cnt;
				if(code.equals("SHARE_000")) cnt_addVoteTicketShare = cnt;
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(progressDialog);
			}
		});
	}

	/**
	 * Asks the server to initialise vote tickets. Only the progress dialog is handled; the
	 * response body is ignored.
	 */
	private void callApi_vote_put_ticket_init(){

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_init(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
		Dialog progressDialog = MediaSessionCompat.show(AtvMore.this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {

			@Override
			public void onResponse(int statusCode, String statusMsg, JSONObject response) {
				MediaSessionCompat.dismiss(progressDialog);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(progressDialog);
			}
		});
	}

	/**
	 * Fetches the member by the encrypted user number without a progress dialog. Failures are
	 * silent.
	 */
	public final void callApi_member_get_by_no(){
		final String user_no = SPUtil.getInstance().getUserNoEnc(AtvMore.this);
		
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_no(user_no);
        call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
    		public void onResponse(int statusCode, String statusMsg, JSONObject response) {
    			JSONObject res = MediaSessionCompat.getJSONObject(response, "data");

    			// The cache is overwritten and the views rebound only on status 0, so a failed
    			// response leaves the last cached profile on screen.
    			if(statusCode == 0){
       				SPUtil.getInstance().setUserInfo(AtvMore.this, res);
    				setDataBinding();
    			}
    			
   				// The list request is sent whatever the profile status was, and its response goes
   				// to AtvMore$51.
   				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
   		        call.enqueue(new AtvMore$51(AtvMore.this, AtvMore.this, call.toString()));
    			
            }
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
	}

	/**
	 * Looks up an existing member by SNS type ("K" or "N") and SNS id. AtvMore$52 receives both
	 * values to act on the result.
	 */
	public void callApi_member_get_by_sns(final String login_type, final String sns_id){

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_sns(login_type, sns_id);
        call.enqueue(new AtvMore$52(AtvMore.this, AtvMore.this, call.toString(), sns_id, login_type));
	}

	/**
	 * Links the given SNS id to the current member. Success refreshes the profile, and any other
	 * status shows the server message.
	 */
	void callApi_member_set_sns(String login_type, String sns_id){

		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_set_sns(SPUtil.getInstance().getUserNoEnc(AtvMore.this), login_type, sns_id);
        call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
    		@Override
            public void onResponse(int statusCode, String statusMsg, JSONObject response) {
    			if(statusCode == 0){
    				callApi_member_get_by_no();
    			}
    			else{
    				Alert alert = new Alert();
    				alert.showAlert(AtvMore.this, statusMsg);
    			}
            }
            public void onFailure(Call<JsonObject> call, Throwable t) { }
		});
	}

	/**
	 * Runs the Naver profile request off the main thread. doInBackground returns the raw response
	 * body, and onPostExecute parses it on the main thread and looks up the member by Naver id.
	 */
	public class RequestApiTaskNaver extends AsyncTask<Void, Void, Object> {

		@Override
		public void onPreExecute() {
		};

		
		@Override
		public Object doInBackground(Void... params) {
			
			// The access token is read at execution time and sent with a "bearer " prefix in the
			// authorization header.
			String token = mOAuthLoginInstanceNaver.getAccessToken(AtvMore.this);
			String header = "bearer " + token;

			String url = "https://openapi.naver.com/v1/nid/me";

			if (!com.nhn.android.idp.common.logger.Logger.isRealVersion) {
				com.nhn.android.idp.common.logger.Logger.d("OAuthLogin", "url:" + url);
			}

			// Sends a GET-style request with no parameters and a 10000 ms timeout, then returns
			// the response content as the task result.
			ResponseData res = CommonConnection.request(AtvMore.this, url, (ArrayList) null, (ArrayList) null, header,
					false, 10000);

			if (!com.nhn.android.idp.common.logger.Logger.isRealVersion) {
				com.nhn.android.idp.common.logger.Logger.d("OAuthLogin", "res.statuscode" + res.mStatusCode);
				com.nhn.android.idp.common.logger.Logger.d("OAuthLogin", "res.content" + res.mContent);
			}

	        return res.mContent;
		}
		
		/**
		 * Parses the profile response. A JSON parse failure leaves message and resultCode empty,
		 * which sends the flow to the error dialog.
		 */
		@Override
		public void onPostExecute(Object result) {

			// 결과값 사용
			String jsonDataString = (String) result;
			JSONObject jsonObject = null;
			
			String message = "";
			String resultCode = "";
			
	        try {
				jsonObject = new JSONObject(jsonDataString);
				message = jsonObject.optString("message");
				resultCode = jsonObject.optString("resultcode");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        
	        
			// "00" is the success result code. Any other code shows it in a dialog together with
			// the message.
			if(resultCode.equals("00")){
				// 성공
				
				JSONObject resJsonObject = jsonObject.optJSONObject("response");
				String id 		= resJsonObject.optString("id");
				String email 	= resJsonObject.optString("email");

				String nickName = resJsonObject.optString("name");
	        	int div = 0;
				// Gender is mapped to div (0 for M, 1 for F, 0 otherwise) but only kept locally.
				if(resJsonObject.optString("gender").equals("M"))
					div = 0;
				else if(resJsonObject.optString("gender").equals("F"))
					div = 1;
				
				// The member lookup goes ahead only when the profile has both an id and an email,
				// so a profile without an email stops here silently.
				if(!FormatUtil.isNullorEmpty(id) && !FormatUtil.isNullorEmpty(email))
					callApi_member_get_by_sns("N", id);
				
	        } else {
	        	// 에러 출력
	        	AlertDialog.Builder  alertbox = new AlertDialog.Builder(AtvMore.this);
		  	    // Shows the result code and message. The confirm button only closes the dialog.
		  	    alertbox.setMessage(resultCode + " " + message);
		  	    
		  	    // 확인 버튼 리스너
		  	    alertbox.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		  	        public void onClick(DialogInterface arg0, int arg) {
		  	        }
		  	    });
		  	    alertbox.show();
	        }
		};
	}
	
	/**
	 * Registered with the Kakao session by setDataBinding. Once the session opens, it fetches the
	 * Kakao user and continues with the "K" member lookup.
	 */
	public class SessionCallbackKakao implements ISessionCallback {

		@Override
		public void onSessionOpened() {
			
	        UserManagement.getInstance().me(new MeV2ResponseCallback() {					
				@Override
				public void onSuccess(MeV2Response response) {
					if(response != null)
					{
						long user_id = response.getId();
						
						// String.valueOf of a long is never empty, so any non-null response
						// proceeds to the lookup with the numeric id as text.
						if(!FormatUtil.isNullorEmpty(String.valueOf(user_id)))
							callApi_member_get_by_sns("K", String.valueOf(user_id));
					}
				}
				
				@Override
				public void onSessionClosed(ErrorResult errorResult) {
					
				}
				
				@Override
				public void onFailure(ErrorResult errorResult) {
					
				}
			});
		}

		/**
		 * A failed Kakao session open is only converted to text, and the user sees no message.
		 */
		@Override
		public void onSessionOpenFailed(KakaoException exception) {
			if(exception != null) {
				String strMsg = exception.toString();
			}
	    }

	}
	
}
