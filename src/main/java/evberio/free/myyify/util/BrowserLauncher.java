/*
 * Opens a URL with an ACTION_VIEW intent, but only if at least one activity can handle it. It
 * returns how many matched, so 0 means nothing was started.
 */
package evberio.free.myyify.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BrowserLauncher {
    public static int openUrl(String url, Context context) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        int nbListApps = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_ALL).size();

        if (nbListApps != 0) {
            context.startActivity(browserIntent);
        }

        return nbListApps;
    }
}
