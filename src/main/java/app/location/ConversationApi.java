/*
 * Wraps the friend endpoints (list, remove, invite, accept or decline, search) as static calls.
 * Each call builds a request with the inherited builders, records its parameters in a Bundle used
 * for error and event reporting, and fires the request asynchronously through AndroidNetworking.
 * Results come back through the nested callback interfaces, and failures arrive as a message or
 * error-code string. The list and search calls have JsonResponseHandler parse the body into a
 * model class, while invite and respond read the raw OkHttp response and branch on its status
 * code.
 */
package app.location;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.Conversation;
import com.cyrenix.network.models.ConversationsData;
import com.cyrenix.network.models.ConversationsRequest;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SearchUsers;
import com.cyrenix.network.models.User;
import com.cyrenix.network.models.UserConversations;
import com.cyrenix.utils.BTUtils;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.util.Logger;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONException;

public class ConversationApi extends RequestHelper {

    /**
     * One static logger shared by all calls here; its tag matches the "FriendsManager" source name
     * that each method passes to buildBundle.
     */
    public static final Logger logger = new Logger("FriendsManager", false);

    /**
     * Fetches one page of conversations for the given filter string. On success the callback
     * receives the conversations, user and page data from the parsed data object. A body without a
     * data object is logged as a missing parameter and reported as ERROR_MISSING_RESPONSE_DATA.
     */
    public static void fetchFriendsList(final String userIdString, final int currentPage, final FriendListCallback callback) {

        ApiUrl apiUrl = ApiUrl.URL_FRIEND_LIST;
        logger.log(Logger.LogLevel.I, "GetFriendsList() url: " + apiUrl);

        final String TAG = "[GetFriendsList] ";
        // Every error or missing-data report for this call receives this bundle, so the parameters
        // added below appear in those reports alongside the URL and tag.
        final Bundle bundle = buildBundle(apiUrl, "FriendsManager", TAG, "get");
        bundle.putString("filter", userIdString);
        bundle.putInt("page", currentPage);

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);

        request.addQueryParameter("filter", userIdString);
        request.addQueryParameter("page", String.valueOf(currentPage));
        // A tag lets a pending request be cancelled by name through AndroidNetworking.cancel, the
        // way searchFriends cancels its own tag.
        request.setTag("FRIEND_LIST");

        final ANRequest<Object> networkRequest = new ANRequest<>(request);

