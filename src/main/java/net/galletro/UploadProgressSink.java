/*
 * Counts bytes written for an upload and posts a progress event after each write.
 */
package net.galletro;

import java.io.IOException;

import net.welrolor.ProgressEvent;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class UploadProgressSink extends ForwardingSink {

    public long bytesWritten = 0L;
    public long totalBytes = 0L;
    public final UploadProgressRequestBody requestBody;

    public UploadProgressSink(UploadProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // The write happens first, so progress is reported only for bytes the delegate accepted
        // without throwing.
        super.write(source, byteCount);

        // The total is fetched on the first write and cached. If contentLength returns 0, it is
        // fetched again on each write, while -1 is kept.
        if (totalBytes == 0) {
            totalBytes = this.requestBody.contentLength();
        }

        bytesWritten += byteCount;

        if (requestBody.progressHandler != null) {
            requestBody.progressHandler.obtainMessage(ProgressHandler.STATUS_BYTES_UPDATED,
                    new ProgressEvent(bytesWritten, totalBytes)).sendToTarget();
        }
    }
}
