/*
 * Wraps an OkHttp response body so that reading it reports download progress. Length and type come
 * straight from the wrapped body. Its source is wrapped once in a counting source that posts byte
 * counts to a handler built from the listener.
 */
package net.galletro;

import com.androidnetworking.interfaces.DownloadProgressListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody {

    public final ResponseBody delegate;
    public DownloadProgressHandler progressHandler;
    public BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody delegate, DownloadProgressListener listener) {
        this.delegate = delegate;
        this.progressHandler = new DownloadProgressHandler(listener);
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built lazily and cached, so every call returns the same buffer. Wrapping again would
        // restart the byte count at zero and read the delegate through two buffers.
        if (bufferedSource == null) {
            // Wrap the original source to capture the bytes.
            Source source = this.delegate.source();
            bufferedSource = Okio.buffer(new DownloadProgressSource(this, source));
        }
        return bufferedSource;
    }
}