        // The handler is given the model class, and onParsed casts its parsed object to that same
        // class, so the two must stay in step.
        networkRequest.getAsJSONObject(new JsonResponseHandler(ConversationsRequest.class) {
            @Override
            public void onError(ANError error) {
                String message = NetworkUtils.handleError(TAG, bundle, error);
                callback.onFailure(message);
            }

            @Override
            public void onParsed(JSONObject jsonObject, Object parsed) {
                ConversationsRequest result = (ConversationsRequest) parsed;
                logger.log(Logger.LogLevel.I, "[GetFriendsList] onResponse() - " + jsonObject.toString());
                QaManager.logResponse(TAG, jsonObject.toString());

                ConversationsData conversationsData = result.getConversationsData();
                // A parsed response can still lack its data object; treating that as a failure
                // keeps the callback from receiving nulls through a missing wrapper.
                if (conversationsData != null) {
                    callback.onSuccess(conversationsData.getConversations(), conversationsData.getUser(), conversationsData.getPageData());
                } else {
                    EventsManager.logMissingParam(bundle, jsonObject.toString(), "data");
                    callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Posts the user id to the remove endpoint. Any JSON response that reaches onResponse counts
     * as a deletion, whatever its content.
     */
    public static void removeFriend(final long userId, final ConversationCallback callback) {

        ApiUrl apiUrl = ApiUrl.URL_FRIEND_REMOVE;
        logger.log(Logger.LogLevel.I, "RemoveFriend() url: " + apiUrl);

        final String TAG = "[RemoveFriend] ";
        final Bundle bundle = buildBundle(apiUrl, "FriendsManager", TAG, "delete");
        bundle.putLong("user_id", userId);

        ANRequest.PostRequestBuilder request = createBasicRequest(apiUrl);
        request.addBodyParameter("user_id", String.valueOf(userId));

        final ANRequest<Object> networkRequest = new ANRequest<>(request);

        networkRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                String message = NetworkUtils.handleError(TAG, bundle, error);
                callback.onFailure(message);
            }

            @Override
            public void onResponse(JSONObject response) {
                logger.log(Logger.LogLevel.I, "[RemoveFriend] onResponse() - " + response.toString());
                QaManager.logResponse(TAG, response.toString());
                // The response body is only logged; no field is checked before userDeleted is
                // called.
                callback.userDeleted();
            }
        });
    }

    /**
     * Callback for removeFriend: userDeleted fires on a JSON response, and onFailure receives the
     * message that NetworkUtils.handleError returns.
     */
    public interface ConversationCallback {
        void userDeleted();
        void onFailure(String message);
    }

    /**
     * Shared by requestFriendship and respondFriendRequest, and onSuccess fires only on an HTTP
     * 200 status.
     */
    public interface LoadCallback {

        void onSuccess();

        void onFailure(String message);

    }

    public interface FriendListCallback {

        void onSuccess(ArrayList<Conversation> conversations, UserConversations user, PaginationData pagination);

        void onFailure(String message);

    }

    /**
     * searchFriends passes the users and pagination straight from the parsed SearchUsers to this
     * callback, with no null checks.
     */
    public interface FriendSearchCallback {

        void onSuccess(ArrayList<User> users, PaginationData pagination);

        void onFailure(String message);

    }

    /**
     * Sends a friend invite and judges the outcome by status code alone, reading the raw OkHttp
     * response rather than JSON.
     */
    public static void requestFriendship(final long id, final LoadCallback callback) {

        ApiUrl apiUrl = ApiUrl.URL_FRIEND_INVITE;
        logger.log(Logger.LogLevel.I, "RequestFriendship() url: " + apiUrl);

        final String TAG = "[RequestFriendship] ";
        final Bundle bundle = buildBundle(apiUrl, "FriendsManager", TAG, "post");
        bundle.putLong("user_id", id);

        ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);
        request.addBodyParameter("user_id", String.valueOf(id));
        new ANRequest<>(request)
                .getAsOkHttpResponse(new OkHttpResponseListener() {

                    @Override
                    public void onError(ANError error) {
                        String message = NetworkUtils.handleError(TAG, bundle, error);
                        callback.onFailure(message);
                    }

                    @Override
                    public void onResponse(Response response) {
                        logger.log(Logger.LogLevel.I, TAG + " onResponse() code: " + response.code());
                        logger.log(Logger.LogLevel.I, TAG + " onResponse() isSuccessful: " + response.isSuccessful());
                        logger.log(Logger.LogLevel.I, TAG + " onResponse() message: " + response.message());
                        QaManager.logResponse(TAG, response.message());
                        // Nothing reads the body, so it is closed at once; an unclosed OkHttp body
                        // would keep its connection held.
                        if (response.body() != null) {
                            response.body().close();
                        }

                        // 200 is success, and 208 (Already Reported) becomes the ALREADY_REPORTED
                        // string. Any other code, for example 404, goes to
                        // NetworkUtils.reportErrorCode, and its returned message is passed to
                        // onFailure.
                        if (response.code() == 200) {
                            callback.onSuccess();
                        } else if (response.code() == 208) {
                            callback.onFailure("ALREADY_REPORTED");
                        } else {
                            String message = NetworkUtils.reportErrorCode(TAG, bundle, response.code());
                            callback.onFailure(message);
                        }
                    }
                });
    }

