/*
 * Shows a monthly ranking screen for one artist's star room, in one of four kinds (star room
 * posts, votes, donations or video plays) chosen by an intent extra. getBundle reads the artist
 * and kind, then init picks the title and the request id from the kind and fetches the ranking
 * while a dialog is shown. The response fills a list with a header that shows the latest update
 * time and the user's own rank. Each row is built in makeView, which uses the same kind to pick
 * which sum field and unit to show.
 */
package com.solvira.mytrot.atv.star_room;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.solvira.mytrot.view.SliderListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStarRoomRank extends AtvBase implements GListView.IMakeView{	
	/**
	 * Each kind value is compared against _type in both init and makeView, so a new kind needs a
	 * branch in both places.
	 */
	public static String TYPE_STARROOM = "starroom";
	public static String TYPE_VOTE = "vote";
	public static String TYPE_DONATE = "donate";
	public static String TYPE_VOD = "vod";
	
	public int _artist_no = -1;
	public String _artist_board_id = "";
	public String _type = "";	
	public String _myUserNoEnc = "";
	public String _myNick = "";
	/**
	 * This default stays in use whenever _type matches none of the kinds in init.
	 */
	public String _ssid = "starroom.ranking_get_all";
		
	public SliderListView _sliderList;
	
	public View _header = null;
	public GListView _list = null;	
	
	public View _baseNoData = null;
	public TextView _txtNoData = null;	
	public TextView _txtUpdateDate = null;
	public TextView _txtMyRank = null;
	
	@Override
	public void setView() {
		setView(R.layout.atv_alrim);
	}
	
	@Override
	public void findView() {
		_sliderList = (SliderListView)findViewById(R.id.sliderList);		
		_list = (GListView)findViewById(R.id.list);					
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView)findViewById(R.id.txtNoData);
		// The header is inflated with no parent and added to the list, so its update-date and
		// my-rank views scroll with the rows.
		_header = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_rank, null);
		
		_list.addHeaderView(_header);		
		
		_txtUpdateDate = (TextView)_header.findViewById(R.id.txtUpdateDate);
		_txtMyRank = (TextView)_header.findViewById(R.id.txtMyRank);		
		
		findViewById(R.id.baseHeader).setVisibility(View.GONE);
	}
	
	@Override
	public void configureListener() {

	}
	
	@Override
	public boolean getBundle() {
		// The artist number falls back to -1 when the extra is absent.
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		_artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");		
		_type = getIntent().getStringExtra("EXTRAS_TYPE");
		return true;
	}

	@Override
	public void init() {
		// These checks are separate ifs, not else-ifs; with an unmatched type, the title stays
		// unchanged and the default request id is used.
		if (_type.equals(TYPE_STARROOM)) {
			_txtTopTitle.setText("별방 작성 랭킹");
			_ssid = "starroom.ranking_get_all";
		}
		
		if (_type.equals(TYPE_VOTE)) {
			_txtTopTitle.setText("별방 투표 랭킹");
			_ssid = "vote.ranking_get_all";
		}
		
		if (_type.equals(TYPE_DONATE)) {
			_txtTopTitle.setText("별방 기부 랭킹");
			_ssid = "donate.ranking_get_all";
		}
		
		if(_type.equals(TYPE_VOD)) {
			_txtTopTitle.setText("별방 영상재생 랭킹");
			_ssid = "artistVod.ranking_get_all";
		}
						
		_baseTopBottom.setVisibility(View.GONE);
		
		// Registers this activity as the row builder, so makeView runs for each list row built
		// from R.layout.row_point_rank.
		_list.setViewMaker(R.layout.row_point_rank, this);
		_list.setNoData(_baseNoData);
		_txtNoData.setText("등록된 랭킹 정보가 없습니다.");
		
		final JSONObject userInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");		
		
		_myUserNoEnc = SPUtil.getInstance().getUserNoEnc(this);
		// The trimmed nickname is stored here because setMyRank later puts it in front of the rank
		// text.
		_myNick = MediaSessionCompat.getString(userInfo, "nick").trim();			
				
		Call<JsonObject> call = APIClient.getClient()
				.create(APIInterface.class)
				.starroom_rank_type(_ssid, 
								SPUtil.getInstance().getUserNoEnc(this),
								"month",
								"USE",
								100,
								_artist_no, 
								_artist_board_id);			
		// The dialog is shown before the request is queued and is dismissed first in both
		// callbacks, so it closes on either outcome.
		final Dialog dialog = MediaSessionCompat.show(this, null);

		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
				Alert.toast(AtvStarRoomRank.this, "다시 시도해 주세요.", 2);
			}

			@Override
			public void onResponse(int statusCode, String message,	final JSONObject res) {				
				MediaSessionCompat.dismiss(dialog);																			
				JSONObject data = MediaSessionCompat.getJSONObject(res, "data");
				JSONObject myRanking = MediaSessionCompat.getJSONObject(data, "my_ranking");
				JSONArray jList = MediaSessionCompat.getJSONArray(data, "list");
								
				_list.addItems(jList);	
				
				// The update time is taken from the first item's reg_dttm only; an empty list
				// leaves the header date text as inflated.
				if (jList.length() > 0) {
					JSONObject jRecent = MediaSessionCompat.getJSONObject(jList, 0);
					String recentUpdate = MediaSessionCompat.getString(jRecent, "reg_dttm");
					_txtUpdateDate.setText("순위는 하루 한번씩 업데이트 됩니다."+
										    "\n최근 업데이트 : " + FormatUtil.convertDateAmPm(recentUpdate, "yyyy-MM-dd a hh:mm"));
				}
				
				// Runs even when the list is empty, so the header always gets a my-rank line.
				setMyRank(myRanking);
			}
		});						
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void setMyRank(JSONObject myRanking) {
    	// A missing rank reads as 0, and any rank of 0 or below shows the no-rank message; for
    	// example, rank 3 renders the nickname followed by a bold red 3위.
    	int rank = MediaSessionCompat.getInteger(myRanking, "rank", 0);
    	String strMyRank = "";
    	
    	if (rank > 0) {
    		strMyRank = _myNick + " <font color='red'><b>"+rank+"위</b></font>";
    	} else {
    		strMyRank = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";
    	}
    	_txtMyRank.setText(Html.fromHtml(strMyRank));
	}

	@Override
	public View makeView(GListView.GListAdapter gListAdapter, int position,
			View convertView, ViewGroup parent) {
		JSONObject data = gListAdapter.getItem(position);
		
		TextView txtRank = (TextView)convertView.findViewById(R.id.txtRank);
		TextView txtNick = (TextView)convertView.findViewById(R.id.txtNick);
		TextView txtPoint = (TextView)convertView.findViewById(R.id.txtPoint);						
		
		// member_no is compared against the user number read from SPUtil in init, so the two must
		// be in the same encoded form to match.
		String memberNoEnc = MediaSessionCompat.getString(data, "member_no");
		String nick = MediaSessionCompat.getString(data, "nick").trim() + " Lv."+MediaSessionCompat.getString(data, "lv");
		
		// highlight the current user's own row
		if (memberNoEnc.equals(_myUserNoEnc)) {
			// Only the matching row is wrapped in orange bold markup, which Html.fromHtml renders
			// below.
			nick = "<font color='#ff9900'><b>"+nick+"</b></font>";
		}			
		
		txtRank.setText(MediaSessionCompat.getString(data, "rank"));
		txtNick.setText(Html.fromHtml(nick));
		
		// The sum field and unit follow the ranking kind; for an unmatched kind, txtPoint is left
		// unchanged.
		if (_type.equals(TYPE_STARROOM)) {
			txtPoint.setText(MediaSessionCompat.getInteger(data, "starroom_sum")+"회");
		} else if (_type.equals(TYPE_VOTE)) {
			txtPoint.setText(MediaSessionCompat.getInteger(data, "vote_sum")+"장");
		} else if (_type.equals(TYPE_DONATE)) {
			txtPoint.setText(MediaSessionCompat.getInteger(data, "donate_sum")+"P");
		} else if (_type.equals(TYPE_VOD)) {
			txtPoint.setText(MediaSessionCompat.getInteger(data, "vod_sum")+"회");
		}
				
		return convertView;
	}	
}
