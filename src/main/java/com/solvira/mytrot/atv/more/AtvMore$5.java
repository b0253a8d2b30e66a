/*
 * Click listener for an artist list on AtvMore. When a row's JSON is supplied, it shows the row's
 * "name" in _txtArtist and sends its "no" to AtvMore.callApi_auth_upd_atstar. A null row does
 * nothing.
 */
package com.solvira.mytrot.atv.more;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.solvira.mytrot.common.InterfaceSet.OnClickJsonListener;

import org.json.JSONObject;

public class AtvMore$5 implements OnClickJsonListener {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;

    //endregion

    //region ## 초기화 ##

    public AtvMore$5(AtvMore atv){

        this.atvMore = atv;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onClick(View v, int position, JSONObject data) {

        if(data != null){

            int artistNo = MediaSessionCompat.getInteger(data, "no");
            String txtName = MediaSessionCompat.getString(data, "name");

            // The label is set before the request is sent, so it shows the new name even if the
            // update fails later.
            atvMore._txtArtist.setText(txtName);

            atvMore.callApi_auth_upd_atstar(artistNo);

        }

    }

    //endregion

}
