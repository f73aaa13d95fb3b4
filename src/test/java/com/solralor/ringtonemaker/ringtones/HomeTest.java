/*
 * Robolectric tests of the home screen. Each test resets shared state through TestSupport.setUp,
 * reaches the screen through the package's launch intent, then drives taps or permission results
 * and checks the views, the started intents, toasts and dialogs. In the tile test the first tap
 * runs before grantAll, so the permission request is seen first and the screen opening only
 * afterwards.
 */
package com.solralor.ringtonemaker.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** The manifest's launcher, through MyApplication, with its tiles and no ad card. */
    public static Activity_Home launchHome() {
        // Resolving the package manager's launch intent, instead of naming the class, checks that
        // the manifest's launcher entry leads to this screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return TestSupport.launch(Activity_Home.class, launcher);
    }

    @Test
    public void launcherOpensHomeWithTilesAndNoAd() {
        Activity_Home home = launchHome();
        assertTrue(home.getApplication() instanceof MyApplication);
        assertEquals("true", MyApplication.getInstance().getTimer());
        assertEquals(View.GONE, home.adCardView.getVisibility());
        assertEquals("Ringtones", ((TextView) home.ringtoneLayout.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, home.myAlbumLayout.getVisibility());
    }

    @Test
    public void tileAsksForPermissionsThenOpensItsScreen() {
        Activity_Home home = launchHome();
        home.ringtoneLayout.performClick();
        // Without grants the tap only requests five permissions under code 2000. Robolectric
        // records that request as a started activity with the platform's request-permissions
        // action, and no screen follows it, so the next started activity is null.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(2000, request.requestCode);
        assertEquals(5, request.requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Once everything is granted, the same tap skips the request and starts List_Ringtones
        // directly.
        TestSupport.grantAll();
        home.ringtoneLayout.performClick();
        assertEquals(List_Ringtones.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denialShowsRationaleOrSettingsToast() {
        Activity_Home home = launchHome();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] write = {TestSupport.PERMISSIONS[0]};
        // With no rationale flag set, denying the external-storage write permission ends in the
        // settings toast rather than a dialog.
        home.onRequestPermissionsResult(2000, write, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        // Once the rationale flag is true for that permission, the same denial shows an alert
        // dialog instead, and the screen stays open.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(TestSupport.PERMISSIONS[0], true);
        home.onRequestPermissionsResult(2000, write, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission required for this app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(home.isFinishing());
    }
}
