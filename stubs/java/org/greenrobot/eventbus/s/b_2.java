package org.greenrobot.eventbus.s;

import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * Bridge: EventBus' ThrowableFailureEvent under the name the app code uses; a() is getThrowable().
 */
public class b_2 extends ThrowableFailureEvent {
    public b_2(Throwable throwable) {
        super(throwable);
    }

    public Throwable a() {
        return getThrowable();
    }
}
