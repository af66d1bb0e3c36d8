/*
 * Shows the licence text once per app version and records acceptance in the default shared
 * preferences. showEulaIfNeeded builds a key from the installed version code and skips the dialog
 * if that key is already true. OK stores the flag and closes the dialog. Cancel finishes the
 * activity without storing anything, so the dialog appears again next time.
 */
package evberio.free.myyify.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import evberio.free.myyify.R;

public class EulaDialog {
    private Activity activity;
    /**
     * Combined with the version code; for example, version code 12 gives "eula_12", so each new
     * version asks again.
     */
    private String eulaKeyPrefix = "eula_";

    public EulaDialog(Activity activity) {
        this.activity = activity;
    }

    private PackageInfo fetchPackageInfo() {
        // Stays null if the package lookup throws; the exception is only printed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public void showEulaIfNeeded() {
        PackageInfo packageInfo = fetchPackageInfo();

        final String key = eulaKeyPrefix + packageInfo.versionCode;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        boolean hasBeenShown = prefs.getBoolean(key, false);
        if (hasBeenShown == false) {
            String title = activity.getString(R.string.app_name) + " v" + packageInfo.versionName;
            String message = activity.getString(R.string.eula);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(key, true);
                    // commit writes synchronously, so the flag is stored before the dialog closes.
                    editor.commit();

                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new Dialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    aboutCancelled();
                }
            });

            Dialog aboutDialog = builder.create();
            // With cancelable off, neither back nor a tap outside closes the dialog, so the user
            // must pick one of the two buttons.
            aboutDialog.setCancelable(false);
            aboutDialog.show();
        }
    }

    private void aboutCancelled() {
        activity.finish();
    }
}
