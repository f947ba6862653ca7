/*
 * Tracks one file queued for upload with a text status, a retry counter and an error message, and
 * implements Serializable.
 */
package app.survey.model;

import java.io.File;
import java.io.Serializable;

public class UploadTask implements Serializable {

    public File file;
    public String status;
    public int retryCount;
    public String errorMessage;

    /**
     * A new task starts as STATUS_PENDING with zero retries and an empty error message.
     */
    public UploadTask(File inputFile){
        retryCount = 0;
        file = inputFile;
        status = "STATUS_PENDING";
        errorMessage = "";
    }
}
