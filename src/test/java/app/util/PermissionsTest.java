/*
 * Checks that Permissions.hasPermissions answers true only once every listed location permission
 * is granted, granting them one at a time through Robolectric.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void grantedOnlyWhenEveryPermissionIsGranted() {
        Application app = ApplicationProvider.getApplicationContext();
        assertFalse(Permissions.hasPermissions(app, Permissions.LOCATION_PERMISSIONS));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location alone is not enough, so one grant still missing makes the whole check
        // false.
        assertFalse(Permissions.hasPermissions(app, Permissions.LOCATION_PERMISSIONS));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With coarse location added the check passes, so these two grants cover every entry in
        // LOCATION_PERMISSIONS.
        assertTrue(Permissions.hasPermissions(app, Permissions.LOCATION_PERMISSIONS));
    }
}
