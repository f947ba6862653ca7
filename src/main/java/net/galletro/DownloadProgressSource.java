/*
 * Counts bytes as a response is read and, after each read, posts the running total and the body's
 * content length as a progress message.
 */
package net.galletro;

import java.io.IOException;

import net.welrolor.ProgressEvent;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class DownloadProgressSource extends ForwardingSource {
    public long bytesRead = 0L;
    public final DownloadProgressResponseBody body;

    public DownloadProgressSource(DownloadProgressResponseBody body, Source delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytes = super.read(sink, byteCount);

        // If there is no more data then read() returns -1.
        bytesRead += bytes == -1 ? 0 : bytes;

        // Update progress handler.
        if (this.body.progressHandler != null) {
            // A message is posted on every read, including the final read that returns -1, so the
            // last event repeats the full total. contentLength may be -1 when the length is
            // unknown.
            this.body.progressHandler
                    .obtainMessage(ProgressHandler.STATUS_BYTES_UPDATED, new ProgressEvent(bytesRead, this.body.delegate
                            .contentLength()))
                    .sendToTarget();
        }

        return bytes;
    }
}
