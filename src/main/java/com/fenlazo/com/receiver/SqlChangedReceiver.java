package com.fenlazo.com.receiver;

import android.content.BroadcastReceiver;

/**
 * Receives "com.fenlazo.com.sqlchange", sent when the stored policies change.
 */
public abstract class SqlChangedReceiver extends BroadcastReceiver {
}
