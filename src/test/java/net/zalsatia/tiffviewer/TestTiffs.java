/*
 * Builds TIFF files byte by byte in one buffer. write puts the header, then calls writePage for
 * each Page; writePage lays down the pixel data, then the tag values too long for an entry, then
 * the page's directory, and returns the directory's offset. write patches that offset into the
 * previous link, either the header's first-directory field or the prior directory's next-directory
 * field, so pages chain in the order given. Page is a builder whose defaults give an RGB page in
 * one strip with no resolution tags.
 */
package net.zalsatia.tiffviewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Writes small uncompressed TIFFs for the tests: grey, RGB or palette pages, in strips or tiles.
 */
public final class TestTiffs {
    /** BROKEN is a grey page whose data lies past the end of the file: libtiff opens it but cannot read it. */
    public enum Kind { GREY, RGB, PALETTE, BROKEN }

    /**
     * Pixels are width * height row-major 0xRRGGBB values. A tileSize of 0 means one strip per
     * page, and an xResolution of 0 leaves out the resolution tags.
     */
    public static final class Page {
        final int width;
        final int height;
        final int[] rgb;
        Kind kind = Kind.RGB;
        float xResolution;
        float yResolution;
        int tileSize;

        public Page(int width, int height, int[] rgb) {
            this.width = width;
            this.height = height;
            this.rgb = rgb;
        }

        public Page kind(Kind kind) {
            this.kind = kind;
            return this;
        }

        public Page resolution(float x, float y) {
            xResolution = x;
            yResolution = y;
            return this;
        }

        public Page tiled(int tileSize) {
            this.tileSize = tileSize;
            return this;
        }
    }

    private TestTiffs() {
    }

