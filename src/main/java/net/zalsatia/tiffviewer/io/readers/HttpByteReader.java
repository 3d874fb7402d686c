/*
 * ByteReader over an HTTP response body. The constructor opens a connection wrapped for Firebase
 * performance monitoring and starts the request. read pulls bytes through a buffered stream, and
 * close releases the stream and then the connection.
 */
package net.zalsatia.tiffviewer.io.readers;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.zalsatia.tiffviewer.io.ByteReader;

public class HttpByteReader implements ByteReader {

    private HttpURLConnection urlConnection;
    private InputStream inputStream;

    public HttpByteReader(URL url) throws IOException {

        if (url == null)
            throw new NullPointerException("Argument 'url' must not be null.");

        // The cast throws ClassCastException for a URL whose connection is not HTTP.
        urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());

        // Requesting the input stream sends the request at once, so connection and HTTP errors
        // surface from the constructor, after the connection is released.
        try {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {

        if (inputStream != null)
            return inputStream.read(buffer, offset, count);
        else
            return 0;
    }

    @Override
    public void close() throws IOException {

        // Each field is set to null after it is released, so a second close does nothing and later
        // reads find no stream.
        if (inputStream != null){
            inputStream.close();
            inputStream = null;
        }

        if (urlConnection != null){
            urlConnection.disconnect();
            urlConnection = null;
        }
    }
}
