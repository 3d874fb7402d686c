/*
 * Checks the screens around the viewer under Robolectric: the EULA and storage permission flow,
 * the settings round trip for bitmap filtering, the about screen and the system information
 * screen. A test takes the intent the shadow recorded, checks its target class, builds that
 * activity with startNext and then works it by clicking views and menu items. filtered reads the
 * private field "paint" of SlicedBitmapDrawable by reflection, so renaming that field breaks the
 * settings test.
 */
package net.zalsatia.tiffviewer;

import static net.zalsatia.tiffviewer.TestTiffs.page;
import static net.zalsatia.tiffviewer.ViewerTestSupport.answerPermission;
import static net.zalsatia.tiffviewer.ViewerTestSupport.currentFragment;
import static net.zalsatia.tiffviewer.ViewerTestSupport.idle;
import static net.zalsatia.tiffviewer.ViewerTestSupport.start;
import static net.zalsatia.tiffviewer.ViewerTestSupport.startAccepted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.TextView;

import net.zalsatia.tiffviewer.about.AboutActivity;
import net.zalsatia.tiffviewer.graphics.SlicedBitmapDrawable;
import net.zalsatia.tiffviewer.settings.SettingsActivity;
import net.zalsatia.tiffviewer.systeminfo.SystemInformationActivity;
import net.zalsatia.tiffviewer.ui.AppSettingsFragment;
import net.zalsatia.tiffviewer.ui.GrantPermissionFragment;
import net.zalsatia.tiffviewer.ui.ImageViewerFragment;
import net.zalsatia.tiffviewer.ui.MainFragment;
import net.zalsatia.tiffviewer.viewer.ViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Takes the next started intent, asserts its target class, then builds and fully sets up that
     * activity. idle() lets pending work on its screen finish before the test uses it.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads the private paint through reflection because the drawable exposes no accessor for
     * whether bitmap filtering is on.
     */
    private static boolean filtered(ViewerActivity viewer) throws Exception {
        SlicedBitmapDrawable drawable = (SlicedBitmapDrawable) ((ImageViewerFragment) currentFragment(viewer)).getImageDrawable();
        Field paint = SlicedBitmapDrawable.class.getDeclaredField("paint");
        paint.setAccessible(true);
        return ((Paint) paint.get(drawable)).isFilterBitmap();
    }

    /**
     * Without a rationale, one denial moves straight to the app settings screen, whose button
     * opens the system details page for this package.
     */
    @Test
    public void deniedForGoodTheAppSettingsScreenOpensTheSystemDetails() {
        ViewerActivity viewer = start(new Intent(Intent.ACTION_MAIN)).get();
        viewer.findViewById(R.id.btnAcceptEula).performClick();
        idle();
        assertTrue(currentFragment(viewer) instanceof GrantPermissionFragment);
        answerPermission(viewer, false);
        assertTrue(currentFragment(viewer) instanceof AppSettingsFragment);

        viewer.findViewById(R.id.btnApplicationSettings).performClick();
        idle();
        Intent details = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:net.zalsatia.tiffviewer"), details.getData());
    }

    @Test
    public void withARationaleDueTheGrantButtonAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ViewerActivity viewer = start(new Intent(Intent.ACTION_MAIN)).get();
        viewer.findViewById(R.id.btnAcceptEula).performClick();
        idle();
        assertTrue(currentFragment(viewer) instanceof GrantPermissionFragment);
        // With a rationale pending, the grant screen waits for the button and does not request the
        // permission by itself.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        viewer.findViewById(R.id.btnGrantWriteExternalWritePermission).performClick();
        idle();
        answerPermission(viewer, false);
        // A denial after a rationale keeps the grant screen so the user can ask again; granting
        // leads to the main screen.
        assertTrue(currentFragment(viewer) instanceof GrantPermissionFragment);

        viewer.findViewById(R.id.btnGrantWriteExternalWritePermission).performClick();
        idle();
        answerPermission(viewer, true);
        assertTrue(currentFragment(viewer) instanceof MainFragment);
    }

    @Test
    public void highQualityScalingIsOnByDefaultAndTheSettingsScreenTurnsItOff() throws Exception {
        File file = TestTiffs.write(new File(Environment.getExternalStorageDirectory(), "s.tif"), page(8, 8));
        ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertTrue(filtered(viewer));

        // Each pass clicks the first preference once, so the first pass turns high-quality scaling
        // off and the second turns it back on.
        for (boolean expected : new boolean[] {false, true}) {
            shadowOf(viewer).clickMenuItem(R.id.menuItemSettings);
            SettingsActivity settings = startNext(viewer, SettingsActivity.class);
            PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                    settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Clicking the first row of the preference list changes the setting; home then
            // finishes settings with RESULT_OK.
            fragment.getListView().getChildAt(0).performClick();
            shadowOf(settings).clickMenuItem(android.R.id.home);
            assertTrue(settings.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
            // The result is handed back by hand with the recorded for-result intent, and the
            // viewer must apply the new filtering to the shown page.
            shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertEquals(expected, filtered(viewer));
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_MAIN));
        shadowOf(viewer).clickMenuItem(R.id.menuItemAbout);
        idle();
        AboutActivity about = startNext(viewer, AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textViewApplicationVersion)).getText().toString());
        // The compilation flags line is hidden in this build.
        assertEquals(View.GONE, about.findViewById(R.id.textViewCompilationFlags).getVisibility());

        about.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy button opens the URL from the privacy_policy_url resource and leaves the
        // about screen open; only the close button finishes it.
        assertEquals(Uri.parse(about.getString(R.string.privacy_policy_url)), policy.getData());
        assertFalse(about.isFinishing());
        about.findViewById(R.id.btnAboutClose).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void systemInformationOpensFromTheMenu() {
        ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_MAIN));
        shadowOf(viewer).clickMenuItem(R.id.menuItemSystemInformation);
        SystemInformationActivity information = startNext(viewer, SystemInformationActivity.class);
        View content = information.findViewById(android.R.id.content);
        assertTrue(content.isShown());
        assertEquals("System information", information.getSupportActionBar().getTitle().toString());
    }
}
