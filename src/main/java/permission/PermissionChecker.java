package permission;

import android.content.Context;

/** Runtime permission check. */
public class PermissionChecker {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
