/*
 * Fetches update info from the base and relative URLs in the string resources, then decides
 * whether to announce it through sticky EventBus events. The request runs on the io scheduler and
 * the result is handled on the main thread. The decision compares this package's name and version
 * code with the remote ones, using PackageUtils for the lookups. Failures in the request or the
 * comparison are logged to Crashlytics and printed rather than rethrown.
 */
package evberio.free.myyify.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import evberio.free.myyify.R;
import evberio.free.myyify.data.remote.MovieDetailsService;
import evberio.free.myyify.holder.Placeholder;
import evberio.free.myyify.holder.ResultBox;
import evberio.free.myyify.model.UpdateInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UpdateChecker {
    /**
     * Compares the installed build against the remote UpdateInfo and posts either a ResultBox
     * (offer the update) or a Placeholder (the update's other package is already installed, so
     * offer to uninstall this one) on the default EventBus; a current build posts neither. Returns
     * the subscription so the caller can dispose it.
     */
    public static Disposable checkForUpdate(final Context context) {
        // A new Retrofit service is built on each call.
        return PackageUtils.createService(MovieDetailsService.class, context.getString(R.string.config_base_url)).
                getMovieDetailsRx(context.getString(R.string.config_relative_url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo info) throws Exception {
                        try {
                            System.out.println("appurl" + info.downloadUrl);
                            final PackageManager pm = context.getPackageManager();
                            PackageInfo pi;
                            pi = pm.getPackageInfo(context.getPackageName(), 0);
                            String currentPackage = pi.packageName;
                            int currentVersion = pi.versionCode;
                            int latestVersion = info.versionCode;
                            // For the same package, a newer remote version code (for example 7
                            // against an installed 5) posts a ResultBox; an equal or lower one
                            // posts nothing.
                            if (currentPackage.equals(info.packageName)) {
                                if (currentVersion < latestVersion) {
                                    System.out.println("same package name");
                                    // Sticky posts stay on the bus, so a subscriber that registers
                                    // later still receives the latest one.
                                    EventBus.getDefault().postSticky(new ResultBox(info));
                                }
                            } else {
                                // The update ships under another package; skip it if that one is already current
                                if (PackageUtils.isInstalled(info.packageName, context)) {
                                    // getVersionCode returns -1 on failure, which counts as older
                                    // and leads to the update being offered. For example, the
                                    // other package at 7 with latest 7 posts a Placeholder and
                                    // returns.
                                    if (PackageUtils.getVersionCode(info.packageName, context) >= latestVersion) {
                                        EventBus.getDefault().postSticky(new Placeholder());
                                        return;
                                    }
                                }
                                // Reached when the other package is missing or older than
                                // latestVersion.
                                EventBus.getDefault().postSticky(new ResultBox(info));
                            }
                        } catch (Exception e) {
                            // A failure in the comparison, such as a package lookup that throws,
                            // ends the check here and is only logged.
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the request or from parsing its response end up here; they
                        // are logged and no event is posted.
                        Crashlytics.logException(throwable);
                        throwable.printStackTrace();
                    }
                });
    }
}
