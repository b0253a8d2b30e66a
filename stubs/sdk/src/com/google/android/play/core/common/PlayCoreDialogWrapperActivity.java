// Stand-in for Play Core's review dialog host activity (the stand-in review flow never opens it).
package com.google.android.play.core.common;

import android.app.Activity;
import android.content.Context;

public class PlayCoreDialogWrapperActivity extends Activity {
    public static void a(Context context) {
    }
}
