/*
 * broadcastAction stamps a long identifier on an intent that is limited to this app's package.
 * Each receiver is registered for a set of actions and calls onAction only when the identifier
 * matches its own. This lets many receivers listen to the same actions while each reacts only to
 * its own ad.
 */
package com.zensatia.ads.sdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Receives the app's own ad broadcasts that carry one broadcast identifier. */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private final long mBroadcastIdentifier;

    public BaseBroadcastReceiver(long broadcastIdentifier) {
        mBroadcastIdentifier = broadcastIdentifier;
    }

    public static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra("broadcastIdentifier", broadcastIdentifier));
    }

    public void register(Context context, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra reads as 0 and so matches only a receiver that was built
        // with 0.
        if (intent.getLongExtra("broadcastIdentifier", 0) == mBroadcastIdentifier) onAction(intent.getAction());
    }

    public abstract void onAction(String action);
}
