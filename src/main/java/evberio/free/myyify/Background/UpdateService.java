/*
 * Checks for a newer app build once per started intent, on the IntentService worker thread. It
 * builds a Retrofit client from the configured base URL, fetches the update info from the
 * configured relative path and compares its version code with the installed one. If the update is
 * newer, it posts a notification that opens the download URL. It skips this when the update names
 * a different package that is already installed. Any failure is printed and dropped, so nothing
 * reaches the caller.
 */
package evberio.free.myyify.Background;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import evberio.free.myyify.R;
import evberio.free.myyify.data.remote.MovieDetailsService;
import evberio.free.myyify.model.UpdateInfo;
import evberio.free.myyify.util.PackageUtils;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    private void showUpdateNotification(String downloadURL) {

        // Request code 0 and notification id 0 are fixed, so a repeated check replaces the earlier
        // notification rather than stacking a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)), 0);
        String appName = "YIFY " + getString(R.string.app_name);
        Notification notification = new Notification.Builder(UpdateService.this).setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle("Update " + appName)
                .setContentText("New Update Available")
                .setSmallIcon(R.drawable.notification)
                .setContentIntent(pendingIntent).setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A synchronous execute() is acceptable here because onHandleIntent runs off the main
        // thread.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(getString(R.string.config_base_url));

        Call<UpdateInfo> call = builder.build().create(MovieDetailsService.class)
                .getUpdateInfo(getString(R.string.config_relative_url));

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A non-success response gives a null body, and the field reads below then throw into
            // the catch, so no notification is posted.
            UpdateInfo update = call.execute().body();

            String packageName = packageInfo.packageName;
            int versionCode = packageInfo.versionCode;
            int newVersionCode = update.versionCode;

            // Example: if the installed package is "a.b" and the update names "a.c", and "a.c" is
            // installed, this returns early. If both name "a.b", the check falls through to the
            // version compare.
            if (!packageName.equals(update.packageName) && PackageUtils.isInstalled(update.packageName, this)) {
                return;
            }


            // Example: an installed versionCode of 12 against 13 notifies; 13 against 13 does
            // nothing.
            if (versionCode < newVersionCode) {
                showUpdateNotification(update.downloadUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
