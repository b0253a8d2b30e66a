/*
 * Shows one board post with its comments, lets the viewer add or delete comments, delete or report
 * the post, block its author, and save the post's first image. getBundle reads the post JSON and
 * board number from the intent, findView inflates a header view, and init attaches that header to
 * the comment list, binds the cached JSON and then fetches fresh data through callApi_board_view.
 * _json is shared state: the fetch replaces it, the download and delete handlers edit it,
 * setDataBinding redraws the header from it, and finishInfo returns it to the caller as the
 * activity result. Comment rows are built by makeView, which init registers as the list's view
 * maker.
 */
package com.solvira.mytrot.atv.star;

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
 * Implements GListView.IMakeView so the comment list calls back into makeView for every row.
 */
public class AtvStarInfo extends AtvBase
	implements GListView.IMakeView {
	
	//view
	public View _header = null;
	
	public EditText _edtReply = null;
	public Button _btnSend = null;
	
	public SquareImageView _img01, _img02, _img03;
	public ImageView _imgHeart;
	public TextView _txtLike, _txtRead, _txtContent, _txtNick, _txtDate;
	public TextView _txtDownload = null;
	public AdView _adView = null;
	public ItemNativeAd _itemNativeAd = null;

	public View _baseBoardLine = null;
	public GListView _list = null;
	
	//data
	public JSONObject _json = null;
	/**
	 * Author's member number, compared with SPUtil's encoded user number to decide which top-right
	 * menu to show; refreshed from member_info on each fetch.
	 */
	public String _star_member_no = "";
	/**
	 * Viewer's encoded member number, set in init and compared per row in makeView to show the
	 * delete button on the viewer's own comments.
	 */
	public String _enter_member_no = "";
	/**
	 * Starts at -1 from getBundle, but setDataBinding overwrites it with a default of 1 when the
	 * JSON has no category.
	 */
	public int _category = -1;
	
	/**
	 * Comment rows from the last fetch, or a single placeholder row when the server returned none.
	 */
	public JSONArray _jsonArrayComment = null;

	//etc
	public BoardViewUtil _boardViewUtil = null;
	public InterstitialAd _interstitialAd;
	
	/**
	 * Stays -1 until getBundle; only a positive value lets getBundle return true.
	 */
	public int _board_no = -1;
	
	public AtvStarInfo me() {
		return this;
	}


	@Override
	public void setView() {
		setView(R.layout.atv_star_info);
		
	}

	@Override
	public void configureListener() {
		_btnTopBack.setOnClickListener(null);
		_btnTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishInfo();
			}
		});
		// The menu depends on ownership: the author gets delete and cancel, anyone else gets
		// report, block all the author's posts, and cancel. Each destructive choice opens a second
		// confirmation whose button index 1 runs the request.
		_btnTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alert alert = new Alert();
				String[] items = {"신고하기", "작성자의 글 모두 차단하기", "취소"};
				// Both sides use the same encoded member number, so the comparison only matches
				// when the viewer wrote the post.
				if(_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(me()))) {
					items = new String[] {"삭제하기", "취소"};
					alert._closeListener = new InterfaceSet.OnCloseListener(){
						@Override
						public void onClose(DialogInterface dialog, int which) {
							switch(which){
								case 0:
									Alert alert1 = new Alert();
									alert1._closeListener = new InterfaceSet.OnCloseListener(){
										@Override
										public void onClose(DialogInterface dialog, int which) {
											switch(which){
												case 1:
													Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_del(SPUtil.getInstance().getUserNoEnc(me()), _board_no);
													final Dialog dialog2 = MediaSessionCompat.show(me(), null);
													call.enqueue(
														new CustomJsonHttpResponseHandler(me(), call.toString()) {
															@Override
															public void onFailure(Call<JsonObject> call, Throwable t) {
																MediaSessionCompat.dismiss(dialog2);
															}
															@Override
															public void onResponse(int code, String strResponse, JSONObject rjson) {
																MediaSessionCompat.dismiss(dialog2);
																// Marking del_yn as "Y" in _json lets the caller see
																// the deletion in the JSON that finishInfo returns.
																MediaSessionCompat.puts(_json, "del_yn", "Y");
																finishInfo();
															}
														}
													);
												break;
											}
										}
									};
									alert1.showAlert(me(), "삭제 하시겠습니까?");
								break;
							}
						}
					};
				} else {
					alert._closeListener = new InterfaceSet.OnCloseListener(){
						@Override
						public void onClose(DialogInterface dialog, int which) {
							
							switch(which){
								case 0:
									// Report choice (index 0) opens AtvReport with the author's
									// member number, this board number and accuse type "B".
									Intent intent = new Intent();
									intent.setClass(me(), AtvReport.class);
									intent.putExtra("EXTRAS_MEMBER_NO", _star_member_no);		//신고 회원 번호
									intent.putExtra("EXTRAS_BOARD_NO", _board_no);		//신고 글번호
									intent.putExtra("EXTRAS_ACCUSE_TYPE", "B");		//신고 분류
									startActivity(intent);
								break;
								case 1:
									Alert alert1 = new Alert();
									alert1._closeListener = new InterfaceSet.OnCloseListener(){

										@Override
										public void onClose(DialogInterface dialog, int which) {
											switch(which){
												case 1:
													String content = "";
													// An empty content string is sent with the block
													// request.
													Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberBlock_block_by_board(SPUtil.getInstance().getUserNoEnc(me()), _board_no, content);
													final Dialog dialog2 = MediaSessionCompat.show(me(), null);
													call.enqueue(
														new CustomJsonHttpResponseHandler(me(), call.toString()) {
															@Override
															public void onFailure(Call<JsonObject> call, Throwable t) {
																MediaSessionCompat.dismiss(dialog2);
															}
															@Override
															public void onResponse(int code, String strResponse, JSONObject rjson) {
																MediaSessionCompat.dismiss(dialog2);
																// After blocking, the post is also marked del_yn "Y"
																// so the caller can drop it from its list.
																MediaSessionCompat.puts(_json, "del_yn", "Y");
																finishInfo();
																
															}
														}
													);
												break;
											}
										}
									};
									alert1.showAlert(me(), "작성자의 글을 모두 차단 하시겠습니까?");
								break;
							}
						}
					};
				}
				alert.showSeletItem(me(), items);
			}
		});
		

		// Download is only visible for category 2. The click sends a download-count increment to
		// the server and starts an interstitial load; the image itself is saved from the ad
		// listener once the ad loads or fails.
		_txtDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APIInterface api = APIClient.getClient().create(APIInterface.class);

				int board_no = MediaSessionCompat.getInteger(_json, "no");
				
				Call<JsonObject> call = api.board_inc_download(SPUtil.getInstance().getUserNoEnc(me()), board_no);
				call.enqueue(
					new CustomJsonHttpResponseHandler(me(), call.toString()) {
						@Override
						public void onFailure(Call<JsonObject> call, Throwable t) {
						}
						@Override
						public void onResponse(int code, String strResponse, JSONObject rjson) {
							
							// A missing download_cnt counts as 0, so the first successful call
							// stores 1, and setDataBinding then redraws the header with the new
							// count.
							int num = MediaSessionCompat.getInteger(_json, "download_cnt", 0) + 1;
							MediaSessionCompat.puts(_json, "download_cnt", num);
							setDataBinding();
						}
					}
				);

				// The returned ad must be stored in _interstitialAd, because onAdLoaded only shows
				// the ad when that field is non-null.
				_interstitialAd = loadInterstitialAd(me());

			}
		});

		_btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is trimmed first, so input made only of spaces is treated as empty and the
				// request is never sent.
				String cont = _edtReply.getText().toString().trim();
				if(FormatUtil.isNullorEmpty(cont)) {
					Alert alert = new Alert();
					alert.showAlert(me(), "내용을 입력해 주세요.");
				} else {
					int board_no = MediaSessionCompat.getInteger(_json, "no");

					APIInterface api = APIClient.getClient().create(APIInterface.class);
					Call<JsonObject> call = api.board_cmt_ins(SPUtil.getInstance().getUserNoEnc(me()), board_no, cont);
					final Dialog dialog = MediaSessionCompat.show(me(), null, false);
					call.enqueue(new CustomJsonHttpResponseHandler(me(), call.toString()){
						@Override
						public void onResponse(int code, String strResponse, JSONObject rjson){
							
							MediaSessionCompat.dismiss(dialog);

							if (!FormatUtil.isNullorEmpty(strResponse)){
								Alert.toast(me(), strResponse, 2);
							}
							
							
							_edtReply.setText("");

							// The list is cleared before refetching because callApi_board_view
							// appends the fetched comments with addItems; without this every
							// comment would appear twice.
							_list.removeAll();
							
							// Passing true makes the refetch scroll to the new comments once they
							// are bound.
							callApi_board_view(true);
						}

						@Override
						public void onFailure(Call<JsonObject> call, Throwable t){
							MediaSessionCompat.dismiss(dialog);
						}
					});
				}
			}
		});

	}
	
	/**
	 * Static, so it reaches activity state only through the passed instance. It shows a dialog
	 * that stays up until the ad either loads or fails to load, and both paths start ImageDownload
	 * with the post's img01 URL and then dismiss the dialog.
	 */
	private static InterstitialAd loadInterstitialAd(final AtvStarInfo me) {
		
		final Dialog dialog = MediaSessionCompat.show(me, null);
		
		InterstitialAd interstitialLoad = null;
		
		// Clearing the field first means a previously loaded ad is not shown again by this load's
		// onAdLoaded before the caller stores the new one.
		me._interstitialAd = null;
		interstitialLoad = new InterstitialAd(me);
		interstitialLoad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialLoad.loadAd(adRequest);
		interstitialLoad.setAdListener(
			new AdListener() {
				
				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					
					me._interstitialAd = null;
					if(me._interstitialAd != null) me._interstitialAd.show();

					String img_url = MediaSessionCompat.getStringUrl(me._json , "img01");
					// Inner AsyncTask instances need an enclosing activity, hence the qualified
					// me.new form inside this static method.
					me. new ImageDownload().execute(img_url);
					
					MediaSessionCompat.dismiss(dialog);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					
					if(me._interstitialAd != null) me._interstitialAd.show();
					
					String img_url = MediaSessionCompat.getStringUrl(me._json , "img01");
					me. new ImageDownload().execute(img_url);
					
					MediaSessionCompat.dismiss(dialog);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			}
		);

		return interstitialLoad;
	}
	
	@Override
	public void onBackPressed() {
		finishInfo();
	}
	
	/**
	 * Returns the possibly edited post JSON under EXTRAS_JSON_STRING with RESULT_OK, so the caller
	 * can apply del_yn or download_cnt changes. The activity always finishes, even when
	 * serializing or setting the result throws.
	 */
	public final void finishInfo() {
		try{
			if(_json != null) {
				Intent intent = new Intent();
				intent.putExtra("EXTRAS_JSON_STRING", _json.toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
		} catch(Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public boolean getBundle() {
		// The post JSON passed in by the caller seeds every field; callApi_board_view replaces it
		// later with server data.
		_json = MediaSessionCompat.createObject(getIntent().getStringExtra("EXTRAS_JSON_STRING"));
		_board_no = MediaSessionCompat.getInteger(_json, "no");
		_star_member_no = MediaSessionCompat.getString(_json, "member_no");
		_category = MediaSessionCompat.getInteger(_json, "category", -1);

		{
			// An explicit EXTRAS_BOARD_NO wins when it is positive: a JSON "no" of 5 with an extra
			// of 12 gives 12, while an extra of 0 keeps 5.
			int board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", 0);
			if(board_no > 0) _board_no = board_no;
		}

		// Returns false when no positive board number was found, so no fetch can be made with a
		// missing post number.
		if(_board_no > 0) return true;

		return false;
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
		
		_edtReply = (EditText)findViewById(R.id.edtReply);
		_btnSend = (Button)findViewById(R.id.btnSend);
		
		// The header is inflated on its own with no parent, so its widgets must be found through
		// _header and not through findViewById on the activity.
		_header = View.inflate(me(), R.layout.row_star_info, null);

		_img01 = (SquareImageView)_header.findViewById(R.id.img01);
		_img02 = (SquareImageView)_header.findViewById(R.id.img02);
		_img03 = (SquareImageView)_header.findViewById(R.id.img03);
		_imgHeart = (ImageView)_header.findViewById(R.id.imgHeart);
		_txtLike = (TextView)_header.findViewById(R.id.txtLike);
		_txtRead = (TextView)_header.findViewById(R.id.txtRead);
		_txtContent = (TextView)_header.findViewById(R.id.txtContent);
		_txtNick = (TextView)_header.findViewById(R.id.txtNick);
		_txtDate = (TextView)_header.findViewById(R.id.txtDate);
		_txtDownload = (TextView)_header.findViewById(R.id.txtDownload);
		_baseBoardLine = _header.findViewById(R.id.baseBoardLine);
		_adView = (AdView)_header.findViewById(R.id.adView);
		_itemNativeAd = (ItemNativeAd)_header.findViewById(R.id.itemNativeAd);
	}

	@Override
	public void init() {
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

		// The post header becomes the first list row, ahead of the comment rows.
		_list.addHeaderView(_header);

		_list.setViewMaker(R.layout.row_comment, me());

		_boardViewUtil = new BoardViewUtil();

		_enter_member_no = SPUtil.getInstance().getUserNoEnc(me());

		// Binds the intent's cached JSON at once so the screen has content while the fetch below
		// is still running.
		setDataBinding();

		callApi_board_view(false);

	}
	
	/**
	 * Redraws the header from _json through BoardViewUtil, then chooses the title and whether the
	 * download link shows. Category 1 gives "응원글", 2 gives "갤러리" with the download link visible, 3
	 * gives "홍보 인증 상세"; any other value keeps the previous title and hides the download link.
	 */
	public final void setDataBinding() {
		_boardViewUtil.setViewEvent(me(), _json, _header, _list.getAdapter(), true, "");

		_category = MediaSessionCompat.getInteger(_json, "category", 1);
		if(_category == 1) {
			_txtTopTitle.setText("응원글");
		} else if(_category == 2) {
			_txtTopTitle.setText("갤러리");
		} else if(_category == 3) {
			_txtTopTitle.setText("홍보 인증 상세");
		}
		
		if(_category == 2) {
			_txtDownload.setVisibility(View.VISIBLE);
		} else {
			_txtDownload.setVisibility(View.GONE);
		}

		// With no ad-removal item, a banner is loaded, but it gives way to the native ad whenever
		// the list's total count exceeds 1. With the item, only the banner is hidden;
		// _itemNativeAd is left as it was.
		if(!SPUtil.getInstance().getIsHaveAdRemoveItem(me())) {
			AdRequest adRequest = new AdRequest.Builder().build();
			_adView.loadAd(adRequest);
			_adView.setVisibility(View.VISIBLE);

			int count_total = _list.getCountAll();
			if(count_total > 1) {
				_adView.setVisibility(View.GONE);
				_itemNativeAd.setVisibility(View.VISIBLE);
			} else {
				_adView.setVisibility(View.VISIBLE);
				_itemNativeAd.setVisibility(View.GONE);
			}
		} else {
			_adView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fetches the post and its comments in a single request (page -1, up to 2000 comments,
	 * "recent" order), replaces _json with the server's view_data, appends the comments to the
	 * list and rebinds the header. send_cmt is true only after posting a comment.
	 */
	public final void callApi_board_view(final boolean send_cmt) {
		
		final int limit = 2000;
		final int page = -1;
		final String boardType = "recent";
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_view(SPUtil.getInstance().getUserNoEnc(me()), _board_no, page, limit, boardType);
		final Dialog dialog = MediaSessionCompat.show(me(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(me(), call.toString()){
			@Override
			public void onResponse(int code, String strResponse, JSONObject rjson) {
				MediaSessionCompat.dismiss(dialog);

				JSONObject data = MediaSessionCompat.getJSONObject(rjson, "data");

				int is_ilike = MediaSessionCompat.getInteger(data, "is_ilike");

				// _json is replaced wholesale, so edits made to the previous object are not
				// carried over; is_ilike is copied into the new object because it comes from the
				// outer data object.
				_json = MediaSessionCompat.getJSONObject(data, "view_data");

				//작성자
				JSONObject member_info = MediaSessionCompat.getJSONObject(_json, "member_info");
				_star_member_no = MediaSessionCompat.getString(member_info, "member_no");

				MediaSessionCompat.puts(_json, "is_ilike", is_ilike);

				JSONObject jsonObjectComment = MediaSessionCompat.getJSONObject(data, "comment_data");
				_jsonArrayComment = MediaSessionCompat.getJSONArray(jsonObjectComment, "list_data");
				
				// A missing or empty comment array becomes one placeholder item flagged IS_NO_DATA
				// "Y", which makeView draws as a single no-data message instead of a comment.
				if(_jsonArrayComment == null || _jsonArrayComment.length() < 1) {
					
					_jsonArrayComment = new JSONArray();

					JSONObject item = new JSONObject();
					MediaSessionCompat.puts(item, "cont", "첫 번째 댓글을 남겨주세요~");
					MediaSessionCompat.puts(item, "IS_NO_DATA", "Y");
					_jsonArrayComment.put(item);
				}
				
				_list.addItems(_jsonArrayComment);

				setDataBinding();

				if(send_cmt) {
					// Scrolls to position 1, just after the header row. The scroll is posted with
					// a 500 ms delay instead of running at once, so the newly added rows are in
					// the list before it moves.
					new Handler().postDelayed(
						new Runnable(){
							@Override
							public void run(){
								_list.smoothScrollToPosition(1);
							}
						}
					, 500);
				}

				// The separator line under the post shows whenever the list has at least one row.
				_baseBoardLine.setVisibility(_list.getCount() >= 1 ? View.VISIBLE : View.GONE);
				
			}
			
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}
		});
	}

	@Override
	public View makeView(GListView.GListAdapter gListAdapter, final int position, View convertView, ViewGroup viewGroup) {

		// Rows are reused views, so every branch below sets visibility explicitly for every
		// widget, and none keeps state from a previously bound item.
		final JSONObject item = gListAdapter.getItem(position);

		final JSONObject member_info = MediaSessionCompat.getJSONObject(item, "member_info");

		final String isNoData = MediaSessionCompat.getString(item, "IS_NO_DATA");


		TextView txtUserName = convertView.findViewById(R.id.txtUserName);
		TextView txtComment = convertView.findViewById(R.id.txtComment);
		TextView txtDate = convertView.findViewById(R.id.txtDate);
		TextView txtNoData = convertView.findViewById(R.id.txtNoData);

		ImageButton btnOption = convertView.findViewById(R.id.btnOption);

		final View adViewBody = convertView.findViewById(R.id.adViewBody);
		final AdView adView = convertView.findViewById(R.id.adView);

		View baseLine = convertView.findViewById(R.id.baseLine);

		// Hidden by default and only shown again for comments written by the viewer, so a reused
		// row never keeps a delete button from another comment.
		btnOption.setVisibility(View.GONE);

		final int cmt_no = MediaSessionCompat.getInteger(item, "no");

		// Placeholder rows show only their message and no ad; the option button stays hidden for
		// them.
		if(isNoData.equals("Y")) {

			txtUserName.setVisibility(View.GONE);
			txtDate.setVisibility(View.GONE);
			txtComment.setVisibility(View.GONE);
			txtNoData.setText(MediaSessionCompat.getString(item, "cont"));
			txtNoData.setVisibility(View.VISIBLE);

			adViewBody.setVisibility(View.GONE);

		} else {

			String member_no = MediaSessionCompat.getString(member_info, "member_no");

			//닉네임
			txtUserName.setText(MediaSessionCompat.getString(member_info, "nick") + " Lv." + MediaSessionCompat.getString(member_info, "lv"));

			//날짜
			txtDate.setText(FormatUtil.getReplyDateFormat(MediaSessionCompat.getString(item, "reg_dttm")));
			
			txtUserName.setVisibility(View.VISIBLE);
			txtDate.setVisibility(View.VISIBLE);
			txtComment.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			
			txtComment.setLinksClickable(true);
			txtComment.setMovementMethod(LinkMovementMethod.getInstance());

			// Comment text is rendered as HTML with clickable links through LinkMovementMethod.
			txtComment.setText(Html.fromHtml(MediaSessionCompat.getString(item, "cont")));

			// Inline ads go on positions 2, 26, 50 and so on (position % 24 == 2), and only when
			// the user has no ad-removal item.
			if(position % 24 == 2 && !SPUtil.getInstance().getIsHaveAdRemoveItem(me())) {
				adViewBody.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} else {
				adViewBody.setVisibility(View.GONE);
			}

			if( member_no.equals( _enter_member_no ) ) {
				btnOption.setVisibility(View.VISIBLE);
			}

		}
		
		// The last row hides its bottom line but stays INVISIBLE rather than GONE, so the row
		// keeps its height.
		if(position >= gListAdapter.getCount() - 1) {
			baseLine.setVisibility(View.INVISIBLE);
		} else {
			baseLine.setVisibility(View.VISIBLE);
		}

		btnOption.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v){

					final String[] items = {"삭제하기", "취소"};

					Alert alert = new Alert();
					alert._closeListener = new InterfaceSet.OnCloseListener(){
						@Override
						public void onClose(DialogInterface dialog, int which) {
							switch(which){
								case 0:
									Alert alert1 = new Alert();
									alert1._closeListener = new InterfaceSet.OnCloseListener(){
										@Override
										public void onClose(DialogInterface dialog, int which) {
											switch(which){
												case 1:
													// cmt_no and position are captured when the row is
													// bound; after a successful delete the item found at
													// that position is removed from the adapter locally,
													// with no refetch.
													Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_cmt_del(SPUtil.getInstance().getUserNoEnc(me()), cmt_no );
													final Dialog dialog2 = MediaSessionCompat.show(me(), null);
													call.enqueue(
														new CustomJsonHttpResponseHandler(me(), call.toString()) {
															@Override
															public void onFailure(Call<JsonObject> call, Throwable t) {
																MediaSessionCompat.dismiss(dialog2);
															}
															@Override
															public void onResponse(int code, String strResponse, JSONObject rjson) {
																try {
																	MediaSessionCompat.dismiss(dialog2);
																	JSONObject json = _list.getAdapter().getItem(position);
																	_list.getAdapter().remove(json);
																	_list.getAdapter().notifyDataSetChanged();
																} catch( Exception e ){
																	e.printStackTrace();
																}
															}
														}
													);
												break;
											}
										}
									};
									alert1.showAlert(me(), "삭제 하시겠습니까?");
								break;
							}
						}
					};
					alert.showSeletItem(me(), items);

				}
			}
		);

		return convertView;
	}

	/**
	 * Saves the image at the given URL to save_folder under external storage, then asks the media
	 * scanner to index it. The background and UI-thread halves communicate through the fileName
	 * and failed fields.
	 */
	public class ImageDownload extends AsyncTask<String, Void, Void> {

		String fileName;
		boolean failed;

		@Override
		protected Void doInBackground(String... strings) {

			String path = Environment.getExternalStorageDirectory().toString() + "/save_folder";

			File dir = new File(path);
			if(!dir.exists()) dir.mkdirs();

			Date date = new Date();
			// Names follow yyyyMMdd_HHmmss, so two downloads in the same second share a file name,
			// and FileOutputStream replaces the earlier file's contents.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
			fileName = String.valueOf(format.format(date));

			String imgURL = strings[0];

			File file = new File(path + "/" + fileName);
			file.exists();

			String fullPATH = path + "/"+ fileName + ".jpg";

			try{
				URL url = new URL(imgURL);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				// read through a fixed-size buffer
				byte[] tmpByte = new byte[8192];
				InputStream in = conn.getInputStream();

				File mFile = new File(fullPATH);
				FileOutputStream fos = new FileOutputStream(mFile);

				// Copies in 8192-byte chunks until read returns 0 or -1.
				for (;;) {
					int nRead = in.read(tmpByte);
					if (nRead <= 0) {
						break;
					} else {
						fos.write(tmpByte, 0, nRead);
					}
				}

				in.close();
				fos.close();
				conn.disconnect();
			} catch(Exception e) {
				e.printStackTrace();
				// Any exception, whether from a bad URL, a network error or a storage error, marks
				// the task as failed so onPostExecute shows the failure toast instead of scanning.
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			if (failed) {
				Alert.toast(me(), "다운로드에 실패했습니다.", 2);
				return;
			}

			// Rebuilds the same path that doInBackground wrote, using the fileName it stored.
			String path = Environment.getExternalStorageDirectory().toString() + "/save_folder";

			File mFile = new File(path + "/" + fileName + ".jpg");
			// The media-scan broadcast makes the saved file show up in the device gallery.
			AtvStarInfo.this.sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile))
			);
			
			Alert.toast(me(), "갤러리에 다운로드 되었습니다.", 2);

		}

	}

}
