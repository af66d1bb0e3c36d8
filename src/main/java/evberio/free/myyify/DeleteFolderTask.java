/*
 * Deletes a folder tree on a background thread, then passes a second string unchanged to the
 * activity's downloadAndInstall on the main thread. The arguments are positional: param[0] is the
 * path to remove and param[1] is the value handed on.
 */
package evberio.free.myyify;

import android.os.AsyncTask;

import java.io.File;

class DeleteFolderTask extends AsyncTask<String, String, String> {
    private BaseActivity mainActivity;

    DeleteFolderTask(BaseActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String param) {
        mainActivity.downloadAndInstall(param);
    }

    @Override
    protected String doInBackground(String... param) {
        String path = param[0];
        String result = param[1];

        System.out.println("deleting folder");

        File f = new File(path);
        if (f.exists()) {
            // A missing path skips deletion but still returns the second argument, so
            // downloadAndInstall runs either way.
            boolean deleted = delete(f);
            System.out.println("deleted=" + deleted);
        }


        return result;
    }

    /**
     * Empties a folder before deleting it, because File.delete fails on a non-empty one.
     */
    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child's result is ignored; only the final delete of f decides the returned
                // value.
                delete(child);
            }
        }
        return f.delete();
    }

}
