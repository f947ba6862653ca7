package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

import app.util.Logger;
import app.util.Logger.Log;
import app.util.NetworkUtils;

/**
 * Logs the outcome of AppFragment's background request, and nothing is reported back to a caller.
 */
public class DoInBackgroundResponseHandler implements g.d.e.h_2 {
    public final Bundle extras;

    public DoInBackgroundResponseHandler(AppFragment task, Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void a(ANError anError) {
        // Failures are only logged through handleError. Its returned message is not used, and
        // running is left as it was.
        NetworkUtils.handleError("[doInBackground] ", this.extras, anError);
    }

    @Override
    public void b(Response response) {
        // Any response, whatever its status code, sets AppFragment.running, and it does so before
        // the logging below.
        AppFragment.running = true;
        Logger logger = AppFragment.logger;
        Log log = Log.I;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[doInBackground]  onResponse() code: ");
        stringBuilder.append(response.code());
        logger.log(log, stringBuilder.toString());
        logger = AppFragment.logger;
        log = Log.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[doInBackground]  onResponse() isSuccessful: ");
        stringBuilder.append(response.isSuccessful());
        logger.log(log, stringBuilder.toString());
        logger = AppFragment.logger;
        log = Log.I;
        stringBuilder = new StringBuilder();
        stringBuilder.append("[doInBackground]  onResponse() message: ");
        stringBuilder.append(response.message());
        logger.log(log, stringBuilder.toString());
        QaManager.logResponse("[doInBackground] ", response.message());
    }
}
