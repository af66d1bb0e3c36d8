package evberio.free.myyify.util;

import android.app.Activity;
import android.content.Intent;

import evberio.free.myyify.R;

public class ShareUtils {
    /**
     * Opens the share chooser with the app's web address as plain text.
     */
    public static void shareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.yify_app_website));
        // The chooser appears every time, even if the user has a default app for sharing text.
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
