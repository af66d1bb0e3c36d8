package com.inmobi.ads.rendering;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * Stand-in for the ad service's full-screen ad activity: it shows only its close control, which
 * CloseClickListener serves; k closes it.
 */
public class InMobiAdActivity extends Activity {
    boolean closeRequested;

    final Closer k = new Closer();

    static void access$500(InMobiAdActivity activity) {
        activity.closeRequested = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new CloseClickListener(this));
        setContentView(close);
    }

    class Closer {
        void b() {
            finish();
        }
    }
}