    /**
     * The isAccept flag only picks the accept or decline endpoint; the parameters, reporting and
     * status handling are the same for both.
     */
    public static void respondFriendRequest(final long userID, final boolean isAccept, final LoadCallback callback) {

        final ApiUrl apiUrl;
        final String TAG = "[RespondFriendRequest] ";
        if (isAccept) {
            apiUrl = ApiUrl.URL_FRIEND_ACCEPT;
        } else {
            apiUrl = ApiUrl.URL_FRIEND_DECLINE;
        }

        logger.log(Logger.LogLevel.I, "RespondFriendRequest() url: +" + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "FriendsManager", TAG, "patch");
        bundle.putLong("user_id", userID);

        ANRequest.PostRequestBuilder request = createJsonRequest(apiUrl);
        request.addBodyParameter("user_id", String.valueOf(userID));

        final ANRequest<Object> networkRequest = new ANRequest<>(request);

        networkRequest.getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onError(ANError error) {
                String message = NetworkUtils.handleError(TAG, bundle, error);
                callback.onFailure(message);
            }

            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, TAG + " onResponse() code: " + response.code());
                logger.log(Logger.LogLevel.I, TAG + " onResponse() isSuccessful: " + response.isSuccessful());
                logger.log(Logger.LogLevel.I, TAG + " onResponse() message: " + response.message());
                QaManager.logResponse(TAG, response.message());

