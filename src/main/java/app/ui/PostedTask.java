package app.ui;

import android.view.View;

import app.ads.core.AdActionHandler;

import galtetia.smartstepcounter.Loggingctivity;

/**
 * The app's small posted tasks, picked by code: 22 carries the intro on after the battery step
 * is refused, 24 and 25 scroll the log screen to its end, 7 marks the executor thread of a
 * type-8 AdActionHandler.
 */
public final class PostedTask implements Runnable {
    public final int code;
    public final Object owner;

    public PostedTask(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (code) {
            case 22:
                // Same as an already exempt app: wait one second, then go on with the launch.
                new IntroSetupRunnable(((IntroClickListener) owner).activity, 1).run();
                return;
            case 24: {
                // Posted from sensor events: scrolls only while auto-scroll is still on.
                Loggingctivity activity = ((DelayedPostRunnable) owner).activity;
                if (activity.autoScroll) {
                    activity.logScrollView.fullScroll(View.FOCUS_DOWN);
                }
                return;
            }
            case 25:
                // Posted after the stored log is read, which turns auto-scroll off.
                ((DelayedPostRunnable) owner).activity.logScrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 7:
                // Marks the executor's thread, so work can tell it runs there.
                ((ThreadLocal) ((AdActionHandler) owner).holder).set(Boolean.TRUE);
                return;
        }
    }
}
