/*
 * Shows a vote ranking list under a header that holds term tabs, the last update time and the
 * user's own rank. callApi_vote_ranking_get_all asks for up to 100 rows for the current _term and
 * cursor, adds them to the list and refreshes the header texts from the same response. Selecting a
 * term tab stores the term, resets the cursor to 0, marks only that tab and reloads with the list
 * cleared. onResume and refresh reset the cursor and reload in the same way. init reads the user's
 * nick and encoded number, which makeView uses to highlight the user's own row.
 */
package com.solvira.mytrot.frg.etc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressLint("ValidFragment")
public class FrgVoteRank extends FrgBase implements GListView.IMakeView {
    public String _type = "GET";

    public GListView _list = null;
    public View _header = null;

    public TextView _txtUpdateDate = null;
    public TextView _txtSeqWeek = null;
    public TextView _txtSeqMonth = null;
    public TextView _txtSeqAll = null;
    public TextView _txtMyRank = null;

    /**
     * Cursor returned by the server as data.last_no; 0 starts from the top and is restored on
     * every term change, refresh and resume.
     */
    public int _last_no = 0;
    /**
     * Sent as the term parameter; the tab click handlers switch it between "week", "month" and
     * "all".
     */
    public String _term = "week"; //week, month, all
    public String _myNick = "";
    public String _myUserNoEnc = "";

    @SuppressLint("ValidFragment")
    public FrgVoteRank() {
    }

    public final void callApi_vote_ranking_get_all(final boolean isClear) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call;

