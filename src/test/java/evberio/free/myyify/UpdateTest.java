/*
 * Exercises the update flow that the home screen runs once its storage permission request is
 * answered, and the UpdateService started with the application. answerPermission builds the
 * activity, sets whether a rationale may still be shown, and answers the pending
 * WRITE_EXTERNAL_STORAGE request; the tests then inspect the dialog shown, the intent started or
 * the notification posted. The server's update info and the packages installed in the shadow
 * package manager decide the outcome: an update dialog that leads to a download and install, an
 * uninstall offer when another package holds a higher version code, or no update dialog at all.
 */
package evberio.free.myyify;

import static evberio.free.myyify.TestSupport.idle;
import static evberio.free.myyify.TestSupport.waitForDialog;
import static evberio.free.myyify.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import evberio.free.myyify.Background.UpdateService;
import evberio.free.myyify.holder.Placeholder;
import evberio.free.myyify.holder.ResultBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Kept so tests can change the update info the server returns and count the requests it has
     * answered.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Starts the home screen and answers its storage permission request. */
    private static MainActivity answerPermission(boolean granted, boolean mayAskAgain) {
        // The activity asks for the permission during setup, so the request is already recorded
        // when it is read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before answering: true means the system would still show a rationale, false stands
        // for the user having chosen not to be asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, mayAskAgain);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Discards an intent started during setup, so later reads get only intents caused by the
        // answer.
        shadowOf(activity).getNextStartedActivity();
        // Delivers the answer straight to the activity's callback, reusing the request's own code
        // and permission list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return activity;
    }

    /**
     * Registers a package named other.movies with the given version code, so an update check that
     * names that package finds it installed.
     */
    private static void installOtherPackage(int versionCode) {
        PackageInfo other = new PackageInfo();
        other.packageName = "other.movies";
        other.versionCode = versionCode;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = "other.movies";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
    }

    /**
     * After a denial that may be asked again, the dialog's positive button asks again; after a
     * denial that may not, the positive button reads Settings and opens this app's details page.
     */
    @Test
    public void deniedPermissionExplainsOrOpensSettings() throws Exception {
        MainActivity activity = answerPermission(false, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        waitForDialog("Permission Needed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A request object different from the first one shows the button made a new permission
        // request.
        assertNotEquals(first, shadowOf(activity).getLastRequestedPermission());

        activity = answerPermission(false, false);
        AlertDialog settings = waitForDialog("Permission Needed");
        assertEquals("Settings", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The details page is opened for this app's own package.
        assertEquals("package:evberio.free.myyify", opened.getDataString());
    }

    /**
     * latest.apk is first created as a directory holding a file; the final read proves that path
     * ends up as a file with the downloaded content.
     */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "YIFY/update/latest.apk");
        old.mkdirs();
        Files.write(new File(old, "stale.apk").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = answerPermission(true, false);
        AlertDialog update = waitForDialog("Update Available");
        // Before the user accepts the update, no ResultBox sticky event has been posted.
        assertNull(EventBus.getDefault().getStickyEvent(ResultBox.class));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof d.a.a.f_2);

        // Peek, not get, so the install intent stays queued for the next line.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent carries the APK MIME type and a content uri under the app's own
        // provider authority.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("evberio.free.myyify.provider", install.getData().getAuthority());
        assertTrue(new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8).startsWith("Stand-in update package"));
    }

    /**
     * With other.movies installed at version 12 and the server offering 11 for it, an uninstall
     * offer appears whose button deletes this app; with version 10 offered for this package, no
     * Update Available dialog appears.
     */
    @Test
    public void installedNewerPackageOffersUninstallAndOlderVersionNothing() throws Exception {
        installOtherPackage(12);
        server.setUpdateInfo(11, "https://update.example/files/latest.apk", "other.movies");
        MainActivity activity = answerPermission(true, false);
        AlertDialog uninstall = waitForDialog("New Version is installed");
        // No Placeholder sticky event exists while the uninstall offer is showing.
        assertNull(EventBus.getDefault().getStickyEvent(Placeholder.class));
        uninstall.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, opened.getAction());
        assertEquals("package:evberio.free.myyify", opened.getDataString());

        server.setUpdateInfo(10, "https://update.example/files/latest.apk", "evberio.free.myyify");
        int requests = server.requestCount();
        answerPermission(true, false);
        // Waits for at least two further server requests, then gives a 200 ms margin and runs the
        // looper, so an update dialog would have been shown by now if the check produced one.
        waitUntil(() -> server.requestCount() >= requests + 2);
        Thread.sleep(200);
        idle();
        // Every shown dialog passes if it is closed, has no alert title, or has a title other than
        // Update Available.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing() || dialog.findViewById(R.id.alertTitle) == null
                    || !"Update Available".equals(((android.widget.TextView) dialog.findViewById(R.id.alertTitle)).getText().toString()));
        }
    }

    /**
     * Starting the application queues an UpdateService start; running that service with
     * other.movies at 12 against an offer of 11 posts no notification, while after a server reset
     * it posts one whose tap opens the download link.
     */
    @Test
    public void updateServiceStartsWithTheAppAndNotifies() throws Exception {
        // Read from the application's queue of started services, filled when the test application
        // started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        installOtherPackage(12);
        server.setUpdateInfo(11, "https://update.example/files/latest.apk", "other.movies");
        int requests = server.requestCount();
        // A fresh service instance is built from the same intent for each run; start ids 1 and 2
        // keep the two runs distinct.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        waitUntil(() -> server.requestCount() >= requests + 2);
        Thread.sleep(200);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Returns the server to the state in which, as the wait below shows, the service does
        // notify.
        server.reset();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 2);
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New Update Available", shadowOf(notification).getContentText().toString());
        // The notification's pending intent opens the update file's link as its data.
        assertEquals("https://update.example/files/latest.apk",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
