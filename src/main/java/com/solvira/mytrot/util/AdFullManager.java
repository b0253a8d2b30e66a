/*
 * Keeps at most one AdMob and one WInterstitial instance, loads them through initAd, and shows the
 * first ready one in the requested order. show records in _isReward which kind is on screen. When
 * the ad closes, that network is reloaded; then either _onAdCompleteListener is called, or the
 * tickets are credited, the stored user info is updated and both listeners are told. Because
 * _isReward is read only at close, it must be set by the show that opened the ad.
 */
package com.solvira.mytrot.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.solvira.mytrot.R;
import com.solvira.mytrot.common.Constants.enum_ad;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.interstitial.WInterstitial;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import retrofit2.Call;

/**
 * Full-screen and rewarded ads, tried in the order of the config's ad_full_seq and ad_reward_seq,
 * over AdMob and (when use_wad_yn is "Y") the in-house WInterstitial; each kind falls back to the
 * other's networks, so canShowAdCount() > 0 means either can show. A closed full-screen ad calls
 * _onAdCompleteListener; a closed reward ad is credited with vote_put_ticket_ad.
 */
public class AdFullManager {
	public InterfaceSet.OnAdCompleteListener _onAdCompleteListener = null;
	public InterfaceSet.OnAdCompleteListener _onAdCompleteMissionListener = null;
	public InterfaceSet.OnAdFullManagerListener _adFullManagerListener = null;
	public Activity mActivity;
	public Context mContext;
	public InterstitialAd _admob = null;
	public WInterstitial _wad = null;
	public boolean _isReward = false;
	/**
	 * These are SPUtil keys under "spu.pn.sys" that hold JSON arrays of network names.
	 */
	private static final String FULL = "SPU_K_AD_SEQ_FULL_ARRAY", REWARD = "SPU_K_AD_SEQ_REWARD_ARRAY";

	public AdFullManager(Activity activity, Context context) {
		mActivity = activity;
		mContext = context;
	}

	public void setOnAdFullManagerListener(InterfaceSet.OnAdFullManagerListener listener) {
		_adFullManagerListener = listener;
	}

	/** The networks of the first sequence, then of the second, skipping names this app has no ad for. */
	public ArrayList<enum_ad> order(String first, String second) {
		ArrayList<enum_ad> list = new ArrayList<>();
		for (String key : new String[]{first, second}) {
			JSONArray seq = SPUtil.getInstance().readJSONArray(mContext, "spu.pn.sys", key);
			for (int i = 0; i < seq.length(); i++) {
				String name = seq.optString(i);
				// && binds tighter than ||, so admob always passes and wad passes only when
				// use_wad_yn is "Y". Other names never reach enum_ad.valueOf. For example, full
				// [wad, admob] and reward [admob] with use_wad_yn "N" give [admob, admob].
				if (name.equals("admob") || name.equals("wad") && SPUtil.getInstance().getUseWadYn(mContext).equals("Y")) list.add(enum_ad.valueOf(name));
			}
		}
		// Duplicates are kept. Callers that need each network once wrap the list in a
		// LinkedHashSet.
		return list;
	}

