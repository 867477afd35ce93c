package app.permission;

import android.app.Activity;

import app.data.AppUtils;

/**
 * Static entry points to the permission checks of app.data.AppUtils.
 */
public class PermissionUtils {

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        return AppUtils.INSTANCE.hasPermissions(activity, permissions);
    }

    /** False when any of the permissions needs a rationale shown first. */
    public static boolean canRequestPermissions(Activity activity, String[] permissions) {
        return AppUtils.INSTANCE.canRequestPermissions(activity, permissions);
    }
}
