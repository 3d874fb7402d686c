/*
 * Static helpers that pump bytes from an input stream into an output stream, a String or a file
 * path through a fixed buffer. readAsString and the path overload both funnel into the buffered
 * copy loop. None of them close the caller's input stream; each closes only the stream it opens
 * itself.
 */
package net.zalsatia.tiffviewer.io;

import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StreamUtils {

    public static String readAsString(@NonNull InputStream inputStream, Charset charset) throws IOException {

        // The in-memory buffer grows to hold the whole input, so memory use matches the stream
        // length.
        try(ByteArrayOutputStream temp = new ByteArrayOutputStream()) {
            copy(inputStream, temp);
            return new String(temp.toByteArray(), charset);
        }
    }

    public static void copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream) throws IOException {

        // Default buffer of 4 * 1024 = 4096 bytes.
        copy(inputStream, outputStream, 4 * 1024);
    }

    public static void copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream, int bufSize) throws IOException {

        // The size check runs before the null checks, so a zero size with null streams reports the
        // size error.
        if (bufSize <= 0)
            throw new IllegalArgumentException("The buffer size must be greater than 0");

        if (inputStream == null)
            throw new NullPointerException("The 'inputStream' argument must be not null.");

        if (outputStream == null)
            throw new NullPointerException("The 'outputStream' argument must be not null.");

        byte[] buff = new byte[bufSize];

        int bytesRead;
        // Writes only the bytes actually read, because the last chunk is usually shorter than the
        // buffer; e.g. 10000 bytes with a 4096 buffer gives writes of 4096, 4096 and 1808.
        while ((bytesRead = inputStream.read(buff)) > 0){
            outputStream.write(buff, 0, bytesRead);
        }
    }

    public static void copy(@NonNull InputStream inputStream, @NonNull String path) throws IOException {

        // FileOutputStream creates or truncates the target file; try-with-resources closes it even
        // when copying throws, which leaves a partly written file.
        try(FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            StreamUtils.copy(inputStream, fileOutputStream);
        }
    }

}
