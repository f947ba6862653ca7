/*
 * Checks runtime permissions, with predefined permission groups for storage, camera plus storage,
 * and location.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permissions {
    public final static Logger LOG = new Logger("Permissions", false);

    public final static String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Same storage pair as STORAGE_PERMISSIONS with CAMERA first; passing either array to
     * hasPermissions requires every entry to be granted.
     */
    public final static String[] CAMERA_STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public final static String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Stops at the first permission not granted, so later entries are neither checked nor logged;
     * an empty list returns true. Each checked result is logged, a denial at warning level and a
     * grant at debug level.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        LOG.log(Logger.LogLevel.I, "CheckPermissions()");
        for (String permission : permissions) {
            String msg = "CheckPermission() - " + permission;
            LOG.log(Logger.LogLevel.I, msg);
            boolean isPermissionGranted = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!isPermissionGranted) {
                msg = permission + " not granted!";
                LOG.log(Logger.LogLevel.W, msg);
            } else {
                msg = permission + " granted!";
                LOG.log(Logger.LogLevel.D, msg);
            }
            if (!isPermissionGranted) {
                return false;
            }
        }
        return true;
    }

}
