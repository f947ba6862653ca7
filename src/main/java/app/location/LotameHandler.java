/*
 * Sends collected data through a Lotame CrowdControl instance in the background, then starts an
 * AudienceFetcher thread that reads the audience result back. The CrowdControl built in the
 * constructor is the state both steps share: doInBackground sends with it, and the fetcher reads
 * it through the public field. The fetch starts after every background run, whether the send
 * happened, was skipped or failed.
 */
package app.location;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyrenix.CyreNixApp;

import app.core.AppConstants;
import app.util.Logger;

import com.lotame.android.CrowdControl;

import java.io.IOException;

public class LotameHandler extends AsyncTask<Void, Void, Void> implements AppConstants {

    public static final Logger logger = new Logger("LotameHandler", false);
    public CrowdControl crowdControl;

    public LotameHandler(Context context) {
        CrowdControl.debug = false;
        crowdControl = new CrowdControl(context, 13571);
    }


    @Override
    public Void doInBackground(Void... voids) {
        logger.log(Logger.LogLevel.I, "doInBackground()");
        // The send needs both an initialized client and CyreNixApp.online; when offline, nothing
        // is sent and nothing is logged.
        if (crowdControl.isInitialized()) {
            try {
                if (CyreNixApp.online) crowdControl.bcpSend();
            } catch (IOException e) {
                e.printStackTrace();
                logger.log(Logger.LogLevel.E, "Error:" + e);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle extras = new Bundle();
                extras.putString("class", "LotameHandler");
                extras.putString("method", "sendInfo");
                extras.putString("error_message", e.getMessage());
                EventsManager.logException(extras, e, null);
            }
        } else {
            logger.log(Logger.LogLevel.W, "Lotame crowd control not initialized!, please call startSession() before.");
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        logger.log(Logger.LogLevel.I, "onPostExecute()");
        logger.log(Logger.LogLevel.I, "verifyValue()");
        // onPostExecute runs on the main thread, so the blocking audience fetch is handed to a new
        // thread.
        new Thread(new AudienceFetcher(this)).start();
    }
}
