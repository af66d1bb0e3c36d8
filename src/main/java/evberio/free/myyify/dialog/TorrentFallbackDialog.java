/*
 * Tells the user that no app can download a .torrent file and asks about magnet links, with a
 * single Yes button. Unlike the two magnet dialogs, it takes no arguments.
 */
package evberio.free.myyify.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class TorrentFallbackDialog extends DialogFragment {
    public static TorrentFallbackDialog newInstance() {
        return new TorrentFallbackDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("No Apps found to download .torrent file. Would you like to use magnet links ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Yes only closes the dialog; because setCancelable(true) is set, the dialog can
                // also be closed without pressing it.
                dialogInterface.dismiss();
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
