/*
 * Sends two kinds of notification request, deleting one by id or fetching a page of the list, and
 * turns each reply into a call on a caller-supplied callback. deleteNotification runs a
 * DeleteNotificationTask, whose doInBackground only builds and fires an asynchronous POST;
 * DeleteNotificationResponseHandler then decides the outcome. requestNotifications fires a GET
 * directly and handles it in an anonymous JsonResponseHandler. That handler keeps only
 * notifications that have metadata and maps 422 validation errors to their codes. Both paths log
 * through the shared LOG and label their request Bundle for error reporting.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import org.json.JSONObject;

import android.os.AsyncTask;
import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.Notification;
import com.cyrenix.network.models.NotificationsData;
import com.cyrenix.network.models.NotificationsRequest;
import com.cyrenix.network.models.PaginationData;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints;
import app.util.Logger;
import app.util.Logger.LogLevel;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

public class NotificationsManager
        extends RequestHelper {
    /**
     * Also read by DeleteNotificationResponseHandler, so both classes log under this manager's
     * name.
     */
    public static final Logger LOG = new Logger("NotificationsManager", false);

    /**
     * Result of a delete: onSuccess receives the deleted id, and onError receives a code or
     * message string such as UNAUTHENTICATED.
     */
    public interface DeleteNotificationCallback {
        void onSuccess(int notificationId);

        void onError(String str);
    }

    /**
     * onSuccess receives the filtered notifications together with the response's pagination data;
     * onError receives an error code string.
     */
    public interface RequestNotificationsCallback {
        void onError(String str);

        void onSuccess(ArrayList<Notification> arrayList, PaginationData paginationData);
    }

    /**
     * The public id and callback are read by DeleteNotificationResponseHandler after
     * doInBackground has already returned.
     */
    public static class DeleteNotificationTask extends AsyncTask<Void, Void, Boolean> {
        public DeleteNotificationCallback callback;

        public int notificationId;

        public DeleteNotificationTask(int notificationId, DeleteNotificationCallback callback) {
            this.notificationId = notificationId;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Logger logger = LOG;
            LogLevel log = LogLevel.I;
            StringBuilder stringBuilder = new StringBuilder();
            String str = "[DeleteNotificationTask]  doInBackground() url: ";
            stringBuilder.append(str);
            stringBuilder.append(ApiUrl.URL_DELETE_NOTIFICATION);
            logger.log(log, stringBuilder.toString());
            String tag = "[DeleteNotificationTask] ";
            // The Bundle carries URL, manager name, tag and method, plus the id added next, into
            // every log written for this request.
            Bundle extras = buildBundle(ApiUrl.URL_DELETE_NOTIFICATION, "NotificationsManager", tag, "post");
            extras.putInt("notification_id", this.notificationId);
            ANRequest.PostRequestBuilder postRequest = createPostRequest(ApiUrl.URL_DELETE_NOTIFICATION);
            // The id travels as a form body parameter in string form.
            postRequest.addBodyParameter("notification_id", String.valueOf(this.notificationId));
            ANRequest networkRequest = new ANRequest<>(postRequest);
            // getAsOkHttpResponse returns at once and the handler runs later, so the outcome never
            // passes through this task's result.
            networkRequest.getAsOkHttpResponse(new DeleteNotificationResponseHandler(this, extras));
            // Always false; the delete's outcome arrives only through the callback.
            return Boolean.valueOf(false);
        }
    }

    public static void deleteNotification(int notificationId, DeleteNotificationCallback callback) {
        // A fresh task is created on every call, since an AsyncTask instance can be executed only
        // once.
        new DeleteNotificationTask(notificationId, callback).execute(new Void[0]);
    }

    /**
     * lastId pages the list: a positive id is sent as last_id, while 0 or a negative value sends
     * no last_id at all.
     */
    public static void requestNotifications(int lastId, RequestNotificationsCallback callback) {
        Logger logger = LOG;
        LogLevel log = LogLevel.I;
        StringBuilder stringBuilder = new StringBuilder();
        String str = "RequestNotifications() url: ";
        stringBuilder.append(str);
        stringBuilder.append(ApiUrl.URL_NOTIFICATIONS);
        logger.log(log, stringBuilder.toString());
        Bundle extras = buildBundle(ApiUrl.URL_NOTIFICATIONS, "NotificationsManager", "[RequestNotifications] ", "get");
        ANRequest.GetRequestBuilder getRequest = createGetRequest(ApiUrl.URL_NOTIFICATIONS);
        if (lastId > 0) {
            getRequest.addQueryParameter("last_id", String.valueOf(lastId));
        }
        // onParsed receives the raw JSON and an Object that is cast to NotificationsRequest, the
        // class passed here.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(NotificationsRequest.class) {

            @Override
            public void onError(ANError anError) {
                Logger logger = NotificationsManager.LOG;
                LogLevel log = LogLevel.E;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestNotifications]  onError() - code: ");
                stringBuilder.append(anError.getErrorCode());
                logger.log(log, stringBuilder.toString());
                logger = NotificationsManager.LOG;
                log = LogLevel.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestNotifications]  onError() - body: ");
                stringBuilder.append(anError.getErrorBody());
                logger.log(log, stringBuilder.toString());
                logger = NotificationsManager.LOG;
                log = LogLevel.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestNotifications]  onError() - detail: ");
                stringBuilder.append(anError.getErrorDetail());
                logger.log(log, stringBuilder.toString());
                logger = NotificationsManager.LOG;
                log = LogLevel.E;
                stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestNotifications]  onError() - message: ");
                stringBuilder.append(anError.getMessage());
                logger.log(log, stringBuilder.toString());
                QaManager.logError("[RequestNotifications] ", anError);
                // Only a 422 is parsed here; every other error code is left to handleError at the
                // end.
                if (anError.getErrorCode() == 422) {
                    try {
                        // Expected body:
                        // {"error":{"errors":{"last_id":{"code":...,"message":...}}}}.
                        JSONObject wrapper = new JSONObject(anError.getErrorBody());
                        if (wrapper.has("error")) {
                            wrapper = wrapper.getJSONObject("error");
                            // str becomes the code reported when the last_id code is not one of
                            // the two known ones, and stays empty if errors or last_id is missing.
                            String str = "";
                            String str2 = "errors";
                            if (wrapper.has(str2)) {
                                wrapper = wrapper.getJSONObject(str2);
                                str2 = "last_id";
                                if (wrapper.has(str2)) {
                                    wrapper = wrapper.getJSONObject(str2);
                                    logger = NotificationsManager.LOG;
                                    log = LogLevel.E;
                                    stringBuilder = new StringBuilder();
                                    stringBuilder.append("Error ");
                                    stringBuilder.append(wrapper.get("code").toString());
                                    stringBuilder.append(" message: ");
                                    stringBuilder.append(wrapper.get("message").toString());
                                    logger.log(log, stringBuilder.toString());
                                    str = wrapper.get("code").toString();
                                    // Known validation codes are reported as they are
                                    int errorIndex = -1;
                                    // The hash comparison only preselects a branch and equals()
                                    // decides, so errorIndex becomes 0 only for INVALID_NUMERIC
                                    // and 1 only for INVALID_MIN.
                                    int hashCode = str.hashCode();
                                    if (hashCode != 73860229) {
                                        if (hashCode == 1201083338) {
                                            if (str.equals("INVALID_MIN")) {
                                                errorIndex = 1;
                                            }
                                        }
                                    } else if (str.equals("INVALID_NUMERIC")) {
                                        errorIndex = 0;
                                    }
                                    // Known codes return at once, so they skip the network-error
                                    // log below.
                                    if (errorIndex == 0) {
                                        callback.onError("INVALID_NUMERIC");
                                        return;
                                    } else if (errorIndex == 1) {
                                        callback.onError("INVALID_MIN");
                                        return;
                                    }
                                }
                            }
                            // Reached for an unknown last_id code, which is passed through
                            // unchanged, or when errors or last_id is missing, which gives an
                            // empty string.
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), extras, anError);
                            callback.onError(str);
                        } else {
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), extras, anError);
                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger logger2 = NotificationsManager.LOG;
                        LogLevel log2 = LogLevel.E;
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("[RequestNotifications] JSONException - ");
                        stringBuilder2.append(e);
                        logger2.log(log2, stringBuilder2.toString());
                        // The raw body is added to extras so the exception report includes the
                        // text that failed to parse.
                        extras.putString("json", anError.getErrorBody());
                        EventsManager.logException(extras, e, anError);
                        callback.onError("ERROR_PARSER_RESPONSE");
                    }
                    // Every 422 ends here, whichever callback was made above.
                    return;
                }
                // For non-422 failures, handleError produces the string the caller sees.
                callback.onError(NetworkUtils.handleError("[RequestNotifications] ", extras, anError));
            }

            @Override
            public void onParsed(JSONObject responseJSON, Object response) {
                NotificationsRequest notificationsRequest = (NotificationsRequest) response;
                Logger logger = NotificationsManager.LOG;
                LogLevel log = LogLevel.I;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[RequestNotifications] onResponse() - ");
                stringBuilder.append(responseJSON);
                logger.log(log, stringBuilder.toString());
                QaManager.logResponse("[RequestNotifications] ", responseJSON.toString());
                NotificationsData notificationsData = notificationsRequest.getNotificationsData();
                // A response without a data object is reported as missing data, not as an empty
                // list.
                if (notificationsData != null) {
                    ArrayList arrayList = new ArrayList();
                    // Notifications with null metadata are dropped: from three where one lacks
                    // metadata, the callback gets two, while the pagination data passes through
                    // unchanged.
                    Iterator it = notificationsData.getNotifications().iterator();
                    while (it.hasNext()) {
                        Notification notification = (Notification) it.next();
                        if (notification.getMetadata() != null) {
                            arrayList.add(notification);
                        }
                    }
                    callback.onSuccess(arrayList, notificationsData.getPaginationData());
                } else {
                    EventsManager.logMissingParam(extras, responseJSON.toString(), "data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }
}
