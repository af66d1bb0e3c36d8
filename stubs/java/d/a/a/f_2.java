/*
 * A ProgressDialog set up and shown by its nested builder; the bar is tinted when it starts if a
 * colour was given.
 */
package d.a.a;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.ProgressBar;

/**
 * Stand-in for a progress dialog library, built on the platform's ProgressDialog. a(int) sets the
 * progress.
 */
public class f_2 extends ProgressDialog {
    private int widgetColor;

    f_2(Context context, int theme) {
        super(context, theme);
    }

    public void a(int progress) {
        setProgress(progress);
    }

    @Override
    public void onStart() {
        super.onStart();
        ProgressBar bar = findViewById(android.R.id.progress);
        if (bar != null && widgetColor != 0 && Build.VERSION.SDK_INT >= 21) {
            bar.setProgressTintList(ColorStateList.valueOf(widgetColor));
            bar.setIndeterminateTintList(ColorStateList.valueOf(widgetColor));
        }
    }

    /**
     * Collects the content, the progress kind and the colour; c() builds the dialog (always light)
     * and shows it.
     */
    public static class e_2 {
        private final Context context;
        private CharSequence content;
        private boolean indeterminate;
        private int max;
        private boolean showMinMax;
        private int widgetColorRes;

        public e_2(Context context) {
            this.context = context;
        }

        public e_2 a(CharSequence content) {
            this.content = content;
            return this;
        }

        public e_2 a(boolean indeterminate, int max, boolean showMinMax) {
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public e_2 a(boolean indeterminate, int max) {
            return a(indeterminate, max, false);
        }

        public e_2 a(p theme) {
            return this;
        }

        public e_2 b(int colorRes) {
            this.widgetColorRes = colorRes;
            return this;
        }

        public f_2 c() {
            f_2 dialog = new f_2(context, android.R.style.Theme_Material_Light_Dialog);
            dialog.setMessage(content);
            dialog.setIndeterminate(indeterminate);
            dialog.setProgressStyle(indeterminate ? STYLE_SPINNER : STYLE_HORIZONTAL);
            if (!indeterminate) {
                dialog.setMax(max);
                // A null format hides the current/max numbers, so they show only when showMinMax
                // is set.
                dialog.setProgressNumberFormat(showMinMax ? "%1d/%2d" : null);
            }
            if (widgetColorRes != 0) {
                dialog.widgetColor = context.getResources().getColor(widgetColorRes);
            }
            dialog.show();
            return dialog;
        }
    }
}
