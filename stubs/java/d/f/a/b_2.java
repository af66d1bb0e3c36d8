/*
 * Shows padded white text over the decor view and removes it after 3000 ms, unless a(long) sets
 * another time.
 */
package d.f.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for a top-of-screen notice library: a() shows the text on the given colour across the
 * top of the activity for the given time, then takes it away.
 */
public class b_2 {
    private final Activity activity;
    private final TextView view;
    private long duration = 3000;

    private b_2(Activity activity) {
        this.activity = activity;
        this.view = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFFFFFFFF);
    }

    public static b_2 b(Activity activity) {
        return new b_2(activity);
    }

    public b_2 a(int colorRes) {
        view.setBackgroundColor(activity.getResources().getColor(colorRes));
        return this;
    }

    public b_2 a(CharSequence text) {
        view.setText(text);
        return this;
    }

    public b_2 a(long durationMillis) {
        this.duration = durationMillis;
        return this;
    }

    public b_2 a() {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
            }
        }, duration);
        return this;
    }
}
