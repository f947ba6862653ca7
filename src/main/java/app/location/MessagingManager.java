/*
 * Wraps the messaging endpoints as static calls that each log the URL, build a Bundle of request
 * parameters for event logging, send an asynchronous request and route the parsed result to a
 * caller-supplied callback. The three conversation reads share one response path. ConversationData
 * has its message types set from the bundle and is passed on with its page data, while a response
 * without data is logged as a missing parameter and reported as ERROR_MISSING_RESPONSE_DATA.
 * Marking seen and sending instead cast their callbacks to presenter listener classes so the
 * handlers can reach the presenter's view directly. Transport errors go through
 * NetworkUtils.handleError, except the 422 case of sending, which is parsed here.
 */
package app.location;

import android.net.Uri;
import android.os.Bundle;

import app.base.JsonResponseHandler;
import app.conversation.ConversationPresenter;
import app.conversation.ConversationView;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.presenter.core.BasePresenter;
import app.util.Logger;
import app.util.NetworkUtils;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.ConversationData;
import com.cyrenix.network.models.ConversationRequest;
import com.cyrenix.network.models.Message;
import com.cyrenix.network.models.MessageSeenRequest;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SendMessageData;
import com.cyrenix.network.models.SendMessageRequest;

import org.json.JSONObject;
import com.androidnetworking.common.ANRequest;
import common.helpers.StringBuilders;

import org.json.JSONException;

public class MessagingManager extends RequestHelper {
    /**
     * Shared by every request and handler below for URL, response and error logging.
     */
    public static final Logger logger = new Logger("MessagingManager", false);