	/** Loads the given network's ad, or every configured one for none; ads already loaded stay. */
	public void initAd(enum_ad ad) {
		for (enum_ad n : new LinkedHashSet<>(order(FULL, REWARD))) {
			// Reads as: skip when a specific ad was asked for and it is not n, or when n is
			// already loaded. So initAd(wad) with nothing loaded loads only wad.
			if (ad != enum_ad.none && ad != n || isReady(n)) continue;
			if (n == enum_ad.admob) {
				if (_admob == null) {
					_admob = new InterstitialAd(mContext);
					_admob.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					_admob.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							onLoaded(enum_ad.admob);
						}

						@Override
						public void onAdClosed() {
							onClosed(enum_ad.admob);
						}
					});
				}
				_admob.loadAd(new AdRequest.Builder().build());
			} else {
				if (_wad == null) {
					_wad = new WInterstitial(mActivity, "YOUR_WSDK_APP_ID", "YOUR_WSDK_INTERSTITIAL_UNIT_ID");
					_wad.setInterstitialAdListener(new WInterstitial.InterstitialAdListener() {
						public void onInterstitialLoaded(WInterstitial interstitial) { onLoaded(enum_ad.wad); }
						public void onInterstitialFailed(WInterstitial interstitial, WErrorCode errorCode) {}
						public void onInterstitialShown(WInterstitial interstitial) {}
						public void onInterstitialClicked(WInterstitial interstitial) {}
						public void onInterstitialDismissed(WInterstitial interstitial) { onClosed(enum_ad.wad); }
					});
				}
				_wad.load();
			}
		}
	}

	public boolean isReady(enum_ad n) {
		return n == enum_ad.admob ? _admob != null && _admob.isLoaded() : _wad != null && _wad.isReady();
	}

	public int canShowAdCount() {
		int count = 0;
		// The set counts each network once even when it is in both sequences, so the result is 0,
		// 1 or 2.
		for (enum_ad n : new LinkedHashSet<>(order(FULL, REWARD))) if (isReady(n)) count++;
		return count;
	}

	/** Shows the first loaded full-screen ad; _onAdCompleteListener hears when it closes. */
	public void showAdOrder() {
		show(order(FULL, REWARD), false);
	}

	/** Shows the first loaded reward ad; closing it credits the ad tickets. */
	public void show(AdSize adSize) {
		// When no network has an ad loaded, this shows a no-fill toast and starts loading every
		// configured network, ready for the next try.
		if (!show(order(REWARD, FULL), true)) {
			Alert.toast(mContext, mContext.getString(R.string.alert_ad_no_fill), 2);
			initAd(enum_ad.none);
		}
	}

	public boolean show(ArrayList<enum_ad> order, boolean isReward) {
		for (enum_ad n : order) {
			if (!isReady(n)) continue;
			// _isReward changes only when an ad is actually shown, so a call that finds nothing
			// loaded keeps the earlier value.
			_isReward = isReward;
			if (n == enum_ad.admob) _admob.show();
			else _wad.show();
			return true;
		}
		return false;
	}

	public void onLoaded(enum_ad n) {
		if (_adFullManagerListener != null) _adFullManagerListener.setActiveAdText(n, true);
	}

	public void onClosed(final enum_ad n) {
		// The closed network starts loading its next ad before any listener runs.
		initAd(n);
		if (!_isReward) {
			if (_onAdCompleteListener != null) _onAdCompleteListener.onAdClose();
			return;
		}
		if (_adFullManagerListener != null) _adFullManagerListener.setActiveAdText(n, false);
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(mContext), SPUtil.getInstance().getAmountTicketAd(mContext), n.name());
		call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
			@Override
			public void onResponse(int code, String message, JSONObject json) {
				if (code != 0) {
					if (!FormatUtil.isNullorEmpty(message)) new Alert().showAlert(mContext, message);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(json, "data");
				JSONObject userInfo = SPUtil.getInstance().getUserInfo(mContext);
				// Only vote_cnt and point are overwritten in the stored user info; all other keys
				// keep their values.
				MediaSessionCompat.puts(userInfo, "vote_cnt", MediaSessionCompat.getInteger(data, "vote_cnt"));
				MediaSessionCompat.puts(userInfo, "point", MediaSessionCompat.getDouble(data, "point"));
				SPUtil.getInstance().setUserInfo(mContext, userInfo);
				if (_adFullManagerListener != null) _adFullManagerListener.setVotePointSync(data, MediaSessionCompat.getInteger(data, "amount_ticket_ad"), MediaSessionCompat.getDouble(data, "point_amount"));
				// The mission listener is told only after a zero code. An error code or a failed
				// request leaves it uncalled and still set.
				if (_onAdCompleteMissionListener != null) _onAdCompleteMissionListener.onAdClose();
			}
		});
	}
}
