/*
 * Checks that the ad activity's close control asks it to close and finishes it, and that an
 * exception from finish is caught and logged instead of thrown.
 */
package com.inmobi.ads.rendering;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CloseClickListenerTest {
    @Test
    public void closeControlClosesTheAd() {
        InMobiAdActivity ad = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        // The first child of the content view is taken as the close control.
        View close = ad.getWindow().getDecorView().findViewById(android.R.id.content);
        ((android.view.ViewGroup) close).getChildAt(0).performClick();
        assertTrue(ad.closeRequested && ad.isFinishing());
    }

    @Test
    public void failureWhileClosingIsLoggedNotThrown() {
        // finish() throws here, so onClick must still set closeRequested and write the close error
        // message to the log rather than let the exception escape.
        InMobiAdActivity failing = new InMobiAdActivity() {
            @Override
            public void finish() {
                throw new IllegalStateException("cannot close");
            }
        };
        new CloseClickListener(failing).onClick(null);
        assertTrue(failing.closeRequested);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InMobi")) {
            logged |= item.msg.contains("unexpected error in processing close request");
        }
        assertTrue(logged);
    }
}
