package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's setup: there is no ad network here, so it only logs the account.
 */
public class InMobiSdk {
    public static void init(Context context, String accountId) {
        Log.i("InMobi", "ad stand-in, account " + accountId);
    }
}
