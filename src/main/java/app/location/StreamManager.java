/*
 * Issues three GET requests to stream endpoints and routes each response to a presenter's view.
 * Each method builds an extras Bundle describing the request, creates a GET builder for its ApiUrl
 * and passes a JsonResponseHandler the model class; onParsed then receives the raw JSON and a data
 * object cast to that class. The callback parameters are typed as empty marker interfaces and cast
 * at run time to concrete callbacks, whose presenter is checked with hasView before the view is
 * touched. Failures go through NetworkUtils.handleError. The stream and filter calls then refresh
 * the session on UNAUTHENTICATED, reload or show an error on ERROR_CONNECTION, and show the error
 * otherwise.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.StreamFilter;
import com.cyrenix.network.models.StreamMe;
import com.cyrenix.network.models.StreamMemberDetails;
import com.cyrenix.network.models.StreamMemberDetailsRequest;
import com.cyrenix.network.models.StreamUser;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.presenter.core.BasePresenter;
import app.presenter.core.stream.StreamMemberDetailsCallback;
import app.stream.members.StreamMemberCallback;
import app.stream.members.StreamSessionCallback;
import app.stream.members.StreamView;
import app.stream.users.StreamUsersView;
import app.stream.users.UserFetchCallback;
import app.stream.users.UserFetchHelper;
import app.util.Logger;
import app.util.NetworkUtils;

import java.util.ArrayList;

public class StreamManager extends RequestHelper {

    public static final Logger log = new Logger("StreamManager", false);

    /**
     * Empty marker type; getMemberDetails casts the argument to StreamMemberDetailsCallback, so
     * any other implementation throws ClassCastException when the response or error arrives.
     */
    public interface MemberDetailsCallback {
    }

    /**
     * Fetches one member's details and shows them on the interactor's presenter view; a response
     * without details is logged with the request extras and reported as
     * ERROR_MISSING_RESPONSE_DATA.
     */
    public static void getMemberDetails(long userId, final MemberDetailsCallback callback) {
        ApiUrl method = ApiUrl.URL_STREAM_MEMBER_DETAILS;
        log.log(Logger.LogLevel.I, "GetMemberDetails() url: " + method);
        String logPrefix = "[GetMemberDetails] ";
        // The extras describe this request for error reporting: handleError gets them on failure
        // and logMissingParam when details are absent. They are final so the anonymous handler can
        // use them.
        final Bundle extras = buildBundle(method, "StreamManager", logPrefix, "get");
        extras.putLong("user_id", userId);
        ANRequest.GetRequestBuilder get = createGetRequest(method);
        // The id is sent as the member_user_id query parameter and stored in the extras under
        // user_id.
        get.addQueryParameter("member_user_id", String.valueOf(userId));
        new ANRequest<>(get).getAsJSONObject(new JsonResponseHandler(StreamMemberDetailsRequest.class) {
            @Override
            public void onParsed(JSONObject response, Object data) {
                StreamMemberDetailsRequest details = (StreamMemberDetailsRequest) data;
                log.log(Logger.LogLevel.I, "[GetMemberDetails] onResponse() - " + response);
                QaManager.logResponse("[GetMemberDetails] ", response.toString());
                // The view is updated only when details are present and the presenter still has a
                // view; otherwise nothing is shown but the error callback runs.
                if (details.getStreamMemberDetails() != null) {
                    StreamMemberDetails memberDetails = details.getStreamMemberDetails();
                    BasePresenter presenter = ((StreamMemberDetailsCallback) callback).interactor.presenter;
                    if (presenter.hasView()) {
                        ((StreamView) presenter.view).showMemberDetails(memberDetails);
                    }
                } else {
                    EventsManager.logMissingParam(extras, response.toString(), "stream_details");
                    ((StreamMemberDetailsCallback) callback).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            // The error code from handleError is passed on unchanged, with no session refresh or
            // reload, unlike the two calls below.
            @Override
            public void onError(ANError error) {
                ((StreamMemberDetailsCallback) callback).onError(NetworkUtils.handleError("[GetMemberDetails] ", extras, error));
            }
        });
    }

    /**
     * Empty marker type; the cast requirement is on getMyStream.
     */
    public interface StreamMeCallback {
    }

    /**
     * The callback must be a StreamMemberCallback at run time, or the casts below throw
     * ClassCastException.
     */
    public static void getMyStream(final StreamMeCallback callback) {
        ApiUrl method = ApiUrl.URL_STREAM_ME;
        log.log(Logger.LogLevel.I, "GetMyStream() url: " + method);
        String logPrefix = "[GetMyStream] ";
        final Bundle extras = buildBundle(method, "StreamManager", logPrefix, "get");
        ANRequest.GetRequestBuilder get = createGetRequest(method);
        // Every stream fetch sends mark_seen with the value 1.
        get.addQueryParameter("mark_seen", "1");
        new ANRequest<>(get).getAsJSONObject(new JsonResponseHandler(StreamMe.class) {
            @Override
            public void onParsed(JSONObject response, Object data) {
                StreamMe stream = (StreamMe) data;
                log.log(Logger.LogLevel.I, logPrefix + "onResponse() - " + response);
                QaManager.logResponse(logPrefix, response.toString());
                // Unlike getMemberDetails, the parsed model goes to the view with no content
                // check; only a missing view skips it.
                BasePresenter presenter = ((StreamMemberCallback) callback).membersPresenter.presenter;
                if (presenter.hasView()) {
                    ((StreamView) presenter.view).showStream(stream);
                }
            }

            @Override
            public void onError(ANError error) {
                String errorCode = NetworkUtils.handleError(logPrefix, extras, error);
                StreamMemberCallback streamCallback = (StreamMemberCallback) callback;
                // A missing error code is handled like any other unknown error
                if (errorCode == null) {
                    errorCode = "";
                }
                // Switching on a null String would throw NullPointerException, which the
                // substitution above prevents.
                switch (errorCode) {
                    case "UNAUTHENTICATED":
                        // No error is shown here; the session refresh is given a
                        // StreamSessionCallback built from the original callback.
                        SessionManager.refreshToken(new StreamSessionCallback(streamCallback));
                        break;
                    case "ERROR_CONNECTION":
                        // Online, the connection error is not shown and
                        // membersPresenter.onMembersLoaded runs instead; offline, the view shows
                        // ERROR_CONNECTION.
                        if (NetworkUtils.isNetworkAvailable()) {
                            streamCallback.membersPresenter.onMembersLoaded();
                        } else {
                            BasePresenter presenter = streamCallback.membersPresenter.presenter;
                            if (presenter.hasView()) {
                                ((StreamView) presenter.view).showMemberError(errorCode);
                            }
                        }
                        break;
                    // Any other code, including the empty string substituted for null, is shown on
                    // the view as is.
                    default:
                        BasePresenter presenter = streamCallback.membersPresenter.presenter;
                        if (presenter.hasView()) {
                            ((StreamView) presenter.view).showMemberError(errorCode);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Empty marker type; the cast requirement is on getStreamFilterUsers.
     */
    public interface StreamFilterCallback {
    }

    /**
     * The callback must be a UserFetchHelper.UserFetchRequest at run time. The type is sent with the
     * request and
     * also stored in the error extras.
     */
    public static void getStreamFilterUsers(final String type, final StreamFilterCallback callback) {
        ApiUrl method = ApiUrl.URL_STREAM_FILTER;
        log.log(Logger.LogLevel.I, "GetStreamFilterUsers() url: " + method);
        log.log(Logger.LogLevel.D, "Param type: " + type);
        String logPrefix = "[GetStreamFilterUsers] ";
        final Bundle extras = buildBundle(method, "StreamManager", logPrefix, "get");
        extras.putString("type", type);
        ANRequest.GetRequestBuilder get = createGetRequest(method);
        get.addQueryParameter("type", type);
        new ANRequest<>(get).getAsJSONObject(new JsonResponseHandler(StreamFilter.class) {
            @Override
            public void onParsed(JSONObject response, Object data) {
                StreamFilter result = (StreamFilter) data;
                log.log(Logger.LogLevel.I, logPrefix + "onResponse() - " + response);
                QaManager.logResponse(logPrefix, response.toString());
                // The users list goes to the view as parsed, with no null or empty check here.
                ArrayList<StreamUser> users = result.getUsers();
                BasePresenter presenter = ((UserFetchHelper.UserFetchRequest) callback).helper.presenter;
                if (presenter.hasView()) {
                    ((StreamUsersView) presenter.view).showUsers(users);
                }
            }

            @Override
            public void onError(ANError error) {
                String errorCode = NetworkUtils.handleError(logPrefix, extras, error);
                UserFetchHelper.UserFetchRequest fetchCallback = (UserFetchHelper.UserFetchRequest) callback;
                // A missing error code is handled like any other unknown error
                if (errorCode == null) {
                    errorCode = "";
                }
                // Same three-way handling as getMyStream, but aimed at the users view, with
                // UserFetchCallback for the session refresh.
                switch (errorCode) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new UserFetchCallback(fetchCallback));
                        break;
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            // The reload uses the filter stored on the callback, not the type
                            // argument of this call.
                            fetchCallback.helper.fetchUsers(fetchCallback.filter);
                        } else {
                            BasePresenter presenter = fetchCallback.helper.presenter;
                            if (presenter.hasView()) {
                                ((StreamUsersView) presenter.view).showUsersError(errorCode);
                            }
                        }
                        break;
                    default:
                        BasePresenter presenter = fetchCallback.helper.presenter;
                        if (presenter.hasView()) {
                            ((StreamUsersView) presenter.view).showUsersError(errorCode);
                        }
                        break;
                }
            }
        });
    }
}
