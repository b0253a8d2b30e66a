/*
 * Reacts to an alert closing on the AtvMore screen. When button index 1 was chosen, it asks
 * AtvMore to reload the member by number and hides the recommender-input area.
 */
package com.solvira.mytrot.atv.more;

import android.content.DialogInterface;
import android.view.View;

import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;

public class AtvMore$37 implements OnCloseListener {

    //region ## 전역 변수 ##

    public final AtvMore atvMore;

    //endregion

    //region ## 초기화 ##

    public AtvMore$37(AtvMore atv){

        this.atvMore = atv;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onClose(DialogInterface popup, int buttonSelected) {

        // Any other button index leaves the screen untouched.
        if(buttonSelected == 1){

            atvMore.callApi_member_get_by_no();

            atvMore._baseInputRcmd.setVisibility(View.GONE);

        }

    }

    //endregion

}
