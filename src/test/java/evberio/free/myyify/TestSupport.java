package evberio.free.myyify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Test helpers: waiting for work that crosses threads, and finding a fragment by type.
 */
public class TestSupport {
    /**
     * Runs the main looper, advancing its clock a little each round, until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds of wall time.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Advances the looper's clock so delayed main-thread messages run, and sleeps so work
            // on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs messages still pending once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The stand-in server's movie with this id, as the JSON the app passes in "HeavyMovie".
     */
    public static String movieJson(int id) throws Exception {
        // Reads movies.json from the test classpath; an id not found there ends in an
        // AssertionError.
        try (InputStream in = TestSupport.class.getClassLoader().getResourceAsStream("movies.json")) {
            for (JsonElement movie : JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonArray()) {
                if (movie.getAsJsonObject().get("id").getAsInt() == id) {
                    // Returns the element's compact JSON text.
                    return movie.toString();
                }
            }
        }
        throw new AssertionError("no movie " + id);
    }

    /**
     * Installs an app that opens http, https and magnet links.
     */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is added only if absent.
        packageManager.addActivityIfNotPresent(browser);
        // One filter for VIEW with the DEFAULT category, which implicit intents passed to
        // startActivity need in order to resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : new String[]{"http", "https", "magnet"}) {
            filter.addDataScheme(scheme);
        }
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /**
     * The text view of the top-of-screen notice showing this text, or null.
     */
    public static TextView notice(Activity activity, String text) {
        // Notices are TextViews added straight to the decor view; null when none shows this text.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Opens the drawer at once, without the slide.
     */
    public static void openDrawer(DrawerLayout drawer) {
        // false skips the animation; idle runs what opening queued.
        drawer.openDrawer(Gravity.START, false);
        idle();
    }

    /**
     * Lets the drawer's slide run to its end, as frames would.
     */
    public static void settle(DrawerLayout drawer) {
        // 20 rounds of 50 ms, one second of looper time, each calling computeScroll as a frame
        // would, so the slide ends.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /**
     * Picks each drawer item in turn, each on a drawer opened for it, checks that the drawer closes,
     * and returns what each opened: an activity's class, a link, the text shared, or null.
     */
    public static List<String> pickEachDrawerItem(Activity activity, NavigationView.OnNavigationItemSelectedListener listener) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Selecting an item closes the drawer, so it is reopened for each one.
            openDrawer(drawer);
            listener.onNavigationItemSelected(menu.getItem(i));
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            // One started intent per item; null when the item started none.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // A chooser is unwrapped to the ACTION_SEND intent and its shared text is recorded.
            if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, intent.getAction());
                opened.add(intent.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                // Explicit intents record their class name, implicit ones their data URI.
                opened.add(intent == null ? null
                        : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
            }
        }
        return opened;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a showing AlertDialog with this title; the newest if there are several.
     */
    public static AlertDialog waitForDialog(final String title) throws Exception {
        // A one-element array lets the lambda hand back its result.
        final AlertDialog[] found = new AlertDialog[1];
        waitUntil(() -> {
            // Later matches in the list overwrite earlier ones.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView titleView = dialog.findViewById(R.id.alertTitle);
                // Dismissed dialogs and those without an alertTitle view are skipped.
                if (dialog instanceof AlertDialog && dialog.isShowing() && titleView != null
                        && title.equals(titleView.getText().toString())) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the first fragment of this type in the support fragment manager; fails with an
     * AssertionError when there is none.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
