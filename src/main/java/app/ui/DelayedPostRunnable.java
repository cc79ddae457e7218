/*
 * Runnable for a background thread: it waits 100 ms, then posts a PostedTask back through the
 * given Handler. The task is tagged 24 for code 0 and 25 for any other code, and it gets this
 * runnable so it can reach the activity and handler.
 */
package app.ui;

import android.os.Handler;

import galtetia.smartstepcounter.Loggingctivity;

public final class DelayedPostRunnable implements Runnable {
    public final Loggingctivity activity;
    public final Handler handler;
    public final int code ;

    public DelayedPostRunnable(Loggingctivity loggingctivity, Handler handler, int i) {
        this.code = i;
        this.activity = loggingctivity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 0:
                try {
                    // An interrupt only cuts the wait short; the task is still posted afterwards.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
                this.handler.post(new PostedTask(24, this));
                return;
            default:
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
                this.handler.post(new PostedTask(25, this));
                return;
        }
    }
}
