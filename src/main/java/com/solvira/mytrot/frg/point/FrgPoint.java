/*
 * Shows the signed-in member's point history as a list that loads one page at a time. Each request
 * asks for 30 rows at the position held in _last_no, and the "no" of the last row received becomes
 * the position for the next request. onResume and refresh reset the position to -1 and reload with
 * clearing. Scrolling to the bottom appends the next page only while no request is pending.
 * _isLoading and _last_no are shared between the network callbacks and the scroll listener, and
 * makeView turns each JSON row into a title, date, category label and point amount.
 */
package com.solvira.mytrot.frg.point;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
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

// 포인트 -> 내역
@SuppressLint("ValidFragment")
public class FrgPoint extends FrgBase implements GListView.IMakeView {

    public View _baseNoData = null;
    public TextView _txtNoData = null;
    public GListView _list = null;
    /**
     * Sent unchanged as the type argument of every history request; nothing in this class
     * reassigns it.
     */
    public String _type = "GET";
    /**
     * Page position: -1 for a fresh load, then the "no" of the last row received, sent with each
     * request.
     */
    public int _last_no = -1;
    /** True while a page is on its way, so a scroll to the bottom does not ask for it again. */
    public boolean _isLoading = false;

    public final void callApi_memberPointHistory_listing(final boolean isClear) {
        APIInterface service = APIClient.getClient().create(APIInterface.class);
        String member_no_enc = SPUtil.getInstance().getUserNoEnc(getContext()) ;
        int limit = 30 ;
        Call<JsonObject> call = service.memberPointHistory_listing(member_no_enc, _type, limit, _last_no) ;
        // Set before enqueueing so that scroll events arriving while the call is pending do not
        // start a second request; both callbacks clear it again.
        _isLoading = true ;
        final Dialog progress = MediaSessionCompat.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()){
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure only the dialog and flag are reset, so the next bottom scroll retries
                // with the same _last_no.
                MediaSessionCompat.dismiss(progress) ;
                _isLoading = false ;
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject response) {
                MediaSessionCompat.dismiss(progress) ;
                _isLoading = false ;

                // A non-zero status is treated as an error: the server message is shown and the
                // list and position stay as they were.
                if (statusCode != 0) {
                    new Alert().showAlert(FrgPoint.this.getContext(), message) ;
                }
                else {
                    JSONObject data = MediaSessionCompat.getJSONObject(response, "data") ;

                    JSONArray list = MediaSessionCompat.getJSONArray(data, "list") ;

                    // Clearing happens only after a successful response, so a failed reload from
                    // onResume keeps the old rows on screen.
                    if (isClear) {
                        _list.removeAll() ;
                    }

                    // 다음 페이지 조회 기준: 마지막 항목의 번호
                    if (list.length() > 0) {
                        JSONObject jsonObject = MediaSessionCompat.getJSONObject(list, list.length()-1) ;
                        // For example, a page whose last row has no 812 makes the next request
                        // send 812; an empty page leaves the position unchanged.
                        _last_no = MediaSessionCompat.getInteger(jsonObject, "no") ;
                    }
                    _list.addItems(list) ;
                    // The no-data view is shown only when the list holds no rows at all after this
                    // append.
                    _list.setNoDataVisibility(_list.getCountAll() < 1) ;
                }
            }
        });
    }

    @Override
    public void configureListener() {
        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState) ;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount) ;
                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount) ;

                // Read after the event has been forwarded to GListView, so the flag reflects this
                // scroll position.
                boolean isBottom = _list.mIsBottom, isTop = _list.mIsTop ;

                if (isBottom && !_isLoading) {
                    // Appends the next page using the current _last_no; no other request is
                    // pending.
                    callApi_memberPointHistory_listing(false) ;
                }
            }
        });
    }

    @Override
    public void findView() {
        _list = (GListView)findViewById(R.id.list) ;
        _baseNoData = findViewById(R.id.baseNoData) ;
        _txtNoData = (TextView)findViewById(R.id.txtNoData) ;
    }

    @Override
    public void init() {
        // Registers this fragment as the row builder for row_point, so GListView calls makeView
        // for each item.
        _list.setViewMaker(R.layout.row_point, this) ;
        _list.setNoData(_baseNoData) ;
        _txtNoData.setText("내역이 없습니다.") ;
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View view, ViewGroup parent) {
        JSONObject item = adapter.getItem(position);

        RelativeLayout baseTitle = (RelativeLayout) view.findViewById(R.id.baseTitle) ;
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle) ;
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate) ;
        TextView txtGubun = (TextView) view.findViewById(R.id.txtGubun) ;
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint) ;
        View baseLine = view.findViewById(R.id.baseLine) ;

        String artist_name = MediaSessionCompat.getString(item, "artist_name");
        String vod_name = MediaSessionCompat.getString(item, "vod_name");
        String reg_dttm = MediaSessionCompat.getString(item, "reg_dttm");
        String gubun_dtl = MediaSessionCompat.getString(item, "gubun_dtl");
        String subject = MediaSessionCompat.getString(item, "subject");
        double point_amount = MediaSessionCompat.getDouble(item, "point_amount");

        // The shown date is the first 16 characters of the timestamp.
        String date = reg_dttm.substring(0, 16);

        String title = "";
        String gubun = "";

        // Labels are picked in order: artist and video both present give "artist - video" with the
        // play-accrual label, a video alone is also play accrual, an artist alone is a donation,
        // and otherwise the subject is the title and gubun_dtl picks the label.
        if (!FormatUtil.isNullorEmpty(artist_name) && !FormatUtil.isNullorEmpty(vod_name)) {
            title = artist_name + " - " + vod_name;
            gubun = "재생 적립";
        }
        else if (!FormatUtil.isNullorEmpty(vod_name)) {
            title = vod_name;
            gubun = "재생 적립";
        }
        else if (!FormatUtil.isNullorEmpty(artist_name)) {
            title = artist_name;
            gubun = "기부";
        }
        else {
            title = subject;
            // A gubun_dtl value other than the three listed leaves the label empty.
            if (gubun_dtl.equals("GET_BBS_PROMO")) {
                gubun = "홍보 보상";
            }
            else if (gubun_dtl.equals("GET_MISSION")) {
                gubun = "미션 성공";
            }
            else if (gubun_dtl.equals("GET_AD")) {
                gubun = "광고 시청";
            }
        }

        txtTitle.setText(title) ;
        txtDate.setText(date);
        txtGubun.setText(gubun);
        // point_amount is a double, so concatenation prints a decimal part, e.g. 10 shows as "10.0
        // P".
        txtPoint.setText(point_amount + " P");
        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, with isClear true.
        _last_no = -1 ;
        callApi_memberPointHistory_listing(true) ;
    }

    @Override
    public void refresh() {
        // Binds the views first when _list is still null, so refresh works before findView has
        // run.
        if (_list == null) findView() ;
        _last_no = -1 ;
        // Unlike onResume, refresh empties the list right away rather than waiting for the
        // response.
        _list.removeAll() ;
        callApi_memberPointHistory_listing(true) ;
    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }
}
