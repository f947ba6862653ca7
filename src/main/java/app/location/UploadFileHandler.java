/*
 * Handles the server reply to a file upload: passes the returned path to the caller's callback and
 * then deletes the local file, or reports a failure through the listener's error method.
 */
package app.location;

import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.FileRequest;

import app.base.JsonResponseHandler;
import app.util.Logger;
import app.util.NetworkUtils;

import java.io.File;

public final class UploadFileHandler extends JsonResponseHandler {
    private static final String TAG = "[UploadFile] ";

    public final ActionsManager.UploadFileCallback listener;
    public final File file;
    public final Bundle extras;

    public UploadFileHandler(Class modelClass, ActionsManager.UploadFileCallback listener, File file, Bundle extras) {
        super(modelClass);
        this.listener = listener;
        this.file = file;
        this.extras = extras;
    }

    @Override
    public void onError(ANError anError) {
        listener.onUploadError(NetworkUtils.handleError(TAG, extras, anError));
    }

    @Override
    public void onParsed(JSONObject responseJSON, Object object) {
        // The parsed model must be a FileRequest; the modelClass given to the constructor decides
        // this, and any other type throws ClassCastException here.
        FileRequest fileRequest = (FileRequest) object;
        ActionsManager.logger.log(Logger.LogLevel.I, TAG + "onResponse() - " + responseJSON);
        QaManager.logResponse(TAG, responseJSON.toString());
        listener.onUploaded(fileRequest.getPath());
        // Deletion happens after the callback and its result is only logged; on the error path the
        // file stays on disk.
        boolean deleted = file.delete();
        ActionsManager.logger.log(Logger.LogLevel.W, "File successfully deleted? " + deleted);
    }
}
