/*
 * Shows a points leaderboard for one period, with a list header that holds the period tabs, the
 * last update time and the member's own rank. Each request fetches up to 100 rows for _term at
 * position _last_no, and the response supplies both the next last_no and a my_ranking object for
 * the header line. Tapping a tab sets _term, resets the position, highlights that tab and reloads
 * with clearing; onResume and refresh also reload from the first page. init hides tabs according
 * to stored button flags and reads the member's nick for the rank line, and makeView highlights
 * the row whose member_no matches the stored user number.
 */
package com.solvira.mytrot.frg.point;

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

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

// 포인트 -> 랭킹
@SuppressLint("ValidFragment")
public class FrgPointRank extends FrgBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _header = null ;

    public TextView _txtUpdateDate = null ;

    public TextView _txtSeqWeek = null ;
    public TextView _txtSeqMonth = null ;
    public TextView _txtSeqAll = null ;

    public TextView _txtMyRank = null ;

    public String _type = "GET";
    /**
     * Page position: 0 means the first page; after each successful response it is taken from
     * data.last_no, which defaults to 0 when missing.
     */
    public int _last_no = 0;

    /**
     * Ranking period sent with every request: "week", "month" or "all", as set by the header tabs.
     */
    public String _term = "week" ;
    public String _myNick = "" ;
    /**
     * Compared with each row's member_no in makeView to pick out the member's own row.
     */
    public String _myUserNoEnc = "" ;

    public final void callApi_point_ranking_get_all(final boolean isClear) {
        APIInterface service = APIClient.getClient().create(APIInterface.class);
        String member_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());
        int limit = 100;
        Call<JsonObject> call = service.point_ranking_get_all(member_no_enc, _type, limit, _last_no, _term);
        // A progress dialog is shown for the call and dismissed in both callbacks.
        final Dialog progress = MediaSessionCompat.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MediaSessionCompat.dismiss(progress);
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject response) {
                MediaSessionCompat.dismiss(progress);

                if (statusCode != 0) {
                    new Alert().showAlert(FrgPointRank.this.getContext(), message);
                } else {
                    JSONObject data = MediaSessionCompat.getJSONObject(response, "data");

                    JSONArray list = MediaSessionCompat.getJSONArray(data, "list");

                    // Rows are cleared only on a successful response; a failed call leaves the
                    // previous rows in place.
                    if (isClear) {
                        _list.removeAll();
                    }

                    JSONObject my_ranking = MediaSessionCompat.getJSONObject(data, "my_ranking") ;

                    // Unlike the history screen, the next position comes from the server's
                    // data.last_no rather than from the last row.
                    _last_no = MediaSessionCompat.getInteger(data, "last_no", 0);
                    _list.addItems(list);

                    if (list.length() > 0) {
                        // The update time comes from the first row's reg_dttm; an empty page
                        // leaves the previous text.
                        JSONObject jsonObject = MediaSessionCompat.getJSONObject(list, 0);
                        String reg_dttm = MediaSessionCompat.getString(jsonObject, "reg_dttm");
                        // In the pattern, "a" is the AM/PM marker and hh the 12-hour hour.
                        String reg_dttm_format = FormatUtil.convertDateAmPm(reg_dttm, "yyyy-MM-dd a hh:mm") ;
                        _txtUpdateDate.setText("순위는 하루 한번씩 업데이트 됩니다.\n최근 업데이트 : " + reg_dttm_format);
                    }

                    // Runs after the rows are added, so the header rank line updates in the same
                    // response.
                    setMyRank(my_ranking);
                }
            }
        });
    }

    private void setMyRank(JSONObject my_ranking) {
        // A rank of 0 or less, including the default of 0 when the key is missing, selects the
        // no-rank message; rank 3 shows the nick followed by "3위" in red bold.
        int rank = MediaSessionCompat.getInteger(my_ranking, "rank", 0);

        String msg = "";
        if (rank > 0) {
            msg = _myNick + " <font color='red'><b>"+rank+"위</b></font>";
        }
        else {
            msg = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";
        }
        // Html.fromHtml turns the font and bold tags into styled text for the TextView.
        _txtMyRank.setText(Html.fromHtml(msg));
    }

    @Override
    public void configureListener() {
        _txtSeqWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _term = "week";
                // Resetting the position before the call makes the request start at the first page
                // of the new period.
                _last_no = 0;

                {
                    // Only the tapped tab gets the selected background; the other two are cleared.
                    _txtSeqWeek.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                    _txtSeqMonth.setBackground(null);
                    _txtSeqAll.setBackground(null);
                }

                callApi_point_ranking_get_all(true);
            }
        }) ;

        _txtSeqMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the week tab, for the month period.
                _term = "month";
                _last_no = 0;

                {
                    _txtSeqMonth.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                    _txtSeqWeek.setBackground(null);
                    _txtSeqAll.setBackground(null);
                }

                callApi_point_ranking_get_all(true);
            }
        }) ;

        _txtSeqAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the week tab, for the all period.
                _term = "all";
                _last_no = 0;

                {
                    _txtSeqAll.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                    _txtSeqMonth.setBackground(null);
                    _txtSeqWeek.setBackground(null);
                }

                callApi_point_ranking_get_all(true);
            }
        }) ;
    }

    @Override
    public void findView() {
        _list = (GListView)findViewById(R.id.list) ;

        // The header is inflated separately and added as a list header, so the tabs, update text
        // and rank line scroll with the rows; its views are then looked up inside the header, not
        // the fragment layout.
        _header = MediaSessionCompat.inflate(getContext(), R.layout.header_rank, null) ;
        _list.addHeaderView(_header) ;

        _txtUpdateDate = (TextView)_header.findViewById(R.id.txtUpdateDate) ;

        _txtSeqWeek = (TextView)_header.findViewById(R.id.txtSeqWeek) ;
        _txtSeqMonth = (TextView)_header.findViewById(R.id.txtSeqMonth) ;
        _txtSeqAll = (TextView)_header.findViewById(R.id.txtSeqAll) ;

        _txtMyRank = (TextView)_header.findViewById(R.id.txtMyRank) ;
    }

    @Override
    public void init() {
        _list.setViewMaker(R.layout.row_point_rank, this) ;

        // The rank line stays empty until the first response fills it.
        _txtMyRank.setText("");

        JSONObject data = SPUtil.getInstance().getUserInfo(getContext()) ;
        _myNick = MediaSessionCompat.getString(data, "nick") ;
        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext()) ;

        JSONObject btnInfo = SPUtil.getInstance().getBtnInfo(getContext()) ;
        String btn_week = MediaSessionCompat.getString(btnInfo, "btn_week") ;
        String btn_month = MediaSessionCompat.getString(btnInfo, "btn_month") ;

        // A tab is hidden only when its stored flag is exactly "N"; the all tab is hidden in every
        // case.
        if ("N".equals(btn_week)) _txtSeqWeek.setVisibility(View.GONE);
        if ("N".equals(btn_month)) _txtSeqMonth.setVisibility(View.GONE);
        _txtSeqAll.setVisibility(View.GONE);
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View view, ViewGroup parent) {
        JSONObject item = adapter.getItem(position);

        TextView txtRank = (TextView) view.findViewById(R.id.txtRank) ;
        TextView txtNick = (TextView) view.findViewById(R.id.txtNick) ;
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint) ;

        String member_no = MediaSessionCompat.getString(item, "member_no") ;
        String nick = MediaSessionCompat.getString(item, "nick");
        // The nick is trimmed before the level is appended, so " abc " with lv 5 becomes "abc
        // Lv.5".
        nick = nick.trim() ;
        nick = nick + " Lv." + MediaSessionCompat.getString(item, "lv") ;
        // 내 순위는 강조 표시
        if (member_no.equals(_myUserNoEnc)) {
            // The markup wraps the nick after the level is appended, so the level is highlighted
            // too.
            nick = "<font color='#ff9900'><b>" + nick + "</b></font>" ;
        }

        txtRank.setText(MediaSessionCompat.getString(item, "rank"));
        txtNick.setText(Html.fromHtml(nick));
        {
            double point_sum = MediaSessionCompat.getDouble(item, "point_sum");
            // Thousands are grouped and exactly one decimal digit is printed: 12345.67 shows as
            // "12,345.7", and 0.5 as ".5" because the pattern requires no integer digit.
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###,###.0");
            txtPoint.setText(decimalFormat.format(point_sum) + " P");
        }
        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads from the first page, as refresh does.
        _last_no = 0 ;
        callApi_point_ranking_get_all(true) ;
    }

    @Override
    public void refresh() {
        // Binds views first when _list is still null, then empties the list at once before
        // reloading.
        if (_list == null) findView() ;
        _last_no = 0 ;
        _list.removeAll() ;
        callApi_point_ranking_get_all(true) ;
    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }
}
