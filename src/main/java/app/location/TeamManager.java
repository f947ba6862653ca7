/*
 * Wraps the app's team REST calls. Each public static method picks an ApiUrl, records call context
 * in a Bundle from buildBundle, gets a request builder from the inherited RequestHelper factories
 * and reports back asynchronously through one of the callback interfaces declared at the end.
 * Successful bodies are either handed to a JsonResponseHandler built with a model class and read
 * in onParsed, or just taken as acknowledgement. On failure most methods log the ANError, then for
 * HTTP 422 walk the body's error.errors object field by field to turn known server codes into
 * strings for onError. Everything else goes through NetworkUtils.handleError. The same Bundle
 * follows the request into the analytics calls on every path, so logged events carry the request
 * context.
 */
package app.location;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;
import static app.util.Logger.LogLevel.W;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.util.Logger;
import app.util.NetworkUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.cyrenix.network.models.CreateTeam;
import com.cyrenix.network.models.FileRequest;
import com.cyrenix.network.models.MyTeam;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.network.models.SearchTeamData;
import com.cyrenix.network.models.SearchTeamRequest;
import com.cyrenix.network.models.Team;
import com.cyrenix.network.models.TeamActions;
import com.cyrenix.network.models.TeamActionsRequest;
import com.cyrenix.network.models.TeamDashboard;
import com.cyrenix.network.models.TeamMember;
import com.cyrenix.network.models.TeamRequirement;
import com.cyrenix.network.models.TeamRequirements;
import com.cyrenix.utils.BTUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no mutable state of its own, only the shared logger. Each call is therefore
 * independent and carries its context in its own local Bundle and callback object, which the
 * anonymous listeners capture.
 */
public class TeamManager extends RequestHelper {
    /**
     * The logger is shared by every method and by SendNudgeTask. Each message is prefixed with a
     * bracketed operation tag such as "[CreateTeam] " so lines from different calls can be told
     * apart.
     */
    public static final Logger logger = new Logger("TeamManager", false);

