/*
 * Blocks the user on a screen while a socket.io connection listens for "maintenance-channel"
 * events, and finishes when an event carries message.active set to true. The socket is created at
 * most once, because initSocket returns early when it exists. It is reached from initialize in
 * onCreate and again from every onResume. It uses the stored "app_token" as its query and
 * WebSocket as the only transport. connectSocket registers the listeners and then connects. Every
 * listener posts its work to the UI thread, and only the message listener does more than log.
 */
package com.cyrenix.consumer;

import org.json.JSONObject;

import android.os.Bundle;
import android.os.StrictMode;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.TokenManager;
import app.util.Logger;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;

public class MaintenanceActivity extends BaseActivity {
    /**
     * Stays null until initSocket succeeds. After a URISyntaxException it remains null, so the
     * next onResume tries again.
     */
    public Socket socket;

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.activity_maintenance);
        initialize();
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        initSocket();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy");
        super.onDestroy();
        socket.disconnect();
        socket.off("connect", onConnectListener);
        socket.off("connect_error", onConnectErrorListener);
        socket.off("disconnect", onDisconnectListener);
        socket.off("error", onErrorListener);
        socket.off("message", onMessageListener);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back does nothing while this screen is up.
        logger.log(Logger.LogLevel.I, "onBackPressed()");
        // Prevent user from going back
    }

    /* Initialization */

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        // Replaces this thread's StrictMode policy with one that permits all operations, so
        // nothing run on it is flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initSocket();
    }

    private void initSocket() {
        // onCreate and onResume both call this, so the first onResume after onCreate returns here
        // without opening a second connection.
        if (socket != null) {
            return;
        }
        logger.log(Logger.LogLevel.I, "initSocket()");
        try {
            IO.Options options = new IO.Options();
            // The token travels as the connection's query string, in the form "token=<value>".
            String token = "token=" + TokenManager.getToken("app_token");
            // forceNew gives this socket its own connection rather than sharing one with other
            // sockets to the same host.
            options.forceNew = true;
            options.transports = new String[]{"websocket"};
            options.query = token;
            socket = IO.socket(
                    "https://io.app.example/maintenance",
                    options
            );
            connectSocket();
        } catch (URISyntaxException e) {
            logger.log(Logger.LogLevel.E, "URISyntaxException e: " + e.getMessage());
            // The Bundle records the class, method and message for EventsManager; the socket is
            // left null.
            Bundle args = new Bundle();
            args.putString("class", MaintenanceActivity.class.getSimpleName());
            args.putString("method", "initSocket");
            args.putString("error_message", e.getMessage());
            EventsManager.logException(args, e, null);
        }
    }

    private void connectSocket() {
        logger.log(Logger.LogLevel.I, "connectSocket()");
        if (socket != null) {
            // Listeners are registered before connect() so an early connect or error event is not
            // missed.
            socket.on("connect", onConnectListener);
            socket.on("connect_error", onConnectErrorListener);
            socket.on("disconnect", onDisconnectListener);
            socket.on("error", onErrorListener);
            socket.on("maintenance-channel", onMessageListener);
            socket.connect();
        }
    }

    /* Callback */

    public Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the main thread; runOnUiThread moves the work to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.I, "onConnect()");
                    // Events may carry no arguments, so the first is logged only when present.
                    if (args != null && args.length > 0) {
                        logger.log(Logger.LogLevel.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public Emitter.Listener onConnectErrorListener =
            new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.E, "onConnectError()");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.LogLevel.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public Emitter.Listener onDisconnectListener =
            new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.W, "onDisconnect()");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.LogLevel.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public Emitter.Listener onErrorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.I, "onError() " + args[0]);
                }
            });
        }
    };

    public Emitter.Listener onMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.LogLevel.I, "args: " + args[0]);
                    try {
                        // Expects a JSONObject with a nested "message" object.
                        // {"message":{"active":true}} finishes the screen, while "active":false
                        // keeps it. A missing key throws a JSONException, which is only logged, so
                        // the screen stays.
                        if (((JSONObject) args[0]).getJSONObject("message").getBoolean("active")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        logger.log(Logger.LogLevel.E, "JSONException: " + e.getMessage());
                    }
                }
            });
        }
    };
}
