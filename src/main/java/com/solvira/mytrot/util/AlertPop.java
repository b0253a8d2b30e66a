/*
 * Builds the app's pop-up dialogs for phone verification, artist picking, board posts, donations,
 * ticket use, nickname change and referral codes. The AlertPop$N click classes share state with it
 * through public fields. The show methods store the context in mContext, load a layout into a
 * translucent Dialog and wire the buttons. Results go back through _closeListener, _stringListener
 * and _jsonListener, which are inherited from Alert. _artist_no and _txtArtist let the artist
 * picker write its choice into the donate and board dialogs. Requests go through APIClient, and
 * the artist list is cached for each clock hour in shared preferences.
 */
package com.solvira.mytrot.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.view.GMultiListView;
import com.solvira.mytrot.view.SquareImageView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AlertPop extends Alert {
	/**
	 * Every show path sets this field and all handlers read it, so a later show call on the same
	 * instance replaces it for all of them.
	 */
	public Context mContext = null;
	/**
	 * -1 means no artist, and the donate, board and ticket confirm handlers refuse any value below
	 * 1. showDonate, showBuyTicket and picker taps set it.
	 */
	public int _artist_no = -1;
	
	/**
	 * This is the label of the dialog that opened the picker; picker taps write the number and
	 * name only while this field is set.
	 */
	public TextView _txtArtist = null;
	/**
	 * Cell taps, the close button and a failed list load dismiss this dialog and set the field to
	 * null, so a later close does not dismiss it twice.
	 */
	public Dialog	_dialogVoteArtist = null;
	public GMultiListView _multiList = null;
	
	public Dialog	_dialogAuthPhone = null;
	public EditText _edtPhoneAuth = null;

	/**
	 * Phone-change flow: btnAuth asks the server to send a PIN to the typed number, btnAuthNumber
	 * verifies the typed PIN, and a successful check calls member_choice. A successful choice, or
	 * a cancel, reports -1 to the close listener and dismisses the dialog.
	 */
	public void showAuthPhone(Context context) {
		mContext = context;
		
		_dialogAuthPhone = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		_dialogAuthPhone.setContentView(R.layout.alert_auth_phone);
		final EditText edtPhone = _dialogAuthPhone.findViewById(R.id.edtPhone);
		_edtPhoneAuth   = _dialogAuthPhone.findViewById(R.id.edtPhoneAuth);
		Button btnAuth  = _dialogAuthPhone.findViewById(R.id.btnAuth);
		Button btnAuthNum  = _dialogAuthPhone.findViewById(R.id.btnAuthNumber);
		Button btnCancel  = _dialogAuthPhone.findViewById(R.id.btnCancel);
		btnAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userPhone = MediaSessionCompat.getString(SPUtil.getInstance().getUserInfo(mContext), "phone");
				final String phone = edtPhone.getText().toString();
				if (FormatUtil.isNullorEmpty(phone))        { (new Alert()).showAlert(mContext, "핸드폰 번호를 입력해주세요.");  return; }
				// Entries shorter than 11 characters are refused, so a 10-digit entry fails;
				// longer input is not limited here.
				if (phone.length() < 11) { (new Alert()).showAlert(mContext, "핸드폰 번호가 유효하지 않습니다.");      return; }
				// The typed number is compared with the phone in the cached user info, so sending
				// a PIN to the current number is refused.
				if (phone.equals(userPhone)) { (new Alert()).showAlert(mContext, "현재 등록된 번호와 동일합니다.");      return; }
				
				final Dialog dialog = MediaSessionCompat.show(mContext, null);
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_send_auth_pin(phone);
				call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
					@Override
					public void onResponse(int code, String message, JSONObject jOb) {
						MediaSessionCompat.dismiss(dialog);
						// Any message is shown whatever the code, and the dialog stays open so the
						// PIN can be entered.
						if (!FormatUtil.isNullorEmpty(message)) (new Alert()).showAlert(mContext, message);
					}
					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(dialog);
					}
				});
			}
		});
		
		btnAuthNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = edtPhone.getText().toString();
				final String authNo = _edtPhoneAuth.getText().toString();
				if (FormatUtil.isNullorEmpty(authNo)) { (new Alert()).showAlert(mContext, "인증 번호를 입력해주세요.");  return; }
				// PINs shorter than 6 characters are refused before any request; the phone field
				// is sent as typed, without the checks btnAuth applies.
				if (authNo.length() < 6)    { (new Alert()).showAlert(mContext, "인증 번호가 유효하지 않습니다.");    return; }
				
				final Dialog dialog = MediaSessionCompat.show(mContext, null);
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_verify_auth_pin(phone, authNo, "MYTROT");
				call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
					@Override
					public void onResponse(int code, String message, JSONObject jOb) {
						MediaSessionCompat.dismiss(dialog);
						if (code == 0) {
							// A null data object takes the first branch. Otherwise old_member_info
							// replaces the cached user info before member_choice runs.
							JSONObject jData = MediaSessionCompat.getJSONObject(jOb, "data");
							// 이전 회원 정보 없음
							if (jData == null) {
								// This busy dialog shadows the outer one, which was already
								// dismissed above.
								final Dialog dialog = MediaSessionCompat.show(mContext, null);
								Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_choice(SPUtil.getInstance().getUserNoEnc(mContext), phone);
								call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
									@Override
									public void onResponse(int code, String message, JSONObject jOb) {
										MediaSessionCompat.dismiss(dialog);
										// The dialog closes on code 0, or on any code when the
										// message is empty; only a nonzero code with a message
										// keeps it open. The branch below follows the same rule.
										if (code == 0 || FormatUtil.isNullorEmpty(message)) {
											if (_closeListener != null) _closeListener.onClose(_dialogAuthPhone, -1);
											_dialogAuthPhone.dismiss();
										} else {
											(new Alert()).showAlert(mContext, message);
										}
									}
									@Override
									public void onFailure(Call<JsonObject> call, Throwable t) {
										MediaSessionCompat.dismiss(dialog);
									}
								});
							}
							// 이전 회원 정보 있음
							else {
								// Because the cached user info is replaced first, getUserNoEnc in
								// the call below runs against the replaced record.
								JSONObject jChoiceData = MediaSessionCompat.getJSONObject(jData, "old_member_info");
								SPUtil.getInstance().setUserInfo(mContext, jChoiceData);
								
								final Dialog dialog = MediaSessionCompat.show(mContext, null);
								Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_choice(SPUtil.getInstance().getUserNoEnc(mContext), phone);
								call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
									@Override
									public void onResponse(int code, String message, JSONObject jOb) {
										MediaSessionCompat.dismiss(dialog);
										if (code == 0 || FormatUtil.isNullorEmpty(message)) {
											if (_closeListener != null) _closeListener.onClose(_dialogAuthPhone, -1);
											_dialogAuthPhone.dismiss();
										} else { (new Alert()).showAlert(mContext, message); }
									}
									@Override
									public void onFailure(Call<JsonObject> call, Throwable t) {
										MediaSessionCompat.dismiss(dialog);
									}
								});
							}
						} else if (!FormatUtil.isNullorEmpty(message)) {
							(new Alert()).showAlert(mContext, message);
							// A rejected PIN is cleared so it can be typed again; a rejection
							// without a message leaves the field unchanged.
							_edtPhoneAuth.setText("");
						}
					}
					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						MediaSessionCompat.dismiss(dialog);
					}
				});
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_closeListener != null) _closeListener.onClose(_dialogAuthPhone, -1);
				_dialogAuthPhone.dismiss();
			}
		});
		
		// The back key cannot dismiss it, so the buttons and a completed verification are the only
		// ways out.
		_dialogAuthPhone.setCancelable(false);
		_dialogAuthPhone.show();
	}
	
	// 가수 선택, 닫기 버튼 없음
	public void showVoteArtist(Context context) {
		// This opens a picker with no close button and no back-key cancel, keeps the layout's
		// title, and shows the favorite-first header.
		showVoteArtist(context, false, "", true);
	}
	
	// 유튜브 안내 팝업
	public void showYoutudePolicy(Context context) {
		mContext = context;
		
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_youtube_msg);
		final Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because setCancelable(false) below blocks the back key, this button is the only
				// way out; the listener gets 1 before the dismiss.
				if (_closeListener != null) _closeListener.onClose(dialog, 1);
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	// 응원글 쓰기: the artist label opens the artist picker; the nickname last used is filled in
	public void showWriteBoard(Context context) {
		mContext = context;
		
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_write_board);
		_txtArtist = dialog.findViewById(R.id.txtArtist);
		// Each tap builds a new picker, and the pick lands in _txtArtist and _artist_no, which
		// AlertPop$4 reads.
		_txtArtist.setOnClickListener(new AlertPop$3(this));
		EditText edtNick = dialog.findViewById(R.id.edtNick);
		EditText edtContents = dialog.findViewById(R.id.edtContents);
		// The field is prefilled with the nickname saved by the last successful post, or left
		// empty.
		edtNick.setText(SPUtil.getInstance().readString(context, "spu.pn.sys", "SPU_K_BOARD_NICK", ""));
		// The watcher restores the previous text when an edit adds disallowed characters or goes
		// over 10 characters.
		edtNick.addTextChangedListener(new NicknameTextWatcher(edtNick));
		// setFilters replaces the field's filter array, leaving filterEmoji as the only filter on
		// the content.
		edtContents.setFilters(new InputFilter[] { filterEmoji });
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new AlertPop$4(this, edtNick, edtContents, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new AlertPop$5(this, edtContents, dialog));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	// 기부하기: artistNo is preselected; the balance line is fetched fresh, which also refreshes the stored points
	public void showDonate(Context context, int artistNo, String artistName) {
		mContext = context;
		// The artist is preselected, so confirming without opening the picker donates to artistNo.
		_artist_no = artistNo;
		
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_donate);
		_txtArtist = dialog.findViewById(R.id.txtArtist);
		_txtArtist.setText(artistName);
		_txtArtist.setOnClickListener(new AlertPop$3(this));
		EditText edtDonate = dialog.findViewById(R.id.edtDonate);
		Button btnCheck = dialog.findViewById(R.id.btnCheck);
		btnCheck.setOnClickListener(new AlertPop$19(this, btnCheck, edtDonate));
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new AlertPop$20(this, edtDonate, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new AlertPop$21(this, dialog));
		// This shows the fresh balance in txtPoint and refreshes the cached user info that
		// AlertPop$19 and AlertPop$20 read.
		callApi_member_get_by_no(dialog.findViewById(R.id.txtPoint), "point");
		dialog.setCancelable(false);
		dialog.show();
	}
	
	// 닉네임 변경
	public void showChangeNick(Context context) {
		// showInput returns the dialog unshown, so the listeners are attached before show is
		// called.
		Dialog dialog = showInput(context, "닉네임 변경", "닉네임 (10자 이하)");
		EditText edtNick = dialog.findViewById(R.id.edtInput);
		// Unlike showWriteBoard, this nickname field gets both the emoji filter and the watcher.
		edtNick.setFilters(new InputFilter[]{filterEmoji});
		edtNick.addTextChangedListener(new NicknameTextWatcher(edtNick));
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new AlertPop$25(this, edtNick, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new AlertPop$26(this, dialog));
		dialog.show();
	}
	
	// 추천인 코드 등록
	public void showRegisterRcmd(Context context) {
		// The referral field gets no filter or watcher; AlertPop$27 checks only emptiness and a
		// 6-character minimum.
		Dialog dialog = showInput(context, "추천인 코드 등록", "추천인 코드 6자리");
		EditText edtRcmd = dialog.findViewById(R.id.edtInput);
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new AlertPop$27(this, edtRcmd, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new AlertPop$28(this, dialog));
		dialog.show();
	}
	
	/**
	 * Sets mContext and fills in the title and hint, but leaves the buttons unwired and the dialog
	 * unshown for the caller to finish. It does not call setCancelable, so the dialog keeps the
	 * platform default and the back key can close it, unlike the other dialogs built here.
	 */
	public Dialog showInput(Context context, String title, String hint) {
		mContext = context;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_input);
		((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);
		((EditText) dialog.findViewById(R.id.edtInput)).setHint(hint);
		return dialog;
	}
	
	// 투표권 사용: 장수를 _stringListener 로 1과 함께 전달
	public void showBuyTicket(Context context, int artistNo, String artistName) {
		mContext = context;
		_artist_no = artistNo;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_buy_ticket);
		((TextView) dialog.findViewById(R.id.txtArtist)).setText(artistName);
		// This fills txtVoteCount with the fresh vote_cnt and refreshes the cached value that
		// AlertPop$22 and AlertPop$23 read.
		callApi_member_get_by_no(dialog.findViewById(R.id.txtVoteCount), "vote_cnt");
		EditText edtTicket = dialog.findViewById(R.id.edtInput);
		Button btnAll = dialog.findViewById(R.id.btnAll);
		btnAll.setOnClickListener(new AlertPop$22(this, btnAll, edtTicket));
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new AlertPop$23(this, edtTicket, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new AlertPop$24(this, dialog));
		dialog.show();
	}
	
	/**
	 * Opens the artist picker. cancellable controls both the close button and back-key cancel, a
	 * non-empty topTitle replaces the title, and showAll adds the favorite-first header. The list
	 * is filled by callApi_artist_vote_listing once the dialog is built.
	 */
	public void showVoteArtist(Context context, final boolean cancellable, String topTitle, boolean showAll) {
		mContext = context;
		
		// The dialog is kept in a field so that cell taps, the close button and a failed load can
		// dismiss it and set it to null.
		_dialogVoteArtist = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		_dialogVoteArtist.setContentView(R.layout.alert_vote_artist);
		
		ImageButton btnClose = _dialogVoteArtist.findViewById(R.id.btnClose);
		btnClose.setVisibility(cancellable ? View.VISIBLE : View.GONE);
		TextView txtTopTitle = _dialogVoteArtist.findViewById(R.id.txtTopTitle);
		_multiList  = _dialogVoteArtist.findViewById(R.id.multiList);
		
		View header = MediaSessionCompat.inflate(mContext, R.layout.header_artist_popup, null);
		final Button btnCheckFavorite = header.findViewById(R.id.btnCheckFavorite);
		
		// The favorite-first flag is read straight from the preferences file named "spu.pn.sys",
		// the same name the header click below passes to SPUtil.writeBoolean.
		boolean isSelected = mContext.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getBoolean("SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", false);
		btnCheckFavorite.setSelected(isSelected);
		if (!FormatUtil.isNullorEmpty(topTitle)) txtTopTitle.setText(topTitle);
		// Without the header the saved flag still orders the list, but the user cannot change it
		// here.
		if (showAll)  _multiList.addHeaderView(header);
		
		//멀티 리스트 UI
		_multiList.setRowItemCounts(3);
		_multiList.mResourceID = R.layout.row_vote_artist;
		_multiList.mMv = new GMultiListView.IMakeView() {
			@Override
			public View makeView(GMultiListView.GListAdapter mA, int nPosition, View cView, ViewGroup mPr) {
				ArrayList<JSONObject> data = (ArrayList<JSONObject>) mA.getItem(nPosition);
				SquareImageView img01 = cView.findViewById(R.id.img01);
				SquareImageView img02 = cView.findViewById(R.id.img02);
				SquareImageView img03 = cView.findViewById(R.id.img03);
				TextView txtName01 = cView.findViewById(R.id.txtName01);
				TextView txtName02 = cView.findViewById(R.id.txtName02);
				TextView txtName03 = cView.findViewById(R.id.txtName03);
				
				// A short last row yields nulls: with 7 artists the third row holds one entry, so
				// second and third are null there.
				final JSONObject first  = data.size() > 0 ? data.get(0) : null;
				final JSONObject second = data.size() > 1 ? data.get(1) : null;
				final JSONObject third  = data.size() > 2 ? data.get(2) : null;
				
				{
					// Every artist cell does the same thing on tap: set the number and label, close and
					// forget the dialog, then pass the artist to the listener.
					final String imageFirst = MediaSessionCompat.getStringUrl(first, "pic");
					txtName01.setText(MediaSessionCompat.getString(first, "name"));
					txtName01.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (_txtArtist != null) {
								_artist_no = MediaSessionCompat.getInteger(first, "no");
								_txtArtist.setText(MediaSessionCompat.getString(first, "name"));
							}
							
							if (_dialogVoteArtist != null) {
								_dialogVoteArtist.dismiss();
								_dialogVoteArtist = null;
							}
							
							if (_jsonListener != null) { _jsonListener.onClick(null, -1, first); }
						}
					});
					
					// A cell without a picture is INVISIBLE, which keeps its space unlike GONE,
					// and no image tap listener is set on it.
					if (FormatUtil.isNullorEmpty(imageFirst)) {
						img01.setVisibility(View.INVISIBLE);
					} else {
						// The rounded background, together with setClipToOutline, clips the image
						// to that outline; Picasso's fit() scales the image to the view size and
						// shows img_noimg until it loads.
						img01.setBackground(mContext.getDrawable(R.drawable._s_background_rounding));
						img01.setClipToOutline(true);
						Picasso.with(mContext).load(imageFirst).fit().placeholder(R.drawable.img_noimg).into(img01);
						img01.setVisibility(View.VISIBLE);
						img01.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (_txtArtist != null) {
									_artist_no = MediaSessionCompat.getInteger(first, "no");
									_txtArtist.setText(MediaSessionCompat.getString(first, "name"));
								}
								
								if (_dialogVoteArtist != null) {
									_dialogVoteArtist.dismiss();
									_dialogVoteArtist = null;
								}
								
								if (_jsonListener != null) { _jsonListener.onClick(null, -1, first); }
							}
						});
					}
				}
								
				{
					final String imageSecond = MediaSessionCompat.getStringUrl(second, "pic");
					txtName02.setText(MediaSessionCompat.getString(second, "name"));
					txtName02.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The blank cell of a short last row is no pick.
							if (second == null) return;
							if (_txtArtist != null) {
								_artist_no = MediaSessionCompat.getInteger(second, "no");
								_txtArtist.setText(MediaSessionCompat.getString(second, "name"));
							}
							
							if (_dialogVoteArtist != null) {
								_dialogVoteArtist.dismiss();
								_dialogVoteArtist = null;
							}
							
							if (_jsonListener != null) { _jsonListener.onClick(null, -1, second); }
						}
					});
					if (FormatUtil.isNullorEmpty(imageSecond)) {
						img02.setVisibility(View.INVISIBLE);
					} else {
						img02.setBackground(mContext.getDrawable(R.drawable._s_background_rounding));
						img02.setClipToOutline(true);
						Picasso.with(mContext).load(imageSecond).fit().placeholder(R.drawable.img_noimg).into(img02);
						img02.setVisibility(View.VISIBLE);
						img02.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (_txtArtist != null) {
									_artist_no = MediaSessionCompat.getInteger(second, "no");
									_txtArtist.setText(MediaSessionCompat.getString(second, "name"));
								}
								
								if (_dialogVoteArtist != null) {
									_dialogVoteArtist.dismiss();
									_dialogVoteArtist = null;
								}
								
								if (_jsonListener != null) { _jsonListener.onClick(null, -1, second); }
							}
						});
					}
				}
				
				{
					final String imageThird = MediaSessionCompat.getStringUrl(third, "pic");
					txtName03.setText(MediaSessionCompat.getString(third, "name"));
					txtName03.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The blank cell of a short last row is no pick.
							if (third == null) return;
							if (_txtArtist != null) {
								_artist_no = MediaSessionCompat.getInteger(third, "no");
								_txtArtist.setText(MediaSessionCompat.getString(third, "name"));
							}
							
							if (_dialogVoteArtist != null) {
								_dialogVoteArtist.dismiss();
								_dialogVoteArtist = null;
							}
							
							if (_jsonListener != null) { _jsonListener.onClick(null, -1, third); }
						}
					});
					if (FormatUtil.isNullorEmpty(imageThird)) {
						img03.setVisibility(View.INVISIBLE);
					} else {
						img03.setBackground(mContext.getDrawable(R.drawable._s_background_rounding));
						img03.setClipToOutline(true);
						Picasso.with(mContext).load(imageThird).fit().placeholder(R.drawable.img_noimg).into(img03);
						img03.setVisibility(View.VISIBLE);
						img03.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (_txtArtist != null) {
									_artist_no = MediaSessionCompat.getInteger(third, "no");
									_txtArtist.setText(MediaSessionCompat.getString(third, "name"));
								}
								
								if (_dialogVoteArtist != null) {
									_dialogVoteArtist.dismiss();
									_dialogVoteArtist = null;
								}
								
								if (_jsonListener != null) { _jsonListener.onClick(null, -1, third); }
							}
						});
					}
				}
				return cView;
			}
		};
		
		//멀티 리스트 설정
		callApi_artist_vote_listing(isSelected);
		
		// 최애가수 우선 정렬
		btnCheckFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is saved before the favorite check, so it persists even when no
				// favorite is set and the list is not reordered.
				btnCheckFavorite.setSelected(!btnCheckFavorite.isSelected());
				boolean isSelected = btnCheckFavorite.isSelected();
				SPUtil.getInstance().writeBoolean(mContext, "spu.pn.sys", "SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", isSelected);
				
				JSONObject jMem = SPUtil.getInstance().getUserInfo(mContext);
				int artistNo = MediaSessionCompat.getInteger(jMem, "artist_no");
				if (artistNo < 1) {
					(new Alert()).showAlert(mContext, "더보기 화면에서 최애 가수를 설정해주세요.");
				} else {
					callApi_artist_vote_listing(isSelected);
				}
			}
		});
		
		//닫기 버튼
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_dialogVoteArtist != null) {
					_dialogVoteArtist.dismiss();
					_dialogVoteArtist = null;
				}

				// The close button reports a null artist with -1, which tells it apart from a
				// pick.
				if (_jsonListener != null) { _jsonListener.onClick(null, -1, null); }
			}
		});
		
		_dialogVoteArtist.setCancelable(cancellable);
		_dialogVoteArtist.show();
	}
	
	/**
	 * Fills _multiList from a list cached for each clock hour. It fetches from the server only
	 * when the stored hour key differs, or when the cached list is empty or unreadable. isChecked
	 * moves the favorite artist to the front through reOrderAritst.
	 */
	public final void
	callApi_artist_vote_listing(boolean isChecked) {
		// 같은 시간대에는 저장된 가수 투표리스트를 사용
		String listDate = SPUtil.getInstance().readString(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", "");
		DecimalFormat df = new DecimalFormat("00");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 0);
		String y = Integer.toString(calendar.get(Calendar.YEAR));
		String m = df.format(calendar.get(Calendar.MONTH) + 1);
		String d = df.format(calendar.get(Calendar.DAY_OF_MONTH));
		// Calendar.HOUR_OF_DAY is the 24-hour field (0 to 23).
		String h = df.format(calendar.get(Calendar.HOUR_OF_DAY));
		
		// The key is year, zero-padded month, day and hour, so 9 am on day 5 of month 3 gives a
		// key ending in "-03-05 09"; any time within that hour reuses the cache.
		final String curTime = y + "-" + m + "-" + d + " " + h;
		
		// Any exception while reading leaves jData null, which forces a fetch.
		JSONArray jData = null;
		try {
			jData = SPUtil.getInstance().readJSONArray(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_V2");
		} catch (Exception e) {}
		
		// 가수 리스트 저장 되어 있음.
		if (listDate.equals(curTime) && jData != null && jData.length() >= 1) {
			// Reordering works on the cached array, so toggling the favorite flag needs no new
			// request within the same hour.
			JSONArray newJD = reOrderAritst(isChecked, jData);
			_multiList.removeAll();
			_multiList.addItems(newJD);
		}
		// 새로 불러와야 함.
		else {
			Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artist_vote_listing(
					SPUtil.getInstance().getUserNoEnc(mContext),
					99999, -1, "sort");
			call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
				@Override
				public void onResponse(int code, String message, JSONObject jOb) {
					// An error code or a reply without a list closes the picker with a message, so the
					// user is not left in a dialog that may have no close button.
					if (code != 0 || MediaSessionCompat.getJSONArray(MediaSessionCompat.getJSONObject(jOb, "data"), "list_data") == null) {
						(new Alert()).showAlert(mContext, FormatUtil.isNullorEmpty(message) ? "가수 목록을 불러오지 못했습니다." : message);
						if (_dialogVoteArtist != null) {
							_dialogVoteArtist.dismiss();
							_dialogVoteArtist = null;
						}
						return;
					}
					// The hour key and the list are written only after a usable reply, so an error
					// leaves the old cache as it was.
					try {
						_multiList.removeAll();
						JSONArray listData = MediaSessionCompat.getJSONArray(MediaSessionCompat.getJSONObject(jOb, "data"), "list_data");
						SPUtil.getInstance().writeString(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", curTime);
						SPUtil.getInstance().writeJSONArray(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_V2", listData);
						JSONArray newJD = reOrderAritst(isChecked, listData);
						_multiList.removeAll();
						_multiList.addItems(newJD);
					} catch (Exception e) {}
				}
				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					// A failure reuses the error path with code -1 and a null body, so the user
					// sees the default load-error text and the picker closes.
					onResponse(-1, "", null);
				}
			});
		}
	}
		
	/**
	 * Fetches the member record, caches it with setUserInfo and writes one formatted column into
	 * txt: "point" gets " P", "vote_cnt" gets " 장", and any other name is only cached.
	 */
	public final void
	callApi_member_get_by_no(final TextView txt, final String columnName) {
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_no(
				SPUtil.getInstance().getUserNoEnc(mContext));
		call.enqueue(new CustomJsonHttpResponseHandler(mContext, call.toString()) {
			@Override
			public void onResponse(int code, String message, JSONObject jOb) {
				// Nonzero codes and failures leave txt and the cache unchanged.
				JSONObject jData = MediaSessionCompat.getJSONObject(jOb, "data");
				if (code == 0) {
					try {
						// The whole record replaces the cached user info before the label is set,
						// so the confirm checks use these fresh values.
						SPUtil.getInstance().setUserInfo(mContext, jData);
						if (columnName.equals("point")) {
							double myPoint = MediaSessionCompat.getDouble(jData, "point");
							String strPoint = FormatUtil.toPriceFormat(myPoint);
							txt.setText(strPoint + " P");
						} else if (columnName.equals("vote_cnt")){
							double myPoint = MediaSessionCompat.getDouble(jData, "vote_cnt");
							String strPoint = FormatUtil.toPriceFormat(myPoint);
							txt.setText(strPoint + " 장");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
			}
		});
	}
	
	/**
	 * Returns the array as it is unless isFavorite is true and the cached artist_no is above 0. In
	 * that case it builds a new array with the matching artist moved to the front and the rest in
	 * their original order; for example, numbers [4, 7, 9] with favorite 9 give [9, 4, 7].
	 */
	public final JSONArray reOrderAritst(boolean isFavorite, JSONArray jsonArray) {
		JSONArray arrayStar = jsonArray;
		JSONObject jMem = SPUtil.getInstance().getUserInfo(mContext);
		int artistNo = MediaSessionCompat.getInteger(jMem, "artist_no");
		
		// 최애가수 체크, 좋아하는 가수가 0번이면 가수 체크 안함.
		if (isFavorite && artistNo > 0) {
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0 ; i < jsonArray.length() ; i++){
				JSONObject tempJson = MediaSessionCompat.getJSONObject(jsonArray, i);
				int no = MediaSessionCompat.getInteger(tempJson, "no");
				list.add(tempJson);
				if (artistNo == no) {
					// At this point the list holds i+1 entries, so index i is the entry just
					// added; removing it and inserting at 0 keeps the other entries in order.
					list.remove(i);
					list.add(0, tempJson);
				}
			}
			
			arrayStar = new JSONArray();
			for (int i = 0 ; i < list.size(); i++) {
				try {
					arrayStar.put(i, list.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return arrayStar;
	}

	/**
	 * Called for each edit of the field: returning "" drops the inserted text after the warning,
	 * and returning null keeps the input as typed.
	 */
	public InputFilter filterEmoji = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start ; i < end ; ++i) {
				// The pattern must match the whole inserted source, and input that contains a
				// hyphen is let through.
				if (Pattern.compile("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+").matcher(source).matches() && !source.toString().matches(".*-.*")) {
					(new Alert()).showAlert(mContext, "이모티콘은 입력할 수 없습니다.");
					return "";
				}
			}
			return null;
		}
	};
	
	/**
	 * A per-field watcher that remembers the text before each edit and puts it back when an edit
	 * leaves disallowed characters or more than 10 characters.
	 */
	public class NicknameTextWatcher implements TextWatcher {
		
		public EditText et;
		public String beforeText;
		
		public NicknameTextWatcher(EditText et) {
			this.et = et;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The text is saved before every change so that afterTextChanged can roll back to it.
			beforeText = s.toString();
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// An empty field is always accepted, so the user can clear it.
			if(s.length() == 0) return;
			
			String REXP_NICKNAME = "^[a-zA-Z0-9\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$"; //영문, 숫자, 한글, 일부 특수문자
			// The pattern is anchored with ^ and $, so find succeeds only when the whole text
			// matches, and a single disallowed character rejects it.
			boolean allowed = Pattern.compile(REXP_NICKNAME).matcher(s.toString()).find();
			if (!allowed){
				//허용되지 않은 문자 입력 방지
				et.setText(beforeText);
				if(et.getText().length() > 0 && beforeText.length()>0 
						&& et.getText().length() >= beforeText.length()-1)
					et.setSelection(beforeText.length()-1);
				(new Alert()).showAlert(mContext, "기호는 입력할 수 없습니다.");
				return;
			} else{
				//닉네임 10자 이하로 입력 가능
				if(s.toString().length() > 10){
					try{
						// Typing an 11th character restores the 10-character text, and the cursor
						// moves to its end.
						et.setText(beforeText);
						et.setSelection(et.getText().toString().length());
					}catch (Exception e) {
					}
					(new Alert()).showAlert(mContext, "닉네임은 10자 이하로 입력바랍니다.");
				}
			}
		}
	}
}