    /**
     * Creates a team from a name and a numeric type, both sent as form body parameters (type 3
     * goes out as "3"). On success the callback receives only the new team's name, not the whole
     * Team. On failure it receives a string: a server validation code, one of the fixed ERROR_
     * codes, or whatever NetworkUtils.handleError returns.
     */
    public static void createTeam(String teamName, int teamType, final CreateTeamCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_CREATE;
        logger.log(I, "CreateTeam() url: " + apiUrl);
        
        // The bundle is final because both anonymous handler methods capture it. The error paths
        // add to it (the raw body under "json") before passing it to EventsManager.
        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[CreateTeam] ", "post");

        ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);
        request
                .addBodyParameter("name", teamName)
                .addBodyParameter("type", String.valueOf(teamType))
                .build()
                .getAsJSONObject(new JsonResponseHandler(CreateTeam.class) {
                    @Override
                    public void onParsed(JSONObject response, Object client) {
                        // The handler was constructed with CreateTeam.class, so the client object
                        // handed to onParsed is cast back to that type. The raw response JSON is
                        // still kept for logging.
                        CreateTeam createTeam = (CreateTeam) client;
                        logger.log(I, "[CreateTeam] onResponse() - " + response);
                        QaManager.logResponse("[CreateTeam] ", response.toString());
                        Team team = createTeam.getTeam();
                        // A parseable body without a team object is not treated as success. It is
                        // logged as a missing "team" parameter and reported as
                        // ERROR_MISSING_RESPONSE_DATA, so onCreateSuccess never receives a null
                        // name from here.
                        if (team != null) {
                            callback.onCreateSuccess(team.getName());
                        } else {
                            EventsManager.logMissingParam(bundle, response.toString(), "team");
                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The code, body, detail and message are each logged on their own line
                        // before any branching, so the raw failure is recorded whichever way it is
                        // later classified.
                        logger.log(E, "[CreateTeam]  onError() - code: " + error.getErrorCode());
                        logger.log(E, "[CreateTeam]  onError() - body: " + error.getErrorBody());
                        logger.log(E, "[CreateTeam]  onError() - detail: " + error.getErrorDetail());
                        logger.log(E, "[CreateTeam]  onError() - message: " + error.getMessage());
                        QaManager.logError("[CreateTeam] ", error);
                        // Only 422 responses have their body inspected for field-level codes.
                        // Every other status skips this block and falls through to
                        // NetworkUtils.handleError at the end of the method.
                        if (error.getErrorCode() == 422) {
                            try {
                                // The error body is parsed with org.json. A non-JSON or empty body
                                // throws JSONException here and ends in the ERROR_PARSER_RESPONSE
                                // branch below.
                                JSONObject objWrapper = new JSONObject(error.getErrorBody());
                                logger.log(D, "[CreateTeam]  responseJSON: " + objWrapper.toString());

                                if (objWrapper.has("error")) {
                                    // The code starts empty. If errors is missing, or none of the
                                    // checked fields is present, the callback receives an empty
                                    // string rather than a named code.
                                    String code = "";
                                    JSONObject errorBody = objWrapper.getJSONObject("error");
                                    if (errorBody.has("errors")) {
                                        JSONObject errorKeys = errorBody.getJSONObject("errors");
                                        // Fields are examined in a fixed order: name, then user,
                                        // then team_requirements. A recognised code returns at
                                        // once. An unrecognised one is only stored in code, and a
                                        // later field can overwrite it. For example, name =
                                        // "X_NAME" and user = "X_USER" ends with
                                        // onError("X_USER").
                                        if (errorKeys.has("name")) {
                                            JSONObject nameError = errorKeys.getJSONObject("name");
                                            if (nameError.has("code")) {
                                                // org.json's get throws JSONException when a key is
                                                // absent. A name error that has a code but no
                                                // message therefore jumps to the parse-error branch
                                                // instead of reaching the switch.
                                                logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                                code = nameError.get("code").toString();
                                                // The switch forwards the server code unchanged for
                                                // the three known name failures. Any other name code
                                                // falls out of the switch with code still holding
                                                // it.
                                                switch (code) {
                                                    case "INVALID_FORMAT":
                                                        callback.onError("INVALID_FORMAT");
                                                        return;

                                                    case "INVALID_UNIQUE":
                                                        callback.onError("INVALID_UNIQUE");
                                                        return;

                                                    case "INVALID_MAX":
                                                        callback.onError("INVALID_MAX");
                                                        return;
                                                }
                                            }
                                        }
                                        // Unlike name, the user entry is read without checking for
                                        // "code" first. A user entry lacking code or message
                                        // throws and is reported as ERROR_PARSER_RESPONSE.
                                        if (errorKeys.has("user")) {
                                            JSONObject field = errorKeys.getJSONObject("user");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_USER_HAS_TEAM":
                                                    callback.onError("INVALID_USER_HAS_TEAM");
                                                    return;
                                            }
                                        }
                                        // Requirements are checked last, so their code becomes the
                                        // final value of code whenever this field is present but
                                        // unrecognised.
                                        if (errorKeys.has("team_requirements")) {
                                            JSONObject field = errorKeys.getJSONObject("team_requirements");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_TEAM_REQUIREMENTS":
                                                    callback.onError("INVALID_TEAM_REQUIREMENTS");
                                                    return;
                                            }
                                        }
                                    }
                                    // This point is reached when a 422 body had an error object
                                    // but no recognised code. The failure is logged as a network
                                    // error with the bundle, and the last stored code, possibly
                                    // empty, is forwarded.
                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                                    callback.onError(code);
                                    return;
                                } else {
                                    // A 422 body that parses but has no top-level error key is
                                    // reported as missing data, with the body text attached to the
                                    // event.
                                    EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                                    return;
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                logger.log(E, "[CreateTeam] JSONException - " + ex.getMessage());
                                // The unparseable body is stored in the bundle under "json" before
                                // logging, so the exception event shows exactly which text failed
                                // to parse.
                                bundle.putString("json", error.getErrorBody());
                                EventsManager.logException(bundle, ex, error);
                                callback.onError("ERROR_PARSER_RESPONSE");
                                return;
                            }
                        }
                        // Non-422 failures get their string from NetworkUtils.handleError, which
                        // receives the tag and bundle so its own logging is labelled with this
                        // operation.
                        callback.onError(NetworkUtils.handleError("[CreateTeam] ", bundle, error));
                    }
                });
    }

    /**
     * Promotes a user to co-leader by sending user_id to URL_TEAM_CO_LEADER, labelled "patch" in
     * the bundle. removeCoLeader uses the same URL with a different builder. A successful response
     * body is logged but not parsed, and the callback gets no data.
     */
    public static void addCoLeader(String userId, final AddCoLeaderCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_CO_LEADER;
        logger.log(I, "AddCoLeader() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[AddCoLeader] ", "patch");
        // The target user id goes into the bundle as well as the request body, so every error
        // event names the user the call was about.
        bundle.putString("user_id", userId);

        // Built with createJsonRequest, whereas removeCoLeader builds the same URL with
        // createBasicRequest. The two operations differ in builder and error-code handling, not in
        // the address.
        ANRequest.PostRequestBuilder request = createJsonRequest(apiUrl);
        request.addBodyParameter("user_id", userId).build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject responseJSON) {
                logger.log(I, "[AddCoLeader] onResponse() - " + responseJSON);
                QaManager.logResponse("[AddCoLeader] ", responseJSON.toString());
                // Any JSON object delivered to onResponse counts as success; its fields are not
                // checked.
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                logger.log(E, "[AddCoLeader] onError() - code: " + anError.getErrorCode());
                logger.log(E, "[AddCoLeader] onError() - body: " + anError.getErrorBody());
                logger.log(E, "[AddCoLeader] onError() - detail: " + anError.getErrorDetail());
                logger.log(E, "[AddCoLeader] onError() - message: " + anError.getMessage());
                QaManager.logError("[AddCoLeader] ", anError);
                // As in createTeam, only 422 bodies are mapped. Other statuses reach handleError
                // at the end.
                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject objWrapper = new JSONObject(anError.getErrorBody());
                        logger.log(D, "[AddCoLeader] responseJSON: " + objWrapper.toString());

                        if (objWrapper.has("error")) {
                            String code = "";
                            JSONObject errorBody = objWrapper.getJSONObject("error");
                            if (errorBody.has("errors")) {
                                JSONObject errorKeys = errorBody.getJSONObject("errors");
                                // Fields are checked in the order user_id, user, team. A known
                                // code returns at once. An unknown code is kept and may be
                                // replaced by a later field, so the last present field's code is
                                // what reaches the callback.
                                if (errorKeys.has("user_id")) {
                                    JSONObject field = errorKeys.getJSONObject("user_id");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        // user_id failures pass two codes straight through:
                                        // INVALID_EXISTS and ALREADY_LEADER_REGISTERED.
                                        case "INVALID_EXISTS":
                                            callback.onError("INVALID_EXISTS");
                                            return;

                                        case "ALREADY_LEADER_REGISTERED":
                                            callback.onError("ALREADY_LEADER_REGISTERED");
                                            return;
                                    }
                                }
                                if (errorKeys.has("user")) {
                                    JSONObject field = errorKeys.getJSONObject("user");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_USER_TEAM_PRIVILEGES":
                                            callback.onError("INVALID_USER_TEAM_PRIVILEGES");
                                            return;
                                    }
                                }
                                if (errorKeys.has("team")) {
                                    JSONObject field = errorKeys.getJSONObject("team");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_TEAM":
                                            callback.onError("INVALID_TEAM");
                                            return;

                                        // A full set of co-leaders is reported as
                                        // INVALID_FULL_COLEADER_MEMBERS so the caller can tell it
                                        // apart from a generally invalid team.
                                        case "INVALID_FULL_COLEADER_MEMBERS":
                                            callback.onError("INVALID_FULL_COLEADER_MEMBERS");
                                            return;
                                    }
                                }
                            }
                            // This point is reached with an error object but no recognised code.
                            // The stored code, empty when no checked field was present, is
                            // forwarded after logging.
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                            callback.onError(code);
                            return;
                        } else {
                            EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        logger.log(E, "[AddCoLeader] JSONException - " + ex.getMessage());
                        // The raw body is attached to the bundle so the exception report carries
                        // the unparseable text.
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, ex, anError);
                        callback.onError("ERROR_PARSER_RESPONSE");
                        return;
                    }
                }
                callback.onError(NetworkUtils.handleError("[AddCoLeader] ", bundle, anError));
            }
        });
    }

    /**
     * Demotes a co-leader by sending user_id to the same URL_TEAM_CO_LEADER used for promotion.
     * The request is built with createBasicRequest instead of createJsonRequest. The error-code
     * set differs from addCoLeader's.
     */
    public static void removeCoLeader(String userId, final RemoveCoLeaderCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_CO_LEADER;
        logger.log(I, "RemoveCoLeader() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[RemoveCoLeader] ", "patch");
        // Keeping user_id in the bundle lets error events identify which co-leader the failed call
        // targeted.
        bundle.putString("user_id", userId);

        ANRequest.PostRequestBuilder request = createBasicRequest(apiUrl);
        request.addBodyParameter("user_id", userId).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject responseJSON) {
                logger.log(I, "[RemoveCoLeader] onResponse() - " + responseJSON);
                QaManager.logResponse("[RemoveCoLeader] ", responseJSON.toString());
                // Success carries no data; the response JSON is only logged.
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                logger.log(E, "[RemoveCoLeader] onError() - code: " + anError.getErrorCode());
                logger.log(E, "[RemoveCoLeader] onError() - body: " + anError.getErrorBody());
                logger.log(E, "[RemoveCoLeader] onError() - detail: " + anError.getErrorDetail());
                logger.log(E, "[RemoveCoLeader] onError() - message: " + anError.getMessage());
                QaManager.logError("[RemoveCoLeader] ", anError);
                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject objWrapper = new JSONObject(anError.getErrorBody());
                        logger.log(D, "[RemoveCoLeader] responseJSON: " + objWrapper.toString());

                        if (objWrapper.has("error")) {
                            String code = "";
                            JSONObject errorBody = objWrapper.getJSONObject("error");
                            if (errorBody.has("errors")) {
                                JSONObject errorKeys = errorBody.getJSONObject("errors");
                                // The checked fields are user_id, then user, then team, each
                                // returning immediately on a code it knows.
                                if (errorKeys.has("user_id")) {
                                    JSONObject field = errorKeys.getJSONObject("user_id");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_EXISTS":
                                            callback.onError("INVALID_EXISTS");
                                            return;
                                    }
                                }
                                if (errorKeys.has("user")) {
                                    JSONObject field = errorKeys.getJSONObject("user");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_USER_TEAM_PRIVILEGES":
                                            callback.onError("INVALID_USER_TEAM_PRIVILEGES");
                                            return;
                                    }
                                }
                                if (errorKeys.has("team")) {
                                    JSONObject field = errorKeys.getJSONObject("team");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        // Three team codes are recognised here: not a co-leader of
                                        // the team, invalid team, and team not found. Each is
                                        // forwarded unchanged.
                                        case "INVALID_COLEADER_TEAM_USER":
                                            callback.onError("INVALID_COLEADER_TEAM_USER");
                                            return;

                                        case "INVALID_TEAM":
                                            callback.onError("INVALID_TEAM");
                                            return;

                                        case "INVALID_TEAM_NOT_FOUND":
                                            callback.onError("INVALID_TEAM_NOT_FOUND");
                                            return;
                                    }
                                }
                            }
                            // Falls back to the last code read, or an empty string, after logging
                            // the error with the bundle.
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                            callback.onError(code);
                            return;
                        } else {
                            EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        logger.log(E, "[RemoveCoLeader] JSONException - " + ex.getMessage());
                        // The unparseable body is stored under "json" before the exception is
                        // logged.
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, ex, anError);
                        callback.onError("ERROR_PARSER_RESPONSE");
                        return;
                    }
                }
                callback.onError(NetworkUtils.handleError("[RemoveCoLeader] ", bundle, anError));
            }
        });
    }

    /**
     * Uploads the image file at the Uri's path as the multipart part "file", with
     * type=team_picture. On success it reports the server-side path and then deletes the local
     * file. Failures are not inspected for 422 codes; they go straight through handleError.
     */
    public static void uploadTeamAvatar(Uri uri, final UploadAvatarCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_UPLOAD_FILE;
        logger.log(I, "UploadTeamAvatar() - " + apiUrl);

        // The bundle records the operation as "upload" and the upload type, mirroring the
        // multipart parameter below.
        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[UploadTeamAvatar] ", "upload");
        bundle.putString("type", "team_picture");

        ANRequest.MultiPartBuilder request = createLongTimeoutRequest(apiUrl);
        // Objects.requireNonNull throws NullPointerException synchronously when the Uri has no
        // path. No request is sent and the callback is never called, so callers must pass a Uri
        // with a file path.
        request.addMultipartFile("file", new File(Objects.requireNonNull(uri.getPath())))
                .addMultipartParameter("type", "team_picture");

        // The request is raised to HIGH priority in the networking queue before it is built and
        // sent.
        request.setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JsonResponseHandler(FileRequest.class) {

                    @Override
                    public void onParsed(JSONObject response, Object client) {
                        // The handler was built with FileRequest.class, so the parsed object is
                        // cast back to it to read the stored path.
                        FileRequest fileRequest = (FileRequest) client;
                        logger.log(I, "[UploadTeamAvatar] onResponse() - " + response);
                        QaManager.logResponse("[UploadTeamAvatar] ", response.toString());
                        // The callback runs before the local file is deleted, so the file still
                        // exists while onUploadDone executes.
                        callback.onUploadDone(fileRequest.getPath());
                        // Only the success path removes the local file. A failed delete is logged
                        // as a warning and not reported to the callback. On the error path the
                        // file stays on disk.
                        if (!new File(uri.getPath()).delete()) {
                            logger.log(W, "Couldn't delete file");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        callback.onUploadError(NetworkUtils.handleError("[UploadTeamAvatar] ", bundle, error));
                    }
                });
    }
    
    /**
     * Loads one member's details by sending userId as the member_id query parameter, for example
     * 42 becomes member_id=42. The parsed TeamMember is forwarded without null checks on its
     * fields.
     */
    public static void fetchMemberDetails(long userId, final FetchMemberCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_MEMBERS_DETAILS;
        logger.log(I, "FetchMemberDetails() - " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[FetchMemberDetails] ", "get");
        // The id is stored as a long in the bundle but sent as a decimal string in the query.
        bundle.putLong("member_id", userId);

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        request.addQueryParameter("member_id", String.valueOf(userId));
        request.build().getAsJSONObject(new JsonResponseHandler(TeamMember.class) {

            @Override
            public void onParsed(JSONObject response, Object client) {
                // The handler was built with TeamMember.class, so the parsed client object is cast
                // back to it.
                TeamMember team = (TeamMember) client;
                logger.log(I, "[FetchMemberDetails] onResponse() - " + response);
                QaManager.logResponse("[FetchMemberDetails] ", response.toString());
                callback.onSuccess(team);
            }

            @Override
            public void onError(ANError error) {
                // Errors are not parsed for 422 codes; handleError supplies the callback string.
                callback.onError(NetworkUtils.handleError("[FetchMemberDetails] ", bundle, error));
            }
        });
    }

    /**
     * Fetches the current user's team from URL_TEAM_ME. The result goes to a TeamResultCallback,
     * the same interface updateTeam uses, so one listener can serve both. A response without a
     * team object is reported as an error rather than as a null team.
     */
    public static void getTeam(final TeamResultCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_ME;
        logger.log(I, "GetTeam() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[GetTeam] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        request.build().getAsJSONObject(new JsonResponseHandler(MyTeam.class) {
            @Override
            public void onParsed(JSONObject response, Object client) {
                // The handler was built with MyTeam.class; the team sits inside that wrapper.
                MyTeam teamResponse = (MyTeam) client;
                logger.log(I, "[GetTeam] onResponse() - " + response);
                QaManager.logResponse("[GetTeam] ", response.toString());

                Team team = teamResponse.getTeam();
                // A null team is logged as a missing "data" parameter and reported as
                // ERROR_MISSING_RESPONSE_DATA.
                if (team != null) {
                    callback.onTeamLoaded(team);
                } else {
                    EventsManager.logMissingParam(bundle, response.toString(), "data");
                    callback.onTeamError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                logger.log(E, "[GetTeam] onError() - code: " + error.getErrorCode());
                logger.log(E, "[GetTeam] onError() - body: " + error.getErrorBody());
                logger.log(E, "[GetTeam] onError() - detail: " + error.getErrorDetail());
                logger.log(E, "[GetTeam] onError() - message: " + error.getMessage());
                QaManager.logError("[GetTeam] ", error);
                // Unlike the other methods, this handler uses if/else branches instead of early
                // returns. Each branch still calls onTeamError exactly once.
                if (error.getErrorCode() == 422) {
                    try {
                        JSONObject objWrapper = new JSONObject(error.getErrorBody());
                        logger.log(D, "[GetTeam]  responseJSON: " + objWrapper.toString());

                        // Only the team field is checked. INVALID_TEAM_NOT_FOUND is forwarded by
                        // name; any other code, or an empty string when team is absent, is
                        // forwarded after logging.
                        if (objWrapper.has("error")) {
                            String code = "";
                            JSONObject errorBody = objWrapper.getJSONObject("error");
                            if (errorBody.has("errors")) {
                                JSONObject errorKeys = errorBody.getJSONObject("errors");
                                if (errorKeys.has("team")) {
                                    JSONObject field = errorKeys.getJSONObject("team");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_TEAM_NOT_FOUND":
                                            callback.onTeamError("INVALID_TEAM_NOT_FOUND");
                                            return;
                                    }
                                }
                            }
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                            callback.onTeamError(code);
                        } else {
                            EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                            callback.onTeamError("ERROR_MISSING_RESPONSE_DATA");
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        logger.log(E, "[GetTeam] JSONException - " + ex.getMessage());
                        // The raw body is kept in the bundle for the exception event before
                        // ERROR_PARSER_RESPONSE is reported.
                        bundle.putString("json", error.getErrorBody());
                        EventsManager.logException(bundle, ex, error);
                        callback.onTeamError("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    // Non-422 failures are converted by handleError.
                    callback.onTeamError(NetworkUtils.handleError("[GetTeam] ", bundle, error));
                }
            }
        });
    }

    /**
     * Loads the team dashboard and derives two values the server does not set on the objects
     * directly: the caller's role, copied from the member whose id matches getMyId, and whether
     * that member finished the current action. Both are written onto the dashboard before
     * onSuccess. Errors go straight through handleError.
     */
    public static void getTeamDashboardInfo(final GetTeamDashboardCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_DASHBOARD_INFO;
        logger.log(I, "GetTeamDashboardInfo() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[GetTeamDashboardInfo] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        request.build().getAsJSONObject(new JsonResponseHandler(TeamDashboard.class) {
            @Override
            public void onParsed(JSONObject response, Object client) {
                TeamDashboard dashboard = (TeamDashboard) client;
                logger.log(I, "[GetTeamDashboardInfo] onResponse() - " + response);
                QaManager.logResponse("[GetTeamDashboardInfo] ", response.toString());
                // Defaults to not finished, which is the value used when no member matches the
                // caller's id.
                boolean isCurrentFinished = false;
                // Every member is scanned without breaking early. If two members share the
                // caller's id, the later one's role and finished flag win.
                for (TeamMember member : dashboard.getMembers()) {
                    // A negative own id never matches anyone. For example, with myId 7 and members
                    // 3 and 7, the role and finished flag come from member 7.
                    if ((dashboard.getMyId() >= 0) && dashboard.getMyId().equals(member.getId())) {
                        dashboard.setMyRole(member.getRole());
                        isCurrentFinished = member.isCurrentFinished();
                    }
                }
                // The current action is optional. When present, it gets setRealMechanic, the
                // member count as its total (4 members gives 4) and the caller's finished flag as
                // its completion. Otherwise only myRole may have changed.
                if (dashboard.getCurrentAction() != null) {
                    dashboard.getCurrentAction().setRealMechanic();
                    dashboard.getCurrentAction().setTotalMembers(dashboard.getMembers().size());
                    dashboard.getCurrentAction().setCompleted(isCurrentFinished);
                }
                callback.onSuccess(dashboard);
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError("[GetTeamDashboardInfo] ", bundle, error));
            }
        });
    }

    /**
     * Loads one page of team action history. A negative lastId asks for the first page and sends
     * no last_id. A value of 0 or more is sent as last_id, for example 120 becomes last_id=120,
     * presumably for the page after that id.
     */
    public static void getTeamActions2(long lastId, final GetTeamActionsCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_ACTIONS_HISTORY;
        logger.log(I, "GetTeamActions() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[GetTeamActions] ", "get");
        // The same lastId >= 0 test guards both the bundle entry and the query parameter, so
        // logged context always matches what was requested.
        if (lastId >= 0) {
            bundle.putLong("last_id", lastId);
        }

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        if (lastId >= 0) {
            request.addQueryParameter("last_id", String.valueOf(lastId));
        }
        request.build().getAsJSONObject(new JsonResponseHandler(TeamActionsRequest.class) {
            @Override
            public void onParsed(JSONObject response, Object client) {
                TeamActionsRequest actionsRequest = (TeamActionsRequest) client;
                logger.log(I, "[GetTeamActions] onResponse() - " + response);
                QaManager.logResponse("[GetTeamActions] ", response.toString());

                // Both the data wrapper and its action list must be present. Otherwise the call is
                // logged as missing "data" and reported as ERROR_MISSING_RESPONSE_DATA, so
                // onSuccess never receives null from here.
                if ((actionsRequest.getData() != null) && (actionsRequest.getData().getTeamActions() != null)) {
                    callback.onSuccess(actionsRequest.getData().getTeamActions());
                } else {
                    EventsManager.logMissingParam(bundle, response.toString(), "data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError("[GetTeamActions] ", bundle, error));
            }
        });
    }

    /**
     * Loads the requirements a user must meet, computes whether all of them are found, saves that
     * flag in preferences and passes the list and flag to the callback.
     */
    public static void getTeamRequirements(final GetTeamRequirementsCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_REQUIREMENTS;
        logger.log(I, "GetTeamRequirements() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[GetTeamRequirements] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        request.build().getAsJSONObject(new JsonResponseHandler(TeamRequirements.class) {

            @Override
            public void onParsed(JSONObject response, Object client) {
                TeamRequirements teamRequirements = (TeamRequirements) client;
                logger.log(I, "[GetTeamRequirements] onResponse() - " + response);
                QaManager.logResponse("[GetTeamRequirements] ", response.toString());
                // Starts at true, so an empty requirement list counts as fulfilled.
                boolean isFulfilled = true;
                for (TeamRequirement requirement : teamRequirements.getRequirements()) {
                    // Once one requirement is not found the flag stays false; later items are
                    // still iterated but not read. For example, found values true, false, true
                    // give false.
                    if (isFulfilled) {
                        isFulfilled = requirement.isFound();
                    }
                }
                // The flag is persisted before the callback runs, so code that reads the
                // "team_requirements_fulfilled" preference from inside onSuccess sees the new
                // value.
                PrefManager.put("team_requirements_fulfilled", isFulfilled);
                callback.onSuccess(teamRequirements.getRequirements(), isFulfilled);
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError("[GetTeamRequirements] ", bundle, error));
            }
        });
    }

    /**
     * Invites a user to a team by posting user_id and team_id. It asks for the raw OkHttp
     * response, so status codes are mapped by hand in onResponse. The ANError path also parses 422
     * bodies, so a 422 is mapped whichever listener method the library uses.
     */
    public static void inviteToTeam(long userId, long teamId, final InviteToTeamCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_INVITE_FRIEND;
        logger.log(I, "InviteToTeam() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[InviteToTeam] ", "post");
        bundle.putLong("user_id", userId);
        bundle.putLong("team_id", teamId);

        ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);
        request
                .addBodyParameter("user_id", String.valueOf(userId))
                .addBodyParameter("team_id", String.valueOf(teamId))
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        logger.log(I, "[InviteToTeam] onResponse() code: " + response.code());
                        logger.log(I, "[InviteToTeam] onResponse() isSuccessful: " + response.isSuccessful());
                        logger.log(I, "[InviteToTeam] onResponse() message: " + response.message());
                        QaManager.logResponse("[InviteToTeam] ", response.message());
                        // Only 200 counts as success. 208 becomes ALREADY_REPORTED, 401 becomes
                        // UNAUTHENTICATED and 422 is parsed below. Any other status, for example
                        // 201 or 500, goes through NetworkUtils.reportErrorCode.
                        switch (response.code()) {
                            case 200:
                                callback.onSuccess();
                                break;

                            case 208:
                                callback.onError("ALREADY_REPORTED");
                                break;

                            case 401:
                                callback.onError("UNAUTHENTICATED");
                                break;

                            case 422:
                                // A 422 without a body is logged with empty body text, and the
                                // HTTP reason phrase becomes the error string.
                                if (response.body() != null) {
                                    try {
                                        // body().string() reads the stream in full. Read failures
                                        // raise the IOException handled below, and the body cannot
                                        // be read a second time afterwards.
                                        JSONObject objWrapper = new JSONObject(response.body().string());
                                        logger.log(D, "[InviteToTeam] responseJSON: " + objWrapper.toString());

                                        if (objWrapper.has("error")) {
                                            String code = "";
                                            JSONObject errorBody = objWrapper.getJSONObject("error");
                                            if (errorBody.has("errors")) {
                                                JSONObject errorKeys = errorBody.getJSONObject("errors");
                                                // Only team_id is examined. INVALID and
                                                // PENDING_LEADER_APPROVAL are forwarded by name;
                                                // anything else is forwarded after logging.
                                                if (errorKeys.has("team_id")) {
                                                    JSONObject nameError = errorKeys.getJSONObject("team_id");
                                                    logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                                    code = nameError.get("code").toString();
                                                    switch (code) {
                                                        case "INVALID":
                                                            callback.onError("INVALID");
                                                            return;

                                                        case "PENDING_LEADER_APPROVAL":
                                                            callback.onError("PENDING_LEADER_APPROVAL");
                                                            return;
                                                    }
                                                }
                                            }
                                            // There is no ANError on this path, so logHttpError is
                                            // used with the response and the parsed body text
                                            // instead of logNetworkError.
                                            EventsManager.logHttpError(bundle, response, objWrapper.toString());
                                            callback.onError(code);
                                        } else {
                                            // A 422 body without an error key is logged using
                                            // response.toString(), not the body text, then
                                            // reported as missing data.
                                            EventsManager.logMissingParam(bundle, response.toString(), "error");
                                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        logger.log(E, "[InviteToTeam] JSONException - " + ex.getMessage());
                                        // No ANError exists on the raw-response path, so null is
                                        // passed for it.
                                        EventsManager.logException(bundle, ex, null);
                                        callback.onError("ERROR_PARSER_RESPONSE");
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                        logger.log(E, "[InviteToTeam] IOException - " + ex.getMessage());
                                        EventsManager.logException(bundle, ex, null);
                                        // A failed body read forwards the IOException message
                                        // itself as the error string.
                                        callback.onError(ex.getMessage());
                                    }
                                } else {
                                    EventsManager.logHttpError(bundle, response, "");
                                    callback.onError(response.message());
                                }
                                break;

                            default:
                                callback.onError(NetworkUtils.reportErrorCode("[InviteToTeam] ", bundle, response.code()));
                                break;
                        }
                        // The body is closed after the switch so the OkHttp response releases its
                        // resources.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        logger.log(E, "[InviteToTeam] onError() - code: " + error.getErrorCode());
                        logger.log(E, "[InviteToTeam] onError() - body: " + error.getErrorBody());
                        logger.log(E, "[InviteToTeam] onError() - detail: " + error.getErrorDetail());
                        logger.log(E, "[InviteToTeam] onError() - message: " + error.getMessage());
                        QaManager.logError("[InviteToTeam] ", error);
                        // Mirrors the 422 mapping in onResponse, reading the body from the ANError
                        // instead of the OkHttp response.
                        if (error.getErrorCode() == 422) {
                            try {
                                JSONObject objWrapper = new JSONObject(error.getErrorBody());
                                logger.log(D, "[InviteToTeam] responseJSON: " + objWrapper.toString());

                                if (objWrapper.has("error")) {
                                    String code = "";
                                    JSONObject errorBody = objWrapper.getJSONObject("error");
                                    if (errorBody.has("errors")) {
                                        JSONObject errorKeys = errorBody.getJSONObject("errors");
                                        // team_id is the only field checked, giving the same two
                                        // named codes as the raw-response path.
                                        if (errorKeys.has("team_id")) {
                                            JSONObject nameError = errorKeys.getJSONObject("team_id");
                                            logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                            code = nameError.get("code").toString();
                                            switch (code) {
                                                case "INVALID":
                                                    callback.onError("INVALID");
                                                    return;

                                                case "PENDING_LEADER_APPROVAL":
                                                    callback.onError("PENDING_LEADER_APPROVAL");
                                                    return;
                                            }
                                        }
                                    }
                                    // This point is reached with an error object but no recognised
                                    // code. The stored code or an empty string is forwarded after
                                    // logging.
                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                                    callback.onError(code);
                                    return;
                                } else {
                                    EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                                    return;
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                logger.log(E, "[InviteToTeam] JSONException - " + ex.getMessage());
                                // The raw body is kept in the bundle for the exception report.
                                bundle.putString("json", error.getErrorBody());
                                EventsManager.logException(bundle, ex, error);
                                callback.onError("ERROR_PARSER_RESPONSE");
                                return;
                            }
                        }
                        callback.onError(NetworkUtils.handleError("[InviteToTeam] ", bundle, error));
                    }
                });
    }

    /**
     * Removes the current user from their team with a DELETE that has no body. Success carries no
     * data. All failures, including 422, go through handleError.
     */
    public static void leaveTeam(final LeaveTeamCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_LEAVE;
        logger.log(I, "LeaveTeam() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[LeaveTeam] ", "delete");

        ANRequest.DeleteRequestBuilder request = createBasicRequest(apiUrl);
        request.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject responseJSON) {
                logger.log(I, "[LeaveTeam] onResponse() - " + responseJSON);
                QaManager.logResponse("[LeaveTeam] ", responseJSON.toString());
                // The response JSON is logged but not checked before success is reported.
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                callback.onError(NetworkUtils.handleError("[LeaveTeam] ", bundle, anError));
            }
        });
    }

    /**
     * Asks to join a team. isPrevious is sent as the form value confirm = "1" or "0" (true gives
     * "1"), while the bundle records it as a boolean.
     */
    public static void joinTeam(long teamId, boolean isPrevious, final JoinTeamCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_JOIN;
        logger.log(I, "JoinTeam() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[JoinTeam] ", "post");
        bundle.putLong("team_id", teamId);
        bundle.putBoolean("confirm", isPrevious);

        ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);
        request
                .addBodyParameter("team_id", String.valueOf(teamId))
                .addBodyParameter("confirm", isPrevious ? "1" : "0")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.log(I, "[JoinTeam] onResponse() - " + response);
                        QaManager.logResponse("[JoinTeam] ", response.toString());
                        // Any JSON body is accepted as success; nothing in it is read.
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ANError error) {
                        logger.log(E, "[JoinTeam]  onError() - code: " + error.getErrorCode());
                        logger.log(E, "[JoinTeam]  onError() - body: " + error.getErrorBody());
                        logger.log(E, "[JoinTeam]  onError() - detail: " + error.getErrorDetail());
                        logger.log(E, "[JoinTeam]  onError() - message: " + error.getMessage());
                        QaManager.logError("[JoinTeam] ", error);

                        if (error.getErrorCode() == 422) {
                            try {
                                JSONObject objWrapper = new JSONObject(error.getErrorBody());
                                logger.log(D, "[JoinTeam]  responseJSON: " + objWrapper.toString());

                                if (objWrapper.has("error")) {
                                    String code = "";
                                    JSONObject errorBody = objWrapper.getJSONObject("error");
                                    if (errorBody.has("errors")) {
                                        JSONObject errorKeys = errorBody.getJSONObject("errors");
                                        // team is checked before team_id. A full team is reported
                                        // as INVALID_FULL_TEAM, and a team_id that fails the
                                        // server's existence check as INVALID_EXISTS.
                                        if (errorKeys.has("team")) {
                                            JSONObject nameError = errorKeys.getJSONObject("team");
                                            logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                            code = nameError.get("code").toString();
                                            switch (code) {
                                                case "INVALID_FULL_TEAM":
                                                    callback.onError("INVALID_FULL_TEAM");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("team_id")) {
                                            JSONObject nameError = errorKeys.getJSONObject("team_id");
                                            logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                            code = nameError.get("code").toString();
                                            switch (code) {
                                                case "INVALID_EXISTS":
                                                    callback.onError("INVALID_EXISTS");
                                                    return;
                                            }
                                        }
                                    }
                                    // This point is reached with an error object but no recognised
                                    // code. The stored code, possibly empty, is forwarded after
                                    // logging.
                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                                    callback.onError(code);
                                    return;
                                }
                                // No else is needed: the branch above always returns, so only a
                                // 422 body without an error key gets here.
                                EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                                callback.onError("ERROR_MISSING_RESPONSE_DATA");
                                return;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                logger.log(E, "[JoinTeam] JSONException - " + ex.getMessage());
                                // The raw body is kept in the bundle before the exception is
                                // logged.
                                bundle.putString("json", error.getErrorBody());
                                EventsManager.logException(bundle, ex, error);
                                callback.onError("ERROR_PARSER_RESPONSE");
                                return;
                            }
                        }
                        callback.onError(NetworkUtils.handleError("[JoinTeam] ", bundle, error));
                    }
                });
    }

    /**
     * Removes a member from the team by sending user_id as a body parameter. The bundle labels the
     * call "delete". Success carries no data.
     */
    public static void removeMember(long userId, final RemoveMemberCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_REMOVE_MEMBER;
        logger.log(I, "RemoveMember() url: " + apiUrl);

        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[RemoveMember] ", "delete");
        // user_id is kept in the bundle so failed removals can be traced to the member.
        bundle.putLong("user_id", userId);

        ANRequest.PostRequestBuilder request = createBasicRequest(apiUrl);
        request.addBodyParameter("user_id", String.valueOf(userId)).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                logger.log(I, "[RemoveMember] onResponse() - " + response);
                QaManager.logResponse("[RemoveMember] ", response.toString());
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                logger.log(E, "[RemoveMember] onError() - code: " + anError.getErrorCode());
                logger.log(E, "[RemoveMember] onError() - body: " + anError.getErrorBody());
                logger.log(E, "[RemoveMember] onError() - detail: " + anError.getErrorDetail());
                logger.log(E, "[RemoveMember] onError() - message: " + anError.getMessage());
                QaManager.logError("[RemoveMember] ", anError);
                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject objWrapper = new JSONObject(anError.getErrorBody());
                        logger.log(D, "[RemoveMember]  responseJSON: " + objWrapper.toString());

                        if (objWrapper.has("error")) {
                            String code = "";
                            JSONObject errorBody = objWrapper.getJSONObject("error");
                            if (errorBody.has("errors")) {
                                JSONObject errorKeys = errorBody.getJSONObject("errors");
                                // Fields are checked in the order user_id, user, team. user_id
                                // recognises INVALID_EXISTS and INVALID, and team recognises not
                                // found and invalid team.
                                if (errorKeys.has("user_id")) {
                                    JSONObject field = errorKeys.getJSONObject("user_id");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_EXISTS":
                                            callback.onError("INVALID_EXISTS");
                                            return;

                                        case "INVALID":
                                            callback.onError("INVALID");
                                            return;
                                    }
                                }
                                if (errorKeys.has("user")) {
                                    JSONObject field = errorKeys.getJSONObject("user");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_USER_TEAM_PRIVILEGES":
                                            callback.onError("INVALID_USER_TEAM_PRIVILEGES");
                                            return;
                                    }
                                }
                                if (errorKeys.has("team")) {
                                    JSONObject field = errorKeys.getJSONObject("team");
                                    logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                    code = field.get("code").toString();
                                    switch (code) {
                                        case "INVALID_TEAM_NOT_FOUND":
                                            callback.onError("INVALID_TEAM_NOT_FOUND");
                                            return;

                                        case "INVALID_TEAM":
                                            callback.onError("INVALID_TEAM");
                                            return;
                                    }
                                }
                            }
                            // This point is reached with an error object but no recognised code.
                            // The stored code is forwarded after logging.
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                            callback.onError(code);
                            return;
                        } else {
                            EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        logger.log(E, "[RemoveMember] JSONException - " + ex.getMessage());
                        // The raw body is stored under "json" for the exception report.
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, ex, anError);
                        callback.onError("ERROR_PARSER_RESPONSE");
                        return;
                    }
                }
                callback.onError(NetworkUtils.handleError("[RemoveMember] ", bundle, anError));
            }
        });
    }

    /**
     * Searches teams by text, optional type and paging cursor. Results and pagination go to
     * onSearchResults. Only one search is in flight at a time because each call cancels the
     * previous tag before sending.
     */
    public static void searchTeam(String query, int teamType, long lastId, final SearchTeamCallback callback) {
        // When BTUtils.isNotBlank(query) holds and the query has fewer than 3 characters, the
        // method returns at once. Nothing is cancelled or sent and the callback is never called,
        // so the caller must handle that silence. A 3-character query passes.
        if (BTUtils.isNotBlank(query) && (query.length() < 3)) {
            return;
        }
        // drop a search that is still running before starting a new one
        AndroidNetworking.cancel("team_search");
        ApiUrl apiUrl = ApiUrl.URL_TEAM_SEARCH;
        logger.log(I, "SearchTeam() queryStr: " + query + " " + apiUrl);

        Bundle bundle = buildBundle(apiUrl, "TeamManager", "[SearchTeam] ", "get");
        bundle.putString("search_key", query);
        // A type is only recorded when positive, so 0 or a negative value means no type filter in
        // both the bundle and the request.
        if (teamType > 0) {
            bundle.putInt("type", teamType);
        }
        // lastId > -1 here and lastId >= 0 below are the same test for a long, so 0 is a valid
        // cursor and -1 means first page.
        if (lastId > -1) {
            bundle.putLong("last_id", lastId);
        }
        // search_key is always included, even when the query is blank. Type and last_id are sent
        // as strings only when their conditions hold.
        JsonObject params = new JsonObject();
        params.addProperty("search_key", query);
        if (teamType > 0) {
            params.addProperty("type", String.valueOf(teamType));
        }
        if (lastId >= 0) {
            params.addProperty("last_id", String.valueOf(lastId));
        }
        // A final alias of the bundle for the anonymous handler to capture.
        final Bundle bundle2 = bundle;

        ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);
        // The JsonObject is passed as a whole to addQueryParameter, which turns its properties
        // into query parameters. The "team_search" tag is what the cancel call above matches, so a
        // newer search aborts this one.
        request.addQueryParameter(params).setTag("team_search").build().getAsJSONObject(new JsonResponseHandler(SearchTeamRequest.class) {
            @Override
            public void onParsed(JSONObject response, Object client) {
                SearchTeamRequest searchTeamRequest = (SearchTeamRequest) client;
                logger.log(I, "[SearchTeam] onResponse() - " + response);
                QaManager.logResponse("[SearchTeam] ", response.toString());
                SearchTeamData data = searchTeamRequest.getData();
                if (data != null) {
                    if (data.getTeams() != null) {
                        // When a type filter was used, that type is stamped onto every result.
                        // Without a filter, results keep the type they were parsed with.
                        if (teamType > 0) {
                            for (SearchTeam team : data.getTeams().getSearchTeams()) {
                                team.setTeamType(teamType);
                            }
                        }
                        // Both the team list and the pagination come from the same teams object,
                        // so paging state always matches the page delivered.
                        callback.onSearchResults(data.getTeams().getSearchTeams(), data.getTeams().getPaginationData());
                    } else {
                        // A data object without teams and a response without data are logged under
                        // different missing keys but reach the caller as the same
                        // ERROR_MISSING_RESPONSE_DATA.
                        EventsManager.logMissingParam(bundle2, response.toString(), "teams");
                        callback.onError("ERROR_MISSING_RESPONSE_DATA");
                    }
                } else {
                    EventsManager.logMissingParam(bundle2, response.toString(), "data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError("[SearchTeam] ", bundle2, error));
            }
        });
    }

    /**
     * Accepts or declines a team invitation for userId. The choice of URL alone separates accept
     * from decline. Accepting with confirm adds a confirm entry to the bundle.
     */
    public static void respondTeamInvite(boolean isAccept, long userId, boolean confirm, final RespondTeamInviteCallback callback) {
        ApiUrl apiUrl = isAccept ? ApiUrl.URL_TEAM_INVITE_ACCEPT : ApiUrl.URL_TEAM_INVITE_DECLINE;
        logger.log(I, "RespondTeamInvite() url: " + apiUrl);

        Bundle bundle = buildBundle(apiUrl, "TeamManager", "[RespondTeamInvite] ", "patch");
        bundle.putLong("user_id", userId);
        // The confirm flag is only recorded when accepting; on decline it is ignored even if true.
        if (isAccept && confirm) {
            bundle.putString("confirm", String.valueOf(true));
        }
        // A final alias so the anonymous listener can capture the bundle.
        final Bundle bundle2 = bundle;

        ANRequest.PostRequestBuilder request = createJsonRequest(apiUrl);
        // When accepting with confirm set, the body carries confirm=true alongside user_id,
        // matching the bundle entry.
        request.addBodyParameter("user_id", String.valueOf(userId))
                .addBodyParameter(isAccept ? (confirm ? "confirm" : "") : "", String.valueOf(true))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject responseJSON) {
                        logger.log(I, "[RespondTeamInvite] onResponse() - " + responseJSON);
                        QaManager.logResponse("[RespondTeamInvite] ", responseJSON.toString());
                        // Success carries no data; the response is only logged.
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ANError error) {
                        logger.log(E, "[RespondTeamInvite] onError() - code: " + error.getErrorCode());
                        logger.log(E, "[RespondTeamInvite] onError() - body: " + error.getErrorBody());
                        logger.log(E, "[RespondTeamInvite] onError() - detail: " + error.getErrorDetail());
                        logger.log(E, "[RespondTeamInvite] onError() - message: " + error.getMessage());
                        QaManager.logError("[RespondTeamInvite] ", error);

                        if (error.getErrorCode() == 422) {
                            try {
                                JSONObject objWrapper = new JSONObject(error.getErrorBody());
                                logger.log(D, "[RespondTeamInvite]  responseJSON: " + objWrapper.toString());

                                if (objWrapper.has("error")) {
                                    String code = "";
                                    JSONObject errorBody = objWrapper.getJSONObject("error");
                                    if (errorBody.has("errors")) {
                                        JSONObject errorKeys = errorBody.getJSONObject("errors");
                                        // team is checked before team_invite. A full team is
                                        // reported as INVALID_FULL_TEAM, and a team_invite failing
                                        // the server's existence check as INVALID_EXISTS.
                                        if (errorKeys.has("team")) {
                                            JSONObject nameError = errorKeys.getJSONObject("team");
                                            logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                            code = nameError.get("code").toString();
                                            switch (code) {
                                                case "INVALID_FULL_TEAM":
                                                    callback.onError("INVALID_FULL_TEAM");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("team_invite")) {
                                            JSONObject nameError = errorKeys.getJSONObject("team_invite");
                                            logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                            code = nameError.get("code").toString();
                                            switch (code) {
                                                case "INVALID_EXISTS":
                                                    callback.onError("INVALID_EXISTS");
                                                    return;
                                            }
                                        }
                                    }
                                    // This point is reached with an error object but no recognised
                                    // code. The stored code, possibly empty, is forwarded.
                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle2, error);
                                    callback.onError(code);
                                    return;
                                }
                                EventsManager.logMissingParam(bundle2, objWrapper.toString(), "error");
                                callback.onError("ERROR_MISSING_RESPONSE_DATA");
                                return;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                logger.log(E, "[RespondTeamInvite] JSONException - " + ex.getMessage());
                                // The raw body goes into the bundle before the exception event is
                                // logged.
                                bundle2.putString("json", error.getErrorBody());
                                EventsManager.logException(bundle2, ex, error);
                                callback.onError("ERROR_PARSER_RESPONSE");
                                return;
                            }
                        }
                        callback.onError(NetworkUtils.handleError("[RespondTeamInvite] ", bundle2, error));
                    }
                });
    }

    /**
     * Accepts or declines a user's request to join a team, identified by both teamId and userId.
     * isRestore only matters when accepting, where it adds confirm to both the bundle and the
     * body.
     */
    public static void respondTeamJoin(boolean isAccept, long teamId, long userId, boolean isRestore, final RespondTeamJoinCallback callback) {
        ApiUrl apiUrl = isAccept ? ApiUrl.URL_TEAM_JOIN_ACCEPT : ApiUrl.URL_TEAM_JOIN_DECLINE;
        logger.log(I, "RespondTeamJoin() url: " + apiUrl);

        Bundle bundle = buildBundle(apiUrl, "TeamManager", "[RespondTeamJoin] ", "patch");
        bundle.putLong("team_id", teamId);
        bundle.putLong("user_id", userId);
        // Restore is only recorded for an accept; a decline never carries confirm.
        if (isAccept && isRestore) {
            bundle.putString("confirm", String.valueOf(true));
        }
        final Bundle bundle2 = bundle;

        ANRequest.PostRequestBuilder request = createJsonRequest(apiUrl);
        // team_id and user_id are always sent as decimal strings. confirm=true is added only for
        // an accept with isRestore set.
        request.addBodyParameter("team_id", String.valueOf(teamId))
                .addBodyParameter("user_id", String.valueOf(userId))
                .addBodyParameter(isAccept ? (isRestore ? "confirm" : "") : "", String.valueOf(true))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject responseJSON) {
                        logger.log(I, "[RespondTeamJoin] onResponse() - " + responseJSON);
                        QaManager.logResponse("[RespondTeamJoin] ", responseJSON.toString());
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ANError error) {
                        logger.log(E, "[RespondTeamJoin]  onError() - code: " + error.getErrorCode());
                        logger.log(E, "[RespondTeamJoin]  onError() - body: " + error.getErrorBody());
                        logger.log(E, "[RespondTeamJoin]  onError() - detail: " + error.getErrorDetail());
                        logger.log(E, "[RespondTeamJoin]  onError() - message: " + error.getMessage());
                        QaManager.logError("[RespondTeamJoin] ", error);

                        if (error.getErrorCode() == 422) {
                            try {
                                JSONObject objWrapper = new JSONObject(error.getErrorBody());
                                logger.log(D, "[RespondTeamJoin]  responseJSON: " + objWrapper.toString());

                                if (objWrapper.has("error")) {
                                    String code = "";
                                    JSONObject errorBody = objWrapper.getJSONObject("error");
                                    if (errorBody.has("errors")) {
                                        JSONObject errorKeys = errorBody.getJSONObject("errors");
                                        // The server reports INVALID_EXISTS for several fields, so
                                        // it is renamed per field: team_id keeps INVALID_EXISTS,
                                        // user_id becomes INVALID_USER_ID_EXISTS and team_invite
                                        // becomes INVALID_TEAM_INVITE_EXISTS. Callers can then
                                        // tell which field failed.
                                        if (errorKeys.has("team_id")) {
                                            JSONObject field = errorKeys.getJSONObject("team_id");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_EXISTS":
                                                    callback.onError("INVALID_EXISTS");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("user_id")) {
                                            JSONObject field = errorKeys.getJSONObject("user_id");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_EXISTS":
                                                    callback.onError("INVALID_USER_ID_EXISTS");
                                                    return;
                                            }
                                        }
                                        // team and user are checked after the id fields, in that
                                        // order. A later field's unrecognised code overwrites an
                                        // earlier stored one.
                                        if (errorKeys.has("team")) {
                                            JSONObject field = errorKeys.getJSONObject("team");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_FULL_TEAM":
                                                    callback.onError("INVALID_FULL_TEAM");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("user")) {
                                            JSONObject field = errorKeys.getJSONObject("user");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_USER_TEAM_PRIVILEGES":
                                                    callback.onError("INVALID_USER_TEAM_PRIVILEGES");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("team_invite")) {
                                            JSONObject field = errorKeys.getJSONObject("team_invite");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_EXISTS":
                                                    callback.onError("INVALID_TEAM_INVITE_EXISTS");
                                                    return;
                                            }
                                        }
                                    }
                                    // This point is reached with an error object but no recognised
                                    // code. The last stored code, possibly empty, is forwarded.
                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle2, error);
                                    callback.onError(code);
                                    return;
                                }
                                EventsManager.logMissingParam(bundle2, objWrapper.toString(), "error");
                                callback.onError("ERROR_MISSING_RESPONSE_DATA");
                                return;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                logger.log(E, "[RespondTeamJoin] JSONException - " + ex.getMessage());
                                // The raw body is kept in the bundle for the exception report.
                                bundle2.putString("json", error.getErrorBody());
                                EventsManager.logException(bundle2, ex, error);
                                callback.onError("ERROR_PARSER_RESPONSE");
                                return;
                            }
                        }
                        callback.onError(NetworkUtils.handleError("[RespondTeamJoin] ", bundle2, error));
                    }
                });
    }

    /**
     * Changes one team attribute by sending a single key/value body parameter to URL_TEAM_ME. For
     * example, key "name" with value "Owls" sends name=Owls and records name → Owls in the bundle.
     * The updated team is returned through the same TeamResultCallback that getTeam uses.
     */
    public static void updateTeam(String key, String value, final TeamResultCallback callback) {
        ApiUrl apiUrl = ApiUrl.URL_TEAM_ME;
        logger.log(I, "UpdateTeam() url: " + apiUrl);

        // drop an update that is still running before starting a new one
        AndroidNetworking.cancel("update_team");
        // The bundle stores the changed attribute under its own key, so error events show what was
        // being updated.
        final Bundle bundle = buildBundle(apiUrl, "TeamManager", "[UpdateTeam] ", "patch");
        bundle.putString(key, value);

        ANRequest.PostRequestBuilder request = createJsonRequest(apiUrl);
        // The "update_team" tag matches the cancel call above, so rapid successive updates abort
        // earlier in-flight requests and only the latest is expected to report.
        request.setTag("update_team").addBodyParameter(key, value)
                .build()
                .getAsJSONObject(new JsonResponseHandler(MyTeam.class) {
                    @Override
                    public void onParsed(JSONObject response, Object client) {
                        MyTeam myTeam = (MyTeam) client;
                        logger.log(I, "[UpdateTeam] onResponse() - " + response);
                        QaManager.logResponse("[UpdateTeam] ", response.toString());

                        // As in getTeam, a response without a team object is reported as missing
                        // data rather than passed on as null.
                        Team team = myTeam.getTeam();
                        if (team != null) {
                            callback.onTeamLoaded(team);
                        } else {
                            EventsManager.logMissingParam(bundle, response.toString(), "data");
                            callback.onTeamError("ERROR_MISSING_RESPONSE_DATA");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        logger.log(E, "[UpdateTeam] onError() - code: " + error.getErrorCode());
                        logger.log(E, "[UpdateTeam] onError() - body: " + error.getErrorBody());
                        logger.log(E, "[UpdateTeam] onError() - detail: " + error.getErrorDetail());
                        logger.log(E, "[UpdateTeam] onError() - message: " + error.getMessage());
                        QaManager.logError("[UpdateTeam] ", error);
                        if (error.getErrorCode() == 422) {
                            try {
                                JSONObject objWrapper = new JSONObject(error.getErrorBody());
                                logger.log(D, "[UpdateTeam]  responseJSON: " + objWrapper.toString());

                                if (objWrapper.has("error")) {
                                    String code = "";
                                    JSONObject errorBody = objWrapper.getJSONObject("error");
                                    if (errorBody.has("errors")) {
                                        JSONObject errorKeys = errorBody.getJSONObject("errors");
                                        // Fields are checked in the order name, team, user,
                                        // picture, covering the attributes an update can fail on.
                                        // name recognises three codes, the other fields one each.
                                        if (errorKeys.has("name")) {
                                            JSONObject nameError = errorKeys.getJSONObject("name");
                                            logger.log(E, "Error " + nameError.get("code").toString() + " message: " + nameError.get("message").toString());
                                            code = nameError.get("code").toString();
                                            switch (code) {
                                                case "INVALID_FORMAT":
                                                    callback.onTeamError("INVALID_FORMAT");
                                                    return;

                                                case "INVALID_UNIQUE":
                                                    callback.onTeamError("INVALID_UNIQUE");
                                                    return;

                                                case "INVALID_MAX":
                                                    callback.onTeamError("INVALID_MAX");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("team")) {
                                            JSONObject field = errorKeys.getJSONObject("team");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_TEAM_NOT_FOUND":
                                                    callback.onTeamError("INVALID_TEAM_NOT_FOUND");
                                                    return;
                                            }
                                        }
                                        if (errorKeys.has("user")) {
                                            JSONObject field = errorKeys.getJSONObject("user");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_USER_TEAM_PRIVILEGES":
                                                    callback.onTeamError("INVALID_USER_TEAM_PRIVILEGES");
                                                    return;
                                            }
                                        }
                                        // A rejected picture value is reported as INVALID_URL,
                                        // which pairs with the server path returned by
                                        // uploadTeamAvatar.
                                        if (errorKeys.has("picture")) {
                                            JSONObject field = errorKeys.getJSONObject("picture");
                                            logger.log(E, "Error " + field.get("code").toString() + " message: " + field.get("message").toString());
                                            code = field.get("code").toString();
                                            switch (code) {
                                                case "INVALID_URL":
                                                    callback.onTeamError("INVALID_URL");
                                                    return;
                                            }
                                        }
                                    }
                                    // This point is reached with an error object but no recognised
                                    // code. The last stored code is forwarded to onTeamError.
                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                                    callback.onTeamError(code);
                                    return;
                                }
                                EventsManager.logMissingParam(bundle, objWrapper.toString(), "error");
                                callback.onTeamError("ERROR_MISSING_RESPONSE_DATA");
                                return;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                logger.log(E, "[UpdateTeam] JSONException - " + ex.getMessage());
                                // The raw body is stored under "json" before the exception is
                                // logged.
                                bundle.putString("json", error.getErrorBody());
                                EventsManager.logException(bundle, ex, error);
                                callback.onTeamError("ERROR_PARSER_RESPONSE");
                                return;
                            }
                        }
                        callback.onTeamError(NetworkUtils.handleError("[UpdateTeam] ", bundle, error));
                    }
                });
    }

    /**
     * An AsyncTask that sends a nudge with "to" set to teamId. The callback and teamId are public
     * fields set by the constructor. The response is delivered to a NudgeResponseHandler built
     * with this task and the bundle.
     */
    public static class SendNudgeTask extends AsyncTask<String, String, Boolean> {
        public SendNudgeCallback callback;
        public long teamId;

        public SendNudgeTask(long teamId, SendNudgeCallback callback) {
            this.teamId = teamId;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(String... uri) {
            ApiUrl apiUrl = ApiUrl.URL_TEAM_SEND_NUDGE;
            logger.log(I, "[SendNudge]  doInBackground() - url: " + apiUrl);

            // The bundle is created on the background thread and passed to the response handler,
            // so nudge events carry the same context as the other calls.
            Bundle bundle = buildBundle(apiUrl, "TeamManager", "[SendNudge] ", "post");
            bundle.putLong("to", teamId);

            ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);
            request.addBodyParameter("to", String.valueOf(teamId))
                    .build()
                    .getAsOkHttpResponse(new NudgeResponseHandler(this, bundle));
            return Boolean.TRUE;
        }
    }

    /**
     * Receives the dashboard after getTeamDashboardInfo has filled in myRole and, when there is a
     * current action, its total member count and completion flag.
     */
    public interface GetTeamDashboardCallback {
        void onSuccess(TeamDashboard dashboard);

        void onError(String error);
    }

    /**
     * The second argument is true only if every requirement is found (true for an empty list). It
     * is the same value just saved under "team_requirements_fulfilled".
     */
    public interface GetTeamRequirementsCallback {
        void onSuccess(ArrayList<TeamRequirement> dashboard, boolean isFullFilled);

        void onError(String error);
    }

    /**
     * Receives one page of results plus the pagination data from the same response. When a type
     * filter was used, each result already has that type set.
     */
    public interface SearchTeamCallback {
        void onSearchResults(ArrayList<SearchTeam> teams, PaginationData pagination);

        void onError(String error);
    }

    /**
     * onCreateSuccess gets only the created team's name. onError may get a server code, a fixed
     * ERROR_ code, an empty string or a handleError result.
     */
    public interface CreateTeamCallback {
        void onCreateSuccess(String teamName);

        void onError(String error);
    }

    public interface AddCoLeaderCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface RemoveCoLeaderCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface InviteToTeamCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Shared by getTeam and updateTeam. onTeamLoaded never receives null from either, because both
     * report a missing team through onTeamError.
     */
    public interface TeamResultCallback {
        void onTeamLoaded(Team team);

        void onTeamError(String error);
    }

    /**
     * onUploadDone receives the path reported by the server for the uploaded file. By the time the
     * callback returns, the local file is being deleted.
     */
    public interface UploadAvatarCallback {
        void onUploadDone(String path);

        void onUploadError(String error);
    }

    public interface LeaveTeamCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface RemoveMemberCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * onSuccess fires for any JSON success body. onError can carry INVALID_FULL_TEAM or
     * INVALID_EXISTS among other strings.
     */
    public interface JoinTeamCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface RespondTeamInviteCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Besides the shared codes, onError can receive the renamed INVALID_USER_ID_EXISTS and
     * INVALID_TEAM_INVITE_EXISTS produced only by respondTeamJoin.
     */
    public interface RespondTeamJoinCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Meant for SendNudgeTask's public callback field. SendNudgeTask hands itself to
     * NudgeResponseHandler, which can reach this callback through that field.
     */
    public interface SendNudgeCallback {
        void onSuccess();

        void onError(String err);
    }

    /**
     * onSuccess receives one page of history from getTeamActions2. It is never null from there,
     * because a missing list is reported through onError.
     */
    public interface GetTeamActionsCallback {
        void onSuccess(TeamActions actions);

        void onError(String error);
    }

    /**
     * onSuccess receives the parsed member for the requested member_id, as returned by
     * fetchMemberDetails.
     */
    public interface FetchMemberCallback {
        void onSuccess(TeamMember member);

        void onError(String error);
    }
}
