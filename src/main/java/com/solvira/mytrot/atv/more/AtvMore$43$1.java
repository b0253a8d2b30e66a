/*
 * Close listener for the alert raised by AtvMore$43. Whichever button closes it, it deletes the
 * stored session entries from the "spu.pn.user" and "spu.pn.sys" preference groups through SPUtil.
 * It then calls finishAffinity, which finishes AtvMore along with the activities below it that
 * share its affinity.
 */
package com.solvira.mytrot.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot.common.InterfaceSet.OnCloseListener;
import com.solvira.mytrot.util.SPUtil;

public class AtvMore$43$1 implements OnCloseListener {

    //region ## 전역 변수 ##

    public final AtvMore$43 parent;

    //endregion

    //region ## 초기화 ##

    public AtvMore$43$1(AtvMore$43 parent){

        this.parent = parent;

    }

    //endregion

    //region ## 오버라이딩 ##

    @Override
    public void onClose(DialogInterface popup, int buttonSelected) {

        // The button index is not checked, so any way of closing the alert wipes these keys.
        SPUtil spi = SPUtil.getInstance();
        // The keys cover the login flag, auth token, user identifiers, new-message counts, and the
        // ad-removal and booster item flags.
        spi.deleteData(parent.atvMore, "spu.pn.user", "SPU_K_USER_INFO");
        spi.deleteData(parent.atvMore, "spu.pn.user", "SPU_K_USER_INFO");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_USER_NUMBER");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_USER_NO_ENC");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_USER_ID");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_IS_LOGIN");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_NEW_COUNT");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_NEW_COUNT_ALRIM");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_AUTH_TOKEN");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_DATE_EVENT_REGIST_7");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_MSG_ROOM_NO");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_MAIN_TOAST_DATE");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM");
        spi.deleteData(parent.atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_BOOSTER_ITEM");

        // Called last, so every key is already deleted by the time the activities close.
        parent.atvMore.finishAffinity();

    }

    //endregion

}
