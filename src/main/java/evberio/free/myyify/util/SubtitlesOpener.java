/*
 * Opens the subtitles site string resource through BrowserLauncher.
 */
package evberio.free.myyify.util;

import android.app.Activity;

import evberio.free.myyify.R;

public class SubtitlesOpener {
    public static void open(Activity activity) {
        BrowserLauncher.openUrl(activity.getString(R.string.subtitles_website), activity);
    }
}
