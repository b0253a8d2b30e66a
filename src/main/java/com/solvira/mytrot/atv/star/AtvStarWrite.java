/*
 * Builds and sends a post: an image picked from the gallery, a chosen artist and typed text go to
 * the server as one multipart request. init reads the stored user profile to preset the artist and
 * creates the photo manager, and configureListener wires the back, artist, image and write
 * controls. A picked image comes back through onActivityResult, which checks its type and passes
 * it to the photo manager, whose callback onSelectImageDone stores the file in _file. When the
 * intent carries an artist board id, the image and artist become optional and the request
 * procedure changes from "board.ins" to "boardStar.ins".
 */
package com.solvira.mytrot.atv.star;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.common.InterfaceSet;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot.util.Alert;
import com.solvira.mytrot.util.AlertPop;
import com.solvira.mytrot.util.CommonUtil;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.util.SelectPhotoManager;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Photo results reach onSelectImageDone because init registers this activity as the photo
 * manager's mCallback.
 */
public class AtvStarWrite extends AtvBase implements SelectPhotoManager.PhotoSelectCallback {
    public ScrollView _scrollView = null;

    public ImageView _imgAttach = null;
    public EditText _edtContent = null;
    public View _baseArtist = null;
    public TextView _txtArtist = null;
    public TextView _txtTip01 = null;
    public Button _btnWrite = null;

    public SelectPhotoManager m_photoManager = null;
    /**
     * Set only by onSelectImageDone after its size check passes; while null, the write handler
     * refuses to submit unless a board id is present.
     */
    public File _file = null;
    /**
     * -1 means no artist chosen; outside board mode the write handler rejects anything below 1,
     * and in board mode the value is still sent as text, so "-1" can go out.
     */
    public int _artist_no = -1;
    /**
     * A non-empty value puts the screen in board mode, which hides the artist picker, relaxes
     * validation and switches the request procedure.
     */
    public String _artist_board_id = "";

    @Override
    public void init() {
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        _menuIndex = 1;
        _txtTopTitle.setText("갤러리 작성");
        _baseTopBottom.setVisibility(View.GONE);
        _imgAttach.setBackground(getDrawable(R.drawable._s_background_rounding));
        _imgAttach.setClipToOutline(true);

        // The artist is preset only when the stored number is positive and the name is non-empty;
        // otherwise _artist_no stays -1 and the user must pick one.
        final JSONObject jsonUserInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
        int artist_no = MediaSessionCompat.getInteger(jsonUserInfo, "artist_no");
        String artist_name = MediaSessionCompat.getString(jsonUserInfo, "artist_name");

        if(artist_no > 0 && !FormatUtil.isNullorEmpty(artist_name)) {
            _artist_no = artist_no;
            _txtArtist.setText(artist_name);
        }

        // The null check keeps a repeated init from replacing a manager that may already hold a
        // temp file.
        if (m_photoManager == null) {
            m_photoManager = new SelectPhotoManager(this);
            m_photoManager.mCallback = this;
        }

        // In board mode the whole artist block is hidden, so the artist cannot be changed from
        // this screen.
        if (!FormatUtil.isNullorEmpty(_artist_board_id)) {
            _txtTip01.setText("* 별방에서의 이미지는 필수가 아닌 선택입니다.");
            findViewById(R.id.baseArtistBody).setVisibility(View.GONE);
        }
    }

    @Override
    public void findView() {
        _scrollView = findViewById(R.id.scrollView);
        _imgAttach = findViewById(R.id.imgAttach);
        _edtContent = findViewById(R.id.edtContent);
        _baseArtist = findViewById(R.id.baseArtist);
        _txtArtist = findViewById(R.id.txtArtist);
        _btnWrite = findViewById(R.id.btnWrite);
        _txtTip01 = findViewById(R.id.txtTip01);
    }

