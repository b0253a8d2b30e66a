/*
 * Close listener for the auto-ticket offer shown by AtvMore$46. If button index 1 is chosen, it
 * starts the AtvPayment screen from AtvMore; otherwise it does nothing.
 */
package com.solvira.mytrot.atv.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvira.mytrot.atv.etc.AtvPayment;
import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;

public class AtvMore$46$1 implements OnCloseListener {

    //region ## 전역 변수 ##

    public final AtvMore$46 parent;

    //endregion

    //region ## 초기화 ##

    public AtvMore$46$1(AtvMore$46 parent){

        this.parent = parent;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onClose(DialogInterface popup, int buttonSelected) {

        // Uses an explicit Intent that targets AtvPayment, so no extras reach the payment screen.
        if(buttonSelected == 1){

            Intent intent = new Intent();

            intent.setClass(this.parent.atvMore, AtvPayment.class);

            this.parent.atvMore.startActivity(intent);

        }

    }

    //endregion

}
