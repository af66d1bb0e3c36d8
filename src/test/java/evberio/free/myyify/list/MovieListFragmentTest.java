/*
 * Drives the Latest and Top Rated movie lists inside MainActivity against the StandInServer:
 * paging on scroll, pull to refresh, retry after failed requests, failover to mirror hosts,
 * switching between grid and list layouts, and the dialogs shown when no host answers. Each test
 * keeps its ActivityController so that finishActivity can destroy the activity afterwards. Because
 * pages arrive asynchronously, the tests wait on an adapter's item count instead of checking once.
 */
package evberio.free.myyify.list;

import static evberio.free.myyify.TestSupport.fragment;
import static evberio.free.myyify.TestSupport.idle;
import static evberio.free.myyify.TestSupport.waitForDialog;
import static evberio.free.myyify.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import evberio.free.myyify.MainActivity;
import evberio.free.myyify.R;
import evberio.free.myyify.data.remote.MovieApi;
import evberio.free.myyify.ui.tabs.latest.LatestFragment;
import evberio.free.myyify.ui.tabs.toprated.TopRatedFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MovieListFragmentTest {
    private StandInServer server;
    /**
     * Set only by start; every test must call start, or finishActivity fails on a null controller.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Ends the activity, so that no request of this test answers into the next one. */
    @After
    public void finishActivity() {
        controller.pause().stop().destroy();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static RecyclerView list(MovieListFragment fragment) {
        // Requires the fragment's view to exist already, which setup in start provides.
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static TextView title(RecyclerView list, int position) throws Exception {
        // A row has a view holder only once it is laid out and bound, so the looper is run until
        // it appears.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
    }

    /** Native graphics: the legacy BitmapFactory ignores the bitmap Fresco hands it to decode into. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void latestLoadsPagesRefreshesAndToggles() throws Exception {
        // The first page gives 25 rows and scrolling to the last row loads a second page, 25 + 5 =
        // 30; a refresh empties the list and then reloads the first 25.
        MainActivity activity = start();
        RecyclerView list = list(fragment(activity, LatestFragment.class));
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("The Quiet Echo", title(list, 0).getText().toString());
        SimpleDraweeView poster = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poster);
        // Waits until the poster's drawee hierarchy holds a loaded image.
        waitUntil(() -> poster.getHierarchy().hasImage());

        list.scrollToPosition(24);
        waitUntil(() -> list.getAdapter().getItemCount() == 30);

        SwipeRefreshLayout swipe = fragment(activity, LatestFragment.class).getView().findViewById(R.id.swipeContainer);
        // The refresh listener is private, so it is read by reflection and called directly in
        // place of a swipe gesture; the field name must match the SwipeRefreshLayout in use.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh clears the list at once, before any reply arrives.
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() == 25);

        // Retry after a later page fails starts again from page 1 in place of the rows shown.
        for (String host : new String[]{"yts.ms", "mirror-one.example", "mirror-two.example"}) {
            // All three hosts fail, so the next page has no host to fall over to and the error
            // dialog appears.
            server.fail(host);
        }
        list.scrollToPosition(24);
        AlertDialog failed = waitForDialog("Server not responding");
        // The server is reset before Retry is pressed, so the retried request succeeds.
        server.reset();
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        // After the retry, paging works again: the last row loads the next page up to 30.
        waitUntil(() -> list.getAdapter().getItemCount() == 30);

        MenuItem toggle = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_toggleStyle);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Each selection flips the layout; the icon then shows the layout the next selection
        // switches to.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toggle);
        // Compared by exact class, because GridLayoutManager extends LinearLayoutManager and
        // instanceof would also pass for the grid.
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(R.drawable.action_view_grid, shadowOf(toggle.getIcon()).getCreatedFromResId());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toggle);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.action_view_list, shadowOf(toggle.getIcon()).getCreatedFromResId());
    }

    /**
     * The Top Rated list's first row must be the title expected at the top of its own order, not
     * the Latest list's first title.
     */
    @Test
    public void topRatedListsByRating() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(fragment(activity, TopRatedFragment.class));
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("The Frozen Garden", title(list, 0).getText().toString());
    }

    /**
     * With only yts.ms failing, the first page still loads, and MovieApi keeps the first mirror as
     * its current base URL.
     */
    @Test
    public void failsOverToTheNextHost() throws Exception {
        server.fail("yts.ms");
        MainActivity activity = start();
        RecyclerView list = list(fragment(activity, LatestFragment.class));
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("https://mirror-one.example/", MovieApi.getCurrentBaseUrl());
    }

    /**
     * With every host failing, a retry dialog appears; after the server is reset and Retry
     * pressed, a total of 25 across both lists accepts the page arriving in either list.
     */
    @Test
    public void serverErrorOffersRetry() throws Exception {
        for (String host : new String[]{"yts.ms", "mirror-one.example", "mirror-two.example"}) {
            server.fail(host);
        }
        MainActivity activity = start();
        AlertDialog dialog = waitForDialog("Server not responding");
        server.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView latest = list(fragment(activity, LatestFragment.class));
        RecyclerView topRated = list(fragment(activity, TopRatedFragment.class));
        waitUntil(() -> latest.getAdapter().getItemCount() + topRated.getAdapter().getItemCount() == 25);
    }

    /**
     * When the server cannot be reached, the dialog's negative button finishes the activity.
     */
    @Test
    public void unreachableServerOffersCancel() throws Exception {
        server.setUnreachable(true);
        MainActivity activity = start();
        AlertDialog dialog = waitForDialog("Cannot reach server");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
