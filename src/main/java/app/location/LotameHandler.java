package app.location;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyrenix.CyreNixApp;

import app.core.AppConstants;
import app.util.Logger;

import g.n.a.c_2;

import java.io.IOException;

public class LotameHandler extends AsyncTask<Void, Void, Void> implements AppConstants {

    public static final Logger logger = new Logger("LotameHandler", false);
    public c_2 client;

    public LotameHandler(Context context) {
        c_2.p = false;
        client = new c_2(context, 13571);
    }


    @Override
    public Void doInBackground(Void... voids) {
        logger.log(Logger.LogLevel.I, "doInBackground()");
        if (client.n) {
            try {
                if (CyreNixApp.online) client.d();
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
        new Thread(new AudienceFetcher(this)).start();
    }
}
