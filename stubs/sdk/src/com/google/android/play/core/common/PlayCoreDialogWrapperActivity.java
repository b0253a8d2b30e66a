// Stand-in for Play Core's review dialog host activity: the review dialog belongs to the store app (a host, not rebuilt here),
// so it answers the result receiver at once, shows no screen and finishes.
package com.google.android.play.core.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    public static void a(Context context) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) receiver.send(0, null);
        finish();
    }
}
