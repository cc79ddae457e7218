/** Stand-in for a Google Mobile Ads internal: the buffer manager that keeps pings to send later. */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

public class bf0 {
    public final ArrayList buffered = new ArrayList();

    /** Runs a buffer task. */
    public void c(Runnable task) {
        task.run();
    }
}
