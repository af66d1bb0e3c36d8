/*
 * Starts StandInServer, launches MainActivity under Robolectric and prints each tab's title. It
 * then waits for the LatestFragment list to fill and prints its movie count and the title and year
 * of each row on screen.
 */
package evberio.free.myyify;

import static evberio.free.myyify.TestSupport.fragment;
import static evberio.free.myyify.TestSupport.waitUntil;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import evberio.free.myyify.ui.tabs.latest.LatestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The start command's host: launches MainActivity under Robolectric, against the stand-in
 * servers, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = fragment(activity, LatestFragment.class).getView().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so this blocks until the adapter reports at least one
        // movie.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        System.out.println("Latest: " + list.getAdapter().getItemCount() + " movies");
        // Only the children laid out on screen are printed, which can be fewer than the adapter's
        // count.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()
                    + " (" + ((TextView) list.getChildAt(i).findViewById(R.id.year)).getText() + ")");
        }
    }
}
