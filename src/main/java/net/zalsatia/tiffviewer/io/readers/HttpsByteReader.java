/*
 * HTTPS counterpart of the HTTP reader. The constructor opens an instrumented HttpsURLConnection
 * and requests the body at once. read forwards to a buffered stream over that body, and close
 * disconnects the connection and then closes the stream.
 */
package net.zalsatia.tiffviewer.io.readers;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.zalsatia.tiffviewer.io.ByteReader;

public class HttpsByteReader implements ByteReader {

    private HttpsURLConnection urlConnection;
    private InputStream inputStream;

    public HttpsByteReader(URL url) throws IOException {

        // A null url fails here with NullPointerException, and the cast needs an https URL.
        urlConnection = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());

        // A failed request releases the connection before the error leaves the constructor.
        try {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {

        // Returns whatever the buffered stream returns, including -1 at the end of the body.
        return inputStream.read(buffer, offset, count);
    }

    @Override
    public void close() throws IOException {

        urlConnection.disconnect();
        inputStream.close();
    }
}
