/*
 * Copies bytes from a ByteReader into a file one buffer at a time. The caller repeats copyNext
 * until it returns zero or less, then closes the copier, which closes both reader and file.
 * Failures while opening or writing the file are wrapped in BytesToFileCopierWriteException, while
 * read failures pass through as thrown, so the two sides can be told apart.
 */
package net.zalsatia.tiffviewer.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BytesToFileCopier implements Closeable {
    private ByteReader byteReader;
    private FileOutputStream outputStream;
    private int writtenByteCount;
    private byte[] buffer;

    /**
     * 64 KiB, the most bytes one copyNext call moves.
     */
    private static final int DEFAULT_BUFFER_SIZE = 65536;

    public BytesToFileCopier(ByteReader byteReader, File destinationFile, boolean create) throws Exception {
        this(byteReader, destinationFile, create, DEFAULT_BUFFER_SIZE);
    }

    public BytesToFileCopier(ByteReader byteReader, File destinationFile, boolean create, int bufferSize) throws Exception {
        if (byteReader == null) {
            throw new NullPointerException("Argument 'byteReader' must not be null.");
        }

        if (destinationFile == null) {
            throw new NullPointerException("Argument 'destinationFile' must not be null.");
        }

        if (bufferSize < 1) {
            throw new IllegalArgumentException("Argument 'bufferSize' must be at least 1 byte.");
        }

        this.byteReader = byteReader;
        // With create set, missing parent directories are made first so that opening the file does
        // not fail for want of them.
        if (create) {
            createNecessaryDirectories(destinationFile);
        }

        this.buffer = new byte[bufferSize];

        try {
            // Opening truncates any existing file at that path.
            this.outputStream = new FileOutputStream(destinationFile);
        } catch(Exception e) {
            throw new BytesToFileCopierWriteException(e.getMessage(), e);
        }
    }

    public int copyNext() throws Exception {
        int byteCount = this.byteReader.read(this.buffer, 0, this.buffer.length);
        // A count of zero or less writes nothing and leaves the total unchanged; it is still
        // returned so the caller knows to stop.
        if (byteCount > 0) {
            try {
                this.outputStream.write(this.buffer, 0, byteCount);
            } catch(Exception e) {
                throw new BytesToFileCopierWriteException(e.getMessage(), e);
            }

            this.writtenByteCount += byteCount;
        }

        return byteCount;
    }

    public int getWrittenByteCount() {
        return this.writtenByteCount;
    }

    @Override
    public void close() throws IOException {
        // Each field is nulled after closing, so a second close does nothing. The file is closed
        // even when closing the reader throws.
        try {
            if (this.byteReader != null) {
                this.byteReader.close();
                this.byteReader = null;
            }
        } finally {
            if (this.outputStream != null) {
                this.outputStream.flush();

                this.outputStream.close();
                this.outputStream = null;
            }
        }
    }

    /**
     * A bare file name has no parent and needs no directory. The mkdirs result is ignored, so a
     * failure shows up when the file is opened.
     */
    private static void createNecessaryDirectories(File destinationFile) {
        String directoryPart = destinationFile.getParent();
        if (directoryPart != null) {
            new File(directoryPart, "").mkdirs();
        }
    }
}
