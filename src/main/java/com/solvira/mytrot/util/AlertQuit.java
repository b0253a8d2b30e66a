/*
 * Builds the app's quit dialog in two forms, one with a native ad and one asking for a store
 * review, and wires its buttons to the numbered listener classes. showQuit must run first in both,
 * because it inflates the layout, fills the button and view fields those handlers read, stores the
 * context and starts the REVIEW action-info request. That request's response sets
 * cnt_addVoteTicketReview, which the store-button handlers check before calling
 * callApi_vote_put_ticket_ad. Click-log and action-info calls each pair a MediaSessionCompat.show
 * dialog with a dismiss on both response and failure.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solvira.mytrot.R;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AlertQuit extends Alert {
	/**
	 * Set by showQuit and used by every API call and by the ad handler for resources; null until a
	 * dialog has been shown.
	 */
	public Context					mContext;
	public View					_baseAdOnlbam = null;
	public AdRequest			_adRequest = null;
	public String					_ad_id = "";
	public AdLoader				_adLoader = null;

	public Button					_btnStore = null;
	public Button					_btnConfirm = null;
	public Button					_btnInstallOnlbam = null;
	public ImageButton		_btnClose = null;
	public TemplateView	_adNativeView = null;

	/**
	 * Review count from the server; -1 means no response yet, and the store handlers grant a
	 * ticket only while it is below 1.
	 */
	public int cnt_addVoteTicketReview = -1;

	/* 종료 팝업: 네이티브 광고(없으면 파트너 앱 안내) */
	public void showAdQuit(Context context) {
		// showQuit fills the button fields, so the listeners can only be set after it returns.
		Dialog dialog = showQuit(context);
		_btnConfirm.setOnClickListener(new AlertQuit$1(this, dialog));
		_btnStore.setOnClickListener(new AlertQuit$2(this, dialog));
		_btnInstallOnlbam.setOnClickListener(new AlertQuit$3(this, dialog));
		// Result codes sent to the close listener are confirm 1, store 2, install 3 and close -1.
		_btnClose.setOnClickListener(new AlertQuit$4(this, dialog));
		_ad_id = "ca-app-pub-0000000000000000/0000000000";
		MobileAds.initialize(context, new AlertQuit$7(this));
		_adLoader = new AdLoader.Builder(context, _ad_id).forUnifiedNativeAd(new AlertQuit$8(this)).build();
		_adRequest = new AdRequest.Builder().build();
		_adLoader.loadAd(_adRequest);
		dialog.show();
	}

	/* 종료 팝업: 리뷰 요청 */
	public void showReviewQuit(Context context) {
		Dialog dialog = showQuit(context);
		// The review form drops the ad area; the install and close buttons get no listeners here.
		_baseAdOnlbam.setVisibility(View.GONE);
		_btnConfirm.setOnClickListener(new AlertQuit$5(this, dialog));
		_btnStore.setOnClickListener(new AlertQuit$6(this, dialog));
		dialog.show();
	}

	public Dialog showQuit(Context context) {
		mContext = context;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_quit);
		_baseAdOnlbam = dialog.findViewById(R.id.baseAdOnlbam);
		_adNativeView = dialog.findViewById(R.id.adNativeView);
		_btnStore = dialog.findViewById(R.id.btnStore);
		_btnConfirm = dialog.findViewById(R.id.btnConfirm);
		_btnInstallOnlbam = dialog.findViewById(R.id.btnInstallOnlbam);
		_btnClose = dialog.findViewById(R.id.btnClose);
		// Fetches the REVIEW action count that later decides whether the store button grants a
		// ticket.
		callApi_logClick_my_action_info("REVIEW");
		return dialog;
	}

	/* 리뷰 보상 투표권 지급 */
	public void callApi_vote_put_ticket_ad(int amount) {
		// The reward request goes out only when the stored review-reward flag is exactly Y;
		// otherwise the method does nothing.
		if (SPUtil.getInstance().getReviewRewardYn(mContext).equals("Y")) {
			Call<JsonObject> networkTask = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(mContext), amount, "");
			networkTask.enqueue(new CustomJsonHttpResponseHandler(mContext, networkTask.toString()) {
				@Override
				public void onResponse(int code, String message, JSONObject jsonData) {
					// A message is shown only for a nonzero code with a non-empty message;
					// success or an empty message stays silent.
					if (code == 0 || FormatUtil.isNullorEmpty(message) == true) { return; }

					new Alert().showAlert(mContext, message);
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {

				}
			});
		}
	}

	/* 클릭 로그 */
	public void callApi_logClick_add_log(String _log_code) {
		Call<JsonObject> networkTask = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(mContext), _log_code);
		final Dialog dialog = MediaSessionCompat.show(mContext, null);
		networkTask.enqueue(new CustomJsonHttpResponseHandler(mContext, networkTask.toString()) {

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject jsonData) {
				MediaSessionCompat.dismiss(dialog);
			}
		});
	}

	/* 중복 투표 Ticket 카운트 추가 : Review */
	public final void callApi_logClick_my_action_info(String _action_code) {
		Call<JsonObject> networkTask = APIClient.getClient().create(APIInterface.class).logClick_my_action_info(SPUtil.getInstance().getUserNoEnc(mContext), _action_code);
		final Dialog dialog = MediaSessionCompat.show(mContext, null);
		networkTask.enqueue(new CustomJsonHttpResponseHandler(mContext, networkTask.toString()) {

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject jsonData) {
				MediaSessionCompat.dismiss(dialog);
				// A missing cnt becomes 0, which still lets the store button grant one ticket.
				JSONObject data	= MediaSessionCompat.getJSONObject(jsonData, "data");
				int cnt = MediaSessionCompat.getInteger(data, "cnt", 0);
				
				// Only the REVIEW action updates the counter; other action codes just close the
				// dialog.
				if (_action_code.equals("REVIEW")) { cnt_addVoteTicketReview = cnt; }
			}
		});
	}
}
