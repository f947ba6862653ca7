/*
 * Looks up the device's advertising ID on a background thread and posts it, with the platform name
 * "android", to the save-advertising-id endpoint. If Play services are missing or need repair, or
 * the lookup hits an I/O error, the failure is logged and nothing is sent. On success the request
 * goes out through the RequestHelper builders, and its response goes to
 * DoInBackgroundResponseHandler, which receives this task and a bundle that describes the request.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyrenix.CyreNixApp;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.core.AppConstants;
import app.endpoints.ApiEndpoints;
import app.util.Logger;

import java.io.IOException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, Void> implements AppConstants, ApiEndpoints {

    public static final Logger logger = new Logger("AdvertisingIDHelper", false);

    public static boolean running;

    @Override
    public Void doInBackground(Void... voids) {

        logger.log(Logger.LogLevel.I, "doInBackground()");

        // adInfo stays null if any of the three catches below runs, and that null is what skips
        // the upload.
        AdvertisingIdClient.Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CyreNixApp.getInstance());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            logger.log(Logger.LogLevel.E, "GooglePlayServicesNotAvailableException: " + e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            logger.log(Logger.LogLevel.E, "GooglePlayServicesRepairableException: " + e.getMessage());
        } catch (final IOException e) {
            e.printStackTrace();
            logger.log(Logger.LogLevel.E, "IOException: " + e.getMessage());
        }

        if (adInfo != null) {
            try {
                ApiUrl url = ApiUrl.URL_SAVE_ADVERTISING_ID;
                logger.log(Logger.LogLevel.I, "[doInBackground] url: " + RequestHelper.getEndpoint(url));

                // The bundle repeats the body fields for the response handler's use and is not
                // itself sent.
                Bundle params = RequestHelper.buildBundle(url, "AdvertisingIDHelper", "[doInBackground] ", "post");
                params.putString("advertising_id", adInfo.getId());
                params.putString("platform", "android");

                ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
                String id = adInfo.getId();
                request.addBodyParameter("advertising_id", id);
                request.addBodyParameter("platform", "android");

                new ANRequest<>(request).getAsOkHttpResponse(new DoInBackgroundResponseHandler(this, params));

            } catch (NullPointerException e) {
                e.printStackTrace();
                logger.log(Logger.LogLevel.E, "NullPointerException: " + e.getMessage());
            }

        }

        return null;
    }
}
