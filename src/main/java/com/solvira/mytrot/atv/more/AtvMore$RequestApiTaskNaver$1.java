/*
 * A dialog button listener whose click does nothing; its constructor accepts a RequestApiTaskNaver
 * without storing it.
 */
package com.solvira.mytrot.atv.more;

import android.content.DialogInterface;

public class AtvMore$RequestApiTaskNaver$1 implements android.content.DialogInterface.OnClickListener {

    public AtvMore$RequestApiTaskNaver$1(AtvMore.RequestApiTaskNaver requestApiTaskNaver) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
