// Stand-in for Play Core's review service connection (obfuscated name h): holds the context the review request is made in.
package com.google.android.play.core.review;

import android.content.Context;

public class h {
    final Context context;

    public h(Context context) {
        this.context = context;
    }
}
