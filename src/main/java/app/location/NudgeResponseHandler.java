package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import app.util.Logger;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

public class NudgeResponseHandler implements g.d.e.h_2 {
    private static final String TAG = "[SendNudge] ";

    public final NudgeService.NudgeHolder holder;
    public final Bundle extras;

    public NudgeResponseHandler(NudgeService.NudgeHolder holder, Bundle extras) {
        this.holder = holder;
        this.extras = extras;
    }

    @Override
    public void a(ANError error) {
        holder.callback.onFailure(NetworkUtils.handleError(TAG, extras, error));
    }

    @Override
    public void b(Response response) {
        NudgeService.logger.log(Logger.Level.I, TAG + "onResponse() " + response);
        NudgeService.logger.log(Logger.Level.I, TAG + "onResponse() code: " + response.code());
        NudgeService.logger.log(Logger.Level.I, TAG + "onResponse() isSuccessful: " + response);
        NudgeService.logger.log(Logger.Level.I, TAG + "onResponse() message: " + response.message());
        QaManager.logResponse(TAG, response.toString());

        if (response.code() == 200 || response.code() == 204) {
            holder.callback.onSuccess();
        } else if (response.code() == 422 && response.body() != null) {
            try {
                o.b.b jsonObject = new o.b.b(Objects.requireNonNull(response.body()).string());
                NudgeService.logger.log(Logger.Level.D, TAG + " responseJSON: " + jsonObject.toString());
                o.b.b errors;
                if (jsonObject.a_5.containsKey("error")) {
                    o.b.b error = jsonObject.f("error");
                    String code = "";
                    // Validation errors are reported per field ("to", "team")
                    if (error.a_5.containsKey("errors")) {
                        errors = error.f("errors");
                        if (errors.a_5.containsKey("to")) {
                            o.b.b to = errors.f("to");
                            NudgeService.logger.log(Logger.Level.E, "Error " + to.a("code").toString() + " message: " + to.a("message").toString());
                            code = to.a("code").toString();
                            if (code.equals("INVALID_EXISTS")) {
                                holder.callback.onFailure("INVALID_EXISTS");
                                return;
                            }
                        }
                        if (errors.a_5.containsKey("team")) {
                            o.b.b team = errors.f("team");
                            NudgeService.logger.log(Logger.Level.E, "Error " + team.a("code").toString() + " message: " + team.a("message").toString());
                            code = team.a("code").toString();
                            if (code.equals("INVALID")) {
                                holder.callback.onFailure("INVALID");
                                return;
                            }
                        }
                    }

                    EventsManager.logHttpError(extras, response, jsonObject.toString());
                    holder.callback.onFailure(code);
                    return;
                } else {
                    EventsManager.logMissingParam(extras, jsonObject.toString(), "error");
                    holder.callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                NudgeService.logger.log(Logger.Level.E, TAG + "JSONException - " + e);
                extras.putString("json", response.toString());
                EventsManager.logException(extras, e, null);
                holder.callback.onFailure("ERROR_PARSER_RESPONSE");
            } catch (IOException e) {
                e.printStackTrace();
                NudgeService.logger.log(Logger.Level.E, TAG + "IOException - " + e);
                EventsManager.logException(extras, e, null);
                holder.callback.onFailure(e.getMessage());
            }
        } else if (response.code() == 429) {
            EventsManager.logErrorToSentry("429 Too Many Requests", extras, null);
            holder.callback.onFailure("ERROR_TOO_MANY_ATTEMPTS");
        } else {
            EventsManager.logHttpError(extras, response, "");
            holder.callback.onFailure(NetworkUtils.getStatusMessage(response.code()));
        }
    }
}
