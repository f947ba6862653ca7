package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.FileRequest;

import app.base.JsonResponseHandler;
import app.util.Logger;
import app.util.NetworkUtils;

import java.io.File;

public final class UploadFileHandler extends JsonResponseHandler {
    private static final String TAG = "[UploadFile] ";

    public final ActionsManager.UploadCallback listener;
    public final File file;
    public final Bundle extras;

    public UploadFileHandler(Class modelClass, ActionsManager.UploadCallback listener, File file, Bundle extras) {
        super(modelClass);
        this.listener = listener;
        this.file = file;
        this.extras = extras;
    }

    @Override
    public void a(ANError anError) {
        listener.onFailure(NetworkUtils.handleError(TAG, extras, anError));
    }

    @Override
    public <T> void onParsed(o.b.b responseJSON, T object) {
        FileRequest fileRequest = (FileRequest) object;
        ActionsManager.logger.log(Logger.Level.I, TAG + "onResponse() - " + responseJSON);
        QaManager.logResponse(TAG, responseJSON.toString());
        listener.onSuccess(fileRequest.getPath());
        boolean deleted = file.delete();
        ActionsManager.logger.log(Logger.Level.W, "File successfully deleted? " + deleted);
    }
}