                // The status codes are checked in order: 200 succeeds, 208 and 401 map to fixed
                // strings, a 422 with a body is parsed for a server error code, and anything else
                // goes to reportErrorCode.
                if (response.code() == 200) {
                    callback.onSuccess();
                } else if (response.code() == 208) {
                    callback.onFailure("ALREADY_REPORTED");
                } else if (response.code() == 401) {
                    callback.onFailure("UNAUTHENTICATED");
                } else if (response.code() == 422 && response.body() != null) {

                    try {
                        // The body stream can be read only once; an IOException while reading it
                        // lands in the catch below.
                        JSONObject responseJson = new JSONObject(response.body().string());
                        logger.log(Logger.LogLevel.D, TAG + " responseJSON: " + responseJson.toString());
                        // errorCode starts empty, so if "error" is present but lacks the expected
                        // nested keys, the call still fails, with an empty string. For example,
                        // {"error":{}} logs an HTTP error and then calls onFailure("").
                        String errorCode = "";
                        if (responseJson.has("error")) {
                            JSONObject objError = responseJson.getJSONObject("error");
                            if (objError.has("errors")) {
                                JSONObject objErrors = objError.getJSONObject("errors");
                                if (objErrors.has("user_id")) {
                                    JSONObject objUserID = objErrors.getJSONObject("user_id");
                                    logger.log(Logger.LogLevel.E, "Error " + objUserID.get("code").toString() +
                                            " message: " + objUserID.get("message").toString());
                                    errorCode = objUserID.get("code").toString();
                                    // INVALID_EXISTS is passed on directly without logging an HTTP
                                    // error event. Other user_id codes fall through to the logged
                                    // path below with their code as the failure string.
                                    if (errorCode.equals("INVALID_EXISTS")) {
                                        callback.onFailure("INVALID_EXISTS");
                                        return;
                                    }
                                } else if (objErrors.has("friend_request")) {
                                    JSONObject objFriendRequest = objErrors.getJSONObject("friend_request");
                                    errorCode = objFriendRequest.get("code").toString();
                                }
                            }
                            EventsManager.logHttpError(bundle, response, responseJson.toString());
                            callback.onFailure(errorCode);
                        } else {
                            EventsManager.logMissingParam(bundle, responseJson.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, TAG + "JSONException - " + e.getMessage());
                        bundle.putString("json", response.toString());
                        EventsManager.logException(bundle, e, null);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    } catch (IOException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, TAG + "IOException - " + e.getMessage());
                        EventsManager.logException(bundle, e, null);
                        callback.onFailure(e.getMessage());
                    }

                } else {
                    String message = NetworkUtils.reportErrorCode(TAG, bundle, response.code());
                    callback.onFailure(message);
                }
                // Runs after every status branch, so the 422 body and any unread body are closed
                // once handling finishes.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Searches users by key and page, cancelling any earlier search still pending. Input that is
     * blank or shorter than 3 characters, for example "ab", cancels the pending search and returns
     * without calling the callback.
     */
    public static void searchFriends(final String searchString, final int currentPage, final FriendSearchCallback callback) {

        final ApiUrl apiUrl = ApiUrl.URL_FRIEND_SEARCH;
        logger.log(Logger.LogLevel.I, "SearchFriend() url: " + apiUrl);
        // The cancel runs before the length check, so even a too-short key stops an outdated
        // search from delivering results.
        AndroidNetworking.cancel("SEARCH_FRIEND");

        final String TAG = "[SearchFriend] ";
        if (!BTUtils.isNotBlank(searchString) || searchString.length() < 3) {
            return;
        }

        final Bundle bundle = buildBundle(apiUrl, "FriendsManager", TAG, "get");
        bundle.putString("search_key", searchString);
        bundle.putInt("page", currentPage);

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        request.addQueryParameter("search_key", searchString);
        request.addQueryParameter("page", String.valueOf(currentPage));
        request.setTag("SEARCH_FRIEND");

        ANRequest<Object> networkRequest = new ANRequest<>(request);
        networkRequest.getAsJSONObject(new JsonResponseHandler(SearchUsers.class) {
            @Override
            public void onError(ANError error) {
                logger.log(Logger.LogLevel.E, TAG + "onError() - code: " + error.getErrorCode());
                logger.log(Logger.LogLevel.E, TAG + "onError() - body: " + error.getErrorBody());
                logger.log(Logger.LogLevel.E, TAG + "onError() - detail: " + error.getErrorDetail());
                logger.log(Logger.LogLevel.E, TAG + "onError() - message: " + error.getMessage());
                QaManager.logError(TAG, error);

                // Only this error path guards against a null callback; onParsed calls it
                // unconditionally.
                if (callback == null) {
                    return;
                }

                switch (error.getErrorCode()) {
                    case 0:
                        if (error.getErrorDetail().equals("requestCancelledError")) {
                            return;
                        } else if (!error.getErrorDetail().equals("connectionError") || error.getMessage() == null || !error.getMessage().contains("ConnectException")) {
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                            callback.onFailure(error.getMessage() != null ? error.getMessage() : String.valueOf(error.getErrorCode()));
                        } else {
                            callback.onFailure("ERROR_CONNECTION");
                        }
                        break;
                    // This mirrors the 422 parsing in respondFriendRequest, but it reads the error
                    // body from the ANError and looks under search_key. INVALID_MIN returns early,
                    // and other or missing codes yield the found code or an empty string.
                    case 422:
                        try {
                            JSONObject responseJson = new JSONObject(error.getErrorBody());
                            logger.log(Logger.LogLevel.D, TAG + " responseJSON: " + responseJson.toString());
                            if (responseJson.has("error")) {
                                JSONObject objError = responseJson.getJSONObject("error");
                                String errorCode = "";
                                if (objError.has("errors")) {
                                    JSONObject objErrors = objError.getJSONObject("errors");
                                    if (objErrors.has("search_key")) {
                                        JSONObject objSearchKey = objErrors.getJSONObject("search_key");
                                        logger.log(Logger.LogLevel.E, "Error " + objSearchKey.get("code").toString() +
                                                " message: " + objSearchKey.get("message").toString());
                                        errorCode = objSearchKey.get("code").toString();
                                        if (errorCode.equals("INVALID_MIN")) {
                                            callback.onFailure("INVALID_MIN");
                                            return;
                                        }
                                    }
                                }
                                EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                                callback.onFailure(errorCode);
                            } else {
                                EventsManager.logMissingParam(bundle, responseJson.toString(), "error");
                                callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            logger.log(Logger.LogLevel.E, TAG + "JSONException - " + e.getMessage());
                            bundle.putString("json", error.getErrorBody());
                            EventsManager.logException(bundle, e, error);
                            callback.onFailure("ERROR_PARSER_RESPONSE");
                            // This return behaves like the break below, because nothing follows
                            // the switch.
                            return;
                        }
                        break;
                    // Every other HTTP status is handled by the same NetworkUtils.handleError path
                    // that the other calls use.
                    default:
                        String message = NetworkUtils.handleError(TAG, bundle, error);
                        callback.onFailure(message);
                        break;
                }
            }

            @Override
            public void onParsed(JSONObject jsonObject, Object parsed) {
                SearchUsers result = (SearchUsers) parsed;
                logger.log(Logger.LogLevel.I, TAG + "onResponse() - " + jsonObject.toString());
                QaManager.logResponse(TAG, jsonObject.toString());

                ArrayList<User> listUsers = result.getUsers();
                PaginationData page = result.getPagination();
                callback.onSuccess(listUsers, page);
            }
        });
    }

}
