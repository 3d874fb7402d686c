package net.zalsatia.tiffviewer;

import static net.zalsatia.tiffviewer.ViewerTestSupport.currentFragment;
import static net.zalsatia.tiffviewer.ViewerTestSupport.startAccepted;
import static net.zalsatia.tiffviewer.ViewerTestSupport.waitUntil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zalsatia.tiffviewer.ui.LoadingDocumentFragment;
import net.zalsatia.tiffviewer.viewer.ViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app as a user would, with Robolectric as the host: launches ViewerActivity (with the
 * TIFF path or URL of -Dtiff as an ACTION_VIEW intent), taps Accept, grants the storage permission
 * when asked, lets the screen settle, prints it and writes a screenshot (-Dscreenshot, by default
 * target/screenshot.png). Started by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        String tiff = System.getProperty("tiff", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!tiff.isEmpty()) {
            Uri uri = tiff.contains("://") ? Uri.parse(tiff) : Uri.fromFile(new File(tiff).getAbsoluteFile());
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        ViewerActivity activity = startAccepted(intent);
        waitUntil(() -> !(currentFragment(activity) instanceof LoadingDocumentFragment));

        ActionBar actionBar = activity.getSupportActionBar();
        System.out.println("Screen: " + currentFragment(activity).getClass().getSimpleName());
        System.out.println("Title: " + actionBar.getTitle());
        System.out.println("Subtitle: " + (actionBar.getSubtitle() != null ? actionBar.getSubtitle() : ""));
        printTexts(currentFragment(activity).getView());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screenshot = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
