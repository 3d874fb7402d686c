package net.zalsatia.tiffviewer;

import static net.zalsatia.tiffviewer.TestTiffs.page;
import static net.zalsatia.tiffviewer.ViewerTestSupport.answerPermission;
import static net.zalsatia.tiffviewer.ViewerTestSupport.clickRow;
import static net.zalsatia.tiffviewer.ViewerTestSupport.idle;
import static net.zalsatia.tiffviewer.ViewerTestSupport.start;
import static net.zalsatia.tiffviewer.ViewerTestSupport.startAccepted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import net.zalsatia.libtiffjni.LibTiff;
import net.zalsatia.tiffviewer.ads.AdRequestFactory;
import net.zalsatia.tiffviewer.ads.AdViewController;
import net.zalsatia.tiffviewer.ads.DefaultAdStrategy;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.filedialog.FileDialog;
import net.zalsatia.tiffviewer.filedialog.FileDialogIntentExtra;
import net.zalsatia.tiffviewer.viewer.ViewerActivity;
import net.zalsatia.tiffviewer.viewer.ViewerViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static long count(String tag, String prefix) {
        return logs(tag).stream().filter(message -> message.startsWith(prefix)).count();
    }

    private static boolean logged(String tag, String prefix) {
        return count(tag, prefix) > 0;
    }

    private static int bannerVisibility(ViewerActivity activity) {
        return activity.findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void theBannerShowsOnScreensThatAskForItOnceLoaded() {
        ActivityController<ViewerActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        ViewerActivity viewer = controller.get();
        assertEquals(View.GONE, bannerVisibility(viewer));
        viewer.findViewById(R.id.btnAcceptEula).performClick();
        idle();
        assertEquals(View.GONE, bannerVisibility(viewer));
        answerPermission(viewer, true);
        assertEquals(View.VISIBLE, bannerVisibility(viewer));
        assertTrue(logged("FirebaseAnalytics", "event ad_loaded"));

        controller.pause().resume().destroy();
        assertTrue(logged("MobileAds", "AdView.pause"));
        assertTrue(logged("MobileAds", "AdView.resume"));
        assertTrue(logged("MobileAds", "AdView.destroy"));
    }

    @Test
    public void aFailedLoadHidesTheBanner() {
        ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_MAIN));
        AdView failing = new AdView(viewer) {
            private AdListener listener;

            @Override
            public void setAdListener(AdListener adListener) {
                listener = adListener;
            }

            @Override
            public void loadAd(AdRequest adRequest) {
                listener.onAdLoaded();
                listener.onAdFailedToLoad(3);
            }
        };
        AdViewController controller = new AdViewController(failing, new DefaultAdStrategy(),
                new AdRequestFactory(), ((ViewerApplication) viewer.getApplication()).getAdListener());
        List<Boolean> visibility = new ArrayList<>();
        controller.observeChangeAdVisibilityEvent(viewer, visibility::add);
        controller.setEnabled(true);
        assertTrue(controller.tryReloadAd());
        assertEquals(Boolean.FALSE, visibility.get(visibility.size() - 1));
        assertFalse(controller.isAdLoaded());
        assertTrue(logged("FirebaseAnalytics", "event ad_failed_to_load {error_code=3}"));
    }

    @Test
    public void theFileDialogInterstitialShowsOnceAfterAnAcceptedSelect() throws Exception {
        TestTiffs.write(new File(Environment.getExternalStorageDirectory(), "ad.tif"), page(4, 4));
        ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_MAIN));
        viewer.findViewById(R.id.cardViewOpenFile).performClick();
        idle();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(viewer.getString(R.string.file_dialog_interstitial_ad_unit_id),
                intent.getStringExtra(FileDialogIntentExtra.INTERSTITIAL_AD_UNIT_ID));

        ActivityController<FileDialog> controller = Robolectric.buildActivity(FileDialog.class, intent).setup();
        idle();
        assertTrue(logged("FirebaseAnalytics", "event fd_inter_ad_requested"));
        assertTrue(logged("FirebaseAnalytics", "event fd_inter_ad_loaded"));
        controller.pause().resume();
        assertFalse(logged("FirebaseAnalytics", "event fd_inter_ad_opened"));

        clickRow(controller.get(), "Internal storage");
        clickRow(controller.get(), "ad.tif");
        controller.get().findViewById(R.id.btnSelect).performClick();
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(1, count("FirebaseAnalytics", "event fd_inter_ad_opened"));
        assertEquals(1, count("FirebaseAnalytics", "event fd_inter_ad_closed"));
    }

    @Test
    public void atRateZeroTheFileDialogGetsNoInterstitial() throws Exception {
        Field remoteConfig = ViewerApplication.class.getDeclaredField("firebaseRemoteConfig");
        remoteConfig.setAccessible(true);
        remoteConfig.set(RuntimeEnvironment.getApplication(), new FirebaseRemoteConfig() {
            @Override
            public long getLong(String key) {
                return 0;
            }
        });
        ViewerActivity viewer = startAccepted(new Intent(Intent.ACTION_MAIN));
        for (int i = 0; i < 20; i++) {
            shadowOf(viewer).clickMenuItem(R.id.menuItemOpenFile);
            assertNull(shadowOf(viewer).getNextStartedActivity()
                    .getStringExtra(FileDialogIntentExtra.INTERSTITIAL_AD_UNIT_ID));
        }
    }

    @Test
    public void startOpeningAndScreensAreReported() throws Exception {
        File file = TestTiffs.write(new File(Environment.getExternalStorageDirectory(), "r.tif"), page(6, 4), page(2, 2));
        startAccepted(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertTrue(logged("FirebaseAnalytics", "event system_info {"));
        assertTrue(logged("FirebaseAnalytics", "event application_info {libtiff_abi=" + LibTiff.getLibTiffAbi() + "}"));
        assertTrue(logged("FirebaseAnalytics", "event play_services_status {status=1, status_label=SERVICE_MISSING}"));
        assertTrue(logged("FirebaseAnalytics", "event tiff_file_opened {file_size=" + file.length() + ", page_count=2}"));
        assertTrue(logged("FirebaseAnalytics", "event tiff_page_info {bits_per_sample=8, compression=Uncompressed (#1), page_height=4, page_width=6, page_x_resolution=0.0, page_y_resolution=0.0, samples_per_pixel=3}"));
        assertTrue(logged("FirebaseAnalytics", "event allocated_bitmap_memory {"));
        assertTrue(logged("FirebaseAnalytics", "screen Image Viewer (ImageViewerFragment)"));
        assertTrue(logged("FirebasePerformance", "trace tiff_page_open"));

        IAnalyticsClient client = ViewerViewModel.getAnalyticsClientFactory().create(RuntimeEnvironment.getApplication());
        assertTrue(client.tryReportTiffFileOpened(10L, null));
        assertTrue(logged("FirebaseAnalytics", "event tiff_file_opened {file_size=10}"));
    }
}
