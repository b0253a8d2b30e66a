// Stand-in for Play Core's review result receiver (obfuscated name b): the review dialog's answer completes the flow's task.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.i;

public class b extends ResultReceiver {
    public final i<Void> source;

    public b(Handler handler, i<Void> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.a.complete(true, null);
    }
}
