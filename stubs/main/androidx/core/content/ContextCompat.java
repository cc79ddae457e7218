package b0;

import android.content.Context;
import android.os.Process;

/** Stand-in for AndroidX ContextCompat. */
public final class f_2 {

    /** checkSelfPermission: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
