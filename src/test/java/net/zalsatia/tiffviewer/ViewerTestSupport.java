/*
 * Each test begins with start or startAccepted, which reset the lifecycle library's cached factory
 * before building the activity. After a click or a permission answer, the helpers idle the main
 * looper so queued fragment changes have run before the caller checks the screen. The file dialog
 * helpers read and tap rows by label through the list's adapter.
 */
package net.zalsatia.tiffviewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import net.zalsatia.tiffviewer.filedialog.FileDialog;
import net.zalsatia.tiffviewer.filedialog.FileDialogListItem;
import android.support.v7.app.AppCompatActivity;

import net.zalsatia.tiffviewer.viewer.ViewerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives ViewerActivity as the host and a user would: the EULA, the system's permission dialog,
 * and waiting for the main looper and background work to settle.
 */
public final class ViewerTestSupport {
    private ViewerTestSupport() {
    }

    public static ActivityController<ViewerActivity> start(Intent intent) {
        // This must run before the activity is built, so any view model the activity makes comes
        // from this test's Application.
        forgetPreviousApplication();
        ActivityController<ViewerActivity> controller = Robolectric.buildActivity(ViewerActivity.class, intent);
        // setup carries the activity through create, start and resume, and idle then runs whatever
        // those steps posted.
        controller.setup();
        idle();
        return controller;
    }

    /**
     * Starts the viewer, taps Accept when the intro shows and grants the storage permission when
     * it is asked.
     */
    public static ViewerActivity startAccepted(Intent intent) {
        ViewerActivity activity = start(intent).get();
        View accept = activity.findViewById(R.id.btnAcceptEula);
        // The button is absent when the intro does not show, and no permission is answered unless
        // the app asked for one.
        if (accept != null) {
            accept.performClick();
            idle();
        }
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            grantRequestedPermission(activity);
        }
        return activity;
    }

    /** Answers the last permission request as the system dialog would. */
    public static void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue("the app asked for no permission", request != null);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Every permission in the request gets the same answer.
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting in the shadow application before the callback makes later permission checks
            // agree with the result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    public static void grantRequestedPermission(Activity activity) {
        answerPermission(activity, true);
    }

    public static void grantStoragePermission() {
        // Granting ahead of launch means a check by the app finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Fragment currentFragment(AppCompatActivity activity) {
        // Returns null when the container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * The lifecycle library keeps the first Application's view-model factory for the process;
     * Robolectric makes a new Application for each test.
     */
    private static void forgetPreviousApplication() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The field is static, so the target object is null. Clearing it lets the next factory
            // request build one for the current Application, and an AssertionError means the field
            // could not be found.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static List<String> rows(FileDialog dialog) {
        ListView list = dialog.findViewById(R.id.listViewFileList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((FileDialogListItem) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    /** Taps the file dialog's row with this label. */
    public static void clickRow(FileDialog dialog, String label) {
        ListView list = dialog.findViewById(R.id.listViewFileList);
        int i = rows(dialog).indexOf(label);
        assertTrue("no row " + label, i >= 0);
        // The adapter makes a fresh row view, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as background work finishes. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 20 seconds of wall time, polled every 10 ms. An interrupt restores the
        // flag and returns even though the condition may not hold.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs callbacks posted by the work that made the condition true.
        idle();
    }
}
