/*
 * Runs the main voting screen: a pager holding FrgVote, FrgDonate, FrgBoard and FrgMission, kept
 * in step with a four-tab SlideTabView, plus top-bar buttons for notifications and attendance.
 * init builds the tabs and adapter and hands the activity's full-screen ad manager to the vote and
 * mission fragments. It then starts a member-mission request and, one second later, shows at most
 * one prompt chosen from the stored attendance date and an entry counter. Attendance is granted
 * only after an ad closes and the server answers, which stores today's date and opens AtvAttend.
 * Tab taps, page swipes and prompt choices all go through _selectedIndex, which moves the pager
 * and the tab bar together.
 */
package com.solvira.mytrot.atv.vote;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot.R;
import com.solvira.mytrot.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.attend.AtvAttend;
import com.solvira.mytrot.atv.etc.AtvAlrim;
import com.solvira.mytrot.atv.more.AtvMoreNotice;
import com.solvira.mytrot.atv.star.AtvStarInfo;
import com.solvira.mytrot.common.Constants.enum_ad;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.common.InterfaceSet.OnAdCompleteListener;
import com.solvira.mytrot.common.InterfaceSet.OnClickJsonListener;
import com.solvira.mytrot.frg.FrgBase;
import com.solvira.mytrot.frg.vote.FrgBoard;
import com.solvira.mytrot.frg.vote.FrgDonate;
import com.solvira.mytrot.frg.vote.FrgMission;
import com.solvira.mytrot.frg.vote.FrgVote;
import com.solvira.mytrot.frg.vote.FrgVs;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.CommonUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.SlideTabView;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvVote extends AtvBase {
	
	/**
	 * Page currently selected; -1 until a tab tap, page change or prompt sets it.
	 */
	public int _selectedIndex = -1;
	public MyFragmentPagerAdapter _adapter = null;
	public SlideTabView _slideTab = null;
	public ViewPager _pager = null;
	/**
	 * Starting page read from EXTRAS_FRG_INDEX in getBundle; used for both the tab highlight and
	 * the pager so they open on the same index.
	 */
	public int _frg_index = 0;
	
	public AtvVote() {
		
	}
	
	@Override
	public void init() {
		if (_adFullManager != null) _adFullManager.initAd(enum_ad.none);
		_menuIndex = 2;
		_canFinish = true;
		
		_txtTopTitle.setText("마이트롯");
		_btnTopBack.setVisibility(View.VISIBLE);
		_btnTopBack.setImageResource(R.drawable.bt_top_alim_over);
		
		_btnTopRight.setVisibility(View.GONE);
		_txtTopRight.setText("출석부");
		_txtTopRight.setVisibility(View.VISIBLE);

		_adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		
		_slideTab.setTabViewCount(4);
		_slideTab.addTab("투표");
		_slideTab.addTab("기부");
		_slideTab.addTab("응원");
		_slideTab.addTab("미션");
		// Set before the adapter exists so the highlighted tab already matches the page that
		// setCurrentItem opens below.
		_slideTab.setTabOn(_frg_index);		
		
		FrgBase frgVote = new FrgVote();
		FrgBase frgDonate = new FrgDonate();
		FrgBase frgBoard = new FrgBoard();
		FrgBase frgVs = new FrgVs();
		FrgBase frgMission = new FrgMission();
		
		// The chained assignment gives both fragments the same ad manager instance, so ads they
		// show share this activity's listener slot and fill count.
		frgMission._adFullManager = frgVote._adFullManager = _adFullManager;
		// After a recreation the pager shows the restored fragments in place of the new ones.
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof FrgVote || f instanceof FrgMission) ((FrgBase) f)._adFullManager = _adFullManager;
		}
		
		// Insertion order fixes the page indices (0 vote, 1 donate, 2 board, 3 mission) that the
		// prompts and onPageSelected rely on.
		_adapter.mFragments.add(frgVote);
		_adapter.mFragments.add(frgDonate);
		_adapter.mFragments.add(frgBoard);
		_adapter.mFragments.add(frgMission);
		
		_pager.setAdapter(_adapter);
		_pager.setCurrentItem(_frg_index);		
		
		// Deferred by 1000 ms so the prompt appears after the screen is built; the isFinishing
		// check drops it if the user has already left.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				if (isFinishing()) return;
				
				String latestAttendDate = SPUtil.getInstance().readString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");
				String nowDate = FormatUtil.getCurrentDate();
				// Defaults to 1, so on the very first entry with attendance already recorded, 1 %
				// 20 == 1 selects the mission prompt.
				int enterHomeCount = getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_ENTER_HOME_COUNT", 1);
				
				// Attendance is offered only while the stored date differs from today. The date is
				// written only after the ad closes and the server answers, so declining or having no
				// ad makes the prompt return on the next entry.
				if (!nowDate.equals(latestAttendDate)) {
					Alert alert = new Alert();
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int resultCode) {
							if (resultCode == 1) {
								// With no ad available the user gets a toast instead, and
								// attendance is neither requested nor stored.
								if (_adFullManager.canShowAdCount() > 0) {
									_adFullManager._onAdCompleteListener = new OnAdCompleteListener() {
										@Override
										public void onAdClose() {
											// The listener slot on the shared ad manager is
											// cleared first so a later ad shown by a fragment does
											// not repeat the attendance request.
											_adFullManager._onAdCompleteListener = null;
											Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).attendance_attendance(
													SPUtil.getInstance().getUserNoEnc(AtvVote.this)
													);
											String callString = call.toString();
											call.enqueue(new CustomJsonHttpResponseHandler(AtvVote.this, callString) {
												@Override
												public void onResponse(int statusCode, String message, JSONObject data) {
													// The date is saved once the server answers, so a
													// failed request brings today's prompt back.
													SPUtil.getInstance().writeString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
													try {
														Alert.toast(AtvVote.this, message, 2);
														Intent intent = new Intent();
														intent.setClass(AtvVote.this, AtvAttend.class);
														startActivity(intent);
													}
													catch (Exception e) {
														e.printStackTrace();
													}
												}
												
												@Override
												public void onFailure(Call<JsonObject> call, Throwable t) {
													
												}
											});
										}
									};
									
									_adFullManager.showAdOrder();
								}
								else {
									Alert.toast(AtvVote.this, getString(R.string.alert_ad_no_fill), 2);
								}
								return;
							}
						}
					};
					
					alert.showAlert(AtvVote.this, "출석 체크를 바로 할까요?", false, new String[]{ "확인", "취소" });
					
					// 신버전 체크
					Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).common_check_app_version(
							SPUtil.getInstance().getUserNoEnc(AtvVote.this),
							"1",
							CommonUtil.getCurrentVersion(AtvVote.this),
							"MYTROT"
							);
					// The dialog returned here is dismissed on both response and failure, so it
					// stays up only while the version request runs.
					final Dialog dialog = MediaSessionCompat.show(AtvVote.this, null);
					String callString = call.toString();
					call.enqueue(new CustomJsonHttpResponseHandler(AtvVote.this, callString) {
						@Override
						public void onResponse(int statusCode, String message, JSONObject data) {
							MediaSessionCompat.dismiss(dialog);
							// The config_info object nested under data is saved through
							// setAppConfig; this version check only runs on entries where
							// attendance is still open.
							JSONObject configInfo = MediaSessionCompat.getJSONObject(MediaSessionCompat.getJSONObject(data, "data"), "config_info");
							SPUtil.getInstance().setAppConfig(AtvVote.this, configInfo);
						}
						
						@Override
						public void onFailure(Call<JsonObject> call, Throwable t) {
							MediaSessionCompat.dismiss(dialog);
						}
					});
				}
				else if (enterHomeCount % 20 == 1) {
					Alert alert = new Alert();
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int resultCode) {
							if (resultCode == 1) {
								try {
									// Index 3 is the mission fragment; the pager, tab bar and a
									// refresh are updated together, as in the tab click handler.
									_selectedIndex = 3;
									_pager.setCurrentItem(_selectedIndex);
									_slideTab.setTabOn(_selectedIndex);
									FrgBase frg = (FrgBase)_adapter.mFragments.get(_selectedIndex);
									if (frg != null) frg.refresh();
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								return;
							}
						}
					};
					
					alert.showAlert(AtvVote.this, "오늘의 미션을 확인해보시겠습니까?", false, new String[]{ "확인", "취소" });
				}
				else if (enterHomeCount % 20 == 5) {
					int lastestNoticeNo = getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO", 0);
					int lastestNoticeNoViewed = getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0);
					// Both numbers default to 0, so nothing is shown until a newer notice number
					// has been stored above the viewed one.
					if (lastestNoticeNo > lastestNoticeNoViewed) {
						Alert alert = new Alert();
						alert._closeListener = new InterfaceSet.OnCloseListener() {
							@Override
							public void onClose(DialogInterface dialog, int resultCode) {
								if (resultCode == 1) {
									Intent intent = new Intent();
									intent.setClass(AtvVote.this, AtvMoreNotice.class);
									intent.putExtra("EXTRAS_TYPE", "notice");
									startActivity(intent);
									return;
								}
							}
						};

						alert.showAlert(AtvVote.this, "새로 등록된 공지사항이 있습니다. \n\n확인해 보시겠습니까?", false, new String[]{ "확인", "취소" });
					}
				}
				
				// The counter advances on every delayed run, whichever prompt appeared, so the
				// modulo-20 schedule keeps cycling.
				enterHomeCount++;
				SPUtil.getInstance().writeInt(AtvVote.this, "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", enterHomeCount);
			}
		}, 1000);
		
		// Runs on every init, in parallel with the delayed prompt, so the reward alert below can
		// appear alongside it.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberMission_get(SPUtil.getInstance().getUserNoEnc(this));
		
		final Dialog dialog = MediaSessionCompat.show(AtvVote.this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				MediaSessionCompat.dismiss(dialog);
			}
			
			@Override
			public void onResponse(int statusCode, String message, JSONObject response) {
				try {
					MediaSessionCompat.dismiss(dialog);
					// A failure while reading the payload is caught below, which also skips
					// updating the unread badge.
					JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
					String reward_yn = MediaSessionCompat.getString(data, "reward_yn");
					String can_reward_yn = MediaSessionCompat.getString(data, "can_reward_yn");
					int push_unread_cnt = MediaSessionCompat.getInteger(data, "push_unread_cnt");
					
					// The reward alert shows only when the mission can be rewarded and the reward
					// has not yet been taken.
					if ("Y".equals(can_reward_yn) && "N".equals(reward_yn)) {
						Alert alert = new Alert();
						alert._closeListener = new InterfaceSet.OnCloseListener() {
							@Override
							public void onClose(DialogInterface dialog, int resultCode) {
								// Unlike the other prompts, this listener ignores resultCode, so
								// closing the alert always switches to the mission page.
								try {
									_selectedIndex = 3;
									_pager.setCurrentItem(_selectedIndex);
									_slideTab.setTabOn(_selectedIndex);
									FrgBase frg = (FrgBase)_adapter.mFragments.get(_selectedIndex);
									if (frg != null) frg.refresh();
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								return;
							}
						};
						
						alert.showAlert(AtvVote.this, "미션 100% 달성하였습니다.\n\n미션 보상을 받으세요.");
					}
					
					// The notification badge follows the server's unread count; the notification
					// button hides it again when tapped.
					_txtAlrimNew.setVisibility(push_unread_cnt > 0 ? View.VISIBLE : View.GONE);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		if ("start_from_push".equals(getIntent().getAction()) && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			Bundle bundle_push = extras.getBundle("push");
			
			if (bundle_push != null) {
				String type_str = bundle_push.getString("type");
				
				int type;
				// A missing or empty type becomes 0, which matches no branch, so the push opens
				// nothing extra.
				if (FormatUtil.isNullorEmpty(type_str)) {
					type = 0;
				}
				else {
					// A non-numeric type string throws NumberFormatException here, before any
					// screen is opened.
					type = Integer.parseInt(type_str);
				}
				
				// Only star pushes carry a board_no, which must then be a numeric string.
				int board_no = type == 40 || type == 41 ? Integer.parseInt(bundle_push.getString("board_no")) : 0;
				
				Intent intent;
				
				// 스타 관련 푸시 - 스타 상세 화면으로 이동
				if (type == 40 || type == 41) {
					intent = new Intent();
					intent.setClass(this, AtvStarInfo.class);
					intent.putExtra("EXTRAS_BOARD_NO", board_no);
					startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void setView() {
		setView(R.layout.atv_artist);
	}
	
	@Override
	public boolean getBundle() {
		Intent intent = getIntent();
		// Pages are numbered 0 to 3; an absent extra gives 0, the vote page.
		_frg_index = intent.getIntExtra("EXTRAS_FRG_INDEX", 0);
		return true;
	}
	
	@Override
	public void configureListener() {
		_btnTopBack.setVisibility(View.VISIBLE);
		// 알림 화면 이동
		_btnTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvVote.this, AtvAlrim.class);
				startActivity(intent);
				_txtAlrimNew.setVisibility(View.GONE);
			}
		});
		
		// 출석부 화면 이동
		_txtTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1 goes through the ad and then records attendance, 2 opens the
				// attendance screen without an ad or a server call, and any other code does
				// nothing.
				Alert alert = new Alert();
				alert._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int resultCode) {
						if (resultCode == 1) {
							if (_adFullManager.canShowAdCount() > 0) {
								_adFullManager._onAdCompleteListener = new OnAdCompleteListener() {
									@Override
									public void onAdClose() {
										_adFullManager._onAdCompleteListener = null;
										Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).attendance_attendance(
												SPUtil.getInstance().getUserNoEnc(AtvVote.this)
												);
										String callString = call.toString();
										call.enqueue(new CustomJsonHttpResponseHandler(AtvVote.this, callString) {
											@Override
											public void onResponse(int statusCode, String message, JSONObject data) {
												// Same flow as the automatic prompt in init: today's
												// date is stored only after the server responds,
												// then AtvAttend opens.
												SPUtil.getInstance().writeString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
												try {
													Alert.toast(AtvVote.this, message, 2);
													Intent intent = new Intent();
													intent.setClass(AtvVote.this, AtvAttend.class);
													startActivity(intent);
												}
												catch (Exception e) {
													e.printStackTrace();
												}
											}
											
											@Override
											public void onFailure(Call<JsonObject> call, Throwable t) {
												
											}
										});
									}
								};
								
								_adFullManager.showAdOrder();
							}
							else {
								Alert.toast(AtvVote.this, getString(R.string.alert_ad_no_fill), 2);
							}
							return;
						}
						
						if (resultCode == 2) {
							Intent intent = new Intent();
							intent.setClass(AtvVote.this, AtvAttend.class);
							startActivity(intent);
						}
					}
				};
				
				alert.showAlert(AtvVote.this, "광고 시청 후, 출석 처리됩니다.\n\n출석하시겠습니까?\n\n'바로이동'을 선택하시면 광고 시청 없이 바로 이동합니다.", false, new String[]{ "확인", "바로이동", "취소" });
			}
		});
		
		_slideTab.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) return false;
				
				return false;
			}
		});
		_slideTab.setOnClickJsonListener(new OnClickJsonListener() {
			@Override
			public void onClick(View v, int index, JSONObject data) {
				try {
					// A tab tap refreshes whichever page is chosen, including the board page that
					// a swipe does not refresh.
					_selectedIndex = index;
					_pager.setCurrentItem(_selectedIndex);
					_slideTab.setTabOn(_selectedIndex);
					FrgBase frg = (FrgBase)_adapter.mFragments.get(_selectedIndex);
					if (frg != null) frg.refresh();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				_selectedIndex = position;
				_slideTab.setTabOn(_selectedIndex);
				
				// The fragment is looked up by position, which relies on the adapter's list order
				// matching the pager pages.
				FrgBase frg = (FrgBase)_adapter.mFragments.get(_selectedIndex);
				// Swiping refreshes only pages 0, 1 and 3; page 2 keeps its content until its tab
				// is tapped.
				if ((_selectedIndex == 0 || _selectedIndex == 1 || _selectedIndex == 3) && frg != null) frg.refresh();
			}
		});
	}
	
	@Override
	public void findView() {
		// Both views must be found here because init and configureListener dereference _slideTab
		// and _pager without null checks.
		_slideTab = (SlideTabView)findViewById(R.id.slideTab);
		_pager = (ViewPager)findViewById(R.id.pager);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
