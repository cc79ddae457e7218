/** Stand-in for a Google Mobile Ads internal: a buffer-manager task; 25 buffers a ping. */
package com.google.android.gms.internal.ads;

public class f70 implements Runnable {
    public final bf0 manager;
    public final int code;
    public final g8_2 ping;

    public f70(bf0 manager, int code, g8_2 ping) {
        this.manager = manager;
        this.code = code;
        this.ping = ping;
    }

    @Override
    public void run() {
        switch (code) {
            case 25:
                manager.buffered.add(ping);
                return;
        }
    }
}
