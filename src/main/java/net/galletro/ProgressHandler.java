/*
 * Delivers upload progress on the main thread. Messages posted from the writing thread are handled
 * on the main looper. There the ProgressEvent is unpacked and the listener is called with the
 * bytes so far and the total.
 */
package net.galletro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.androidnetworking.interfaces.UploadProgressListener;

import net.welrolor.ProgressEvent;

public class ProgressHandler extends Handler {

    /**
     * Package-private code shared with the sources and sinks that post progress messages.
     */
    static final int STATUS_BYTES_UPDATED = 1;

    public final UploadProgressListener listener;

    /**
     * Creates a handler for reporting progress.
     *
     * @param listener the listener to get callbacks.
     */
    public ProgressHandler(UploadProgressListener listener) {
        super(Looper.getMainLooper());

        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        // Other message codes fall through to the default Handler behaviour, and a null listener
        // drops updates.
        if (message.what == STATUS_BYTES_UPDATED) {
            if (listener != null) {

                ProgressEvent event = (ProgressEvent) message.obj;
                long now = event.bytes;
                long total = event.total;

                listener.onProgress(now, total);
            }
        } else {
            super.handleMessage(message);
        }
    }
}
