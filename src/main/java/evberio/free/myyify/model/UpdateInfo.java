/*
 * Gson model of update info; each public field maps from a JSON key, and versionCode is 0 if
 * absent.
 */
package evberio.free.myyify.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("latestVersion")
    public int versionCode;
    @SerializedName("appUrl")
    public String downloadUrl;
    @SerializedName("newPackageName")
    public String packageName;
}
