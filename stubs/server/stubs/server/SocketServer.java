/*
 * Stand-in for the app's socket.io servers, https://io.chatservice.example/chat (MessagingActivity)
 * and https://io.app.example/maintenance (MaintenanceActivity). Both names resolve to the address in
 * -Dstubs.socketio.address (backend.hosts); this server listens on port 443 there, with the
 * stand-in's TLS key (-Dstubs.server.keystore), and speaks Engine.IO 3 / socket.io 2 (netty-socketio
 * 1.7), as the app's socket.io-client 1.0.0 does.
 *
 * A client connects with query token=<access token>. On /chat a live token joins the member's
 * connections; an unknown or expired one gets an "error" event {"code":"invalid_token"} (the app
 * then refreshes its token and connects again) and is dropped. A message posted to a conversation
 * goes to each member's connections as the event "chat.<channel>" with {"message":{...}}. Once a
 * member has a conversation open (fetched it and connected), the messages the data file's
 * "chat_schedule" holds for it are sent by the other member after their delay. On /maintenance,
 * announceMaintenanceEnd() sends "maintenance-channel" (Maintenance.endMessage()) to every client,
 * and a client joining after a maintenance ended gets it at once.
 *
 * BackendServer.start() starts it. Like BackendServer, a copy in a Robolectric sandbox hands its
 * calls to the system class loader's copy.
 */
package stubs.server;

import com.corundumstudio.socketio.AuthorizationListener;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SocketServer {

    static final String CHAT = "/chat";
    static final String MAINTENANCE = "/maintenance";
    private static final String USER = "userId";

    private static SocketIOServer server;
    private static ScheduledExecutorService timer;

    private SocketServer() {
    }

    static String address() {
        return System.getProperty("stubs.socketio.address", "127.0.0.2");
    }

    /** Starts the server unless it is running. */
    public static synchronized void start() throws Exception {
        if (handOver("start")) {
            return;
        }
        if (server != null) {
            return;
        }
        Configuration config = new Configuration();
        config.setHostname(address());
        config.setPort(BackendServer.PORT);
        config.setKeyStore(new ByteArrayInputStream(Files.readAllBytes(
                Paths.get(System.getProperty("stubs.server.keystore", "target/tls/server.p12")))));
        config.setKeyStorePassword(new String(BackendServer.KEYSTORE_PASSWORD));
        config.setKeyStoreFormat("PKCS12");
        config.setSSLProtocol("TLS");
        config.setTransports(Transport.WEBSOCKET, Transport.POLLING);
        // The next run binds again while the last one's connections are in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        // The token is checked per namespace, so that the app hears why it was refused.
        config.setAuthorizationListener((AuthorizationListener) data -> true);
        SocketIOServer io = new SocketIOServer(config);
        SocketIONamespace chat = io.addNamespace(CHAT);
        chat.addConnectListener(SocketServer::onChatConnect);
        // A client that joins after the maintenance ended hears at once that it is over.
        io.addNamespace(MAINTENANCE).addConnectListener(client -> {
            if (Maintenance.reply(BackendServer.STORE) == null) {
                client.sendEvent("maintenance-channel", Maintenance.endMessage());
            }
        });
        io.start();
        timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "socket-stand-in-timer");
            thread.setDaemon(true);
            return thread;
        });
        server = io;
    }

    public static synchronized void stop() throws Exception {
        if (handOver("stop")) {
            return;
        }
        if (server != null) {
            server.stop();
            timer.shutdownNow();
            server = null;
        }
    }

    /** Ends a maintenance: every client of /maintenance gets "maintenance-channel". */
    public static void announceMaintenanceEnd() throws Exception {
        if (handOver("announceMaintenanceEnd")) {
            return;
        }
        if (server != null) {
            server.getNamespace(MAINTENANCE).getBroadcastOperations()
                    .sendEvent("maintenance-channel", Maintenance.endMessage());
        }
    }

    private static void onChatConnect(SocketIOClient client) {
        Long userId;
        synchronized (BackendServer.STORE) {
            userId = BackendServer.STORE.userForAccessToken(client.getHandshakeData().getSingleUrlParam("token"));
            if (userId != null) {
                client.set(USER, userId);
                System.out.println("[stand-in socket] " + CHAT + " connected: member " + userId);
                sendDue(userId);
                return;
            }
        }
        System.out.println("[stand-in socket] " + CHAT + " refused: invalid token");
        // Once the client has the namespace's connect, it hears why, then the server hangs up.
        timer.schedule(() -> client.sendEvent("error", Map.of("code", "invalid_token", "message", "The token is not valid.")),
                100, TimeUnit.MILLISECONDS);
        timer.schedule(client::disconnect, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the scheduled messages of conversations the member has open, once the member is
     * connected to /chat. Callers hold the Store's lock.
     */
    static void sendDue(long userId) {
        if (server == null || !online(userId)) {
            return;
        }
        Social social = BackendServer.STORE.social;
        for (Social.ScheduledMessage message : new ArrayList<>(social.schedule)) {
            if (message.whenOnline == userId && message.opened) {
                social.schedule.remove(message);
                timer.schedule(() -> sendScheduled(social, message), message.afterMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static boolean online(long userId) {
        for (SocketIOClient client : server.getNamespace(CHAT).getAllClients()) {
            if (Long.valueOf(userId).equals(client.get(USER))) {
                return true;
            }
        }
        return false;
    }

    private static void sendScheduled(Social social, Social.ScheduledMessage scheduled) {
        synchronized (BackendServer.STORE) {
            // A reset since then dropped the conversation.
            Social.Conversation conversation = social.conversations.get(scheduled.conversationId);
            if (social == BackendServer.STORE.social && conversation != null) {
                chatMessage(conversation, social.post(conversation, scheduled.from, scheduled.text));
            }
        }
    }

    /** Tells each member of the conversation connected to /chat of a new message. */
    static void chatMessage(Social.Conversation conversation, Social.Message message) {
        if (server == null) {
            return;
        }
        Social social = BackendServer.STORE.social;
        Map<String, Object> data = Map.of("message", ChatRoutes.messageJson(social, message));
        String event = "chat." + conversation.channel;
        List<Long> members = social.participants(conversation);
        Collection<SocketIOClient> clients = server.getNamespace(CHAT).getAllClients();
        for (SocketIOClient client : clients) {
            Long userId = client.get(USER);
            if (userId != null && members.contains(userId)) {
                client.sendEvent(event, data);
                System.out.println("[stand-in socket] " + event + " -> member " + userId + ": message " + message.id);
            }
        }
    }

    /** In a Robolectric sandbox's copy of this class: runs the call on the system class loader's copy. */
    private static boolean handOver(String name) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (SocketServer.class.getClassLoader() == system) {
            return false;
        }
        Class<?> home;
        try {
            home = Class.forName(SocketServer.class.getName(), true, system);
        } catch (ClassNotFoundException notOnSystemClassPath) {
            return false;
        }
        try {
            home.getMethod(name).invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
        return true;
    }
}
