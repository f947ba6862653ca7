/*
 * Turns the HTTP reply to a user verification request into a success or failure call on the task's
 * callback. A 204 means success. A 422 with a body is parsed as error JSON: email and phone error
 * codes map to fixed failure strings, and parse or read problems are logged and reported
 * separately. Network errors and every other status become a message built by NetworkUtils.
 */
package app.location;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;

import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

public class VerifyUserCallback implements OkHttpResponseListener {
	public final SessionManager.VerifyUserTask task;
	public final Bundle extras;

	public VerifyUserCallback(SessionManager.VerifyUserTask task, Bundle extras) {
		this.task      = task;
		this.extras    = extras;
	}

	@Override public void onError(ANError anError) {
		String message = NetworkUtils.handleError("[VerifyUserTask] ", extras, anError);
		task.callback.onFailure(message);
	}

	@Override public void onResponse(Response response) {
		SessionManager.logger.log(I, "[VerifyUserTask]  onResponse() code: " + response.code());
		SessionManager.logger.log(I, "[VerifyUserTask]  onResponse() isSuccessful: " + response.isSuccessful());
		SessionManager.logger.log(I, "[VerifyUserTask]  onResponse() message: " + response.message());
		// res is the response's string form, not its body; it is what gets logged, and what is
		// attached as json when parsing fails.
		String res = response.toString();
		QaManager.logResponse("[VerifyUserTask] ", res);
		JSONException jsonException = null;
		IOException ioException = null;
		// A 204 carries no body, so success needs no parsing.
		if (response.code() == 204) {
			task.callback.onSuccess();
		}
		else if (response.code() == 422 && response.body() != null) {
			try {
				// The body stream is read only once, here; a read failure ends up in the
				// IOException branch below.
				JSONObject responseJSON = new JSONObject(Objects.requireNonNull(response.body()).string());
				SessionManager.logger.log(D, "[VerifyUserTask]  responseJSON: " + responseJSON.toString());
				if (responseJSON.has("error")) {
					JSONObject errorJSON = responseJSON.getJSONObject("error");
					// Example: an email code of OTHER with no phone entry falls through and fails
					// with OTHER; if errors has neither key, the failure text is empty.
					String errorCode = "";
					if (errorJSON.has("errors")) {
						JSONObject errorsJSON = errorJSON.getJSONObject("errors");
						if (errorsJSON.has("email")) {
							JSONObject emailJSON = errorsJSON.getJSONObject("email");
							SessionManager.logger.log(E, "Error " + emailJSON.get("code").toString() + " message: " + emailJSON.get("message").toString());
							errorCode = emailJSON.get("code").toString();
							// Email INVALID_EXISTS becomes INVALID_EMAIL_EXISTS, while the phone
							// case below keeps INVALID_EXISTS.
							switch (errorCode) {
							case "INVALID_EMAIL":
								task.callback.onFailure("INVALID_EMAIL");
								return;

							case "INVALID_EXISTS":
								task.callback.onFailure("INVALID_EMAIL_EXISTS");
								return;
							}
						}
						if (errorsJSON.has("phone_number")) {
							JSONObject phoneJSON = errorsJSON.getJSONObject("phone_number");
							SessionManager.logger.log(E, "Error " + phoneJSON.get("code").toString() + " message: " + phoneJSON.get("message").toString());
							errorCode = phoneJSON.get("code").toString();
							if ("INVALID_EXISTS".equals(errorCode)) {
								task.callback.onFailure("INVALID_EXISTS");
								return;
							}
						}
					}
					// Reached when no mapped code returned early; the raw JSON is logged, then the
					// call fails with the last code read.
					EventsManager.logHttpError(extras, response, responseJSON.toString());
					task.callback.onFailure(errorCode);
				}
				else {
					EventsManager.logMissingParam(extras, responseJSON.toString(), "error");
					task.callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
				}
			} catch (JSONException e) {
				jsonException = e;
			} catch (IOException e) {
				ioException = e;
			}
			// The exceptions are handled after the try so that each kind gets its own logging and
			// failure string.
			if (jsonException != null) {
				jsonException.printStackTrace();
				SessionManager.logger.log(E, "[VerifyUserTask] JSONException - " + jsonException.toString());
				extras.putString("json", res);
				EventsManager.logException(extras, jsonException, null);
				task.callback.onFailure("ERROR_PARSER_RESPONSE");
			}
			else if (ioException != null) {
				ioException.printStackTrace();
				SessionManager.logger.log(E, "[VerifyUserTask] IOException - " + ioException.toString());
				EventsManager.logException(extras, ioException, null);
				task.callback.onFailure(ioException.getMessage());
			}
		}
		else {
			// Covers every status other than 204, and a 422 that has no body.
			String message = NetworkUtils.reportErrorCode("[VerifyUserTask] ", extras, response.code());
			task.callback.onFailure(message);
		}
	}
}
