/** Stand-in for a Google Mobile Ads internal: a task that, once run, holds the task's outcome. */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

public class nz0 extends w6.b_2 implements Runnable {
    public final Callable task;

    public nz0(Callable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            complete(task.call());
        } catch (Exception e) {
            completeExceptionally(e);
        }
    }
}
