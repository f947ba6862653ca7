/*
 * Logs the messaging library's message metadata and the shared showOffersBanner flag once its
 * start request responds, whether or not it succeeded.
 */
package app.core;

import com.cyrenix.CyreNixApp;
import com.leanplum.Leanplum;
import com.leanplum.callbacks.StartCallback;

import app.util.Logger;

public class MessagesStartCallback extends StartCallback {

    public MessagesStartCallback(final CyreNixApp app) {
    }

    @Override
    public void onResponse(final boolean success) {
        CyreNixApp.logger.log(Logger.LogLevel.I, "Messages at start response: " + Leanplum.messageMetadata());
        CyreNixApp.logger.log(Logger.LogLevel.I, "showOffersBanner: " + CyreNixApp.showOffersBanner);
    }
}
