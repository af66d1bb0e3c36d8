/*
 * Click listener bound to one activity; each click runs an activity step first, then a second
 * call.
 */
package com.inmobi.ads.rendering;

import android.view.View;

import com.inmobi.media.gh;

final class CloseClickListener implements View.OnClickListener {

    final InMobiAdActivity activity;

    CloseClickListener(InMobiAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InMobiAdActivity.access$500(activity);
    
        // Exceptions from this call are caught and logged, so a failure does not escape onClick.
        try {
            activity.k.b();
        } catch (Exception e) {
            gh.a(2, "InMobi", "SDK encountered unexpected error in processing close request");
        }
    }
    
}