    /** A page whose pixel at (x, y) is colorAt(x, y). */
    public static Page page(int width, int height) {
        int[] rgb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rgb[y * width + x] = colorAt(x, y);
            }
        }
        return new Page(width, height, rgb);
    }

    /** Colours that RGB 565 keeps exactly: red, green and blue bands on a black ground. */
    public static int colorAt(int x, int y) {
        // Colours run in diagonal bands of four-pixel cells: (5, 2) gives 5/4 + 2/4 = 1, which is
        // green, and (4, 4) gives 2, which is blue.
        switch ((x / 4 + y / 4) % 4) {
            case 0: return 0xFF0000;
            case 1: return 0x00FF00;
            case 2: return 0x0000FF;
            default: return 0x000000;
        }
    }

    public static File write(File file, Page... pages) throws IOException {
        return write(file, ByteOrder.LITTLE_ENDIAN, pages);
    }

    public static File write(File file, ByteOrder order, Page... pages) throws IOException {
        // All pages together must fit in these 4 MiB, since a put past the end throws
        // BufferOverflowException.
        ByteBuffer out = ByteBuffer.allocate(1 << 22).order(order);
        // 'II' marks little-endian and 'MM' big-endian; the second byte copies the first, and 42
        // follows in the chosen order.
        out.put(order == ByteOrder.LITTLE_ENDIAN ? (byte) 'I' : (byte) 'M');
        out.put(out.get(0));
        out.putShort((short) 42);
        int nextIfdPointer = out.position();
        out.putInt(0);
        for (Page page : pages) {
            int ifd = writePage(out, page);
            out.putInt(nextIfdPointer, ifd);
            // Each entry is 12 bytes after the 2-byte count, so with 8 entries the next-directory
            // field is at ifd + 98. writePage leaves 0 there, which ends the chain unless another
            // page follows.
            nextIfdPointer = ifd + 2 + 12 * out.getShort(ifd);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.array(), 0, out.position());
        }
        return file;
    }

    private static int writePage(ByteBuffer out, Page page) {
        int samples = page.kind == Kind.RGB ? 3 : 1;
        List<Integer> palette = new ArrayList<>();
        int tileWidth = page.tileSize > 0 ? page.tileSize : page.width;
        int tileHeight = page.tileSize > 0 ? page.tileSize : page.height;
        // Ceiling division allows partial edge tiles: width 10 with tiles of 4 gives 3 across, and
        // the last tile holds 2 real columns and 2 of padding.
        int across = (page.width + tileWidth - 1) / tileWidth;
        int down = (page.height + tileHeight - 1) / tileHeight;
        int[] offsets = new int[across * down];
        int[] counts = new int[across * down];
        for (int t = 0; t < offsets.length; t++) {
            offsets[t] = out.position();
            for (int y = (t / across) * tileHeight; y < (t / across + 1) * tileHeight; y++) {
                for (int x = (t % across) * tileWidth; x < (t % across + 1) * tileWidth; x++) {
                    // Positions past the page edge are written as black, so every tile is full
                    // size.
                    int c = x < page.width && y < page.height ? page.rgb[y * page.width + x] : 0;
                    int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                    if (page.kind == Kind.RGB) {
                        out.put((byte) r).put((byte) g).put((byte) b);
                    } else if (page.kind == Kind.GREY || page.kind == Kind.BROKEN) {
                        // Grey averages the three channels, so pure red, green or blue becomes 85
                        // and black becomes 0.
                        out.put((byte) ((r + g + b) / 3));
                    } else {
                        // Palette indexes follow the order of first appearance, so a page may use
                        // at most 256 distinct colours to fit one byte and the 256-entry colour
                        // map.
                        if (!palette.contains(c & 0xFFFFFF)) palette.add(c & 0xFFFFFF);
                        out.put((byte) palette.indexOf(c & 0xFFFFFF));
                    }
                }
            }
            counts[t] = out.position() - offsets[t];
            // The byte count keeps the real size; only the offset is moved past the end of the
            // file.
            if (page.kind == Kind.BROKEN) offsets[t] = 0x7FFFFFF0;
        }
        // A TreeMap keeps the entries in ascending tag order, as TIFF directories need. Each array
        // holds the field type first (3 SHORT, 4 LONG, 5 RATIONAL) and then the values.
        TreeMap<Integer, int[]> tags = new TreeMap<>();
        tags.put(256, new int[] {4, page.width});
        tags.put(257, new int[] {4, page.height});
        tags.put(258, samples == 3 ? new int[] {3, 8, 8, 8} : new int[] {3, 8});
        tags.put(259, new int[] {3, 1});
        // 2 means RGB, 3 means palette, and 1 means grey with black as zero.
        tags.put(262, new int[] {3, page.kind == Kind.RGB ? 2 : page.kind == Kind.PALETTE ? 3 : 1});
        tags.put(277, new int[] {3, samples});
        if (page.tileSize > 0) {
            tags.put(322, new int[] {4, tileWidth});
            tags.put(323, new int[] {4, tileHeight});
            tags.put(324, prepend(4, offsets));
            tags.put(325, prepend(4, counts));
        } else {
            tags.put(273, prepend(4, offsets));
            tags.put(278, new int[] {4, page.height});
            tags.put(279, prepend(4, counts));
        }
        if (page.xResolution > 0) {
            // Resolution is a rational over 100 in pixels per inch (unit 2), so 72.5 becomes
            // 7250/100. The y value is written whenever x is positive.
            tags.put(282, new int[] {5, Math.round(page.xResolution * 100), 100});
            tags.put(283, new int[] {5, Math.round(page.yResolution * 100), 100});
            tags.put(296, new int[] {3, 2});
        }
        if (page.kind == Kind.PALETTE) {
            int[] map = new int[1 + 3 * 256];
            map[0] = 3;
            for (int i = 0; i < palette.size(); i++) {
                int c = palette.get(i);
                // The ColorMap holds all reds, then all greens, then all blues, at 16 bits each.
                // Multiplying by 257 maps 255 to 65535 and 0 to 0, and unused entries stay 0.
                map[1 + i] = ((c >> 16) & 0xFF) * 257;
                map[1 + 256 + i] = ((c >> 8) & 0xFF) * 257;
                map[1 + 512 + i] = (c & 0xFF) * 257;
            }
            tags.put(320, map);
        }
        // Values too large for an entry go before the directory.
        TreeMap<Integer, Integer> valueOffsets = new TreeMap<>();
        for (java.util.Map.Entry<Integer, int[]> tag : tags.entrySet()) {
            if (byteCount(tag.getValue()) > 4) {
                valueOffsets.put(tag.getKey(), out.position());
                putValues(out, tag.getValue());
            }
        }
        // Directories must start on a word boundary, so an odd position gets a pad byte.
        if (out.position() % 2 != 0) out.put((byte) 0);
        int ifd = out.position();
        out.putShort((short) tags.size());
        for (java.util.Map.Entry<Integer, int[]> tag : tags.entrySet()) {
            int[] value = tag.getValue();
            out.putShort((short) (int) tag.getKey()).putShort((short) value[0]);
            // The count is in values, not ints: a rational takes two ints, so each resolution tag
            // has count 1.
            out.putInt(value[0] == 5 ? (value.length - 1) / 2 : value.length - 1);
            if (valueOffsets.containsKey(tag.getKey())) {
                out.putInt(valueOffsets.get(tag.getKey()));
            } else {
                int start = out.position();
                // SHORT values that fit are left-justified in the 4-byte field and padded with
                // zeros.
                putValues(out, value);
                while (out.position() < start + 4) out.put((byte) 0);
            }
        }
        out.putInt(0);
        return ifd;
    }

    private static int[] prepend(int type, int[] values) {
        int[] result = new int[values.length + 1];
        result[0] = type;
        System.arraycopy(values, 0, result, 1, values.length);
        return result;
    }

    private static int byteCount(int[] value) {
        // A SHORT takes 2 bytes and every other type 4 bytes per int. A rational's two ints
        // therefore come to 8 bytes and RGB's three bits-per-sample shorts to 6, so both are
        // stored out of line.
        return (value.length - 1) * (value[0] == 3 ? 2 : 4);
    }

    private static void putValues(ByteBuffer out, int[] value) {
        for (int i = 1; i < value.length; i++) {
            if (value[0] == 3) out.putShort((short) value[i]);
            else out.putInt(value[i]);
        }
    }
}
