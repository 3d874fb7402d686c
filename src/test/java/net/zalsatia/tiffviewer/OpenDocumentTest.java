/*
 * Drives the viewer activity end to end under Robolectric: each test writes TIFF files under the
 * emulated external storage, opens them by the file dialog, a view or send intent, or a URL typed
 * into the open-URL dialog, and then checks the action bar title and subtitle, the current
 * fragment and the drawn pixels. The private helpers build intents, read the action bar, render
 * the shown drawable into a bitmap and record which fragments resume. One test replaces the view
 * model's TIFF file manager factory through a static setter. It restores a factory built on
 * TiffBitmapSliceFactory in a finally block, so later tests get the regular page loading again.
 */
package net.zalsatia.tiffviewer;

import static net.zalsatia.tiffviewer.TestTiffs.colorAt;
import static net.zalsatia.tiffviewer.TestTiffs.page;
import static net.zalsatia.tiffviewer.ViewerTestSupport.clickRow;
import static net.zalsatia.tiffviewer.ViewerTestSupport.currentFragment;
import static net.zalsatia.tiffviewer.ViewerTestSupport.idle;
import static net.zalsatia.tiffviewer.ViewerTestSupport.rows;
import static net.zalsatia.tiffviewer.ViewerTestSupport.start;
import static net.zalsatia.tiffviewer.ViewerTestSupport.startAccepted;
import static net.zalsatia.tiffviewer.ViewerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.zalsatia.tiffviewer.filedialog.FileDialog;
import net.zalsatia.tiffviewer.tiff.TiffBitmapSliceFactory;
import net.zalsatia.tiffviewer.tiff.TiffFileManagerFactory;
import net.zalsatia.tiffviewer.ui.FileErrorFragment;
import net.zalsatia.tiffviewer.ui.ImageViewerFragment;
import net.zalsatia.tiffviewer.ui.LoadingDocumentFragment;
import net.zalsatia.tiffviewer.ui.MainFragment;
import net.zalsatia.tiffviewer.ui.NotEnoughMemoryFragment;
import net.zalsatia.tiffviewer.ui.PageErrorFragment;
import net.zalsatia.tiffviewer.view.EditTextDialogFragment;
import net.zalsatia.tiffviewer.viewer.ViewerActivity;
import net.zalsatia.tiffviewer.viewer.ViewerViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Robolectric really draw into bitmaps, which the pixel checks in
 * shownPage depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenDocumentTest {

    /**
     * The path is relative to the external storage root, which the file dialog lists as "Internal
     * storage".
     */
    private static File tiff(String path, TestTiffs.Page... pages) throws Exception {
        return TestTiffs.write(new File(Environment.getExternalStorageDirectory(), path), pages);
    }

    private static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
    }

    /**
     * String.valueOf turns a null title into the text "null", so a failing assertion shows a
     * readable value instead of throwing.
     */
    private static String title(ViewerActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    private static String subtitle(ViewerActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getSubtitle());
    }

    /**
     * ViewModelProviders returns the instance scoped to this activity, the same one the activity
     * uses, so page calls on it act on the open document.
     */
    private static ViewerViewModel model(ViewerActivity activity) {
        return ViewModelProviders.of(activity).get(ViewerViewModel.class);
    }

    /** What the image viewer shows, drawn at its own size. */
    private static Bitmap shownPage(ViewerActivity activity) {
        Drawable drawable = ((ImageViewerFragment) currentFragment(activity)).getImageDrawable();
        // The bitmap takes the drawable's intrinsic size, so tests can check the displayed size.
        // For example, a 10 x 8 page with resolution 200 x 100 gives a 20 x 8 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // A drawable paints only inside its bounds, which start empty, so without this call draw
        // would leave the bitmap blank.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the URL dialog from the menu, types the URL and presses the positive button. The
     * dialog fragment is looked up by its "OpenUrlDialog" tag only after idle(), once the menu
     * action has run.
     */
    private static void enterUrl(ViewerActivity activity, String url) {
        shadowOf(activity).clickMenuItem(R.id.menuItemOpenUrl);
        idle();
        EditTextDialogFragment dialog = (EditTextDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("OpenUrlDialog");
        ((TextView) dialog.getDialog().findViewById(R.id.editTextDialogText)).setText(url);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Collects the class of every fragment that resumes in this activity's fragment manager, in
     * order; false leaves child fragment managers out. It has to be registered before the activity
     * resumes, or the first screen is missed.
     */
    private static List<Class<?>> recordScreens(ViewerActivity activity) {
        List<Class<?>> screens = new ArrayList<>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        screens.add(f.getClass());
                    }
                }, false);
        return screens;
    }

    /**
     * Only a.tif and B.TIFF are expected in docs, so the dialog lists both extensions regardless
     * of case and hides c.txt.
     */
    @Test
    public void theFileDialogOpensTheSelectedTiffInANewViewer() throws Exception {
        tiff("docs/a.tif", page(30, 20));
        tiff("docs/B.TIFF", page(5, 5));
        new File(Environment.getExternalStorageDirectory(), "docs/c.txt").createNewFile();
        ViewerActivity main = startAccepted(new Intent(Intent.ACTION_MAIN));

        main.findViewById(R.id.cardViewOpenFile).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent dialogIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FileDialog.class.getName(), dialogIntent.getComponent().getClassName());
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, dialogIntent).setup().get();
        assertEquals(List.of("Internal storage"), rows(dialog));
        clickRow(dialog, "Internal storage");
        clickRow(dialog, "docs");
        assertEquals(List.of("Home", "..", "a.tif", "B.TIFF"), rows(dialog));
        clickRow(dialog, "a.tif");
        dialog.findViewById(R.id.btnSelect).performClick();

        // The selected file arrives as a new viewer activity built from the dialog's started
        // intent, not in the main activity.
        ViewerActivity viewer = start(shadowOf(dialog).getNextStartedActivity()).get();
        assertTrue(currentFragment(viewer) instanceof ImageViewerFragment);
        assertEquals("a.tif", title(viewer));
        assertEquals("30 x 20", subtitle(viewer));
        // A viewer started from the dialog finishes on back, while one opened by a view intent
        // goes back to the main screen (see
        // backAndCloseReturnToTheMainScreenAndBackThereFinishes).
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // The menu item must open the same file dialog as the card on the main screen.
        shadowOf(main).clickMenuItem(R.id.menuItemOpenFile);
        assertEquals(FileDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intentsWithFileAndContentUrisAndSendOpenTheFile() throws Exception {
        File file = tiff("in/file.tif", page(12, 10));
        ViewerActivity viewer = startAccepted(view(file));
        assertEquals("file.tif", title(viewer));
        assertEquals("12 x 10", subtitle(viewer));

        // The static file is set before the provider is registered, so the provider can serve it
        // through TiffProvider.uri().
        TiffProvider.file = file;
        Robolectric.setupContentProvider(TiffProvider.class, TiffProvider.AUTHORITY);
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, TiffProvider.uri());
        // Runs the same checks twice: once for a content URI in ACTION_VIEW and once for
        // ACTION_SEND carrying it as EXTRA_STREAM. The expected title is shared.tif, not file.tif,
        // so the name comes through the content URI.
        for (Intent intent : List.of(new Intent(Intent.ACTION_VIEW, TiffProvider.uri()), send)) {
            // Only create() runs here, so recordScreens is registered before resume; setup() would
            // resume first and the loading screen would not be recorded.
            ActivityController<ViewerActivity> controller = Robolectric.buildActivity(ViewerActivity.class, intent).create();
            ViewerActivity shared = controller.get();
            List<Class<?>> screens = recordScreens(shared);
            controller.start().postCreate(null).resume().visible();
            // A content URI opens asynchronously, so the test polls until the image screen
            // appears, then checks that LoadingDocumentFragment came first.
            waitUntil(() -> currentFragment(shared) instanceof ImageViewerFragment);
            assertEquals(LoadingDocumentFragment.class, screens.get(0));
            assertEquals("shared.tif", title(shared));
            assertEquals("12 x 10", subtitle(shared));
        }
    }

    @Test
    public void urlsDownloadOrShowTheirErrors() throws Exception {
        byte[] bytes = Files.readAllBytes(tiff("remote.tif", page(8, 6)).toPath());
        // Port 0 lets the system choose a free port, which the URLs below read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/remote.tif", exchange -> {
            // The response sends a length equal to the byte count, so the client receives the
            // whole file before the stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_MAIN));
            enterUrl(viewer, "http://127.0.0.1:" + server.getAddress().getPort() + "/files/remote.tif");
            waitUntil(() -> currentFragment(viewer) instanceof ImageViewerFragment);
            assertEquals("remote.tif", title(viewer));
            assertEquals("8 x 6", subtitle(viewer));

            // A memory error while the downloaded copy opens shows the page error screen.
            ViewerViewModel.setTiffFileManagerFactory(new TiffFileManagerFactory((context, tiff, width, height, config) -> {
                throw new OutOfMemoryError();
            }));
            ViewerActivity failing = startAccepted(new Intent(Intent.ACTION_MAIN));
            enterUrl(failing, "http://127.0.0.1:" + server.getAddress().getPort() + "/files/remote.tif");
            waitUntil(() -> currentFragment(failing) instanceof PageErrorFragment);
            assertEquals("Not enough memory.",
                    ((TextView) failing.findViewById(R.id.textViewPageErrorMessage)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the failing factory never stays installed for
            // other tests.
            ViewerViewModel.setTiffFileManagerFactory(new TiffFileManagerFactory(new TiffBitmapSliceFactory()));
            server.stop(0);
        }

        ViewerActivity ftp = startAccepted(new Intent(Intent.ACTION_MAIN));
        enterUrl(ftp, "ftp://127.0.0.1/remote.tif");
        // No waitUntil here: the test expects the file error screen for the ftp scheme as soon as
        // enterUrl returns.
        assertTrue(currentFragment(ftp) instanceof FileErrorFragment);
        assertEquals("Unsupported stream", ((TextView) ftp.findViewById(R.id.textViewFileErrorTitle)).getText().toString());

        ViewerActivity noScheme = startAccepted(new Intent(Intent.ACTION_MAIN));
        // Text without a scheme must be reported as an invalid URI, quoting the entered text.
        enterUrl(noScheme, "remote.tif");
        assertEquals("'remote.tif' is not a valid URI.",
                ((TextView) noScheme.findViewById(R.id.textViewFileErrorMessage)).getText().toString());
    }

    @Test
    public void pagesTurnWithinTheDocumentAndShowTheirOwnPixels() throws Exception {
        // Three pages: a small one, one wider than 1000 pixels, and one whose horizontal
        // resolution is twice its vertical one.
        File file = tiff("pages.tif", page(16, 12), page(1100, 30), page(10, 8).resolution(200, 100));
        ViewerActivity viewer = startAccepted(view(file));
        assertEquals("16 x 12", subtitle(viewer));
        Bitmap first = shownPage(viewer);
        // The mask drops the alpha byte so only RGB is compared with the colour that TestTiffs
        // gives that position.
        assertEquals(colorAt(5, 9), first.getPixel(5, 9) & 0xFFFFFF);
        // On the first page prevPageAsync returns false, so no earlier page is requested.
        assertFalse(model(viewer).prevPageAsync());

        shadowOf(viewer).clickMenuItem(R.id.menuItemNextPage);
        idle();
        assertEquals("1100 x 30", subtitle(viewer));
        Bitmap wide = shownPage(viewer);
        // The wide page is shown at its full 1100-pixel width.
        assertEquals(1100, wide.getWidth());
        assertEquals(colorAt(1050, 21), wide.getPixel(1050, 21) & 0xFFFFFF);

        shadowOf(viewer).clickMenuItem(R.id.menuItemNextPage);
        idle();
        assertEquals("10 x 8", subtitle(viewer));
        Bitmap stretched = shownPage(viewer);
        // The 200 x 100 resolution doubles the width: 10 x 8 is shown as 20 x 8. Pixel 11
        // therefore maps back to source column 11 / 2 = 5, and row 2 stays row 2.
        assertEquals(20, stretched.getWidth());
        assertEquals(8, stretched.getHeight());
        assertEquals(colorAt(5, 2), stretched.getPixel(11, 2) & 0xFFFFFF);
        // nextPageAsync returns false on the last page.
        assertFalse(model(viewer).nextPageAsync());

        shadowOf(viewer).clickMenuItem(R.id.menuItemPreviousPage);
        idle();
        assertEquals("1100 x 30", subtitle(viewer));
    }

    @Test
    public void backAndCloseReturnToTheMainScreenAndBackThereFinishes() throws Exception {
        File file = tiff("close.tif", page(4, 4));
        ViewerActivity viewer = startAccepted(view(file));
        // Back from an open document goes to the main screen without finishing, and the title goes
        // back to the app name.
        viewer.onBackPressed();
        idle();
        assertTrue(currentFragment(viewer) instanceof MainFragment);
        assertFalse(viewer.isFinishing());
        assertEquals("TIFF Viewer", title(viewer));

        ViewerActivity closed = startAccepted(view(file));
        // Close does the same as back; only a back press on the main screen finishes the activity.
        shadowOf(closed).clickMenuItem(R.id.menuItemClose);
        idle();
        assertTrue(currentFragment(closed) instanceof MainFragment);
        closed.onBackPressed();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void errorsShowTheirScreens() throws Exception {
        File missing = new File(Environment.getExternalStorageDirectory(), "missing.tif");
        ViewerActivity viewer = startAccepted(view(missing));
        assertTrue(currentFragment(viewer) instanceof FileErrorFragment);
        // The not-found message contains the full path, not just the file name.
        assertEquals("File '" + missing.getPath() + "' not found.",
                ((TextView) viewer.findViewById(R.id.textViewFileErrorMessage)).getText().toString());

        File text = new File(Environment.getExternalStorageDirectory(), "text.tif");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("text".getBytes());
        }
        viewer = startAccepted(view(text));
        assertEquals("'text.tif' is not a TIFF file.",
                ((TextView) viewer.findViewById(R.id.textViewFileErrorMessage)).getText().toString());

        File refused = new File(Environment.getExternalStorageDirectory(), "refused.tif");
        try (FileOutputStream out = new FileOutputStream(refused)) {
            // These eight header bytes must be rejected with a message that mentions the version.
            out.write(new byte[] {'M', 'M', 0, 7, 0, 0, 0, 8});
        }
        viewer = startAccepted(view(refused));
        assertTrue(((TextView) viewer.findViewById(R.id.textViewFileErrorMessage)).getText().toString()
                .contains("version"));

        // The first page is valid and the second is broken. nextPageAsync returns true because the
        // page turn starts; the page error shows only after idle().
        viewer = startAccepted(view(tiff("broken.tif", page(4, 4), page(4, 4).kind(TestTiffs.Kind.BROKEN))));
        assertTrue(model(viewer).nextPageAsync());
        idle();
        assertTrue(currentFragment(viewer) instanceof PageErrorFragment);
        assertEquals("Page error", ((TextView) viewer.findViewById(R.id.textViewPageErrorTitle)).getText().toString());
    }

    @Test
    public void theNotEnoughMemoryScreenReloadsThePage() throws Exception {
        ActivityManager activityManager = (ActivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow activity manager reports low memory, so opening the file shows
        // NotEnoughMemoryFragment instead of the page.
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        shadowOf(activityManager).setMemoryInfo(low);
        ViewerActivity viewer = startAccepted(view(tiff("memory.tif", page(6, 6))));
        assertTrue(currentFragment(viewer) instanceof NotEnoughMemoryFragment);

        // A default MemoryInfo no longer reports low memory, so the reload button can then load
        // the page.
        shadowOf(activityManager).setMemoryInfo(new ActivityManager.MemoryInfo());
        viewer.findViewById(R.id.btnReloadPage).performClick();
        idle();
        assertTrue(currentFragment(viewer) instanceof ImageViewerFragment);
        assertNotNull(shownPage(viewer));
    }
}
