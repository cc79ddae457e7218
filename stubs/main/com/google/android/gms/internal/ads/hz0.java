/** Stand-in for a Google Mobile Ads internal: an executor backed by a scheduled executor (y). */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;

public class hz0 implements dz0 {
    public final ScheduledExecutorService y;

    public hz0(ScheduledExecutorService y) {
        this.y = y;
    }

    @Override
    public void execute(Runnable command) {
        y.execute(command);
    }
}
