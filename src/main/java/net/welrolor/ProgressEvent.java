/*
 * Byte count and total carried as a message payload by the progress handlers; both fields stay
 * writable.
 */
package net.welrolor;

import java.io.Serializable;

public class ProgressEvent implements Serializable {
    public long bytes;
    public long total;

    public ProgressEvent(long bytes, long total) {
        this.bytes = bytes;
        this.total = total;
    }
}