        String user_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());

        // Requests up to 100 ranking rows after _last_no for the current term.
        call = apiService.vote_ranking_get_all(user_no_enc, _type, 100, _last_no, _term);

        final Dialog loadingDialog = MediaSessionCompat.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure only the dialog is closed; the list, cursor and header keep their
                // previous content.
                MediaSessionCompat.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int resultCode, String resultMsg, JSONObject response) {
                MediaSessionCompat.dismiss(loadingDialog);

                if (resultCode != 0) {
                    new Alert().showAlert(FrgVoteRank.this.getContext(), resultMsg);
                    return;
                }

                JSONObject data = MediaSessionCompat.getJSONObject(response, "data");
                JSONArray list = MediaSessionCompat.getJSONArray(data, "list");

                if (isClear)
                    _list.removeAll();

                JSONObject my_ranking = MediaSessionCompat.getJSONObject(data, "my_ranking");
                // Replaced by the server's last_no, or 0 when the field is absent.
                _last_no = MediaSessionCompat.getInteger(data, "last_no", 0);

                _list.addItems(list);

                //데이터 있을때만 실행
                if (list.length() > 0) {
                    String update_text = "순위는 하루 한번씩 업데이트 됩니다.";
                    // The update time is taken from the first row's reg_dttm and formatted with an
                    // AM/PM marker; when the page is empty, the previous update text stays.
                    String date = FormatUtil.convertDateAmPm(MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(list, 0), "reg_dttm"), "yyyy-MM-dd a hh:mm");
                    update_text += "\n최근 업데이트 : " + date;
                    _txtUpdateDate.setText(update_text);
                }

                String txtMyRank = _myNick;
                // A missing rank is read as 0, which shows the no-rank message. For example, rank
                // 3 gives the nick followed by a red bold "3위", rendered through Html.fromHtml.
                int rank = MediaSessionCompat.getInteger(my_ranking, "rank", 0);
                if (rank > 0)
                    txtMyRank += " <font color='red'><b>" + rank + "위</b></font>";
                else
                    txtMyRank += " <font color='red'>등록된 순위가 없습니다.</font>";

                _txtMyRank.setText(Html.fromHtml(txtMyRank));
            }
        });

    }

    @Override
    public void configureListener() {

        _txtSeqWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _term = "week";
                _last_no = 0;
                // Only the selected tab gets the bg_typebox_ent background, and the other two are
                // cleared. Context.getDrawable(int) needs API level 21 or later.
                _txtSeqWeek.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqMonth.setBackground(null);
                _txtSeqAll.setBackground(null);
                callApi_vote_ranking_get_all(true);
            }
        });
        _txtSeqMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _term = "month";
                _last_no = 0;
                _txtSeqMonth.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqWeek.setBackground(null);
                _txtSeqAll.setBackground(null);
                callApi_vote_ranking_get_all(true);
            }
        });
        _txtSeqAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _term = "all";
                _last_no = 0;
                _txtSeqAll.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqMonth.setBackground(null);
                _txtSeqWeek.setBackground(null);
                callApi_vote_ranking_get_all(true);
            }
        });
    }

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);

        //헤더
        _header = MediaSessionCompat.inflate(getContext(), R.layout.header_rank, null);
        _list.addHeaderView(_header);

        _txtUpdateDate = (TextView) _header.findViewById(R.id.txtUpdateDate);
        _txtSeqWeek = (TextView) _header.findViewById(R.id.txtSeqWeek);
        _txtSeqMonth = (TextView) _header.findViewById(R.id.txtSeqMonth);
        _txtSeqAll = (TextView) _header.findViewById(R.id.txtSeqAll);
        _txtMyRank = (TextView) _header.findViewById(R.id.txtMyRank);
    }

    @Override
    public void init() {
        _list.setViewMaker(R.layout.row_point_rank, this);

        _txtMyRank.setText("");
        // The nick starts the my-rank line built in each response.
        _myNick = MediaSessionCompat.getString(SPUtil.getInstance().getUserInfo(getContext()), "nick");
        // Compared with each row's member_no in makeView to mark the user's own row.
        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());

        // A stored flag of "N" hides the week or month tab; any other value, including a missing
        // one, leaves it visible. _term still starts as "week" even when that tab is hidden.
        JSONObject info = SPUtil.getInstance().getBtnInfo(getContext());
        String btn_week = MediaSessionCompat.getString(info, "btn_week");
        String btn_month = MediaSessionCompat.getString(info, "btn_month");

        //주간
        if ("N".equals(btn_week))
            _txtSeqWeek.setVisibility(View.GONE);

        //월간
        if ("N".equals(btn_month))
            _txtSeqMonth.setVisibility(View.GONE);

        //전체
        _txtSeqAll.setVisibility(View.GONE);
    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

    @Override
    public View makeView(GListView.GListAdapter listAdapter, int position, View view, ViewGroup parent) {

        JSONObject item = listAdapter.getItem(position);

        TextView txtRank = (TextView) view.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) view.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);

        String txtNickDisplay = "";

        String member_no = MediaSessionCompat.getString(item, "member_no");
        // The nick is trimmed before the level is appended, e.g. nick " abc " with lv "5" shows
        // "abc Lv.5".
        String nick = MediaSessionCompat.getString(item, "nick").trim();
        String lv = MediaSessionCompat.getString(item, "lv");
        txtNickDisplay += nick + " Lv." + lv;
        // The user's own row is shown in bold orange.
        if (member_no.equals(_myUserNoEnc)) {
            txtNickDisplay = "<font color='#ff9900'><b>" + txtNickDisplay + "</b></font>";
        }

        txtRank.setText(MediaSessionCompat.getString(item, "rank"));
        txtNick.setText(Html.fromHtml(txtNickDisplay));
        int vote_sum = MediaSessionCompat.getInteger(item, "vote_sum");
        // %s formats the int vote_sum as its decimal text, e.g. 12 becomes "12장".
        txtPoint.setText(String.format("%s장", vote_sum));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to the screen always reloads the current term from the top with the list
        // cleared.
        _last_no = 0;
        callApi_vote_ranking_get_all(true);
    }

    @Override
    public void refresh() {
        // refresh may run before findView has bound _list, so the views and header are set up here
        // first.
        if (_list == null)
            findView();

        _last_no = 0;
        _list.removeAll();
        callApi_vote_ranking_get_all(true);
    }

}
