/*
 * Notification settings screen. init loads the saved flags from memberAlram_get and selects the
 * button for each flag that reads "Y". Four category buttons and an "all" button are kept in step,
 * so "all" is selected exactly when all four are. Confirm sends every flag through
 * memberAlram_set_all, and after a success alert is closed the screen finishes. findView must fill
 * the button fields before configureListener or init use them.
 */
package com.solvira.mytrot.atv.more;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreAlramSet extends AtvBase {

    /**
     * Selected only while all four category buttons are selected; pressing it pushes its new state
     * to all four.
     */
    public ImageButton _btnAll = null;
    /**
     * Maps to favorite_yn when loading and to the first flag argument when saving.
     */
    public ImageButton _btnArtist = null;

    /**
     * Maps to community_yn when loading and to the second flag argument when saving.
     */
    public ImageButton _btnBoard = null;

    public Button _btnConfirm = null;

    /**
     * Maps to etc_yn when loading and to the last flag argument when saving; _btnEvent maps to
     * event_yn and the third argument.
     */
    public ImageButton _btnEtc = null;
    public ImageButton _btnEvent = null;

    @Override
    public void configureListener() {
        // Flips "all" and copies the result to every category. For example, "all" off with only
        // Board on turns all five on.
        this._btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !AtvMoreAlramSet.this._btnAll.isSelected();
                AtvMoreAlramSet.this._btnAll.setSelected(selected);
                AtvMoreAlramSet.this._btnArtist.setSelected(selected);
                AtvMoreAlramSet.this._btnBoard.setSelected(selected);
                AtvMoreAlramSet.this._btnEvent.setSelected(selected);
                AtvMoreAlramSet.this._btnEtc.setSelected(selected);
            }
        });
        // Toggles this category, then recomputes "all". For example, with Board, Event and Etc on,
        // turning Artist on also turns "all" on, and turning it off clears "all".
        this._btnArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtvMoreAlramSet.this._btnArtist.setSelected(!AtvMoreAlramSet.this._btnArtist.isSelected());
                if (AtvMoreAlramSet.this._btnArtist.isSelected() && AtvMoreAlramSet.this._btnBoard.isSelected() && AtvMoreAlramSet.this._btnEvent.isSelected() && AtvMoreAlramSet.this._btnEtc.isSelected()) {
                    AtvMoreAlramSet.this._btnAll.setSelected(true);
                } else {
                    AtvMoreAlramSet.this._btnAll.setSelected(false);
                }
            }
        });
        // Same toggle-then-recompute rule as the artist button.
        this._btnBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtvMoreAlramSet.this._btnBoard.setSelected(!AtvMoreAlramSet.this._btnBoard.isSelected());
                if (AtvMoreAlramSet.this._btnArtist.isSelected() && AtvMoreAlramSet.this._btnBoard.isSelected() && AtvMoreAlramSet.this._btnEvent.isSelected() && AtvMoreAlramSet.this._btnEtc.isSelected()) {
                    AtvMoreAlramSet.this._btnAll.setSelected(true);
                } else {
                    AtvMoreAlramSet.this._btnAll.setSelected(false);
                }
            }
        });
        // Same toggle-then-recompute rule as the artist button.
        this._btnEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtvMoreAlramSet.this._btnEvent.setSelected(!AtvMoreAlramSet.this._btnEvent.isSelected());
                if (AtvMoreAlramSet.this._btnArtist.isSelected() && AtvMoreAlramSet.this._btnBoard.isSelected() && AtvMoreAlramSet.this._btnEvent.isSelected() && AtvMoreAlramSet.this._btnEtc.isSelected()) {
                    AtvMoreAlramSet.this._btnAll.setSelected(true);
                } else {
                    AtvMoreAlramSet.this._btnAll.setSelected(false);
                }
            }
        });
        // Same toggle-then-recompute rule as the artist button.
        this._btnEtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtvMoreAlramSet.this._btnEtc.setSelected(!AtvMoreAlramSet.this._btnEtc.isSelected());
                if (AtvMoreAlramSet.this._btnArtist.isSelected() && AtvMoreAlramSet.this._btnBoard.isSelected() && AtvMoreAlramSet.this._btnEvent.isSelected() && AtvMoreAlramSet.this._btnEtc.isSelected()) {
                    AtvMoreAlramSet.this._btnAll.setSelected(true);
                } else {
                    AtvMoreAlramSet.this._btnAll.setSelected(false);
                }
            }
        });
        this._btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AtvMoreAlramSet atvMoreAlramSet = AtvMoreAlramSet.this;
                if (atvMoreAlramSet != null) {
                    // Each selected button is sent as "Y" and each unselected one as "N", in the
                    // order artist, board, event, a fixed "Y", etc. The fixed fourth flag does not
                    // follow any button.
                    Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberAlram_set_all(SPUtil.getInstance().getUserNoEnc(atvMoreAlramSet), AtvMoreAlramSet.this._btnArtist.isSelected() ? "Y" : "N", AtvMoreAlramSet.this._btnBoard.isSelected() ? "Y" : "N", AtvMoreAlramSet.this._btnEvent.isSelected() ? "Y" : "N", "Y", AtvMoreAlramSet.this._btnEtc.isSelected() ? "Y" : "N");
                    // The progress dialog opens before enqueue, and each callback dismisses it
                    // first so it never stays on screen.
                    final Dialog dialog = MediaSessionCompat.show(atvMoreAlramSet, null);
                    call.enqueue(new CustomJsonHttpResponseHandler(atvMoreAlramSet, call.toString()) {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            MediaSessionCompat.dismiss(dialog);
                        }

                        @Override
                        public void onResponse(int code, String message, JSONObject response) {
                            MediaSessionCompat.dismiss(dialog);
                            // Code 0 means success. The server message is shown, or the default
                            // save text when the message is empty, and the screen closes only once
                            // the user closes that alert. Any other code shows the message and
                            // keeps the screen open.
                            if (code == 0) {
                                String text = message;
                                if (FormatUtil.isNullorEmpty(message)) {
                                    text = "저장 되었습니다.";
                                }
                                Alert alert = new Alert();
                                alert._closeListener = new OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialogInterface, int btnIndex) {
                                        AtvMoreAlramSet.this.finish();
                                    }
                                };
                                alert.showAlert(AtvMoreAlramSet.this, text);
                                return;
                            }
                            Alert alert2 = new Alert();
                            alert2.showAlert(AtvMoreAlramSet.this, message);
                        }
                    });
                    return;
                }
                throw null;
            }
        });
    }

    @Override
    public void findView() {
        this._btnAll = (ImageButton) findViewById(R.id.btnAll);
        this._btnArtist = (ImageButton) findViewById(R.id.btnArtist);
        this._btnBoard = (ImageButton) findViewById(R.id.btnBoard);
        this._btnEvent = (ImageButton) findViewById(R.id.btnEvent);
        this._btnEtc = (ImageButton) findViewById(R.id.btnEtc);
        this._btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    public void init() {
        this._txtTopTitle.setText("알림 설정");
        this._baseTopBottom.setVisibility(View.GONE);
        // Loads the saved flags for the encoded user number while a progress dialog is shown.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberAlram_get(SPUtil.getInstance().getUserNoEnc(this));
        final Dialog dialog = MediaSessionCompat.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(dialog);
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                MediaSessionCompat.dismiss(dialog);
                JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
                // admin_yn is read but no button shows it. A missing flag reads as "".
                String favoriteYn = MediaSessionCompat.getString(data, "favorite_yn");
                String etcYn = MediaSessionCompat.getString(data, "etc_yn");
                MediaSessionCompat.getString(data, "admin_yn");
                String eventYn = MediaSessionCompat.getString(data, "event_yn");
                String communityYn = MediaSessionCompat.getString(data, "community_yn");
                // Buttons are only ever selected here, never cleared, so a flag other than "Y"
                // leaves its button in its layout state.
                if (favoriteYn.equals("Y")) {
                    AtvMoreAlramSet.this._btnArtist.setSelected(true);
                }
                if (etcYn.equals("Y")) {
                    AtvMoreAlramSet.this._btnEtc.setSelected(true);
                }
                if (eventYn.equals("Y")) {
                    AtvMoreAlramSet.this._btnEvent.setSelected(true);
                }
                if (communityYn.equals("Y")) {
                    AtvMoreAlramSet.this._btnBoard.setSelected(true);
                }
                // "all" is recomputed after loading so it matches the four flags on first display.
                if (AtvMoreAlramSet.this._btnArtist.isSelected() && AtvMoreAlramSet.this._btnBoard.isSelected() && AtvMoreAlramSet.this._btnEvent.isSelected() && AtvMoreAlramSet.this._btnEtc.isSelected()) {
                    AtvMoreAlramSet.this._btnAll.setSelected(true);
                } else {
                    AtvMoreAlramSet.this._btnAll.setSelected(false);
                }
            }
        });
    }

    @Override
    public void setView() {
        // Supplies the layout that findView reads its button ids from.
        setView(R.layout.atv_more_alram_set);
    }
}
