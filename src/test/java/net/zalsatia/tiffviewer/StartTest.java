/*
 * Runs the first launch of ViewerActivity under Robolectric. The intro with the EULA buttons shows
 * first. Accepting moves to a fragment that asks for WRITE_EXTERNAL_STORAGE, and granting that
 * shows the main screen. Declining the EULA finishes the activity.
 */
package net.zalsatia.tiffviewer;

import static net.zalsatia.tiffviewer.ViewerTestSupport.currentFragment;
import static net.zalsatia.tiffviewer.ViewerTestSupport.grantRequestedPermission;
import static net.zalsatia.tiffviewer.ViewerTestSupport.idle;
import static net.zalsatia.tiffviewer.ViewerTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import net.zalsatia.tiffviewer.ui.GrantPermissionFragment;
import net.zalsatia.tiffviewer.ui.IntroFragment;
import net.zalsatia.tiffviewer.ui.MainFragment;
import net.zalsatia.tiffviewer.viewer.ViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptingTheEulaAndGrantingThePermissionShowsTheMainScreen() {
        ViewerActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        assertTrue(currentFragment(activity) instanceof IntroFragment);

        activity.findViewById(R.id.btnAcceptEula).performClick();
        // The click only queues the fragment change, so the main looper is idled before the
        // container is checked.
        idle();
        assertTrue(currentFragment(activity) instanceof GrantPermissionFragment);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // This also idles, so the fragment swap made in the permission callback has run before the
        // next assertion.
        grantRequestedPermission(activity);
        assertTrue(currentFragment(activity) instanceof MainFragment);
        assertEquals("TIFF Viewer", activity.getSupportActionBar().getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningTheEulaFinishesTheApp() {
        ViewerActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        // Declining needs no permission answer: the activity starts finishing straight from the
        // intro.
        activity.findViewById(R.id.btnDeclineEula).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
