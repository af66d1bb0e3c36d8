package evberio.free.myyify;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: waiting for work that crosses threads, and finding a fragment by type.
 */
public class TestSupport {
    /**
     * Runs the main looper, advancing its clock a little each round, until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the newest dialog to be a showing AlertDialog with this title.
     */
    public static AlertDialog waitForDialog(final String title) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView titleView = dialog == null ? null : dialog.findViewById(R.id.alertTitle);
            return dialog instanceof AlertDialog && dialog.isShowing() && titleView != null
                    && title.equals(titleView.getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
