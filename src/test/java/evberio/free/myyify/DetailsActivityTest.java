/*
 * Drives DetailsActivity under Robolectric with StandInServer started before each test. The tests
 * cover the tap that opens it from the latest list, the fields and torrent strip it fills from the
 * movie JSON in its intent, and its refresh on a new intent. They also cover saving with the star
 * and how the saved tab follows it, the torrent, magnet, trailer and link buttons with and without
 * an app to handle them, and the drawer items.
 */
package evberio.free.myyify;

import static evberio.free.myyify.TestSupport.fragment;
import static evberio.free.myyify.TestSupport.idle;
import static evberio.free.myyify.TestSupport.installBrowser;
import static evberio.free.myyify.TestSupport.movieJson;
import static evberio.free.myyify.TestSupport.notice;
import static evberio.free.myyify.TestSupport.pickEachDrawerItem;
import static evberio.free.myyify.TestSupport.waitForDialog;
import static evberio.free.myyify.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import evberio.free.myyify.ui.tabs.latest.LatestFragment;
import evberio.free.myyify.ui.tabs.saved.SavedFragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Puts the JSON for the given movie id under the "HeavyMovie" extra and runs the activity
     * through setup; the controller is returned so a test can send it a new intent.
     */
    private static ActivityController<DetailsActivity> start(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("HeavyMovie", movieJson(id));
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
    }

    private static DetailsActivity details(int id) throws Exception {
        return start(id).get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The quality strip is the scroll view's first child; a HorizontalScrollView holds one direct
     * child, whose own children are the torrent views.
     */
    private static ViewGroup strip(DetailsActivity activity) {
        return (ViewGroup) ((HorizontalScrollView) activity.findViewById(R.id.quality_scroll)).getChildAt(0);
    }

    private static MenuItem saveItem(DetailsActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save);
    }

    @Test
    public void tappingAMovieOpensItsDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = fragment(main, LatestFragment.class).getView().findViewById(R.id.recycler_view);
        // Rows bind asynchronously, so the test waits until position 0 has a view holder before
        // touching it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // A down and an up at the same time and point, 5 px inside the row, form a single tap,
        // which the list turns into the start of DetailsActivity.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());

        // The recorded intent is replayed into a new DetailsActivity, since Robolectric records
        // started activities instead of launching them.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        assertEquals("The Quiet Echo", text(activity.getWindow().getDecorView(), R.id.movieTitle));
        assertEquals("143 mins", text(activity.getWindow().getDecorView(), R.id.movie_runtime));
        assertEquals("2009", text(activity.getWindow().getDecorView(), R.id.movie_release_year));
        assertEquals("R", text(activity.getWindow().getDecorView(), R.id.movie_mpa_rating));
        assertEquals("Western, History", text(activity.getWindow().getDecorView(), R.id.genres));
        assertEquals("A story about the echo and the people who find it.",
                text(activity.getWindow().getDecorView(), R.id.movieDescription));
        assertEquals("6.3/10", text(activity.getWindow().getDecorView(), R.id.imdbRating));
        // The image views are checked through their controller's text, which is expected to
        // contain the cover and background file names.
        assertTrue(((SimpleDraweeView) activity.findViewById(R.id.moviePosterImage)).getController().toString()
                .contains("large-cover.jpg"));
        assertTrue(((SimpleDraweeView) activity.findViewById(R.id.youtube_preview)).getController().toString()
                .contains("background.jpg"));

        ViewGroup strip = strip(activity);
        assertEquals(3, strip.getChildCount());
        // Torrent views are expected in this quality order, each backed by its own shade of blue
        // grey according to its position.
        int[] colors = {R.color.blue_grey400, R.color.blue_grey500, R.color.blue_grey600};
        String[] qualities = {"720p", "1080p", "3D"};
        for (int i = 0; i < 3; i++) {
            View torrent = strip.getChildAt(i);
            assertEquals(qualities[i], text(torrent, R.id.quality_text));
            assertEquals(activity.getResources().getColor(colors[i]), ((ColorDrawable) torrent.getBackground()).getColor());
        }
        // Size, seeders and leechers are checked only on the first torrent, as formatted strings.
        assertEquals("0.99 GB", text(strip.getChildAt(0), R.id.size_text));
        assertEquals("49 Seeders", text(strip.getChildAt(0), R.id.seeds_text));
        assertEquals("7 Leechers", text(strip.getChildAt(0), R.id.leech_text));
    }

    @Test
    public void newIntentReplacesTheStrip() throws Exception {
        // The activity showing 1029 gets a new intent for 1007, whose lack of torrents must leave
        // one text view in the scroll view in place of the strip, with the title refreshed.
        ActivityController<DetailsActivity> controller = start(1029);
        DetailsActivity activity = controller.get();
        controller.newIntent(new Intent(activity, DetailsActivity.class).putExtra("HeavyMovie", movieJson(1007)));
        HorizontalScrollView scroll = activity.findViewById(R.id.quality_scroll);
        assertEquals(1, scroll.getChildCount());
        assertEquals("No torrents available", ((TextView) scroll.getChildAt(0)).getText().toString());
        assertEquals("The Frozen Orbit", text(activity.getWindow().getDecorView(), R.id.movieTitle));
    }

    @Test
    public void starSavesAndRemovesAndTheSavedTabFollows() throws Exception {
        // MainActivity is built first so the saved tab's list exists and can be watched as the
        // star changes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView saved = fragment(main, SavedFragment.class).getView().findViewById(R.id.recycler_view);
        DetailsActivity activity = details(1029);
        MenuItem star = saveItem(activity);
        // Icons are told apart by the resource they were created from: the outline means not
        // saved, and filled means saved.
        assertEquals(R.drawable.ic_star_outline, shadowOf(star.getIcon()).getCreatedFromResId());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(R.drawable.ic_star_filled, shadowOf(star.getIcon()).getCreatedFromResId());
        TextView notice = notice(activity, "Saved");
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) notice.getBackground()).getColor());
        // After 600 ms of main-looper time the Saved notice must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(notice(activity, "Saved"));
        // The saved list updates asynchronously, so its count is polled rather than read once.
        waitUntil(() -> saved.getAdapter().getItemCount() == 1);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(R.drawable.ic_star_outline, shadowOf(star.getIcon()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.red),
                ((ColorDrawable) notice(activity, "Removed").getBackground()).getColor());
        waitUntil(() -> saved.getAdapter().getItemCount() == 0);

        // A fresh details screen for the same movie starts with the outline star, so the removal
        // has persisted.
        assertEquals(R.drawable.ic_star_outline, shadowOf(saveItem(details(1029)).getIcon()).getCreatedFromResId());
    }

    @Test
    public void torrentAndMagnetButtonsOpenTheLinkOrOfferAFallback() throws Exception {
        DetailsActivity activity = details(1029);
        View torrent = strip(activity).getChildAt(0);
        // The title is form-encoded, so its spaces appear as plus signs, in the form MagnetBuilder
        // produces.
        String magnet = "magnet:?xt=urn:btih:EB022E57649D5319D44102C0AC9F3398&dn=The+Quiet+Echo";

        // No browser is installed yet, so the torrent button must fall back to a dialog fragment
        // tagged "No Apps found".
        torrent.findViewById(R.id.torrent_button).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("No Apps found") != null);

        // With no app for the magnet link the button offers a prompt; its positive button leads to
        // a dialog titled Magnet URI that shows the link, and confirming that copies it to the
        // clipboard and shows a Copied notice.
        torrent.findViewById(R.id.magnet_button).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("option prompt") != null);
        AlertDialog fallback = (AlertDialog) ShadowDialog.getLatestDialog();
        fallback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog copy = waitForDialog("Magnet URI");
        assertEquals(magnet, ((TextView) copy.findViewById(android.R.id.message)).getText().toString());
        copy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(magnet, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(notice(activity, "Copied") != null);

        // Once a browser is installed, both buttons start an activity for their link instead of
        // showing a dialog.
        installBrowser();
        torrent.findViewById(R.id.torrent_button).performClick();
        assertEquals("https://yts.ms/torrent/download/EB022E57720p", shadowOf(activity).getNextStartedActivity().getDataString());
        torrent.findViewById(R.id.magnet_button).performClick();
        assertEquals(magnet, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void trailerImdbAndSiteLinks() throws Exception {
        DetailsActivity activity = details(1029);
        // checkActivities(true) makes Robolectric fail startActivity for intents nothing can
        // handle, so the trailer button must show the No App Found dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.youtube_trailer).performClick();
        waitForDialog("No App Found");

        // With the check off the trailer intent is recorded whatever its target; the other two
        // links are tried after installBrowser.
        shadowOf(activity.getApplication()).checkActivities(false);
        activity.findViewById(R.id.youtube_trailer).performClick();
        assertEquals("https://www.youtube.com/watch?v=trailer29", shadowOf(activity).getNextStartedActivity().getDataString());
        installBrowser();
        activity.findViewById(R.id.imdb_link).performClick();
        assertEquals("http://www.imdb.com/title/tt1001073", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.yts_link).performClick();
        assertEquals("https://yts.ms/movies/the-quiet-echo-2009", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() throws Exception {
        DetailsActivity activity = details(1029);
        installBrowser();
        // pickEachDrawerItem is expected to return, in drawer order, the activity class name or
        // the address each item opened.
        assertEquals(Arrays.asList(MainActivity.class.getName(), AdvancedSearchActivity.class.getName(), "https://yts.ms/",
                "https://yts.ms/", "https://yts.ms/", "https://subtitles.example/"), pickEachDrawerItem(activity, activity));
    }
}
