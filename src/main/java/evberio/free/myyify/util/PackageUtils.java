/*
 * Static helpers around the package manager and Retrofit: uninstalling this app, checking whether
 * a package is installed and at which version, and building a Retrofit service. UpdateChecker uses
 * them to fetch update info and compare versions.
 */
package evberio.free.myyify.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PackageUtils {
    public static void uninstallApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The "package:" URI names this app, so the system uninstall request targets it.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Walks the installed applications looking for an exact, case-sensitive match of packageUri
     * against each package name.
     */
    public static boolean isInstalled(String packageUri, Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageUri)) return true;
        }
        return false;
    }

    public static int getVersionCode(String packageName, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // Any failure, such as the package not being installed, yields -1, so callers
            // comparing with >= against a positive version treat it as older.
            return -1;
        }
    }


    /**
     * Responses are parsed with Gson and calls return RxJava 2 types. Retrofit rejects a baseUrl
     * whose path does not end in "/".
     */
    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);

        return retrofit.build().create(serviceClass);
    }
}
