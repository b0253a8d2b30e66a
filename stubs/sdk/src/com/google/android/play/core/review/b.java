// Stand-in for Play Core's review result receiver (obfuscated name b); the stand-in review flow never opens the dialog that would answer it.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.i;

public class b extends ResultReceiver {
    public b(Handler handler, i<Void> source) {
        super(handler);
    }
}
