package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import app.util.Logger;
import app.util.Logger.Log;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Turns the delete response into a call on the task's callback, and only 204 means the
 * notification was deleted.
 */
public class DeleteNotificationResponseHandler
        implements g.d.e.h_2 {
    public final NotificationsManager.DeleteNotificationTask task;
    public final Bundle extras;

    public DeleteNotificationResponseHandler(NotificationsManager.DeleteNotificationTask task, Bundle extras) {
        this.task = task;
        this.extras = extras;
    }

    @Override
    public void a(ANError anError) {
        this.task.callback.onError(NetworkUtils.handleError("[DeleteNotificationTask] ", this.extras, anError));
    }

    @Override
    public void b(Response response) {
        Logger logger = NotificationsManager.LOG;
        Log log = Log.I;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[DeleteNotificationTask]  onResponse() code: ");
        stringBuilder.append(response.code());
        logger.log(log, stringBuilder.toString());
        logger = NotificationsManager.LOG;
        log = Log.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[DeleteNotificationTask]  onResponse() isSuccessful: ");
        stringBuilder.append(response.isSuccessful());
        logger.log(log, stringBuilder.toString());
        logger = NotificationsManager.LOG;
        log = Log.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[DeleteNotificationTask]  onResponse() message: ");
        stringBuilder.append(response.message());
        logger.log(log, stringBuilder.toString());
        QaManager.logResponse("[DeleteNotificationTask] ", response.message());
        // Success passes back the id stored on the task, not anything read from the response.
        if (response.code() == 204) {
            this.task.callback.onSuccess(this.task.notificationId);
        } else if (response.code() == 401) {
            this.task.callback.onError("UNAUTHENTICATED");
        } else if (response.code() != 422 || response.body() == null) {
            this.task.callback.onError(NetworkUtils.reportErrorCode("[DeleteNotificationTask] ", this.extras, response.code()));
        } else {
            String str = "error";
            String str2 = "";
            try {
                // ResponseBody.string() reads the whole body and closes it, so it can be read only
                // once. A read failure lands in the IOException branch.
                o.b.b wrapper = new o.b.b(Objects.requireNonNull(response.body()).string());
                logger = NotificationsManager.LOG;
                log = Log.D;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[DeleteNotificationTask]  responseJSON: ");
                stringBuilder.append(wrapper.toString());
                logger.log(log, stringBuilder.toString());
                // str is reused, holding first the top-level key and then the errors key.
                if (wrapper.a_5.containsKey(str)) {
                    o.b.b objectWrapper = wrapper.f(str);
                    str = "errors";
                    // Without errors.notification_id the callback still fires, with str2 at its
                    // initial value.
                    if (objectWrapper.a_5.containsKey(str)) {
                        o.b.b errors = objectWrapper.f(str);
                        if (errors.a_5.containsKey("notification_id")) {
                            o.b.b object = errors.f("notification_id");
                            logger = NotificationsManager.LOG;
                            log = Log.E;
                            stringBuilder = new StringBuilder();
                            stringBuilder.append("Error ");
                            stringBuilder.append(object.a("code").toString());
                            stringBuilder.append(" message: ");
                            stringBuilder.append(object.a("message").toString());
                            logger.log(log, stringBuilder.toString());
                            str2 = object.a("code").toString();
                        }
                    }
                    EventsManager.logHttpError(this.extras, response, wrapper.toString());
                    this.task.callback.onError(str2);
                } else {
                    EventsManager.logHttpError(this.extras, response, wrapper.toString());
                    this.task.callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                logger = NotificationsManager.LOG;
                log = Log.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[DeleteNotificationTask] JSONException - ");
                stringBuilder.append(e1);
                logger.log(log, stringBuilder.toString());
                EventsManager.logException(this.extras, e1, null);
                this.task.callback.onError("ERROR_PARSER_RESPONSE");
            } catch (IOException e2) {
                e2.printStackTrace();
                logger = NotificationsManager.LOG;
                log = Log.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[DeleteNotificationTask] IOException - ");
                stringBuilder.append(e2);
                logger.log(log, stringBuilder.toString());
                EventsManager.logException(this.extras, e2, null);
                // The exception message is passed as the error code and may be null.
                this.task.callback.onError(e2.getMessage());
            }
        }
    }
}
