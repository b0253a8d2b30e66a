// Stand-in for Play Core's review service connection (obfuscated name h).
package com.google.android.play.core.review;

import android.content.Context;

public class h {
    public h(Context context) {
    }
}
