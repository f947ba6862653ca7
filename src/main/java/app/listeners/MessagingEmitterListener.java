/*
 * Socket emitter listener for the messaging screen that turns an incoming payload into a call to
 * the activity's onNewMessage2. Each callback is moved to the UI thread. There, the first argument
 * is parsed as JSON only when it looks like an object, and the message id minus one is passed on
 * together with this listener's event name. Bad JSON is reported to EventsManager along with the
 * raw payload.
 */
package app.listeners;

import org.json.JSONObject;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.os.Bundle;

import common.helpers.StringBuilders;
import app.location.EventsManager;
import app.util.Logger;
import com.cyrenix.consumer.MessagingActivity;

import org.json.JSONException;

import io.socket.emitter.Emitter;

public class MessagingEmitterListener implements Emitter.Listener {

    public final MessagingActivity activity;
    /**
     * Lets one listener class serve several socket events; the name labels the log lines and is
     * passed on to onNewMessage2.
     */
    public final String eventName;

    public MessagingEmitterListener(final MessagingActivity activity, final String eventName) {
        this.activity = activity;
        this.eventName = eventName;
    }

    @Override
    public void call(final Object... args) {

        // Emitter callbacks may arrive off the main thread, so runOnUiThread posts the work there,
        // or runs it at once when already on it.
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Logger logger = MessagingEmitterListener.this.activity.logger;
                logger.log(I, MessagingEmitterListener.this.eventName + ".onNewMessage2() data: " + args[0]);
                try {
                    // Null payloads and those not starting with '{', such as arrays or plain
                    // strings, are skipped without any error report.
                    if ((args[0] != null) && args[0].toString().startsWith("{")) {
                        final JSONObject data = new JSONObject(args[0].toString());
                        final JSONObject message = data.getJSONObject("message");
                        final int messageId = message.getInt("id");
                        // For {"message":{"id":42}} this passes 41.
                        MessagingEmitterListener.this.activity.onNewMessage2(MessagingEmitterListener.this.eventName, messageId - 1);
                    }
                } catch (JSONException e) {
                    final Bundle bundle = StringBuilders.buildLogBundle(MessagingEmitterListener.this.activity.logger, E, StringBuilders.appendJsonException(e, StringBuilders.newBuilder("JSONException e: ")), "class", "MessagingActivity");
                    bundle.putString("method", "getEmitterListener");
                    bundle.putString("error_message", e.getMessage());
                    if (args[0] != null) {
                        bundle.putString("json", args[0].toString());
                    }
                    EventsManager.logException(bundle, e, null);
                }
            }
        });
    }
}