    /**
     * Get new conversation messages
     */
    public static void getNewMessages(final long conversationId, final long lastId, final MessagingCallback callback) {
        final ApiUrl url = ApiUrl.URL_GET_NEW_MESSAGES;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("GetNewMessages() url: ")));

        // The bundle carries the request parameters so that missing-data, exception and network
        // events logged later can be tied to this call; the anonymous handler below captures it.
        final Bundle bundle = buildBundle(url, "MessagingManager", "[GetNewMessages] ", "get");
        bundle.putLong("conversation_id", conversationId);
        bundle.putLong("last_message_id", lastId);

        final ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        // Both ids go out as decimal strings under the same keys the bundle uses.
        request.addQueryParameter("conversation_id", String.valueOf(conversationId));
        request.addQueryParameter("last_message_id", String.valueOf(lastId));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ConversationRequest.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                ConversationRequest entity = (ConversationRequest) response;
                logger.log(Logger.LogLevel.I, StringBuilders.finishResponse(responseJson, StringBuilders.newBuilder("[GetNewMessages] onResponse() - ")));
                QaManager.logResponse("[GetNewMessages] ", responseJson.toString());

                final ConversationData data = entity.getConversationData();
                if (data != null) {
                    // setMessagesTypes is handed the request bundle and runs before onSuccess, so
                    // the callback receives data already prepared by it.
                    data.setMessagesTypes(bundle);
                    callback.onSuccess(data, data.getPageData());
                } else {
                    // A parsed response with no data object is logged with its raw JSON and
                    // reported as a fixed error code rather than as a success with null data.
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                // handleError turns the transport error into the string handed to the callback,
                // using the tag and bundle for its logging.
                callback.onError(NetworkUtils.handleError("[GetNewMessages] ", bundle, error));
            }
        });
    }

    /**
     * This API will return a list of messages in private conversation
     */
    public static void getPrivateConversation(final long user_id, final long lastId, final MessagingCallback callback) {
        final ApiUrl url = ApiUrl.URL_GET_PRIVATE_CONVERSATION;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("GetPrivateConversation() url: ")));
        final Bundle bundle = buildBundle(url, "MessagingManager", "[GetPrivateConversation] ", "get");
        bundle.putLong("user_id", user_id);
        // The bundle records last_id whatever its value, even when the request below does not send
        // it under that name.
        bundle.putLong("last_id", lastId);

        final ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.addQueryParameter("user_id", String.valueOf(user_id));
        // A lastId of zero or below sends its value under an empty key instead of last_id, so only
        // a positive id is named last_id; for example lastId 0 yields no last_id parameter, while
        // lastId 57 yields last_id=57.
        request.addQueryParameter((lastId <= 0) ? "" : "last_id", String.valueOf(lastId));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ConversationRequest.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                ConversationRequest entity = (ConversationRequest) response;
                logger.log(Logger.LogLevel.I, StringBuilders.finishResponse(responseJson, StringBuilders.newBuilder("[GetPrivateConversation] onResponse() - ")));
                QaManager.logResponse("[GetPrivateConversation] ", responseJson.toString());

                final ConversationData data = entity.getConversationData();
                if (data != null) {
                    data.setMessagesTypes(bundle);
                    callback.onSuccess(data, data.getPageData());
                } else {
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError("[GetPrivateConversation] ", bundle, error));
            }
        });
    }

    /**
     * This API will return a list of messages in group/team conversation
     */
    public static void getTeamConversation(final long team_id, final long lastId, final MessagingCallback callback) {
        final ApiUrl url = ApiUrl.URL_GET_TEAM_CONVERSATION;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("GetTeamConversation() url: ")));
        final Bundle bundle = buildBundle(url, "MessagingManager", "[GetTeamConversation] ", "get");
        bundle.putLong("team_id", team_id);
        bundle.putLong("last_id", lastId);

        final ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.addQueryParameter("team_id", String.valueOf(team_id));
        // Same rule as in getPrivateConversation: a non-positive lastId is not sent under the
        // last_id name.
        request.addQueryParameter((lastId <= 0) ? "" : "last_id", String.valueOf(lastId));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ConversationRequest.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                ConversationRequest entity = (ConversationRequest) response;
                logger.log(Logger.LogLevel.I, StringBuilders.finishResponse(responseJson, StringBuilders.newBuilder("[GetTeamConversation] onResponse() - ")));
                QaManager.logResponse("[GetTeamConversation] ", responseJson.toString());

                final ConversationData data = entity.getConversationData();
                if (data != null) {
                    data.setMessagesTypes(bundle);
                    callback.onSuccess(data, data.getPageData());
                } else {
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError("[GetTeamConversation] ", bundle, error));
            }
        });
    }

    /**
     * This API will mark a message as seen
     */
    public static void markMessageSeen(final long id, final MessageSeenCallback callback) {
        final ApiUrl url = ApiUrl.URL_MARK_MESSAGE_SEEN;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("MarkMessageSeen() url: ")));
        final Bundle bundle = buildBundle(url, "MessagingManager", "[MarkMessageSeen] ", "post");
        bundle.putLong("message_id", id);

        // A POST with the id as a body parameter, unlike the conversation reads, which use query
        // parameters.
        final ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("message_id", String.valueOf(id));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(MessageSeenRequest.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                MessageSeenRequest entity = (MessageSeenRequest) response;
                logger.log(Logger.LogLevel.I, StringBuilders.finishResponse(responseJson, StringBuilders.newBuilder("[MarkMessageSeen] onResponse() - ")));
                QaManager.logResponse("[MarkMessageSeen] ", responseJson.toString());

                // Only the presence of data is checked; its content is not read.
                if (entity.getData() != null) {
                    // The callback must be a ConversationPresenter.MarkSeenListener, because both
                    // handlers cast it to reach the presenter; any other MessageSeenCallback fails
                    // with ClassCastException when the response or error arrives.
                    final BasePresenter basePresenter = ((ConversationPresenter.MarkSeenListener) callback).presenter.basePresenter;
                    // The view is touched only while the presenter still has one, so a success
                    // that arrives after the view is gone has no visible effect.
                    if (basePresenter.hasView()) {
                        ((ConversationView) basePresenter.view).showLoading();
                    }
                } else {
                    // Errors reach the caller through the listener's onError, since
                    // MessageSeenCallback itself declares no methods.
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    ((ConversationPresenter.MarkSeenListener) callback).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                ((ConversationPresenter.MarkSeenListener) callback).onError(NetworkUtils.handleError("[MarkMessageSeen] ", bundle, error));
            }
        });
    }

    /**
     * This API will send a text message to a conversation
     */
    public static void sendMessage(final long conversation_id, final String text, final SendMessageCallback callback) {
        final ApiUrl url = ApiUrl.URL_SEND_MESSAGE;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("SendMessage() url: ")));
        final Bundle bundle = buildBundle(url, "MessagingManager", "[SendMessage] ", "post");
        bundle.putLong("conversation_id", conversation_id);
        // The bundle keeps the unencoded text, while the request body below carries the encoded
        // form.
        bundle.putString("text", text);

        final ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("conversation_id", String.valueOf(conversation_id));
        // Uri.encode percent-encodes characters outside the unreserved set before the form body is
        // built; a space, for example, becomes %20.
        request.addBodyParameter("text", Uri.encode(text));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(SendMessageRequest.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                SendMessageRequest entity = (SendMessageRequest) response;
                logger.log(Logger.LogLevel.I, StringBuilders.finishResponse(responseJson, StringBuilders.newBuilder("[SendMessage] onResponse() - ")));
                QaManager.logResponse("[SendMessage] ", responseJson.toString());

                final SendMessageData data = entity.getData();
                // On success the returned Message goes straight to the view, and only while the
                // presenter still has one; the callback gets no success call.
                if (data != null) {
                    Message message = data.getMessage();
                    // The callback must be a ConversationPresenter.SendMessageListener, since
                    // every branch casts it this way.
                    final BasePresenter basePresenter = ((ConversationPresenter.SendMessageListener) callback).presenter.basePresenter;
                    if (basePresenter.hasView()) {
                        ((ConversationView) basePresenter.view).showNewMessage(message);
                    }
                } else {
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    ((ConversationPresenter.SendMessageListener) callback).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                // Code, body and detail are logged before any branch, so every failure, including
                // the 422 path that returns early, leaves a full trace.
                logger.log(Logger.LogLevel.E, "[SendMessage] onError() - code: " + error.getErrorCode());
                logger.log(Logger.LogLevel.E, "[SendMessage] onError() - body: " + error.getErrorBody());
                logger.log(Logger.LogLevel.E, "[SendMessage] onError() - detail: " + error.getErrorDetail());
                logger.log(Logger.LogLevel.E, StringBuilders.finishError(error, StringBuilders.newBuilder("[SendMessage] onError() - message: ")));
                QaManager.logError("[SendMessage] ", error);
                // Only 422 is handled here, because its body is read for a per-field error at
                // error.errors.text.code; every other code goes to the shared handler.
                if (error.getErrorCode() == 422) {
                    try {
                        String jsonResp = error.getErrorBody();
                        // A body that is not a JSON object, an error or errors value that is not
                        // an object, or a text object lacking code or message throws JSONException
                        // and lands in the catch below.
                        JSONObject responseJson = new JSONObject(jsonResp);
                        logger.log(Logger.LogLevel.D, "[SendMessage]  responseJSON: " + responseJson.toString());
                        if (responseJson.has("error")) {
                            final JSONObject jErrors = responseJson.getJSONObject("error");
                            // This keeps its initial value unless errors.text.code is present, and
                            // whatever it holds is what the later onError call passes on.
                            String errorCode = "";
                            if (jErrors.has("errors")) {
                                final JSONObject jErr = jErrors.getJSONObject("errors");
                                if (jErr.has("text")) {
                                    final JSONObject jInvalidField = jErr.getJSONObject("text");
                                    logger.log(Logger.LogLevel.E, "Error " + jInvalidField.get("code").toString() + " message: " + jInvalidField.get("message").toString());
                                    errorCode = jInvalidField.get("code").toString();
                                    // INVALID_FIELD_MAX returns before the network-error event is
                                    // logged; for example a body whose error.errors.text.code is
                                    // INVALID_FIELD_MAX yields onError("INVALID_FIELD_MAX") and
                                    // nothing more.
                                    if (errorCode.equals("INVALID_FIELD_MAX")) {
                                        ((ConversationPresenter.SendMessageListener) callback).onError("INVALID_FIELD_MAX");
                                        return;
                                    }
                                }
                            }
                            // Any other field code, or a missing errors or text object, is logged
                            // as a network error and passed on as the code found.
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                            ((ConversationPresenter.SendMessageListener) callback).onError(errorCode);
                        } else {
                            // messageJSON does not contain "error" object
                            EventsManager.logMissingParam(bundle, responseJson.toString(), "error");
                            ((ConversationPresenter.SendMessageListener) callback).onError("ERROR_MISSING_RESPONSE_DATA");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, StringBuilders.finishException(e, StringBuilders.newBuilder("[SendMessage] JSONException - ")));
                        // The raw error body goes into the bundle so the exception event carries
                        // the text that failed to parse.
                        bundle.putString("json", error.getErrorBody());
                        EventsManager.logException(bundle, e, error);
                        ((ConversationPresenter.SendMessageListener) callback).onError("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    // general error handling
                    ((ConversationPresenter.SendMessageListener) callback).onError(NetworkUtils.handleError("[SendMessage] ", bundle, error));
                }
            }
        });
    }

    /**
     * Callback for the three conversation reads; each handler above calls one of these two
     * methods, onSuccess with the data and its page data, or onError with an error code or
     * message.
     */
    public interface MessagingCallback {

        void onSuccess(ConversationData data, PaginationData paginationData);

        void onError(String msg);
    }

    /**
     * Declares nothing, and sendMessage casts it to ConversationPresenter.SendMessageListener, so
     * only that implementation works here.
     */
    public interface SendMessageCallback {
    }

    /**
     * Declares nothing, and markMessageSeen casts it to ConversationPresenter.MarkSeenListener, so
     * only that implementation works here.
     */
    public interface MessageSeenCallback {
    }
}
