/*
 * Shows a vote ranking of artists in a paged list, with a header holding the user's ticket and
 * point balance, period tabs, a favourite-artist toggle and an ad banner, and lets the user cast
 * tickets on a tapped row. Data flows from the listing request into the list, then a ticket-info
 * request fills the header. A successful vote updates the row and the stored user info locally
 * instead of reloading. The fields _sort, _last_no, _vote_cnt and the ad amounts are shared by the
 * listeners, the row builder and the header refresh. A handler and a countdown timer created in
 * onResume keep the header text and the full-screen ad supply current, and they are stopped in
 * onPause and onDestroyView.
 */
package com.solvira.mytrot.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.common.Constants;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.AlertAction;
import com.solvira.mytrot.util.AlertPop;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgVote extends FrgBase implements GListView.IMakeView {
	/**
	 * Ranking list; its header is added in findView and its row builder is this fragment's
	 * makeView, set in init.
	 */
	public GListView _list = null;
	
	public View _header = null;
	public TextView _txtTicket = null;
	public View _baseAd = null;
	public TextView _txtAdDesc01 = null;
	public TextView _txtAdDesc02 = null;
	public Button _btnCheckFavorite = null;
	public TextView _txtSeqWeek = null;
	public TextView _txtSeqMonth = null;
	public TextView _txtSeqAll = null;

	/**
	 * Tickets granted per watched ad; only positive values from the ad manager replace it, while
	 * the listing response may overwrite it with any value it carries.
	 */
	public int _amount_ticket_ad = 1;
	/**
	 * Points granted per watched ad; it follows the same rules as the ticket amount and is stored
	 * as a float.
	 */
	public double _point_amount = 1.0;

	/**
	 * Paging cursor sent with each listing request; -1 asks for the first page, and it changes
	 * only when a response contains at least one row.
	 */
	public int _last_no = -1;
	/**
	 * Response key used both as the listing sort and as the count shown on each row, so the tab
	 * choice decides which column a row displays.
	 */
	public String _sort = "vote_cnt";
	/**
	 * Created lazily in onResume; each message it gets refreshes the header from stored user info
	 * once and does not reschedule itself.
	 */
	public Handler _handlerTimer = null;
	/**
	 * Delay in milliseconds before the handler's first header refresh after resume.
	 */
	public int _timerInterval = 1000;

	/**
	 * Current ticket balance; it decides between the one-ticket confirm and the ticket picker,
	 * drops locally after a vote and is reset from server data in setMyVoteCountPoint.
	 */
	public int _vote_cnt = 0;

	@SuppressLint("ValidFragment")
	public FrgVote() {}
	
	/**
	 * Clears the rows and the cursor, then reloads page one; any exception is only printed.
	 */
	public void refresh() {
		try {
			if(_list != null) _list.removeAll();
			_last_no = -1;
			
			callApi_artist_vote_listing(true);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before init, because init and configureListener use every header view found here.
	 */
	public void findView() {
		_list = (GListView) findViewById(R.id.list);
		
		// The header is inflated without a parent and added as a list header, so it scrolls
		// together with the rows.
		_header = MediaSessionCompat.inflate(getContext(), R.layout.header_vote, null);
		_list.addHeaderView(_header);
		_txtTicket = _header.findViewById(R.id.txtTicket);
		_baseAd = _header.findViewById(R.id.baseAd);
		_txtAdDesc01 = _header.findViewById(R.id.txtAdDesc01);
		_txtAdDesc02 = _header.findViewById(R.id.txtAdDesc02);
		_btnCheckFavorite = _header.findViewById(R.id.btnCheckFavorite);
		_txtSeqWeek = _header.findViewById(R.id.txtSeqWeek);
		_txtSeqMonth = _header.findViewById(R.id.txtSeqMonth);
		_txtSeqAll = _header.findViewById(R.id.txtSeqAll);
	}

	public void setView() {
		setView(R.layout.frg_artist);
	}
	
	/**
	 * Starts with the All tab highlighted and then lets setBtnTab apply the stored default sort,
	 * which also sets _sort before the first listing call.
	 */
	public void init() {
		_txtSeqAll.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
		_txtSeqMonth.setBackground(null);
		_txtSeqWeek.setBackground(null);
		
		_txtAdDesc01.setText("투표권 & 포인트 무료 충전");
		
		// A "N" value for a period button hides that tab, and a missing default_sort falls back to
		// vote_cnt.
		JSONObject jbtn = SPUtil.getInstance().getBtnInfo(getContext());
		String btn_week = MediaSessionCompat.getString(jbtn, "btn_week");
		String btn_month = MediaSessionCompat.getString(jbtn, "btn_month");
		String default_sort = MediaSessionCompat.getString(jbtn, "default_sort", "vote_cnt");
		if("N".equals(btn_week)) {
			_txtSeqWeek.setVisibility(View.GONE);
		}
		if("N".equals(btn_month)) {
			_txtSeqMonth.setVisibility(View.GONE);
		}
		this.setBtnTab(default_sort);
		
		_list.setViewMaker(R.layout.row_vote, this);

		// The favourite toggle is restored from the same preference key that its click listener
		// writes.
		String key = "SPU_K_CHECKED_FAVORITE_VOTE";
		boolean isCheck = SPUtil.getInstance().readBoolean(getContext(), "spu.pn.sys", key, false);
		_btnCheckFavorite.setSelected(isCheck);
		
		callApi_artist_vote_listing(true);
		
		// Passing true allows the ad prompt to show the exact ticket and point amounts when an ad
		// is available.
		this.setActiveAdTextDisplay(Constants.enum_ad.none, true);
	}

	/**
	 * Wires the ad manager callback, the favourite toggle, the three period tabs and the ad
	 * banner; each tab click sets the sort first and then reloads from page one.
	 */
	public void configureListener() {

		_adFullManager.setOnAdFullManagerListener(
		new InterfaceSet.OnAdFullManagerListener() {
			@Override
			public void setActiveAdText(Constants.enum_ad adName, boolean isActive) {
				String log = "_txtAd, FrgVote setActiveAdText, adName : "+adName+", isActive "+isActive;
				setActiveAdTextDisplay(adName, isActive);
			}

			@Override
			public void setVotePointSync(JSONObject userInfo, int ticket_amount, double point_amount) {
				getContext();
				getMyActivity();
				getActivity();

				// Zero or negative amounts are ignored, so the last known positive amounts stay in
				// use.
				if(ticket_amount > 0) {
					_amount_ticket_ad = ticket_amount;
				}
				if(point_amount > 0.0) {
					_point_amount = point_amount;
				}

				// The header update and the preference writes run on the UI thread, because the
				// callback may arrive on another thread.
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setMyVoteCountPoint(userInfo);

						getContext();

						String spu = "spu.pn.sys";// 시스템 설정
						String key = "SPU_K_AD_TICKET_AMOUNT";

						SPUtil.getInstance().writeInt(getContext(), spu, key, _amount_ticket_ad);

						key = "SPU_K_AD_POINT_AMOUNT";
						// The double goes through its decimal string before becoming a float, so
						// 0.1 is stored as 0.1f and not as a rounded binary neighbour.
						double _final_point = Float.valueOf(String.valueOf(_point_amount)) ;
						SPUtil.getInstance().writeFloat(getContext(), spu, key, (float)_final_point);
					}
				});
				// A zero-delay message makes the handler refresh the header from stored user info
				// and redraw the ad prompt.
				if (_handlerTimer != null) {
					_handlerTimer.sendEmptyMessageDelayed(0, 0);
				}
			}
		});
		
		// The new state is saved before the favourite-artist check, so with no favourite set the
		// toggle stays changed but the list is not reloaded.
		_btnCheckFavorite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				_btnCheckFavorite.setSelected(!_btnCheckFavorite.isSelected());
				
				boolean isCheck = _btnCheckFavorite.isSelected();

				String spu = "spu.pn.sys";// 시스템 설정
				String key = "SPU_K_CHECKED_FAVORITE_VOTE";// 최애가수 설정
				SPUtil.getInstance().writeBoolean(getContext(), spu, key, isCheck);
				
				JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
				int artist_no = MediaSessionCompat.getInteger(userInfo, "artist_no");
				// An artist_no below 1 means no favourite artist is stored for the user.
				if(artist_no < 1)
				{
					Alert popup = new Alert();
					popup.showAlert(getContext(), "더보기 화면에서 최애 가수를 설정해주세요.");
					return;
				}
				
				callApi_artist_vote_listing(true);
			}
		});
		
		// Week and month tabs differ only in the sort key passed to setBtnTab.
		_txtSeqWeek.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setBtnTab("vote_cnt_week");
				callApi_artist_vote_listing(true);
			}
		});
		
		_txtSeqMonth.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setBtnTab("vote_cnt_month");
				callApi_artist_vote_listing(true);
			}
		});

		_txtSeqAll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setBtnTab("vote_cnt");
				callApi_artist_vote_listing(true);
			}
		});
		
		// Tapping the ad area asks the full-screen ad manager to show an ad sized for this screen.
		_baseAd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				_adFullManager.show(getAdSizeInfo());
			}
		});
	}
	
	/**
	 * Requests the ranking with a page size of 99999, the current cursor and the sort, then chains
	 * a ticket-info request to refresh the header. With isClear the cursor resets to -1 and the
	 * old rows are removed only once the response arrives, so the previous rows stay visible while
	 * loading. Failures of the listing request are ignored.
	 */
	public final void callApi_artist_vote_listing(final boolean isClear) {

		if (isClear) {
			_last_no = -1;
		}

		String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
		APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = apiInterface.artist_vote_listing(user_no, 99999, _last_no, _sort);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onResponse(int statusCode, String message, JSONObject response) {
				try {
					JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
					JSONArray list_data = MediaSessionCompat.getJSONArray(data, "list_data");
					
					if (isClear) {
						_list.removeAll();
					}

					// An empty page leaves the cursor unchanged, so the next request asks for the
					// same position again.
					if(list_data.length() > 0) {
						_last_no = MediaSessionCompat.getInteger(data, "last_no");
					}
					
					// Rank is the row's index in the response plus one, so it follows the server
					// order for the chosen sort and restarts at 1 on every page.
					for(int i=0; i<list_data.length(); i++){
						JSONObject item = MediaSessionCompat.getJSONObject(list_data, i);
						MediaSessionCompat.puts(item, "rank", i+1);
					}
					
					boolean isCheck = _btnCheckFavorite.isSelected();
					JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
					int artist_no = MediaSessionCompat.getInteger(userInfo, "artist_no");
					// With the toggle on and a favourite set, a copy of the favourite's row is put
					// at the top, e.g. ranks 1,2,3 with the favourite at 3 become 3,1,2,3. A
					// favourite already at index 0 is not copied again, and the copy keeps its
					// original rank number.
					if(isCheck && artist_no > 0)
					{
						ArrayList<JSONObject> list = new ArrayList<JSONObject>();
						for(int i=0; i< list_data.length(); i++)
						{
							JSONObject item = MediaSessionCompat.getJSONObject(list_data, i);
							int no = MediaSessionCompat.getInteger(item, "no");
							
							list.add(item);
							
							if(i > 0 && artist_no == no) 
							{
								list.add(0, item);
							}
						}
						
						// The JSON array is rebuilt from the reordered list, because the list was
						// reordered in a separate Java list.
						list_data = new JSONArray();
						for(int i=0; i<list.size(); i++)
						{
							list_data.put(i, list.get(i));
						}
					}
					
					_list.addItems(list_data);
					
					// A field the listing omits keeps the amount set before (e.g. by the ad
					// manager's setVotePointSync); both are persisted as they are.
					_amount_ticket_ad = MediaSessionCompat.getInteger(data, "amount_ticket_ad", _amount_ticket_ad);
					_point_amount = MediaSessionCompat.getDouble(data, "point_amount", _point_amount);

					SPUtil.getInstance().writeInt(getContext(), "spu.pn.sys", "SPU_K_AD_TICKET_AMOUNT", _amount_ticket_ad);
					SPUtil.getInstance().writeFloat(getContext(), "spu.pn.sys", "SPU_K_AD_POINT_AMOUNT", Float.valueOf(String.valueOf(_point_amount)));

					// False limits the ad prompt to the case where no ad is available and shows
					// the generic amounts there.
					setActiveAdTextDisplay(Constants.enum_ad.none, false);

					// The header balance comes from a separate request made only after the listing
					// succeeds, and a progress dialog is shown until it answers.
					String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
					APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
					Call<JsonObject> call = apiInterface.vote_my_vote_ticket_info(user_no);
					Dialog dlgProgress = MediaSessionCompat.show(getContext(), null);
					call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
						@Override
						public void onResponse(int statusCode, String message, JSONObject response) {
							try {
								MediaSessionCompat.dismiss(dlgProgress);
								if(statusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
									Alert popup = new Alert();
									popup.showAlert(getContext(), message);
									return;
								}
								JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
								setMyVoteCountPoint(data);
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Call<JsonObject> call, Throwable t) {
							MediaSessionCompat.dismiss(dlgProgress);
						}
					});
				}catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {

			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter adp, final int position, View view, ViewGroup parent) {
		JSONObject item = adp.getItem(position);

		LinearLayout baseLeft = view.findViewById(R.id.baseLeft);
		CircleImageView imgProfile = view.findViewById(R.id.imgProfile);
		TextView txtArtist = view.findViewById(R.id.txtArtist);
		TextView txtVoteCount = view.findViewById(R.id.txtVoteCount);
		TextView txtMyCount = view.findViewById(R.id.txtMyCount);
		View baseLine = view.findViewById(R.id.baseLine);

		final String artist_name = MediaSessionCompat.getString(item, "name");
		final String pic = MediaSessionCompat.getStringUrl(item, "pic");
		final int artist_no = MediaSessionCompat.getInteger(item, "no", 0);
		// The displayed count is read with the current sort key, e.g. vote_cnt_week on the week
		// tab.
		final int vote_cnt = MediaSessionCompat.getInteger(item, _sort, 0);
		final int my_vote_cnt = MediaSessionCompat.getInteger(item, "my_vote_cnt", 0);

		final int rank = MediaSessionCompat.getInteger(item, "rank", 0);
		txtArtist.setText(rank+". "+artist_name);
		
		txtVoteCount.setText(FormatUtil.toPriceFormat(vote_cnt));
		txtMyCount.setText(FormatUtil.toPriceFormat(my_vote_cnt));
		
		if(!FormatUtil.isNullorEmpty(pic)){
			RequestCreator rc = Picasso.with(getContext()).load(pic);
			rc.fit();
			rc.placeholder(R.drawable.img_noimg);
			rc.into(imgProfile, null);
		}

		View adViewBody = view.findViewById(R.id.adViewBody);
		AdView adView = view.findViewById(R.id.adView);
		WebView webView = view.findViewById(R.id.webView);
		ImageView imgAd = view.findViewById(R.id.imgAd);
		View baseAdHouse = view.findViewById(R.id.baseAdHouse);

		// The house-ad block is hidden first and shown only for the image-banner slot, so a reused
		// row does not keep an old banner.
		baseAdHouse.setVisibility(View.GONE);
		
		// Ads repeat every 24 positions: index 2 gets the image banner and index 14 the ad-network
		// banner, e.g. 26 and 38 as well.
		int ad_position = position % 24;
		
		if(ad_position == 2 || ad_position == 14) {
			// Ads show only when the user lacks the ad-removal item and the stored full-screen ad
			// flag is exactly "Y".
			if(!SPUtil.getInstance().getIsHaveAdRemoveItem(getContext()) && SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y")){
				if(ad_position == 2) {
					// Image, click link and number come from stored banner info, and the number
					// tags the click log as AH_ROW_ followed by that number.
					JSONObject result = SPUtil.getInstance().getBannerInfo2(getContext());
					String img_url = MediaSessionCompat.getStringUrl(result, "img_url");
					final String click_url = MediaSessionCompat.getStringUrl(result, "click_url");
					final String no = MediaSessionCompat.getString(result, "no");

					adViewBody.setVisibility(View.VISIBLE);
					RequestCreator rc = Picasso.with(getContext()).load(img_url);
					rc.fit();
					rc.placeholder(R.drawable.img_noimg);
					rc.into(imgAd, null);
					baseAdHouse.setVisibility(View.VISIBLE);
		
					adView.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
		
					imgAd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
							APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
							Call<JsonObject> call = apiInterface.logClick_add_log(user_no, "AH_ROW_"+no);
							Dialog dlgProgress = MediaSessionCompat.show(getContext(), null);
							call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
								@Override
								public void onResponse(int statusCode, String message, JSONObject response) {
									MediaSessionCompat.dismiss(dlgProgress);
								}
								@Override
								public void onFailure(Call<JsonObject> call, Throwable t) {
									MediaSessionCompat.dismiss(dlgProgress);
								}
							});
							// The browser intent is started right away, without waiting for the
							// click log response.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(click_url));
							startActivity(intent);
						}
					});
				}				
				else if(ad_position == 14) {
					adViewBody.setVisibility(View.VISIBLE);
					// A fresh ad request is made each time this row is bound.
					adView.loadAd(new AdRequest.Builder().build());

					adView.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
			}else {
				adViewBody.setVisibility(View.GONE);
			}
		}else {
			adViewBody.setVisibility(View.GONE);
		}

		// Votes go to this row's artist_no, and on success the item at the same position is
		// updated in place.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With one ticket or none, the user only confirms a single-ticket vote, and
				// otherwise a picker chooses the amount.
				if(_vote_cnt <= 1) { // 보유한 투표권 수가 1장 이하인 경우는 경고창을 보여줍니다.
					Alert popup = new Alert();
					popup.setOnCloseListener(new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int index_ok_cancel_retry) {
							if(index_ok_cancel_retry == 1) {// 확인
								// Only index 1 (the confirm button) sends the vote, and any other
								// choice closes the dialog with no request.
								int ticket_cnt = 1;
								String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
								APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
								Call<JsonObject> call = apiInterface.vote_do_vote(user_no, artist_no, ticket_cnt);
								Dialog dlgProgress = MediaSessionCompat.show(getContext(), null, false);
								call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
									@Override
									public void onResponse(int statusCode, String message, JSONObject response) {

										try {
											MediaSessionCompat.dismiss(dlgProgress);
											
											// An error alert ends the handler only when the status
											// is non-zero and a message is present, so a non-zero
											// status with an empty message continues down the
											// success path.
											if(statusCode != 0) {
												if(!FormatUtil.isNullorEmpty(message)) {
													Alert popup = new Alert();
													popup.showAlert(getContext(), message);
													return;
												}
											}

											// A missing message is replaced with a default
											// sentence, and "님에게" is then followed by a line break
											// so the artist name sits on its own line.
											if(FormatUtil.isNullorEmpty(message))
												message = String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", artist_name, ticket_cnt);
											if(!FormatUtil.isNullorEmpty(message)) {
												AlertAction alertAction = new AlertAction();
												message = message.replace("님에게", "님에게\n");
												String msg_title = "투표 완료";
												// The popup image alternates by minute, e.g. minute
												// 14 picks img_pop_vote_1 and minute 15 picks
												// img_pop_vote_2.
												int drawableRes = (FormatUtil.getCurrentMinute() % 2 == 0) ? R.drawable.img_pop_vote_1 : R.drawable.img_pop_vote_2;
												alertAction.showAlertAction(getContext(), msg_title, message, drawableRes);
											}

											// The week, month and total counts and the user's own
											// count all grow by the tickets cast, so the row is
											// correct under any tab without a reload.
											JSONObject item = _list.getItem(position);
											int vote_cnt = MediaSessionCompat.getInteger(item, "vote_cnt", 0);
											int vote_cnt_week = MediaSessionCompat.getInteger(item, "vote_cnt_week", 0);
											int vote_cnt_month = MediaSessionCompat.getInteger(item, "vote_cnt_month", 0);
											int my_vote_cnt = MediaSessionCompat.getInteger(item, "my_vote_cnt", 0);
											MediaSessionCompat.puts(item, "vote_cnt", vote_cnt+ticket_cnt);
											MediaSessionCompat.puts(item, "vote_cnt_week", vote_cnt_week+ticket_cnt);
											MediaSessionCompat.puts(item, "vote_cnt_month", vote_cnt_month+ticket_cnt);
											MediaSessionCompat.puts(item, "my_vote_cnt", my_vote_cnt+ticket_cnt);

											try {
												_list.getAdapter().notifyDataSetChanged();
											}catch(Exception e) {
												e.printStackTrace();
											}
											
											// The balance is cut locally and written back into the
											// stored user info, and setMyVoteCountPoint then reads
											// it from there, which may start a ticket reset when
											// it reaches 0.
											_vote_cnt = _vote_cnt-ticket_cnt;

											JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
											MediaSessionCompat.puts(userInfo, "vote_cnt", _vote_cnt);
											SPUtil.getInstance().setUserInfo(getContext(), userInfo);
											setMyVoteCountPoint(userInfo);

										}catch(Exception e) {
											e.printStackTrace();
										}
									}
									@Override
									public void onFailure(Call<JsonObject> call, Throwable t) {
										MediaSessionCompat.dismiss(dlgProgress);
									}
								});
							}else {
								return;
							} 
						}
					});
					popup.showAlert(getContext(), artist_name+" 님에게 투표하시겠습니까?", true, new String[] {"확인", "취소"});
				}else {
					// The picker reports the chosen amount as text for this artist, and the rest
					// matches the one-ticket path with that amount.
					AlertPop popup = new AlertPop();
					popup.setOnStringListener(new InterfaceSet.OnStringListener() {
						@Override
						public void onClose(DialogInterface dialog, int index_ok_cancel_retry, String select_text) {
							if(index_ok_cancel_retry == 1) {// 확인
								// The chosen text must parse as an integer, and that number is
								// both sent and added to the row's counts.
								int ticket_cnt = Integer.parseInt(select_text);
								String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
								APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
								Call<JsonObject> call = apiInterface.vote_do_vote(user_no, artist_no, ticket_cnt);
								Dialog dlgProgress = MediaSessionCompat.show(getContext(), null, false);
								call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
									@Override
									public void onResponse(int statusCode, String message, JSONObject response) {

										try {
											MediaSessionCompat.dismiss(dlgProgress);
											
											if(statusCode != 0) {
												if(!FormatUtil.isNullorEmpty(message)) {
													Alert popup = new Alert();
													popup.showAlert(getContext(), message);
													return;
												}
											}

											if(FormatUtil.isNullorEmpty(message))
												message = String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", artist_name, ticket_cnt);
											if(!FormatUtil.isNullorEmpty(message)) {
												AlertAction alertAction = new AlertAction();
												message = message.replace("님에게", "님에게\n");
												String msg_title = "투표 완료";
												int drawableRes = (FormatUtil.getCurrentMinute() % 2 == 0) ? R.drawable.img_pop_vote_1 : R.drawable.img_pop_vote_2;
												alertAction.showAlertAction(getContext(), msg_title, message, drawableRes);
											}

											JSONObject item = _list.getItem(position);
											int vote_cnt = MediaSessionCompat.getInteger(item, "vote_cnt", 0);
											int vote_cnt_week = MediaSessionCompat.getInteger(item, "vote_cnt_week", 0);
											int vote_cnt_month = MediaSessionCompat.getInteger(item, "vote_cnt_month", 0);
											int my_vote_cnt = MediaSessionCompat.getInteger(item, "my_vote_cnt", 0);
											MediaSessionCompat.puts(item, "vote_cnt", vote_cnt+ticket_cnt);
											MediaSessionCompat.puts(item, "vote_cnt_week", vote_cnt_week+ticket_cnt);
											MediaSessionCompat.puts(item, "vote_cnt_month", vote_cnt_month+ticket_cnt);
											MediaSessionCompat.puts(item, "my_vote_cnt", my_vote_cnt+ticket_cnt);

											try {
												_list.getAdapter().notifyDataSetChanged();
											}catch(Exception e) {
												e.printStackTrace();
											}
											
											_vote_cnt = _vote_cnt-ticket_cnt;

											JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
											MediaSessionCompat.puts(userInfo, "vote_cnt", _vote_cnt);
											SPUtil.getInstance().setUserInfo(getContext(), userInfo);
											setMyVoteCountPoint(userInfo);

										}catch(Exception e) {
											e.printStackTrace();
										}
									}
									@Override
									public void onFailure(Call<JsonObject> call, Throwable t) {
										MediaSessionCompat.dismiss(dlgProgress);
									}
								});
							}else {
								return;
							} 
						}
					});
					popup.showBuyTicket(getContext(), artist_no, artist_name);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Stores the sort and highlights the matching tab; an unknown key still becomes _sort but
	 * leaves the tab backgrounds as they were.
	 */
	public final void setBtnTab(String select_sort) {
		_sort = select_sort;
		if(_sort.equals("vote_cnt_week"))
		{
			_txtSeqWeek.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
			_txtSeqMonth.setBackground(null);
			_txtSeqAll.setBackground(null);
		}
		else if(_sort.equals("vote_cnt_month"))
		{
			_txtSeqMonth.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
			_txtSeqWeek.setBackground(null);
			_txtSeqAll.setBackground(null);
		}
		else if(_sort.equals("vote_cnt"))
		{
			_txtSeqAll.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
			_txtSeqMonth.setBackground(null);
			_txtSeqWeek.setBackground(null);
		}
		
	}
	
	/**
	 * Updates the balance from server or stored data and writes the header line. With null data
	 * the balance keeps its last value and the points show as 0.
	 */
	public final void setMyVoteCountPoint(JSONObject data) {
		double point = 0.0f;
		String vote_dttm_remain = "";
		String jstr = (data == null) ? "" : data.toString();
		if(data != null) {
			_vote_cnt = MediaSessionCompat.getInteger(data, "vote_cnt", 0);
			point = MediaSessionCompat.getDouble(data, "point", 0.0);
			vote_dttm_remain = MediaSessionCompat.getString(data, "vote_dttm_remain", "");
		}
		
		// With no tickets and no remaining wait ("" or "00:00:00"), it asks the server to reset
		// tickets, then fetches the balance again and calls itself with the result. The repeat
		// stops once the data has a count of at least 1 or a non-zero remaining time.
		if(_vote_cnt < 1 && ( (FormatUtil.isNullorEmpty(vote_dttm_remain) || vote_dttm_remain.equals("00:00:00")))) {
			String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
			APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
			Call<JsonObject> call = apiInterface.vote_put_ticket_init(user_no);
			Dialog dlgProgress = MediaSessionCompat.show(getContext(), null);
			call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
				@Override
				public void onResponse(int statusCode, String message, JSONObject response) {

					try {
						MediaSessionCompat.dismiss(dlgProgress);
						
						if(statusCode != 0) {
							if(!FormatUtil.isNullorEmpty(message)) {
								Alert popup = new Alert();
								popup.showAlert(getContext(), message);
								return;
							}
						}
						
						// 보유 투표권 조회
						String user_no = SPUtil.getInstance().getUserNoEnc(getContext());
						APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
						// This follow-up runs only after the reset succeeded or failed without a
						// message.
						Call<JsonObject> call = apiInterface.vote_my_vote_ticket_info(user_no);
						Dialog dlgProgress = MediaSessionCompat.show(getContext(), null);
						call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
							@Override
							public void onResponse(int statusCode, String message, JSONObject response) {
								try {
									MediaSessionCompat.dismiss(dlgProgress);
									if(statusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
										Alert popup = new Alert();
										popup.showAlert(getContext(), message);
										return;
									}
									JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
									setMyVoteCountPoint(data);
								}catch(Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(Call<JsonObject> call, Throwable t) {
								MediaSessionCompat.dismiss(dlgProgress);
							}
						});
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					MediaSessionCompat.dismiss(dlgProgress);
				}
			});
		}
		
		// Counts are formatted by toPriceFormat, e.g. "투표권 : 3장 | 포인트 : … P", and this runs before
		// any reset request answers.
		_txtTicket.setText("투표권 : "+FormatUtil.toPriceFormat(_vote_cnt)+"장 | 포인트 : "+FormatUtil.toPriceFormat(point)+" P");
	}

	/**
	 * Created in onResume and cancelled here in onDestroyView; a null value lets the next onResume
	 * build a new one.
	 */
	public CountDownTimer _timer = null;

	public void onDestroyView() {
		super.onDestroyView();

		if(_timer != null) {
			_timer.cancel();
			_timer = null;
		}
	}

	/**
	 * Dropping pending messages stops a delayed header refresh from running while the fragment is
	 * paused.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if(_handlerTimer != null) {
			_handlerTimer.removeCallbacksAndMessages(null);
		}
	}

	public void onResume() {
		super.onResume();

		if (_handlerTimer == null) {
			// Created only once per fragment instance, and every resume sends one delayed message
			// to it.
			_handlerTimer = new Handler() {
				public void handleMessage(Message msg) {
					
					JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
					setMyVoteCountPoint(userInfo);

					setActiveAdTextDisplay(Constants.enum_ad.none, true);
				}
			};
		}
		if (_handlerTimer != null) {
			_handlerTimer.sendEmptyMessageDelayed(0, _timerInterval);
		}

		if(_timer == null) {
			// Runs for 4 hours and ticks every 30 seconds, and each tick reloads full-screen ads
			// whenever none are ready to show.
			_timer = new CountDownTimer(4 * 60 * 60 * 1000, 30 * 1000) {
				public void onTick(long millisUntilFinished) {
					if(_adFullManager != null) {
						int cnt_ad = _adFullManager.canShowAdCount();
						if(cnt_ad < 1) {
							_adFullManager.initAd(Constants.enum_ad.none);
						}
					}
				}
				public void onFinish() {
				}
			};
			// The timer starts 5 seconds after resume, and the null check skips the start if
			// onDestroyView has cleared it first.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (_timer != null) _timer.start();
				}
			}, 5 * 1000);
		}
	}

	/**
	 * Writes the ad prompt under the banner. The detailed red-highlighted amounts show only when
	 * isRunTimer is true and an ad is ready. The plain text shows whenever no ad is ready, and
	 * otherwise the old text stays.
	 */
	public final void setActiveAdTextDisplay(Constants.enum_ad enum_ad, boolean isRunTimer) {
		String log = "setActiveAdTextDisplay, adName : "+enum_ad;

		if(_adFullManager == null) return;

		int cnt_ad = _adFullManager.canShowAdCount();
		String coinAd = "";
		// If either amount is not positive, the ticket amount falls back to the stored value and
		// the points are named without a number.
		if (isRunTimer && cnt_ad > 0) {
			if (_amount_ticket_ad > 0 && _point_amount > 0) {
				coinAd = "광고 보고 <font color='red'>투표권 " + _amount_ticket_ad + "장</font>과 <font color='red'> 포인트 "+ FormatUtil.toPriceFormat(_point_amount) +"P</font>를 받으세요";
			} else {
				coinAd = "광고 보고 <font color='red'>투표권 " + SPUtil.getInstance().getAmountTicketAd(getContext()) + "장</font>과 <font color='red'>포인트</font>를 받으세요";
			}
		}else {
			// This branch also covers isRunTimer with no ad ready, because only the first
			// condition checks isRunTimer.
			if(cnt_ad < 1) {
				coinAd = "광고 보고 투표권 "+SPUtil.getInstance().getAmountTicketAd(getContext())+"장과 포인트 "+FormatUtil.toPriceFormat(_point_amount)+"P를 받으세요";
			}
		}
		// An empty prompt leaves the current text on screen, and the HTML is parsed so the font
		// colour tags take effect.
		if (!FormatUtil.isNullorEmpty(coinAd)) {
			_txtAdDesc02.setText(Html.fromHtml(coinAd));
		}
	}
}
