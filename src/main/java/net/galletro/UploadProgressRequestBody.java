package net.galletro;

import java.io.IOException;

import com.androidnetworking.interfaces.UploadProgressListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Wraps a request body so that upload progress can be
 * monitored while it is written.
 */
public class UploadProgressRequestBody extends RequestBody {

    /**
     * The wrapped body supplies the bytes, the length and the media type.
     */
    public final RequestBody delegate;
    public ProgressHandler progressHandler;
    public BufferedSink bufferedSink;

    public UploadProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
        this.delegate = delegate;
        // A handler is created even for a null listener; the handler then drops every update.
        this.progressHandler = new ProgressHandler(listener);
    }

    @Override
    public long contentLength() throws IOException {
        // The counting sink reads this value as the total for every progress event; -1 means the
        // length is unknown.
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // Wrap the original buffered sink to capture the bytes.
        // Each call wraps the sink it is given, so a body written again (a retry or a redirect)
        // goes into that sink and is counted from zero.
        this.bufferedSink = Okio.buffer(new UploadProgressSink(this, bufferedSink));
        // Call wrapped method.
        this.delegate.writeTo(this.bufferedSink);
        // Flush the bytes to be counted through the buffer.
        this.bufferedSink.flush();
    }
}
