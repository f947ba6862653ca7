package com.cyrenix.consumer;

import android.os.Bundle;
import android.os.StrictMode;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.TokenManager;
import app.util.Logger;
import g.j.a.d.a.l_2;
import g.j.a.d.a.n_2;
import g.j.a.d.a.p_2;

import java.net.URISyntaxException;

import org.json.JSONException;

/**
 * Blocking screen that listens on a socket and closes itself when a "maintenance-channel" message
 * passes the check in onMessageListener.
 */
public class MaintenanceActivity extends BaseActivity {
    public l_2 socket;

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.Level.I, "onCreate()");
        setContentView(R.layout.activity_maintenance);
        initialize();
    }

    @Override
    public void onResume() {
        logger.log(Logger.Level.I, "onResume()");
        super.onResume();
        // initialize() already created the socket at launch. Because of the null guard in
        // initSocket, this call only does work if that creation failed.
        initSocket();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.Level.I, "onDestroy");
        super.onDestroy();
        g.j.a.e.a.a(new p_2(socket));
        socket.b("connect", onConnectListener);
        socket.b("connect_error", onConnectErrorListener);
        socket.b("disconnect", onDisconnectListener);
        socket.b("error", onErrorListener);
        socket.b("message", onMessageListener);
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.Level.I, "onBackPressed()");
        // Prevent user from going back
    }

    /* Initialization */

    private void initialize() {
        logger.log(Logger.Level.I, "initialize()");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initSocket();
    }

    private void initSocket() {
        // Keeps one socket per activity instance, so the listeners are never registered twice.
        if (socket != null) {
            return;
        }
        logger.log(Logger.Level.I, "initSocket()");
        try {
            g.j.a.d.a.b.a options = new g.j.a.d.a.b.a();
            // The stored "app_token" value is sent as a "token=" string in the connection options.
            String token = "token=" + TokenManager.getToken("app_token");
            options.w = true;
            options.l = new String[]{"websocket"};
            options.p = token;
            socket = g.j.a.d.a.b.a(
                    "https://io.app.example/maintenance",
                    options
            );
            connectSocket();
        } catch (URISyntaxException e) {
            logger.log(Logger.Level.E, "URISyntaxException e: " + e.getMessage());
            Bundle args = new Bundle();
            args.putString("class", MaintenanceActivity.class.getSimpleName());
            args.putString("method", "initSocket");
            args.putString("error_message", e.getMessage());
            EventsManager.logException(args, e, null);
        }
    }

    private void connectSocket() {
        logger.log(Logger.Level.I, "connectSocket()");
        if (socket != null) {
            socket.c("connect", onConnectListener);
            socket.c("connect_error", onConnectErrorListener);
            socket.c("disconnect", onDisconnectListener);
            socket.c("error", onErrorListener);
            // Server messages arrive on "maintenance-channel" and are handled by
            // onMessageListener.
            socket.c("maintenance-channel", onMessageListener);
            g.j.a.e.a.a(new n_2(socket));
        }
    }

    /* Callback */

    public g.j.a.b.a.a_2 onConnectListener = new g.j.a.b.a.a_2() {
        @Override
        public void call(final Object... args) {
            // Each callback posts its work with runOnUiThread, so logging and finish() run on the
            // UI thread whatever thread invokes the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.Level.I, "onConnect()");
                    // args may be null or empty. Only the first element is logged.
                    if (args != null && args.length > 0) {
                        logger.log(Logger.Level.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public g.j.a.b.a.a_2 onConnectErrorListener =
            new g.j.a.b.a.a_2() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.Level.E, "onConnectError()");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.Level.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public g.j.a.b.a.a_2 onDisconnectListener =
            new g.j.a.b.a.a_2() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.Level.W, "onDisconnect()");
                    if (args != null && args.length > 0) {
                        logger.log(Logger.Level.D, "args: " + args[0]);
                    }
                }
            });
        }
    };

    public g.j.a.b.a.a_2 onErrorListener = new g.j.a.b.a.a_2() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.Level.I, "onError() " + args[0]);
                }
            });
        }
    };

    public g.j.a.b.a.a_2 onMessageListener = new g.j.a.b.a.a_2() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.log(Logger.Level.I, "args: " + args[0]);
                    try {
                        // A JSONException from the payload is only logged, and the screen stays
                        // open.
                        if (((o.b.b) args[0]).f("message").b("active")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        logger.log(Logger.Level.E, "JSONException: " + e.getMessage());
                    }
                }
            });
        }
    };
}
