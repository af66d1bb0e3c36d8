package b.k.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Bridge: androidx DialogFragment under the name the app code uses; n() is onCreateDialog().
 */
public class c_2 extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return n(savedInstanceState);
    }

    public Dialog n(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public FragmentActivity e() {
        return getActivity();
    }

    public Bundle j() {
        return getArguments();
    }

    public Context l() {
        return getContext();
    }

    public void m(Bundle args) {
        setArguments(args);
    }
}
