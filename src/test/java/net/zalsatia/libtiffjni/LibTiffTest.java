package net.zalsatia.libtiffjni;

import static net.zalsatia.tiffviewer.TestTiffs.colorAt;
import static net.zalsatia.tiffviewer.TestTiffs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import net.zalsatia.tiffviewer.TestTiffs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibTiffTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private Tiff open(File file) throws TiffException {
        return LibTiff.open(context, file.getPath(), OpenMode.READ);
    }

    private File threePages(ByteOrder order) throws Exception {
        return TestTiffs.write(folder.newFile(), order,
                page(10, 8).resolution(300, 150), page(20, 12), page(30, 16));
    }

    /** Reads the current page into slices the way TiffBitmapSliceFactory lays them out. */
    private static Bitmap[] readSlices(Tiff tif, int sliceSize) throws TiffException {
        TiffDirectoryInfo info = LibTiff.getCurrentDirectoryInfo(tif);
        int columns = (info.getWidth() - 1) / sliceSize + 1;
        Bitmap[] slices = new Bitmap[LibTiff.getBitmapSliceCount(tif, sliceSize, sliceSize)];
        for (int i = 0; i < slices.length; i++) {
            int x = (i % columns) * sliceSize, y = (i / columns) * sliceSize;
            slices[i] = Bitmap.createBitmap(Math.min(sliceSize, info.getWidth() - x),
                    Math.min(sliceSize, info.getHeight() - y), Bitmap.Config.RGB_565);
        }
        LibTiff.readBitmapSlices(tif, slices, sliceSize, sliceSize, 0, slices.length);
        return slices;
    }

    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xFF, a = (actual >> shift) & 0xFF;
            assertTrue(String.format("expected %06X, got %06X", expected, actual & 0xFFFFFF), Math.abs(e - a) <= 8);
        }
    }

    private static void assertPagePixels(Tiff tif, int sliceSize, boolean grey) throws TiffException {
        TiffDirectoryInfo info = LibTiff.getCurrentDirectoryInfo(tif);
        int columns = (info.getWidth() - 1) / sliceSize + 1;
        Bitmap[] slices = readSlices(tif, sliceSize);
        for (int y = 0; y < info.getHeight(); y++) {
            for (int x = 0; x < info.getWidth(); x++) {
                int expected = colorAt(x, y);
                if (grey) {
                    int level = (((expected >> 16) & 0xFF) + ((expected >> 8) & 0xFF) + (expected & 0xFF)) / 3;
                    expected = level * 0x010101;
                }
                Bitmap slice = slices[(y / sliceSize) * columns + x / sliceSize];
                assertColor(expected, slice.getPixel(x % sliceSize, y % sliceSize));
            }
        }
    }

    @Test
    public void opensBothByteOrders() throws Exception {
        for (ByteOrder order : Arrays.asList(ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN)) {
            Tiff tif = open(threePages(order));
            assertNotNull(tif);
            assertEquals(order == ByteOrder.BIG_ENDIAN, LibTiff.isBigEndian(tif));
            LibTiff.close(tif);
        }
    }

    @Test
    public void openRejectsMissingAndForeignFilesWithTheirMessages() throws Exception {
        File missing = new File(folder.getRoot(), "missing.tif");
        File text = folder.newFile("note.tif");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("hello".getBytes());
        }
        try {
            open(missing);
            fail();
        } catch (TiffException e) {
            assertEquals("File 'missing.tif' not found.", e.getMessage());
        }
        try {
            open(text);
            fail();
        } catch (TiffException e) {
            assertEquals("'note.tif' is not a TIFF file.", e.getMessage());
        }
    }

    @Test
    public void openReportsLibTiffsMessageAndModule() throws Exception {
        File broken = folder.newFile("broken.tif");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[] {'I', 'I', 99, 0, 8, 0, 0, 0});
        }
        try {
            open(broken);
            fail();
        } catch (TiffException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("version"));
            LibTiffException cause = (LibTiffException) e.getCause();
            assertEquals(e.getMessage(), cause.getMessage());
            assertNotNull(cause.getModule());
        }
    }

    @Test
    public void directoriesAndTheirInfo() throws Exception {
        Tiff tif = open(threePages(ByteOrder.LITTLE_ENDIAN));
        assertEquals(3, LibTiff.getDirectoryCount(tif));

        TiffDirectoryInfo first = LibTiff.getDirectoryInfo(tif);
        assertEquals(10, first.getWidth());
        assertEquals(8, first.getHeight());
        assertEquals(8, first.getBitsPerSample());
        assertEquals(3, first.getSamplesPerPixel());
        assertEquals(TiffCompression.NONE, first.getCompression());
        assertEquals(300f, first.getXResolution(), 0.01f);
        assertEquals(150f, first.getYResolution(), 0.01f);

        assertTrue(LibTiff.readDirectory(tif));
        TiffDirectoryInfo second = LibTiff.getCurrentDirectoryInfo(tif);
        assertEquals(20, second.getWidth());
        assertEquals(0f, second.getXResolution(), 0f);
        assertEquals(0f, second.getYResolution(), 0f);
        assertEquals(3 * 3, LibTiff.getBitmapSliceCount(tif, 8, 5));

        assertTrue(LibTiff.readDirectory(tif));
        assertFalse(LibTiff.readDirectory(tif));
        assertTrue(LibTiff.setDirectory(tif, 2));
        assertEquals(30, LibTiff.getCurrentDirectoryInfo(tif).getWidth());
        assertFalse(LibTiff.setDirectory(tif, 3));
        LibTiff.close(tif);
    }

    @Test
    public void bitmapSlicesHoldThePagePixels() throws Exception {
        File rgb = TestTiffs.write(folder.newFile(), page(37, 29));
        File grey = TestTiffs.write(folder.newFile(), page(37, 29).kind(TestTiffs.Kind.GREY));
        File palette = TestTiffs.write(folder.newFile(), page(37, 29).kind(TestTiffs.Kind.PALETTE));
        File tiled = TestTiffs.write(folder.newFile(), ByteOrder.BIG_ENDIAN, page(37, 29).tiled(16));
        for (File file : Arrays.asList(rgb, grey, palette, tiled)) {
            Tiff tif = open(file);
            assertPagePixels(tif, 16, file == grey);
            LibTiff.close(tif);
        }
    }

    @Test
    public void copyWritesTheCurrentPageIntoAnotherTiff() throws Exception {
        Tiff source = open(threePages(ByteOrder.LITTLE_ENDIAN));
        LibTiff.setDirectory(source, 1);
        // LibTiff.open takes an existing TIFF, which the write mode then replaces.
        File copy = TestTiffs.write(folder.newFile(), page(1, 1));
        Tiff destination = LibTiff.open(context, copy.getPath(), OpenMode.WRITE);
        LibTiff.copy(source, destination);
        LibTiff.close(destination);
        LibTiff.close(source);

        Tiff result = open(copy);
        assertEquals(1, LibTiff.getDirectoryCount(result));
        assertEquals(20, LibTiff.getCurrentDirectoryInfo(result).getWidth());
        assertPagePixels(result, 16, false);
        LibTiff.close(result);
    }

    @Test
    public void copyIntoATiffOpenForReadingThrows() throws Exception {
        Tiff source = open(threePages(ByteOrder.LITTLE_ENDIAN));
        Tiff readOnly = open(TestTiffs.write(folder.newFile(), page(1, 1)));
        try {
            LibTiff.copy(source, readOnly);
            fail();
        } catch (TiffException e) {
            assertEquals("Could not copy TIFF directory.", e.getMessage());
        }
        LibTiff.close(readOnly);
        LibTiff.close(source);
    }

    @Test
    public void splitWritesOneFilePerPageInTheSourceByteOrder() throws Exception {
        File pages = folder.newFolder();
        LibTiff.split(threePages(ByteOrder.BIG_ENDIAN).getPath(), pages.getPath());
        String[] names = pages.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("00000001.tif", "00000002.tif", "00000003.tif"), Arrays.asList(names));
        int[] widths = {10, 20, 30};
        for (int i = 0; i < names.length; i++) {
            Tiff tif = open(new File(pages, names[i]));
            assertTrue(LibTiff.isBigEndian(tif));
            assertEquals(1, LibTiff.getDirectoryCount(tif));
            assertEquals(widths[i], LibTiff.getCurrentDirectoryInfo(tif).getWidth());
            assertPagePixels(tif, 16, false);
            LibTiff.close(tif);
        }

        File single = folder.newFolder();
        LibTiff.split(TestTiffs.write(folder.newFile(), page(5, 5)).getPath(), single.getPath());
        assertEquals(Arrays.asList("00000001.tif"), Arrays.asList(single.list()));
    }

    @Test
    public void splitThrowsWhenTheSourceTheDestinationOrAPageCopyFails() throws Exception {
        File pages = folder.newFolder();
        String[] sources = {new File(folder.getRoot(), "missing.tif").getPath(),
                threePages(ByteOrder.LITTLE_ENDIAN).getPath(),
                TestTiffs.write(folder.newFile(), page(4, 4), page(4, 4).kind(TestTiffs.Kind.BROKEN)).getPath()};
        String[] destinations = {pages.getPath(), new File(pages, "missing").getPath(), pages.getPath()};
        String[] messages = new String[sources.length];
        for (int i = 0; i < sources.length; i++) {
            try {
                LibTiff.split(sources[i], destinations[i]);
                fail(sources[i]);
            } catch (TiffException e) {
                messages[i] = e.getMessage();
            }
        }
        assertTrue(messages[0], messages[0].contains("missing.tif"));
        assertTrue(messages[1], messages[1].contains("00000001.tif"));
        assertEquals("Could not copy TIFF directory.", messages[2]);
    }

    @Test
    public void codecsVersionAndAbi() {
        assertTrue(LibTiff.isCodecSupported(TiffCompression.LZW));
        assertTrue(LibTiff.isCodecSupported(TiffCompression.DEFLATE));
        assertFalse(LibTiff.isCodecSupported(12345));
        assertTrue(LibTiff.getLibTiffVersion(), LibTiff.getLibTiffVersion().startsWith("LIBTIFF, Version 4."));
        String arch = System.getProperty("os.arch");
        assertEquals(arch.equals("aarch64") ? "arm64-v8a" : arch.equals("amd64") ? "x86_64" : arch,
                LibTiff.getLibTiffAbi());
    }
}
