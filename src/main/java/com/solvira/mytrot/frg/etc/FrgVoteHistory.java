/*
 * Shows the signed-in user's vote history as a list that pages in 30 rows at a time. Each page is
 * fetched by callApi_vote_get_all_history with the cursor _last_no, and on success the cursor
 * advances to the last row's "no". onResume and refresh reset the cursor to -1 and clear the list.
 * The scroll listener asks for the next page when the list reaches the bottom, and _isLoading
 * keeps that to one request at a time. makeView fills each row_point row from one JSON item.
 */
package com.solvira.mytrot.frg.etc;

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
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgVoteHistory extends FrgBase implements GListView.IMakeView {
    /**
     * Sent to the server as the request type on every history call.
     */
    public String _type = "GET";

    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;

    /**
     * -1 asks for the first page; after each non-empty page it holds the "no" of the last row
     * received.
     */
    public int _last_no = -1;
    /** True while a page is on its way, so a scroll to the bottom does not ask for it again. */
    public boolean _isLoading = false;

    @SuppressLint("ValidFragment")
    public FrgVoteHistory() {
    }


    /**
     * With isClear the old rows are removed only once a successful response arrives, so they stay
     * on screen while the request is pending and after an error.
     */
    public final void callApi_vote_get_all_history(final boolean isClear){
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call;

        String user_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());

        // Asks for at most 30 rows starting after _last_no.
        call = apiService.vote_get_all_history(user_no_enc, _type, 30, _last_no);
        // Set before enqueue and cleared in both callbacks, including the error branch of
        // onResponse, so a failed call does not block later scroll loads.
        _isLoading = true;

        final Dialog loadingDialog = MediaSessionCompat.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(loadingDialog);
                _isLoading = false;
            }

            @Override
            public void onResponse(int resultCode, String resultMsg, JSONObject response) {
                MediaSessionCompat.dismiss(loadingDialog);
                _isLoading = false;

                // A non-zero resultCode shows the server message and leaves the list and cursor
                // unchanged.
                if (resultCode != 0){
                    new Alert().showAlert(FrgVoteHistory.this.getContext(), resultMsg);
                    return;
                }

                JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
                JSONArray list = MediaSessionCompat.getJSONArray(data, "list");

                if (isClear)
                    _list.removeAll();

                // An empty page leaves _last_no as it was, so the next bottom scroll requests the
                // same cursor again.
                if (list.length() > 0) {
                    JSONObject last_data = MediaSessionCompat.getJSONObject(list, list.length()-1);
                    _last_no = MediaSessionCompat.getInteger(last_data, "no");
                }

                _list.addItems(list);
                // The no-data view is shown only when the list holds no rows after this page is
                // added.
                _list.setNoDataVisibility(_list.getCountAll() < 1);
            }
        });

    }


    @Override
    public void configureListener() {

        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount); // do not remove

                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

                boolean is_bottom = _list.mIsBottom;
                boolean is_top = _list.mIsTop;

                // An onScroll callback at the bottom starts a request unless one is still pending.
                if (is_bottom && !_isLoading)
                    callApi_vote_get_all_history(false);
            }

        });

    }

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);

        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);
    }

    @Override
    public void init() {
        // Registers this fragment as the IMakeView, so makeView is called to fill each row_point
        // row.
        _list.setViewMaker(R.layout.row_point, this);
        _list.setNoData(_baseNoData);

        _txtNoData.setText("내역이 없습니다.");
    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

    @Override
    public View makeView(GListView.GListAdapter listAdapter, int position, View view, ViewGroup parent) {

        JSONObject item = listAdapter.getItem(position);

        RelativeLayout baseTitle = (RelativeLayout) view.findViewById(R.id.baseTitle);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtGubun = (TextView) view.findViewById(R.id.txtGubun);
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);
        View baseLine = view.findViewById(R.id.baseLine);

        String subject = MediaSessionCompat.getString(item, "subject");
        String reg_dttm = MediaSessionCompat.getString(item, "reg_dttm");
        int amount = MediaSessionCompat.getInteger(item, "amount");
        int amount_before = MediaSessionCompat.getInteger(item, "amount_before");
        int amount_after = MediaSessionCompat.getInteger(item, "amount_after");

        // Keeps the first 16 characters of reg_dttm; a shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        String date = reg_dttm.substring(0, 16);
        String gubun = "";

        txtTitle.setText(subject);
        txtDate.setText(date);
        txtGubun.setText(gubun);

        String price = String.valueOf(amount);

        // The amount is shown as a plain integer followed by " 장", e.g. 5 becomes "5 장".
        txtPoint.setText(price + " 장");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the first page: the rows before the cursor alone would replace the list.
        _last_no = -1;
        callApi_vote_get_all_history(true);
    }

    @Override
    public void refresh() {
        // refresh may run before findView has bound _list, so the views are looked up here first.
        if (_list == null)
            findView();

        _last_no = -1;
        // Unlike onResume, the rows are cleared at once, and the response clears them again
        // because isClear is true.
        _list.removeAll();
        callApi_vote_get_all_history(true);
    }


}
