/*
 * Abstract base activity that builds a shared screen frame. It inflates a common layout, lets each
 * subclass add its own content into a linear container, binds the common top bar and five-item
 * bottom menu, and then calls the subclass hooks in a fixed order. onCreate runs setView, binds
 * the shared views and calls getBundle. Only if getBundle returns true does it run findView,
 * create the full-screen ad manager, run init and then configureListener. The bottom menu is wired
 * last in either case. The class also holds login, review and store helpers, and a back-key flow
 * for root screens that rotates through quit styles using a static counter shared by all
 * instances.
 */
package com.solvira.mytrot.atv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.artist.AtvArtistVod;
import com.solvira.mytrot.atv.main.AtvChart;
import com.solvira.mytrot.atv.more.AtvMore;
import com.solvira.mytrot.atv.star.AtvStar;
import com.solvira.mytrot.atv.vote.AtvVote;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.AdFullManager;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.AlertQuit;
import com.solvira.mytrot.util.AlertSearch;
import com.solvira.mytrot.util.SPUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.a;
import com.google.android.play.core.review.b;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.h;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.i;
import com.google.android.play.core.tasks.Task;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

	public abstract class AtvBase extends FragmentActivity {
		/**
		 * Marks a root screen. It is read after init, so a subclass sets it there at the latest.
		 * When true, the top back button is hidden and onBackPressed runs the quit flow instead of
		 * the default back.
		 */
		public boolean _canFinish = false;
		/**
		 * Selects the highlighted bottom label: 0 to 4 map to items 01 to 05, and other values
		 * highlight nothing. On a root screen, only index 2 shows the quit flow on back; any other
		 * index sends the user to AtvVote.
		 */
		public int _menuIndex = 0;
		
		public TextView _txtTopTitle = null, _txtAlrimNew = null, _txtTopRight = null;
		public TextView _txtTopHeartCount = null;
		public TextView _txtCountAlrim = null;
		public ImageView _imgTopTitle = null;
		public ImageButton _btnTopBack = null, _btnTopRight = null;
		public LinearLayout mBaseLinear = null;
		public View _baseTopTitle = null,_baseTopBottom=null;

		public AdFullManager _adFullManager = null;

		//menu
		public View baseMenu01 = null, baseMenu02 = null, baseMenu03 = null, baseMenu04 = null, baseMenu05 = null;
		public TextView _txtMenu01 = null, _txtMenu02 = null, _txtMenu03 = null, _txtMenu04 = null, _txtMenu05 = null;

		/**
		 * Binds the top bar and bottom menu from the base layout plus whatever setView added, then
		 * sets the defaults: back shown, right button and heart count hidden. It must run after
		 * setContentView and setView, because later code uses these fields directly.
		 */
		public final void baseFindViewByID(){
			_txtTopTitle = (TextView)findViewById(R.id.txtTopTitle);
			_imgTopTitle = (ImageView)findViewById(R.id.imgTopTitle);
			
			_btnTopRight = (ImageButton)findViewById(R.id.btnTopRight);
			_btnTopBack = (ImageButton)findViewById(R.id.btnTopBack);
			_txtAlrimNew = (TextView)this.findViewById(R.id.txtAlrimNew);

			_baseTopTitle = this.findViewById(R.id.baseTopTitle);
			_baseTopBottom = this.findViewById(R.id.baseTopBottom);
			
			_txtTopHeartCount = (TextView)this.findViewById(R.id.txtTopHeartCount);
			_txtTopRight = (TextView)this.findViewById(R.id.txtTopRight);
			_txtCountAlrim =   (TextView)findViewById(R.id.txtCountAlrim);

			baseMenu01 = this.findViewById(R.id.baseMenu01);
			baseMenu02 = this.findViewById(R.id.baseMenu02);
			baseMenu03 = this.findViewById(R.id.baseMenu03);
			baseMenu04 = this.findViewById(R.id.baseMenu04);
			baseMenu05 = this.findViewById(R.id.baseMenu05);

			_txtMenu01 = (TextView)findViewById(R.id.txtMenu01);
			_txtMenu02 = (TextView)findViewById(R.id.txtMenu02);
			_txtMenu03 = (TextView)findViewById(R.id.txtMenu03);
			_txtMenu04 = (TextView)findViewById(R.id.txtMenu04);
			_txtMenu05 = (TextView)findViewById(R.id.txtMenu05);

			_btnTopBack.setVisibility(View.VISIBLE);
			_btnTopRight.setVisibility(View.GONE);
			_txtTopHeartCount.setVisibility(View.GONE);

		}

		/**
		 * setView runs before the shared views are bound, so a subclass can add its layout there
		 * with setView(int); findView, init and configureListener run only when getBundle returns
		 * true.
		 */
		public abstract void setView();
		public abstract void findView();
		public abstract void configureListener();
		public abstract void init();

		/**
		 * Subclasses override this to read intent extras. Returning false makes onCreate show a
		 * retry toast and finish, skipping findView, init and configureListener.
		 */
		public boolean getBundle(){
			return true;
		}

		/**
		 * Handler for the press-twice exit. Message 0, sent two seconds after the first press,
		 * clears _isFinish so a later press starts over. Every handled message also increments the
		 * quit counter, e.g. count 2 (toast) becomes 3, so the next root back press shows the ad
		 * quit dialog.
		 */
		public Handler m_hndBackKey = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 0:
						_isFinish = false;
						break;
				}

				_quit_try_count += 1;
			}
		};
		/**
		 * Static, so the rotation is shared across activity instances; count % 3 selects 0 for ad
		 * quit, 1 for review quit and 2 for the press-twice toast.
		 */
		public static int _quit_try_count = 0;
		public boolean _isFinish = false;
		
		/**
		 * Rebuilt on each openReviewStoreOrApi call and read again inside the native review
		 * callback.
		 */
		public ReviewManager _manager = null;


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Any exception during setup is printed and swallowed, leaving the activity open in
			// whatever state it reached.
			try{
				setContentView(R.layout.atv_base);
				
				// Only a stored user number above zero replaces the API client's member number;
				// zero or a negative value leaves the client's current value.
				int uno = SPUtil.getInstance().getUserNo(this);
				if(uno>0) {
					APIClient._member_no = uno;
				}
				
				// Must be bound before setView, since setView(int) appends the subclass layout to
				// this container.
				mBaseLinear = (LinearLayout)findViewById(R.id.baseLinear);
				this.setView();
				
				this.baseFindViewByID();
				
				_btnTopBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				// ads
				this.getAdSize();
				
				boolean isGetBundle = this.getBundle();
				if(isGetBundle){
					this.findView();

					// Caught separately so that init still runs if the ad manager fails. Both
					// completion listeners start as null; a subclass can assign them in init.
					try {
						_adFullManager = new AdFullManager(this, this);
						_adFullManager._onAdCompleteListener = null;
						_adFullManager._onAdCompleteMissionListener = null;
					}catch (Exception e){
						e.printStackTrace();
					}

					this.init();
					
					// Checked after init so that a value set in init takes effect.
					if(_canFinish){
						_btnTopBack.setVisibility(View.GONE);
					}
				
					this.configureListener();
					
				}else{
					Alert.toast(this, "다시 시도해 주세요.", Toast.LENGTH_LONG);
					this.finish();
				}

				// Runs whether or not getBundle succeeded.
				this.initMenuBottom();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * Inflates the layout with no parent and appends it to mBaseLinear, matching parent in
		 * both dimensions; an id of zero or less is ignored.
		 */
		public void setView(int id){
			if(id > 0){
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				View child = inflater.inflate(id , null);
				
				if(child != null){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					mBaseLinear.addView(child, params);
				}
			}
		}
		
		/*******
		 * 광고
		 *******/
		public AdSize _adSize = null;

		/**
		 * Converts the display width to dp by dividing pixels by density and truncating, e.g. 1080
		 * px at density 2.75 gives 392 dp. It then asks for an anchored adaptive banner for the
		 * current orientation. Each call recomputes the size.
		 */
		public final AdSize getAdSize(){
			
			// Step 2 - Determine the screen width (less decorations) to use for the
			// ad width.
			Display display = getWindowManager().getDefaultDisplay();
	
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
	
			float density = outMetrics.density;
	
			float adWidthPixels = outMetrics.widthPixels;
	
			int adWidth = (int) (adWidthPixels / density);
	
			// Step 3 - Get adaptive ad size and return for setting on the ad view.
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		}
				
		/**
		 * Computes the size on the first call and returns the cached value afterwards, even if the
		 * orientation changes later.
		 */
		public AdSize getAdSizeInfo(){
			if(_adSize == null) {
				_adSize = this.getAdSize();
			}
			
			_adSize.toString();
			return _adSize;
		}

		/**
		 * Sends member_login asynchronously. On code 0, it stores the login flag, the numeric user
		 * no, the whole data object and the string member_no in shared preferences, then calls
		 * listener if it is not null. Any other code shows msg in an alert.
		 */
		public void callApi_login(String uid, String pwd, String login_type, String sns_id, final InterfaceSet.OnCompleteListener listener) {
			APIInterface apiService = APIClient.getClient().create(APIInterface.class);
			Call<JsonObject> call = apiService.member_login(uid, pwd, login_type, sns_id);
			String requestTag = call.toString();
			call.enqueue(new CustomJsonHttpResponseHandler(this, requestTag) {
				@Override
				public void onResponse(int code, String msg, JSONObject jObj) {
					if (code == 0) {
						JSONObject jObjData = MediaSessionCompat.getJSONObject(jObj, "data");
					
						int userNo = MediaSessionCompat.getInteger(jObjData, "no");
						String userEuno = MediaSessionCompat.getString(jObjData, "member_no");
						
						SPUtil.getInstance().writeBoolean(AtvBase.this, "spu.pn.sys", "SPU_K_IS_LOGIN", true);
						SPUtil.getInstance().writeInt(AtvBase.this, "spu.pn.sys","SPU_K_USER_NUMBER", userNo);
						SPUtil.getInstance().setUserInfo(AtvBase.this, jObjData);
						SPUtil.getInstance().writeString(AtvBase.this, "spu.pn.sys", "SPU_K_USER_NO_ENC", userEuno);

						if(listener != null) {
							listener.onComplete();
						}
					} else {
						new Alert().showAlert(AtvBase.this, msg);
					}
				}
			});

		}
		/**
		 * With isStore true, or a stored review type other than native (default store), this opens
		 * the store listing. With native, it requests a review flow and, only on success, starts
		 * the Play Core dialog activity. A failed request does nothing. The manager is built from
		 * the application context, falling back to this activity.
		 */
		public void openReviewStoreOrApi(boolean isStore) {
			PlayCoreDialogWrapperActivity.a(this);
			Context context = getApplicationContext();
			if (context == null) {
				context = this;
			}


			_manager = new ReviewManager(new h(context));

			if (isStore) {
				gotoStore();
			} else {
				String reviewShopType = SPUtil.getInstance().readString(AtvBase.this, "spu.pn.sys", "SPU_K_REVIEW_TYPE", "store");
				if ("native".equals(reviewShopType)) {
					Task<ReviewInfo> requestFlow = _manager.requestReviewFlow();
					requestFlow.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
						@Override
						public void onComplete(Task<ReviewInfo> task) {
							if (task.isSuccessful()) {
								// We can get the ReviewInfo object

								ReviewInfo reviewInfo = task.getResult();
								reviewInfo.toString();

								ReviewManager manager = _manager;
								if (manager == null) {
									throw new NullPointerException();
								} else {

									Intent intent = new Intent(AtvBase.this, PlayCoreDialogWrapperActivity.class);
									intent.putExtra("confirmation_intent", ((a) reviewInfo).a);
									i<Void> taskCompletionSource = new i<>();
									intent.putExtra("result_receiver", new b(manager.b, taskCompletionSource));
									startActivity(intent);
									Task<Void> flow = taskCompletionSource.a;

									flow.addOnCompleteListener(new OnCompleteListener<Void>() {
										@Override
										public void onComplete(Task<Void> flowTask) {
											if(flowTask != null)
											{
												String rst = "ok ,, "+flowTask.toString();
											}
											flowTask.getResult();
										}
									});
								}

							}
						}
					});
				} else {
					gotoStore();
				}

			}
		}

		/**
		 * Opens the listing through the market scheme; if no app handles that scheme,
		 * startActivity throws ActivityNotFoundException.
		 */
		public void gotoStore(){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.solvira.mytrot"));
			startActivity(intent);

		}

		/**
		 * Non-root screens use the default back. On a root screen with _menuIndex other than 2,
		 * back starts AtvVote and clears the task. On index 2, the shared counter picks the quit
		 * style.
		 */
		@Override
		public void onBackPressed() {
			if(_canFinish){
				if(_menuIndex != 2) {

					Intent intent = new Intent();
					intent.setClass(this, AtvVote.class);
					startActivity(intent);
					finishAffinity();

				}else {
					AlertQuit alertQuit = new AlertQuit();
					// Dialog button codes: 1 quits; 2 opens the store listing; 3 opens the partner
					// ad page in a browser and quits. Other codes do nothing.
					alertQuit._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							if (which == 1) {
								finishAffinity();
							} else if(which==2){
								openReviewStoreOrApi(true);

							} else if(which==3){
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner-ads.example/ad.php?from=TROT"));
								startActivity(intent);
								finishAffinity();
							}
						}
					};
					// E.g. a count of 4 gives 4 % 3 = 1, so the review dialog is shown and the
					// count then becomes 5.
					int exitType = AtvBase._quit_try_count % 3;
					if (exitType == 0) {

						alertQuit.showAdQuit(this);

					} else if(exitType == 1) {

						alertQuit.showReviewQuit(this);

					} else {
						// The first press sets the flag and schedules message 0 for 2000 ms later;
						// a second press before then quits. The return skips the increment below,
						// so the handler's increment advances the rotation.
						if (_isFinish == false) {
							_isFinish = true;
							Toast.makeText(this, "'뒤로' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
							m_hndBackKey.sendEmptyMessageDelayed(0, 2000);

						} else {
							finishAffinity();
						}
						return;
					}

					// Advances the rotation after either dialog is shown, so the next root back
					// press gets the next style.
					_quit_try_count += 1;
				}
			} else {
				super.onBackPressed();
			}
		}

		@Override
		public void onResume() {
			// Turns off the transition animation whenever this screen comes to the front.
			overridePendingTransition(0, 0);
			super.onResume();
		}

		/**
		 * Shows the search dialog. On button 1 it opens AtvArtistVod with artist number -1 and the
		 * keyword as both title and keyword; other buttons do nothing.
		 */
		public void showPopSearch(){

			AlertSearch alertSearch = new AlertSearch();
			alertSearch._stringListener = new InterfaceSet.OnStringListener() {
				@Override
				public void onClose(DialogInterface dialog, int btnId, String keyword) {
					if(btnId == 1) {
						Intent intent = new Intent();
						intent.setClass(AtvBase.this, AtvArtistVod.class);
						intent.putExtra("EXTRAS_ARTIST_NO", -1);
						intent.putExtra("EXTRAS_TITLE", keyword);
						intent.putExtra("EXTRAS_KEYWORD", keyword);
						startActivity(intent);
					}
				}
			};

			alertSearch.showPopSearch(AtvBase.this);
		}

		/**
		 * Each of the five menu items starts its screen and calls finishAffinity, so only the
		 * chosen screen stays in the task. Afterwards, the label matching _menuIndex is drawn in
		 * the highlight colour and in bold.
		 */
		public final void initMenuBottom(){
			MediaSessionCompat.getString(SPUtil.getInstance().readJSONObject(this,"spu.pn.user","SPU_K_USER_INFO"),"pause_yn");

			baseMenu01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AtvBase.this, AtvChart.class);
					startActivity(intent);

					finishAffinity();
				}
			});

			baseMenu02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AtvBase.this, AtvArtist.class);
					startActivity(intent);

					finishAffinity();
				}
			});

			baseMenu03.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AtvBase.this, AtvVote.class);
					startActivity(intent);

					finishAffinity();
				}
			});

			baseMenu04.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AtvBase.this, AtvStar.class);
					startActivity(intent);

					finishAffinity();
				}
			});

			baseMenu05.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AtvBase.this, AtvMore.class);
					startActivity(intent);

					finishAffinity();
				}
			});

			switch(_menuIndex){
				case 0:
					_txtMenu01.setTextColor(getResources().getColor(R.color.purpley));
					// The current label is wrapped in bold tags and parsed as HTML, so any markup
					// characters in the label text are interpreted.
					_txtMenu01.setText(Html.fromHtml("<b>"+_txtMenu01.getText().toString()+"</b>"));
					break;

				case 1:
					_txtMenu02.setTextColor(getResources().getColor(R.color.purpley));
					_txtMenu02.setText(Html.fromHtml("<b>"+_txtMenu02.getText().toString()+"</b>"));
					break;

				case 2:
					_txtMenu03.setTextColor(getResources().getColor(R.color.purpley));
					_txtMenu03.setText(Html.fromHtml("<b>"+_txtMenu03.getText().toString()+"</b>"));
					break;

				case 3:
					_txtMenu04.setTextColor(getResources().getColor(R.color.purpley));
					_txtMenu04.setText(Html.fromHtml("<b>"+_txtMenu04.getText().toString()+"</b>"));
					break;

				case 4:
					_txtMenu05.setTextColor(getResources().getColor(R.color.purpley));
					_txtMenu05.setText(Html.fromHtml("<b>"+_txtMenu05.getText().toString()+"</b>"));
					break;

				default:
					break;
			}

		}

	}
