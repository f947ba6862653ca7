package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;

import app.presenter.core.BasePresenter;
import app.ui.presenter.auth.AuthCallback;
import app.auth.callback.AuthView;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

import static app.util.Logger.Level.D;
import static app.util.Logger.Level.E;
import static app.util.Logger.Level.I;

/**
 * Handles the verify-user HTTP result. 204 means success, 422 is parsed into error codes, and
 * anything else is reported by status code.
 */
public class VerifyUserCallback implements g.d.e.h_2 {
	public final SessionManager.VerifyUserTask task;
	public final Bundle extras;

	public VerifyUserCallback(SessionManager.VerifyUserTask task, Bundle extras) {
		this.task      = task;
		this.extras    = extras;
	}

	@Override public void a(ANError anError) {
		String message = NetworkUtils.handleError("[VerifyUserTask] ", extras, anError);
		task.callback.onError(message);
	}

	@Override public void b(Response response) {
		SessionManager.logger.log(I, "[VerifyUserTask]  onResponse() code: " + response.code());
		SessionManager.logger.log(I, "[VerifyUserTask]  onResponse() isSuccessful: " + response.isSuccessful());
		SessionManager.logger.log(I, "[VerifyUserTask]  onResponse() message: " + response.message());
		String res = response.toString();
		QaManager.logResponse("[VerifyUserTask] ", res);
		JSONException jsonException = null;
		IOException ioException = null;
		if (response.code() == 204) {
			// A 204 requires task.callback to be an AuthCallback. The view is notified only while
			// attached.
			BasePresenter presenter = ((AuthCallback) task.callback).owner.presenter;
			if (presenter.hasView()) ((AuthView) presenter.view).onSuccess();
		}
		else if (response.code() == 422 && response.body() != null) {
			try {
				o.b.b responseJSON = new o.b.b(Objects.requireNonNull(response.body()).string());
				SessionManager.logger.log(D, "[VerifyUserTask]  responseJSON: " + responseJSON.toString());
				if (responseJSON.a_5.containsKey("error")) {
					o.b.b errorJSON = responseJSON.f("error");
					String errorCode = "";
					if (errorJSON.a_5.containsKey("errors")) {
						o.b.b errorsJSON = errorJSON.f("errors");
						if (errorsJSON.a_5.containsKey("email")) {
							o.b.b emailJSON = errorsJSON.f("email");
							SessionManager.logger.log(E, "Error " + emailJSON.a("code").toString() + " message: " + emailJSON.a("message").toString());
							errorCode = emailJSON.a("code").toString();
							// Email INVALID_EXISTS becomes INVALID_EMAIL_EXISTS, which keeps it
							// apart from the phone code. Other email codes fall through to the
							// phone check.
							switch (errorCode) {
							case "INVALID_EMAIL":
								task.callback.onError("INVALID_EMAIL");
								return;

							case "INVALID_EXISTS":
								task.callback.onError("INVALID_EMAIL_EXISTS");
								return;
							}
						}
						// If a phone error is present, its code overwrites the email code.
						if (errorsJSON.a_5.containsKey("phone_number")) {
							o.b.b phoneJSON = errorsJSON.f("phone_number");
							SessionManager.logger.log(E, "Error " + phoneJSON.a("code").toString() + " message: " + phoneJSON.a("message").toString());
							errorCode = phoneJSON.a("code").toString();
							if ("INVALID_EXISTS".equals(errorCode)) {
								task.callback.onError("INVALID_EXISTS");
								return;
							}
						}
					}
					EventsManager.logHttpError(extras, response, responseJSON.toString());
					// When no field code matched, the last code read is passed on after logging.
					task.callback.onError(errorCode);
				}
				else {
					EventsManager.logMissingParam(extras, responseJSON.toString(), "error");
					task.callback.onError("ERROR_MISSING_RESPONSE_DATA");
				}
			} catch (JSONException e) {
				// Exceptions are kept and handled after the try, so at most one branch below runs.
				jsonException = e;
			} catch (IOException e) {
				ioException = e;
			}
			if (jsonException != null) {
				jsonException.printStackTrace();
				SessionManager.logger.log(E, "[VerifyUserTask] JSONException - " + jsonException.toString());
				// The raw response text is attached to help trace parse failures.
				extras.putString("json", res);
				EventsManager.logException(extras, jsonException, null);
				task.callback.onError("ERROR_PARSER_RESPONSE");
			}
			else if (ioException != null) {
				ioException.printStackTrace();
				SessionManager.logger.log(E, "[VerifyUserTask] IOException - " + ioException.toString());
				EventsManager.logException(extras, ioException, null);
				task.callback.onError(ioException.getMessage());
			}
		}
		else {
			String message = NetworkUtils.reportErrorCode("[VerifyUserTask] ", extras, response.code());
			task.callback.onError(message);
		}
	}
}
