/*
 * Shows a prompt saying no app supports magnet links and offers to copy the link instead; Yes
 * hands off to CopyMagnetDialog. The hash and movie title travel from newInstance through the
 * bundle into onCreateDialog, and then unchanged into CopyMagnetDialog.newInstance.
 */
package evberio.free.myyify.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class MagnetFallbackDialog extends DialogFragment {
    public static MagnetFallbackDialog newInstance(String hash, String title) {

        MagnetFallbackDialog fallbackDialog = new MagnetFallbackDialog();
        Bundle bundle = new Bundle();
        bundle.putString("hash", hash);
        bundle.putString("movieTitle", title);
        fallbackDialog.setArguments(bundle);
        return fallbackDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values are final so the Yes handler can capture them.
        final String hash = getArguments().getString("hash");
        final String title = getArguments().getString("movieTitle");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("No apps found that support magnet.\nWould you like to copy magnet URL?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // One string serves as the copy dialog's heading and as its fragment tag.
                String identifier = "Magnet URI";
                CopyMagnetDialog copyDialog = CopyMagnetDialog.newInstance(hash, title, identifier);
                copyDialog.show(getActivity().getSupportFragmentManager(), identifier);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // No only cancels this prompt and opens nothing else.
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
