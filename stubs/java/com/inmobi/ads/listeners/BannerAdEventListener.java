/*
 * The default load-failure handler only logs the status message.
 */
package com.inmobi.ads.listeners;

import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

/**
 * Stand-in for the ad service's banner listener.
 */
public abstract class BannerAdEventListener {
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
        Log.w("InMobi", "banner load failed: " + status.getMessage());
    }
}
