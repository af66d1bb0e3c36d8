/*
 * The activity lifecycle drives the work. On start it registers with EventBus and asks for storage
 * permission; once the permission is granted, UpdateChecker.checkForUpdate begins. Sticky events
 * then open dialogs: a ResultBox opens the update dialog, whose INSTALL button starts a download
 * behind a progress dialog, and a Placeholder opens the uninstall dialog. onStop cancels the
 * download, disposes the check, dismisses every dialog and unregisters, so each start/stop pair
 * stays balanced. Between resume and pause, a repository stream decides whether the empty layout
 * replaces the screen.
 */
package evberio.free.myyify;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import evberio.free.myyify.data.firebase.ShowEmptyRepository;
import evberio.free.myyify.holder.Placeholder;
import evberio.free.myyify.holder.ResultBox;
import evberio.free.myyify.model.UpdateInfo;
import evberio.free.myyify.util.PackageUtils;
import evberio.free.myyify.util.ReleaseDateChecker;
import evberio.free.myyify.util.UpdateChecker;

import com.google.firebase.FirebaseApp;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import d.e.a.q;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * Shared base of the home and details screens: the storage permission and the update check, the
 * update download and install, the banner ad, and the switch to an empty screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the disposable returned by checkForUpdate; onStop disposes it.
     */
    private Disposable fileSubscription;

    private d.a.a.f_2 progressDialog;
    /**
     * Set by startDownload and cancelled in onStop if one exists.
     */
    private DeleteFolderTask downloadTask;
    private AlertDialog uninstallDialog;
    private AlertDialog updateDialog;
    private d.g.a.b_2 permissions;
    private AlertDialog permissionDialog;
    private InMobiBanner banner;
    /**
     * Lives from onResume to onPause only.
     */
    Disposable subscription;
    ShowEmptyRepository repository;

    /**
     * Runs on every onStart, so the permission request and the update check repeat each time the
     * activity becomes visible. Errors are logged to Crashlytics and printed.
     */
    private void requestStoragePermission() {
        permissions.b(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<d.g.a.a_2>() {
                    @Override
                    public void accept(d.g.a.a_2 permission) throws Exception {
                        if (permission.b) {
                            System.out.println("permission granted");
                            // The disposable is kept so onStop can stop the check.
                            fileSubscription = UpdateChecker.checkForUpdate(BaseActivity.this);
                        } else if (permission.c) {
                            // denied, but the system may still ask again: explain and retry
                            showPermissionRationale();
                        } else {
                            showPermissionSettingsDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.crashlytics.android.Crashlytics.logException(throwable);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * OK asks again through requestStoragePermission, so the prompt and this rationale can repeat
     * until the result changes. Because the dialog cannot be cancelled, only OK or onStop closes
     * it.
     */
    private void showPermissionRationale() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("Permission Needed")
                .setMessage("This permission is required to save the updates to disk.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestStoragePermission();
                    }
                }).setCancelable(false);
        permissionDialog = builder.show();
    }

    /**
     * Opens this app's system details page through a package: URI. Nothing is requested here; the
     * next onStart asks again.
     */
    private void showPermissionSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("Permission Needed")
                .setMessage("This permission is required to save the updates to disk.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setCancelable(false);

        permissionDialog = builder.show();
    }

    /**
     * Stores the dialog in progressDialog, so the download callbacks and onStop can reach it.
     */
    private void showDownloadProgress() {

        d.a.a.f_2.e_2 ed = new d.a.a.f_2.e_2(this);
        ed.a("Downloading");
        ed.a(false, 100, false);
        ed.b(R.color.colorPrimary);

        progressDialog = ed.c();
        progressDialog.setCancelable(false);
        progressDialog.a(0);

    }

    private void showUninstallDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("New Version is installed").setMessage("Uninstall this app version").setCancelable(false);
        // The empty listener still matters: getButton returns a button only if setPositiveButton
        // was called.
        builder.setPositiveButton("UNINSTALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        uninstallDialog = builder.create();
        uninstallDialog.show();
        // A click listener set on the button after show() replaces the dialog's default handler.
        // Tapping UNINSTALL therefore leaves the dialog open, and with setCancelable(false) it
        // stays until onStop dismisses it.
        uninstallDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtils.uninstallApp(BaseActivity.this);
            }
        });
    }


    /**
     * The current layout must already contain R.id.banner; otherwise findViewById returns null and
     * load() throws. Only load failures are handled, by printing their message.
     */
    protected void loadBannerAd() {
        banner = findViewById(R.id.banner);
        banner.load();
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
                System.out.println(status.getMessage());
                super.onAdLoadFailed(inMobiBanner, status);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        // Every activity gets the same repository from the application object.
        repository = ((mApplication) getApplication()).getShowEmptyRepository();
        permissions = new d.g.a.b_2(this);
        InMobiSdk.init(BaseActivity.this, "YOUR_INMOBI_ACCOUNT_ID");

    }


    @Override
    protected void onDestroy() {
        // banner stays null when loadBannerAd was never called.
        if (banner != null)
            banner.destroy();
        super.onDestroy();
    }

    /**
     * Sticky delivery hands over a ResultBox posted before register() ran in onStart. Removing it
     * afterwards stops a later activity from showing the same dialog again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResultBox message) {
        showUpdateDialog(message.updateInfo);
        ResultBox sticky = EventBus.getDefault().getStickyEvent(ResultBox.class);
        if (sticky != null)
            EventBus.getDefault().removeStickyEvent(sticky); // consume sticky
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The work runs on the io scheduler and is observed on the main thread, because
        // setContentView must run on the UI thread.
        subscription = repository.observeShowEmpty().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        // Example: before the cutoff the empty layout always shows. After it, a
                        // value of "y" still shows it, and any other value restores the normal
                        // screen.
                        if (!ReleaseDateChecker.isPastCutoff() || value.equals("y")) {
                            BaseActivity.this.setContentView(R.layout.empty);
                        } else {
                            // R.id.empty exists only while the empty layout is set, so recreate()
                            // runs once per switch back rather than on every emission.
                            if (findViewById(R.id.empty) != null)
                                recreate();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here pairs with the unregister in onStop.
        EventBus.getDefault().register(this); // eventbus
        requestStoragePermission();
    }

    @Override
    protected void onStop() {

        // The download and the check are stopped before their dialogs are dismissed, and EventBus
        // is unregistered last.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (fileSubscription != null) {
            fileSubscription.dispose();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (uninstallDialog != null) {
            uninstallDialog.dismiss();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        EventBus.getDefault().unregister(this); // eventbus
        super.onStop();
    }

    private void showUpdateDialog(final UpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setMessage("New Version is available")
                .setTitle("Update Available")
                .setCancelable(true)
                .setPositiveButton("INSTALL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(info);
                    }
                });
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * The target file lives under internal storage. The path and the URL are passed to
     * DeleteFolderTask in that order.
     */
    private void startDownload(UpdateInfo info) {

        showDownloadProgress();
        String file = getFilesDir().getAbsolutePath() + "/YIFY/update/latest.apk";
        downloadTask = new DeleteFolderTask(this);
        downloadTask.execute(file, info.downloadUrl);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Placeholder yes) {
        showUninstallDialog();
        Placeholder sticky = EventBus.getDefault().getStickyEvent(Placeholder.class);
        if (sticky != null)
            EventBus.getDefault().removeStickyEvent(sticky); // consume sticky
    }

    /**
     * Sticky failure events are only printed, never removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ThrowableFailureEvent event) {
        event.getThrowable().printStackTrace();
    }


    /**
     * Writes to the same latest.apk path that startDownload uses. The callbacks read
     * progressDialog, which only showDownloadProgress assigns, so that method must have run first.
     */
    void downloadAndInstall(String url) {

        final String path = getFilesDir().getAbsolutePath()
                + "/YIFY/update/latest.apk";

        q.a(this);
        d.e.a.a_2 downloadTask = q.e().a(url);
        downloadTask.b(path);
        downloadTask.a(new d.e.a.i_2() {
            @Override
            protected void a(d.e.a.a_2 task) {

            }

            @Override
            protected void a(d.e.a.a_2 task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void b(d.e.a.a_2 task) {
                System.out.println("done");
                // This override moves progressDialog to 100, dismisses it, then hands the file to
                // the package installer.
                progressDialog.a(100);
                progressDialog.dismiss();

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // FileProvider throws IllegalArgumentException unless a provider with the
                    // authority package name + ".provider" is declared. The read grant lets the
                    // installer open the content URI.
                    Uri apkURI = FileProvider.getUriForFile(
                            BaseActivity.this,
                            getApplicationContext()
                                    .getPackageName() + ".provider", new File(path));

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void c(d.e.a.a_2 task) {

            }

            @Override
            protected void d(d.e.a.a_2 task) {

            }

            @Override
            protected void c(d.e.a.a_2 task, int soFarBytes, int totalBytes) {
                // Example: 512 of 2048 bytes gives 25.0, which is shown as 25.
                float i = (float) soFarBytes;
                float j = (float) totalBytes;
                final float percentage = (i / j) * 100f;
                progressDialog.a((int) percentage);
                System.out.println(percentage + "%");
            }

            @Override
            protected void b(d.e.a.a_2 task, int soFarBytes, int totalBytes) {
                // pending
                System.out.println("pending");

            }

            @Override
            protected void a(d.e.a.a_2 task, Throwable e) {
                // Dismisses the progress dialog and logs the error to Crashlytics.
                progressDialog.dismiss();
                com.crashlytics.android.Crashlytics.logException(e);
                e.printStackTrace();
            }

            @Override
            protected void a(d.e.a.a_2 task, Throwable e, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void a(d.e.a.a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }
        });
        downloadTask.start();
    }

}
