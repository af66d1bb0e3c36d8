/*
 * Checks two things about a freshly set-up MainActivity: its tab bar holds exactly three tabs
 * labelled in a fixed order, and posting a sticky failure event through the default EventBus makes
 * no subscriber throw. The Thrown subscriber collects the throwables EventBus reports, so an empty
 * list after the post shows that nothing failed.
 */
package evberio.free.myyify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Hears of every exception that a subscriber throws. */
    public static class Thrown {
        final List<Throwable> seen = new ArrayList<>();

        /**
         * EventBus posts a SubscriberExceptionEvent when a subscriber method throws; this method
         * records each one it receives.
         */
        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    /**
     * Tab labels are compared by position, so index 0 is Latest, 1 is Top Rated and 2 is Saved.
     */
    @Test
    public void startsWithThreeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Top Rated", tabs.getTabAt(1).getText());
        assertEquals("Saved", tabs.getTabAt(2).getText());
    }

    @Test
    public void failureEventIsHandledWithoutThrowing() {
        // The activity is set up first, so it already exists when the sticky event is posted.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thrown thrown = new Thrown();
        EventBus.getDefault().register(thrown);
        try {
            EventBus.getDefault().postSticky(new org.greenrobot.eventbus.util.ThrowableFailureEvent(new Exception("failed")));
            assertTrue(thrown.seen.isEmpty());
        } finally {
            EventBus.getDefault().unregister(thrown);
            // Sticky events outlive the post, so they are removed here to stop a later test's
            // registration from receiving this failure event.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
