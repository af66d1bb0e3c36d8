package evberio.free.myyify.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class KeyboardUtils {
    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(TextView view) {
        // Focus comes first, because the keyboard attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request is implicit, so the system may decline to show the keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
