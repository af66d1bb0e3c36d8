package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/**
 * Stand-in for the ad service's banner view: with no ad network, each load is reported to the
 * listener as a failure once the call has returned.
 */
public class InMobiBanner extends FrameLayout {
    private BannerAdEventListener listener;
    private boolean destroyed;

    public InMobiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onAdLoadFailed(InMobiBanner.this,
                            new InMobiAdRequestStatus("No ad network: this is the ad stand-in"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
