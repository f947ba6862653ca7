/*
 * Turns the HTTP result of a nudge request into a single call on the SendNudgeTask's callback:
 * onSuccess for 200 or 204, otherwise onError with a short code string. A 422 body is parsed for
 * per-field validation codes, 429 maps to a fixed throttling code, and other statuses map to a
 * status message; transport failures go through NetworkUtils.handleError. The extras bundle
 * supplied by the caller is attached to every logged error and is written to on a parse failure.
 */
package app.location;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import app.util.Logger;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

public class NudgeResponseHandler implements OkHttpResponseListener {
    private static final String TAG = "[SendNudge] ";

    public final TeamManager.SendNudgeTask holder;
    public final Bundle extras;

    public NudgeResponseHandler(TeamManager.SendNudgeTask holder, Bundle extras) {
        this.holder = holder;
        this.extras = extras;
    }

    @Override
    public void onError(ANError error) {
        holder.callback.onError(NetworkUtils.handleError(TAG, extras, error));
    }

    @Override
    public void onResponse(Response response) {
        TeamManager.logger.log(Logger.LogLevel.I, TAG + "onResponse() " + response);
        TeamManager.logger.log(Logger.LogLevel.I, TAG + "onResponse() code: " + response.code());
        TeamManager.logger.log(Logger.LogLevel.I, TAG + "onResponse() isSuccessful: " + response);
        TeamManager.logger.log(Logger.LogLevel.I, TAG + "onResponse() message: " + response.message());
        QaManager.logResponse(TAG, response.toString());

        // Every branch below ends in exactly one callback call per response.
        if (response.code() == 200 || response.code() == 204) {
            holder.callback.onSuccess();
        } else if (response.code() == 422 && response.body() != null) {
            try {
                // OkHttp lets a response body be read only once, so the text is parsed straight
                // away; a failure while reading it lands in the IOException branch.
                JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                TeamManager.logger.log(Logger.LogLevel.D, TAG + " responseJSON: " + jsonObject.toString());
                JSONObject errors;
                if (jsonObject.has("error")) {
                    JSONObject error = jsonObject.getJSONObject("error");
                    // Holds the last field code seen, so when both fields are present and neither
                    // returns early, the team code replaces the to code: to code A and team code B
                    // give onError("B"). With no errors object it stays empty and onError receives
                    // an empty string.
                    String code = "";
                    // Validation errors are reported per field ("to", "team")
                    if (error.has("errors")) {
                        errors = error.getJSONObject("errors");
                        if (errors.has("to")) {
                            JSONObject to = errors.getJSONObject("to");
                            TeamManager.logger.log(Logger.LogLevel.E, "Error " + to.get("code").toString() + " message: " + to.get("message").toString());
                            code = to.get("code").toString();
                            // Only these exact codes return early, and they skip the HTTP error
                            // log.
                            if (code.equals("INVALID_EXISTS")) {
                                holder.callback.onError("INVALID_EXISTS");
                                return;
                            }
                        }
                        if (errors.has("team")) {
                            JSONObject team = errors.getJSONObject("team");
                            TeamManager.logger.log(Logger.LogLevel.E, "Error " + team.get("code").toString() + " message: " + team.get("message").toString());
                            code = team.get("code").toString();
                            if (code.equals("INVALID")) {
                                holder.callback.onError("INVALID");
                                return;
                            }
                        }
                    }

                    EventsManager.logHttpError(extras, response, jsonObject.toString());
                    holder.callback.onError(code);
                    return;
                } else {
                    EventsManager.logMissingParam(extras, jsonObject.toString(), "error");
                    // A 422 without an error object is logged as a missing parameter rather than
                    // as an HTTP error.
                    holder.callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                TeamManager.logger.log(Logger.LogLevel.E, TAG + "JSONException - " + e);
                // Adds the response summary, not the body, to the shared extras before reporting.
                extras.putString("json", response.toString());
                EventsManager.logException(extras, e, null);
                holder.callback.onError("ERROR_PARSER_RESPONSE");
            } catch (IOException e) {
                e.printStackTrace();
                TeamManager.logger.log(Logger.LogLevel.E, TAG + "IOException - " + e);
                EventsManager.logException(extras, e, null);
                holder.callback.onError(e.getMessage());
            }
        } else if (response.code() == 429) {
            EventsManager.logErrorToSentry("429 Too Many Requests", extras, null);
            holder.callback.onError("ERROR_TOO_MANY_ATTEMPTS");
        } else {
            EventsManager.logHttpError(extras, response, "");
            holder.callback.onError(NetworkUtils.getStatusMessage(response.code()));
        }
    }
}
