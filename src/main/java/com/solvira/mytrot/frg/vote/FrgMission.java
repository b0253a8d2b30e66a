/*
 * Shows the member's missions for today and lets them claim the daily reward or run the ad
 * mission. A load from memberMission.listing fills the list with data.list and counts the rows
 * whose done_yn is "Y". It then sets the summary text and the reward button from reward_yn and
 * can_reward_yn. The reward button and an ad-mission row both send their request through
 * callApi_memberMission, which reloads after each reply, so the counts and the button follow the
 * server's answer.
 */
package com.solvira.mytrot.frg.vote;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

// 투표 -> 미션: today's missions; the reward once every one is done
public class FrgMission extends FrgBase implements GListView.IMakeView {
	public GListView _list = null;
	public TextView _txtMission = null;
	public Button _btnReward = null;

	@Override
	public void setView() {
		setView(R.layout.frg_mission);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		_txtMission = (TextView)findViewById(R.id.txtMission);
		_btnReward = (Button)findViewById(R.id.btnReward);
	}

	@Override
	public void init() {
		_list.setViewMaker(R.layout.row_mission, this);
		callApi_memberMission_listing();
	}

	@Override
	public void configureListener() {
		// A new Call is built on each click because a Retrofit Call can be enqueued only once.
		_btnReward.setOnClickListener(v -> callApi_memberMission(APIClient.getClient().create(APIInterface.class).memberMission_reward(SPUtil.getInstance().getUserNoEnc(getContext()))));
	}

	@Override
	public void refresh() {
		if (_list != null) callApi_memberMission_listing();
	}

	public final void callApi_memberMission_listing() {
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberMission_listing(SPUtil.getInstance().getUserNoEnc(getContext()));
		final Dialog dialog = MediaSessionCompat.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				if (code != 0) {
					new Alert().showAlert(getContext(), message);
					return;
				}
				JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
				JSONArray list = MediaSessionCompat.getJSONArray(data, "list");
				int done = 0;
				// This counts the finished rows for the summary. For example, rows with done_yn Y,
				// Y, N give "2/3" in the text below.
				for (int i = 0; i < list.length(); i++) if ("Y".equals(MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(list, i), "done_yn"))) done++;
				_list.removeAll();
				_list.addItems(list);

				boolean rewarded = "Y".equals(MediaSessionCompat.getString(data, "reward_yn"));
				_txtMission.setText("오늘의 미션 " + done + "/" + list.length() + " 달성\n모두 달성하면 " + MediaSessionCompat.getInteger(data, "reward_point") + "P를 드려요.");
				_btnReward.setText(rewarded ? "오늘의 보상 완료" : "미션 보상 받기");
				// The button is enabled only when the reward has not been taken and can_reward_yn
				// is "Y". Once reward_yn turns "Y", the button is disabled and relabelled.
				_btnReward.setEnabled(!rewarded && "Y".equals(MediaSessionCompat.getString(data, "can_reward_yn")));
			}
		});
	}

	/** Sends a mission call (the reward claim, or the ad mission once its ad was watched), shows its message and reloads. */
	public final void callApi_memberMission(Call<JsonObject> call) {
		final Dialog dialog = MediaSessionCompat.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// A failed send closes the dialog but does not reload, so the list keeps its last
				// state.
				MediaSessionCompat.dismiss(dialog);
			}

			@Override
			public void onResponse(int code, String message, JSONObject response) {
				MediaSessionCompat.dismiss(dialog);
				// Unlike the listing call, this checks no code: any non-empty message is shown,
				// and the list reloads even after an error code.
				if (!FormatUtil.isNullorEmpty(message)) new Alert().showAlert(getContext(), message);
				refresh();
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, int position, View view, ViewGroup parent) {
		JSONObject item = adp.getItem(position);
		// Both flags are captured for the click handler below. The state text shows the done label
		// when the mission is done; otherwise it shows cnt/goal, for example cnt 1 and goal 3 give
		// "1/3", with the ad label added for the ad mission.
		final boolean isDone = "Y".equals(MediaSessionCompat.getString(item, "done_yn"));
		final boolean isAd = "ad".equals(MediaSessionCompat.getString(item, "code"));
		((TextView)view.findViewById(R.id.txtTitle)).setText(MediaSessionCompat.getString(item, "title"));
		((TextView)view.findViewById(R.id.txtState)).setText(isDone ? "완료"
				: MediaSessionCompat.getInteger(item, "cnt") + "/" + MediaSessionCompat.getInteger(item, "goal") + (isAd ? " 광고 보기" : ""));
		// The ad mission is a reward ad: the manager hears of it once the ad's tickets are credited.
		view.setOnClickListener(v -> {
			// Only an unfinished ad-mission row reacts to a tap, and only while _adFullManager is
			// set.
			if (isDone || !isAd || _adFullManager == null) return;
			// The listener is set before the ad is shown and clears itself on its first call, so a
			// later reward ad that closes does not report this mission a second time.
			_adFullManager._onAdCompleteMissionListener = () -> {
				_adFullManager._onAdCompleteMissionListener = null;
				callApi_memberMission(APIClient.getClient().create(APIInterface.class).memberMission_check_mission_ad(SPUtil.getInstance().getUserNoEnc(getContext())));
			};
			_adFullManager.show(getAdSizeInfo());
		});
		return view;
	}
}
