/*
 * Shows a magnet link, built from a torrent hash and a movie title, in an alert and lets the user
 * copy it. newInstance packs the three arguments into the fragment's bundle and onCreateDialog
 * reads them back, so the dialog needs the arguments that newInstance sets.
 */
package evberio.free.myyify.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import evberio.free.myyify.R;
import evberio.free.myyify.util.ClipboardUtils;
import evberio.free.myyify.util.MagnetBuilder;

public class CopyMagnetDialog extends DialogFragment {
    public static CopyMagnetDialog newInstance(String hash, String movieTitle, String endPoint) {
        CopyMagnetDialog copyDialog = new CopyMagnetDialog();

        Bundle bundle = new Bundle();
        bundle.putString("hash", hash);
        // The endPoint argument, not the movie title, is stored under "title" and becomes the
        // dialog's heading; MagnetFallbackDialog passes "Magnet URI" here.
        bundle.putString("title", endPoint);
        bundle.putString("movieTitle", movieTitle);
        copyDialog.setArguments(bundle);
        return copyDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String hash = getArguments().getString("hash");
        String title = getArguments().getString("title");
        // The magnet is built once and captured by the Copy handler, so the text shown and the
        // text copied are the same string.
        final String magnet = MagnetBuilder.build(hash, getArguments().getString("movieTitle"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(magnet);
        builder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The clipboard copy runs before the b_2 calls that follow, so the link is already
                // copied even if those calls fail.
                ClipboardUtils.copy(getActivity(), magnet);
                d.f.a.b_2 toast = d.f.a.b_2.b(getActivity());
                toast.a(R.color.colorPrimary);
                toast.a("Copied");
                toast.a(500L);
                toast.a();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
