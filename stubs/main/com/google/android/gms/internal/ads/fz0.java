/** Stand-in for a Google Mobile Ads internal: the future of a scheduled task, with its schedule. */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledFuture;

public class fz0 extends w6.b_2 {
    public final ScheduledFuture schedule;

    public fz0(nz0 task, ScheduledFuture schedule) {
        this.schedule = schedule;
        follow(task);
    }
}
