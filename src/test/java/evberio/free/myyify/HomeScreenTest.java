/*
 * Drives MainActivity under Robolectric through its licence dialog on first runs, its launch
 * counter, the navigation drawer, the share button, the two-tap back exit, a database-driven
 * switch to an empty screen, and the banner's load-failure report. Before every test the
 * StandInServer is started; each test then builds the activity to its resumed state and uses the
 * TestSupport helpers to run the main looper until a dialog, view or condition appears. Results
 * are read through Robolectric shadows: started intents, shown dialogs, toasts, shared preferences
 * and captured standard output.
 */
package evberio.free.myyify;

import static evberio.free.myyify.TestSupport.idle;
import static evberio.free.myyify.TestSupport.installBrowser;
import static evberio.free.myyify.TestSupport.openDrawer;
import static evberio.free.myyify.TestSupport.pickEachDrawerItem;
import static evberio.free.myyify.TestSupport.settle;
import static evberio.free.myyify.TestSupport.waitForDialog;
import static evberio.free.myyify.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Runs before every test, so the server is up before any activity the test builds.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume; each call gives a new activity,
     * while shared preferences written by earlier calls in the same test remain.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The first launch declines the licence and finishes; the second accepts it and stores the
     * flag; the third shows no dialog at all, and the launch counter reads 3 because each start
     * counted, the declined one included.
     */
    @Test
    public void eulaUntilAcceptedAndLaunchesCounted() throws Exception {
        MainActivity first = start();
        AlertDialog eula = waitForDialog("Movies v1.0");
        // The dialog's message must match the R.string.eula resource exactly, read from the
        // alert's standard message view.
        assertEquals(first.getString(R.string.eula),
                ((android.widget.TextView) eula.findViewById(android.R.id.message)).getText().toString());
        eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so isFinishing reflects the negative button's effect.
        idle();
        assertTrue(first.isFinishing());

        start();
        waitForDialog("Movies v1.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Default shared preferences belong to the application, so the flag written by the second
        // activity is visible through the first one's context.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("eula_10", false));
        // Robolectric's shown-dialog list only grows within a test, so an unchanged size after the
        // third start proves it showed no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity third = start();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(3, third.getSharedPreferences("yts", Context.MODE_PRIVATE).getInt("mlaunches", 0));
    }

    /**
     * Each drawer item is picked in menu order and what it opened is compared with the list;
     * reordering or adding items changes the expected list.
     */
    @Test
    public void drawerItemsAndShareButton() {
        MainActivity activity = start();
        // Discards an intent the activity may have started during setup, so the drawer's picks
        // read only their own intents.
        shadowOf(activity).getNextStartedActivity();
        // Without an activity for http and https links, the link items would have nothing to
        // resolve to.
        installBrowser();
        assertEquals(Arrays.asList(null, AdvancedSearchActivity.class.getName(), "https://yts.ms/",
                "https://yts.ms/", "https://yts.ms/", "https://subtitles.example/"), pickEachDrawerItem(activity, activity));
        // The floating action button shares a link through a chooser.
        activity.findViewById(R.id.fab).performClick();
        // The started intent is the chooser; the send intent it wraps holds the shared text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://yts.ms/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Back with the drawer open only closes it and shows no toast; with it closed, a first tap
     * shows a toast, a second tap after 2.1 seconds counts as a first tap again, and only the
     * quick tap after that finishes the activity.
     */
    @Test
    public void backClosesTheDrawerThenNeedsASecondTap() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        openDrawer(drawer);
        activity.onBackPressed();
        // Runs the drawer's slide to its end; before that the drawer can still report itself open.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Wall-clock wait, since the assertion after the next tap shows the activity treats a tap
        // this late as a new first tap.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Writing "y" to the "showEmpty" node makes the activity show a view with R.id.empty; after
     * "n", either that view is gone or the activity is destroyed, and either outcome passes.
     */
    @Test
    public void showEmptySwitchesTheScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().findViewById(R.id.drawer_layout) != null);
        FirebaseDatabase.getInstance().getReference("showEmpty").setValue("y");
        // The database change reaches the activity asynchronously, so the test polls instead of
        // checking once.
        waitUntil(() -> controller.get().findViewById(R.id.empty) != null);
        // Lets the switched screen's pending main-looper work run before the next write.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        FirebaseDatabase.getInstance().getReference("showEmpty").setValue("n");
        waitUntil(() -> controller.get().isDestroyed() || controller.get().findViewById(R.id.empty) == null);
    }

    /**
     * Standard output is captured to see the banner's failure text; after the activity is
     * destroyed, loading the same banner again must print nothing.
     */
    @Test
    public void bannerReportsItsLoadFailure() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, so the checks see it without an
        // explicit flush.
        System.setOut(new PrintStream(printed, true));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            assertTrue(printed.toString().contains("No ad network"));
            com.inmobi.ads.InMobiBanner banner = controller.get().findViewById(R.id.banner);
            controller.pause().stop().destroy();
            // Clears the setup output, so the next check sees only what the later load prints.
            printed.reset();
            banner.load();
            idle();
            assertFalse(printed.toString().contains("No ad network"));
        } finally {
            // Restores the console stream even when an assertion fails, so later tests print
            // normally.
            System.setOut(out);
        }
    }
}
