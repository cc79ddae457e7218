/**
 * Stand-in for the User Messaging Platform's client: one per process, holding the consent
 * information (C) and the executor its requests run on (y), which runs them at once.
 */
package j5;

import android.content.Context;

import java.util.concurrent.Executor;

public class b_2 {
    private static b_2 client;

    public final i0_2 C;
    public final Executor y = Runnable::run;

    private b_2() {
        C = new i0_2(new n0_2(this));
    }

    public static synchronized b_2 a(Context context) {
        if (client == null) {
            client = new b_2();
        }
        return client;
    }
}