    @Override
    public void configureListener() {
        _btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackCheck();
            }
        });

        _baseArtist.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertPop pop = new AlertPop();
                pop._jsonListener = new InterfaceSet.OnClickJsonListener() {
                    @Override
                    public void onClick(View v, int index, JSONObject jsonObject) {
                        // A null result leaves the previous artist number and label untouched.
                        if (jsonObject != null) {
                            _artist_no = MediaSessionCompat.getInteger(jsonObject, "no");
                            String name = MediaSessionCompat.getString(jsonObject, "name");
                            _txtArtist.setText(name);
                        }
                    }
                };
                pop.showVoteArtist(AtvStarWrite.this, false, "", true);
            }
        });

        _edtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.scrollToView(_edtContent, _scrollView, 0);
            }
        });

        _imgAttach.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked image returns through onActivityResult and, after cropping, through
                // onSelectImageDone.
                m_photoManager.doPickFromGallery();
            }
        });

        _btnWrite.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = _edtContent.getText().toString();

                // Checks run in order: image, then artist (both outside board mode only), then
                // text for every post; the first failure shows an alert and stops the submit.
                if(FormatUtil.isNullorEmpty(_artist_board_id)) {
                    if (_file == null) {
                        new Alert().showAlert(AtvStarWrite.this, "이미지를 선택해 주세요.");
                        return;
                    }

                    if (_artist_no < 1) {
                        new Alert().showAlert(AtvStarWrite.this, "가수를 선택해 주세요.");
                        return;
                    }
                }

                if(FormatUtil.isNullorEmpty(content)) {
                    new Alert().showAlert(AtvStarWrite.this, "내용을 입력해 주세요.");
                    return;
                }

                // Length counts every character, spaces included: "ab" is rejected, "a b" passes.
                if(content.length() < 3) {
                    new Alert().showAlert(AtvStarWrite.this, "내용을 최소 3자 이상 입력해 주세요.");
                    return;
                }

                // The nickname is read from preferences at submit time rather than cached in init.
                String nick = MediaSessionCompat.getString(SPUtil.getInstance().readJSONObject(AtvStarWrite.this, "spu.pn.user", "SPU_K_USER_INFO"), "nick");
                // Turns an empty id into an empty string, so the request part always gets a value.
                _artist_board_id = (!FormatUtil.isNullorEmpty(_artist_board_id)) ? _artist_board_id : "";

                // Starts as the plain gallery procedure; the board-mode check below replaces it
                // before the call is built.
                RequestBody reqProc = RequestBody.create(MediaType.parse("text/plain"), "board.ins");
                RequestBody in_artist_board_id = RequestBody.create(MediaType.parse("text/plain"), _artist_board_id);
                RequestBody in_uno = RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getUserNoEnc(AtvStarWrite.this));
                RequestBody in_nick = RequestBody.create(MediaType.parse("text/plain"), nick);
                RequestBody in_text = RequestBody.create(MediaType.parse("text/plain"), content);
                // 2 = gallery; AtvMorePromo asks for 3 (promotion proof) through EXTRAS_TYPE.
                String board_type = getIntent().getStringExtra("EXTRAS_TYPE");
                RequestBody in_board_type = RequestBody.create(MediaType.parse("text/plain"), board_type == null ? "2" : board_type);
                RequestBody in_artist_no = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(_artist_no));

                // With no image the part stays null and is passed to board_ins as null, which
                // board mode allows.
                MultipartBody.Part body = null;
                if (_file != null) {
                    RequestBody resFile = RequestBody.create(MediaType.parse("multipart/form-data"), _file);
                    body = MultipartBody.Part.createFormData("pic1", _file.getName(), resFile);
                }

                if(!FormatUtil.isNullorEmpty(_artist_board_id)) {
                    reqProc = RequestBody.create(MediaType.parse("text/plain"), "boardStar.ins");
                }

                // Arguments are positional, so their order must match the board_ins parameters in
                // APIInterface.
                Call<JsonObject> request = APIClient.getClient().create(APIInterface.class).board_ins(reqProc, in_uno, in_artist_no, in_board_type, in_nick, in_text, body, in_artist_board_id);

                // The blocking dialog opens before the request is queued and is dismissed in both
                // callbacks below.
                final Dialog dialog = MediaSessionCompat.show(AtvStarWrite.this,null,false);

                request.enqueue(new CustomJsonHttpResponseHandler(AtvStarWrite.this, request.toString()) {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A transport failure closes the dialog and asks for another try, leaving
                        // the form as it was.
                        MediaSessionCompat.dismiss(dialog);
                        Alert.toast(AtvStarWrite.this, "다시 시도해 주세요.", 2);
                    }

                    @Override
                    public void onResponse(int statusCode, String message, JSONObject jsonObject) {
                        MediaSessionCompat.dismiss(dialog);

                        // A non-zero status is treated as a server-side refusal: its message is
                        // shown and the form stays open for editing.
                        if(statusCode != 0) {
                            new Alert().showAlert(AtvStarWrite.this, message);
                            return;
                        }

                        // An empty success message falls back to a default text so the alert is
                        // never blank.
                        if(FormatUtil.isNullorEmpty(message)) message = "등록 되었습니다.";
                        Alert alert = new Alert();
                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                // RESULT_OK is set only after the user closes the success alert,
                                // then the screen finishes.
                                AtvStarWrite.this.setResult(RESULT_OK);
                                AtvStarWrite.this.finish();
                            }
                        };
                        alert.showAlert(AtvStarWrite.this, message);
                    }
                });
            }
        });
    }

    @Override
    public void setView() {
        setView(R.layout.atv_star_write);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2: picked from gallery
        if(resultCode == RESULT_OK) {
            // Only gallery picks (code 2) are type-checked here; crop results (69) skip straight
            // to the photo manager.
            if (requestCode == 2) {
                if(data.getData() != null) {
                    // The MIME type comes from the file path resolved from the content URI; if it
                    // cannot be found, the check is skipped and the pick goes on.
                    String mime_type = CommonUtil.getMimeType(CommonUtil.getRealPathFromURI(this, data.getData()));
                    if (!FormatUtil.isNullorEmpty(mime_type)) {
                        // For example "image/png" and "image/jpeg" pass, while "image/gif" shows
                        // the alert and returns before the photo manager sees the pick.
                        if (!mime_type.toLowerCase().endsWith("jpeg") && !mime_type.toLowerCase().endsWith("jpg") && !mime_type.toLowerCase().endsWith("png")) {
                            new Alert().showAlert(AtvStarWrite.this, "사진은 jpg, png 형태의 파일만 등록하실 수 있습니다.");
                            return;
                        }
                    }
                } else {
                    // After this alert the method does not return, so the photo manager still
                    // receives the result.
                    new Alert().showAlert(AtvStarWrite.this, "사진을 가져오는 동안 오류가 발생하였습니다. 앱을 재시작 후에 다시 시도해주세요.");
                }
            }
        }

        // 69: crop result, 2: gallery pick
        if (requestCode == 69 || requestCode == 2) {
            // Results that are not RESULT_OK are also forwarded, leaving the manager to handle
            // cancels.
            m_photoManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only typed text triggers the confirm prompt; a chosen image or artist alone lets the screen
     * close at once.
     */
    public final void onBackCheck() {
        if(!FormatUtil.isNullorEmpty(_edtContent.getText().toString())) {
            Alert alert = new Alert();
            alert._closeListener = new InterfaceSet.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    // Only which == 1 closes the screen; any other button keeps the user editing.
                    if (which == 1) {
                        finish();
                    }
                }
            };
            alert.showAlert(AtvStarWrite.this, "입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?", true, new String[]{"확인", "아니오, 계속 입력합니다."});
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackCheck();
    }

    @Override
    public void onDestroy() {
        // The manager's temp file is removed before the base class tears down.
        if (m_photoManager != null) {
            m_photoManager.removeTempFile();
        }

        super.onDestroy();
    }

    @Override
    public void onSelectImageDone(Bitmap bitmap, File outputFile) {
        // A missing bitmap or file is ignored, so the earlier selection and preview stay in place.
        if(bitmap == null || outputFile == null) return;

        // Dimensions are read from the saved output file rather than from the bitmap passed in.
        BitmapFactory.Options options = CommonUtil.getBitmapFactoryFromUri(this, Uri.fromFile(outputFile));
        int w = options.outWidth;
        int h = options.outHeight;

        // Both sides must exceed 320 pixels: 321x400 is accepted, while 320x1000 is rejected and
        // keeps any previous image.
        if(w <= 320 || h <= 320) {
            new Alert().showAlert(this, getString(R.string.please_photo_width_01));
            return;
        }

        _imgAttach.setScaleType(ImageView.ScaleType.CENTER_CROP);
        _imgAttach.setImageBitmap(bitmap);

        // _file is assigned last, so a rejected image never becomes the upload.
        _file = outputFile;
    }

    @Override
    public void onFailedSelectImage(int cameraFacing, String imagePath) {

    }

    @Override
    public void onPermissionUpdated(int requestCode, boolean granted) {

    }
}
