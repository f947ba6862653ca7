package net.galletro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.androidnetworking.interfaces.DownloadProgressListener;

import net.welrolor.ProgressEvent;

/**
 * The download twin of ProgressHandler: posts to the main looper, so listener callbacks run on the
 * UI thread whichever thread reads the body.
 */
public class DownloadProgressHandler extends Handler {

    public final DownloadProgressListener listener;

    public DownloadProgressHandler(DownloadProgressListener listener) {
        super(Looper.getMainLooper());

        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ProgressHandler.STATUS_BYTES_UPDATED) {
            if (listener != null) {
                // The message object must be a ProgressEvent, or this cast throws.
                ProgressEvent event = (ProgressEvent) message.obj;
                listener.onProgress(event.bytes, event.total);
            }
        } else {
            super.handleMessage(message);
        }
    }
}
