/*
 * Robolectric tests that drive the app's search paths against a StandInServer: toolbar suggestions
 * picked from the main and details screens, a suggestion lookup whose hosts all fail, and the
 * advanced search screen with its Quality filter. Each test builds real activities, acts on their
 * views and then waits through the TestSupport helpers until server-backed results or dialogs
 * appear, instead of asserting at once. The server's request count is read before and after an
 * action, which shows whether a finished search has stopped asking and whether Retry asks again.
 */
package evberio.free.myyify.search;

import static evberio.free.myyify.TestSupport.fragment;
import static evberio.free.myyify.TestSupport.idle;
import static evberio.free.myyify.TestSupport.waitForDialog;
import static evberio.free.myyify.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import evberio.free.myyify.AdvancedSearchActivity;
import evberio.free.myyify.DetailsActivity;
import evberio.free.myyify.MainActivity;
import evberio.free.myyify.R;
import evberio.free.myyify.TestSupport;
import evberio.free.myyify.Views.mAutoCompleteView.mSearchView;
import evberio.free.myyify.search.filter.results.SearchResultsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Started anew before each test; tests tell it which hosts to fail and read its request count.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * The title text is the sign that the looked-up movie was found and shown.
     */
    private static String title(DetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.movieTitle)).getText().toString();
    }

    /** Types "echo" in the toolbar's search box, picks the second suggestion and returns what opened. */
    private static Intent pickSuggestion(AppCompatActivity activity) throws Exception {
        // Pending work is settled first so the toolbar menu holding the search item is in place.
        idle();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        AutoCompleteTextView box = ((mSearchView) search.getActionView()).getTextView();
        box.setText("echo");
        // The suggestion popup only shows once the typed text has produced suggestions, so the
        // test waits for it.
        waitUntil(box::isPopupShowing);
        // The server gives three suggestions for "echo"; index 1, the second, must be The Distant
        // Echo, as the checks below show.
        assertEquals(3, box.getAdapter().getCount());
        box.setListSelection(1);
        box.performCompletion();
        // Completing a suggestion clears the box rather than leaving the title in it.
        assertEquals("", box.getText().toString());
        // Robolectric records the intent instead of launching it, so each caller builds the next
        // screen itself from the returned intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("SuggestionMovie").contains("The Distant Echo"));
        return opened;
    }

    @Test
    public void pickingASuggestionOpensAndFindsTheMovie() throws Exception {
        Intent opened = pickSuggestion(Robolectric.buildActivity(MainActivity.class).setup().get());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        // The loading dialog is up as soon as the details screen is set up, before any result
        // arrives.
        assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        waitUntil(() -> title(details).equals("The Distant Echo"));
        assertEquals("2016", ((TextView) details.findViewById(R.id.movie_release_year)).getText().toString());

        // A suggestion that no page of results holds ends the search and closes the loading dialog.
        Intent missing = new Intent(Intent.ACTION_VIEW).setClassName("evberio.free.myyify", DetailsActivity.class.getName())
                .putExtra("SuggestionMovie", "{\"title\":\"The Distant Echo\",\"year\":1900}");
        // Year 1900 matches no result for this title, so the lookup runs through every page
        // without a hit.
        Robolectric.buildActivity(DetailsActivity.class, missing).setup();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // After the dialog closes, the count must stay the same through a 200 ms pause and an
        // idle, so no later page is requested.
        int requests = server.requestCount();
        Thread.sleep(200);
        idle();
        assertEquals(requests, server.requestCount());
    }

    @Test
    public void detailsScreenSearchOpensTheSuggestionOnTop() throws Exception {
        // HeavyMovie opens the details screen on movie 1029 directly, so the toolbar search starts
        // from a details screen and not from MainActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("evberio.free.myyify", DetailsActivity.class.getName())
                .putExtra("HeavyMovie", TestSupport.movieJson(1029));
        Intent opened = pickSuggestion(Robolectric.buildActivity(DetailsActivity.class, intent).setup().get());
        // Masking tests that CLEAR_TOP is set, whatever other flags the intent also carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void failedSuggestionOffersRetryAndCancel() throws Exception {
        // With yts.ms and both mirrors failing, the lookup has no working host and ends in the
        // Network Error dialog.
        for (String host : new String[]{"yts.ms", "mirror-one.example", "mirror-two.example"}) {
            server.fail(host);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("evberio.free.myyify", DetailsActivity.class.getName())
                .putExtra("SuggestionMovie", "{\"title\":\"The Quiet Echo\",\"year\":2009}");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        AlertDialog error = waitForDialog("Network Error");
        // A new dialog object and a higher count together show that Retry sent fresh requests and
        // did not just reshow the old dialog.
        int requests = server.requestCount();
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = waitForDialog("Network Error");
        assertTrue(again != error && server.requestCount() > requests);
        // The negative button gives up, and the details screen finishes.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(details.isFinishing());
    }

    /** Searches for "echo" with the search button; the 1080p filter leaves two results. */
    private static void searchEchoFindsTwo(AdvancedSearchActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.edittext)).setText("echo");
        activity.findViewById(R.id.search_button).performClick();
        idle();
        RecyclerView results = fragment(activity, SearchResultsFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
    }

    @Test
    public void advancedSearchUsesQueryAndFilters() throws Exception {
        ActivityController<AdvancedSearchActivity> controller = Robolectric.buildActivity(AdvancedSearchActivity.class).setup();
        AdvancedSearchActivity activity = controller.get();
        ListView filters = activity.findViewById(R.id.filtersList);
        // Four filters are listed; row 0 opens the Quality dialog.
        assertEquals(4, filters.getAdapter().getCount());
        filters.performItemClick(filters.getChildAt(0), 0, 0);
        AlertDialog dialog = waitForDialog("Quality");
        RecyclerView options = dialog.findViewById(R.id.recycler_view);
        waitUntil(() -> options.getChildCount() == 4);
        // The first option starts checked.
        assertTrue(((RadioButton) options.getChildAt(0).findViewById(R.id.radioButton)).isChecked());
        // Row 2, which gives the 1080p filter, is chosen with a real tap: a down and an up 5 px
        // inside its top-left corner, sent through the RecyclerView.
        View row = options.getChildAt(2);
        long now = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        searchEchoFindsTwo(activity);

        EditText query = activity.findViewById(R.id.edittext);
        // An empty query sent with the editor's search action, not the button, must still fill the
        // list, reaching 19 items.
        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView all = fragment(activity, SearchResultsFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> all.getAdapter().getItemCount() == 19);

        // A filter dialog that the system recreates with its screen still hands OK to the filter.
        filters.performItemClick(filters.getChildAt(0), 0, 0);
        waitForDialog("Quality");
        // recreate() destroys and rebuilds the activity the way a configuration change does; the
        // restored Quality dialog's OK must reach the new screen's filter, which the two-result
        // search then proves.
        AdvancedSearchActivity recreated = controller.recreate().get();
        waitForDialog("Quality").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        searchEchoFindsTwo(recreated);
    }
}
