/*
 * Stand-in for the app's HTTPS backend: the REST API at https://api.service-hub.example and the
 * WordPress content API at https://wp.service-hub.example. The app's URLs are literals with no
 * port (app/endpoints/ApiEndpoints), so this server listens on port 443 of 127.0.0.1 (or the
 * loopback address -Dstubs.server.address names); the test JVM maps those names to it
 * (-Djdk.net.hosts.file) and trusts the certificate the build makes
 * (-Djavax.net.ssl.trustStore). Both are set in surefire's argLine.
 *
 * It keeps all state in memory (Store) and answers from it: sign-up, verification codes, login,
 * tokens. A verification code the server "sends" by email or SMS goes to an outbox that a test
 * reads with lastCodeSentTo(address); there is no endpoint for it.
 *
 * Use from a test:
 *     BackendServer.start();                       // idempotent; one server per JVM
 *     String code = BackendServer.lastCodeSentTo("someone@example.com");
 *     BackendServer.reset();                       // forget users, tokens, codes
 * The server's TLS key comes from the PKCS12 keystore named by -Dstubs.server.keystore
 * (the build writes target/tls/server.p12, password "changeit").
 *
 * Routes: a table of host + method + path -> handler (Routes). Each area registers its routes in
 * routes() below through its own XxxRoutes.register(Routes).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    static final int PORT = 443;
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** All state of the stand-in; handlers run one at a time under this lock. */
    static final Store STORE = new Store();
    static final Routes ROUTES = routes();

    private static HttpsServer server;
    private static ExecutorService executor;

    private BackendServer() {
    }

    static Routes routes() {
        Routes routes = new Routes();
        ContentRoutes.register(routes);
        AccountRoutes.register(routes);
        RecruitRoutes.register(routes);
        PhoneRoutes.register(routes);
        HomeRoutes.register(routes);
        ActionRoutes.register(routes);
        FileRoutes.register(routes);
        ConnectRoutes.register(routes);
        CheckInRoutes.register(routes);
        SponsoredRoutes.register(routes);
        PromotionRoutes.register(routes);
        BackgroundRoutes.register(routes);
        RedeemRoutes.register(routes);
        SeasonRoutes.register(routes);
        M2MRoutes.register(routes);
        ProfileRoutes.register(routes);
        InsightsRoutes.register(routes);
        SocialRoutes.register(routes);
        return routes;
    }

    /** Starts the server on port 443 unless it is already running. */
    public static synchronized void start() throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "start");
            return;
        }
        if (server != null) {
            return;
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", BackendServer::dispatch);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        https.setExecutor(executor);
        https.start();
        server = https;
        Maintenance.watch(STORE);
        SocketServer.start();
    }

    static String address() {
        return System.getProperty("stubs.server.address", "127.0.0.1");
    }

    public static synchronized void stop() throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "stop");
            return;
        }
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            SocketServer.stop();
        }
    }

    /** Forgets every user, token, nonce and sent code. */
    public static void reset() throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "reset");
            return;
        }
        synchronized (STORE) {
            STORE.clear();
            M2MRoutes.clear();
        }
    }

    /**
     * The last verification code the server sent to an email address or phone number (sign-up,
     * email verification, password reset), or null when it sent none.
     */
    public static String lastCodeSentTo(String address) throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (String) callHome(home, "lastCodeSentTo", address);
        }
        synchronized (STORE) {
            return STORE.lastCodeSentTo(address);
        }
    }

    /** The last code the server mailed or texted to anyone, or null. */
    public static String lastCode() throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (String) callHome(home, "lastCode");
        }
        synchronized (STORE) {
            return STORE.lastCode();
        }
    }

    /** The points the member with that e-mail holds. */
    public static double points(String email) throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (Double) callHome(home, "points", email);
        }
        synchronized (STORE) {
            return STORE.userByEmail(email).points;
        }
    }

    /** Sets the member's points, as when they are spent elsewhere while the app shows them. */
    public static void setPoints(String email, double points) throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "setPoints", email, points);
            return;
        }
        synchronized (STORE) {
            STORE.userByEmail(email).points = points;
        }
    }

    /** The last link the server mailed (email verification, password reset), or null. */
    public static String lastLinkMailed() throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (String) callHome(home, "lastLinkMailed");
        }
        synchronized (STORE) {
            return STORE.lastLink();
        }
    }

    /** What devices reported to the beacon SDK's server, one line each (M2MRoutes). */
    @SuppressWarnings("unchecked")
    public static List<String> m2mReports() throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (List<String>) callHome(home, "m2mReports");
        }
        synchronized (STORE) {
            return M2MRoutes.reports();
        }
    }

    /** What a member's device reported (fcm_token, advertising_id, latitude, longitude), or null. */
    public static String deviceValue(String email, String name) throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (String) callHome(home, "deviceValue", email, name);
        }
        synchronized (STORE) {
            Store.User user = STORE.userByEmail(email);
            return user == null ? null : user.device.get(name);
        }
    }

    /** A new release of the app reaches the store: GET /settings names its version code. */
    public static void releaseAndroidVersion(int versionCode) throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "releaseAndroidVersion", versionCode);
            return;
        }
        synchronized (STORE) {
            STORE.androidVersion = versionCode;
        }
    }

    /** Moves the server's clock forward, so that tokens and codes can expire in a test. */
    public static void advanceClock(long seconds) throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "advanceClock", seconds);
            return;
        }
        synchronized (STORE) {
            STORE.clockOffsetMillis += seconds * 1000L;
        }
    }

    /** Bans a member from the sponsored-survey marketplace, as the panels' fraud checks would. */
    public static void banFromMarketplace(String email) throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "banFromMarketplace", email);
            return;
        }
        synchronized (STORE) {
            STORE.userByEmail(email).sponsored.banned = true;
        }
    }

    /** The paths of the receipt photos a member sent for review for a promotion (POST /promotions/send). */
    @SuppressWarnings("unchecked")
    public static List<String> receiptsSentForReview(String email, long promotionId) throws Exception {
        Class<?> home = home();
        if (home != null) {
            return (List<String>) callHome(home, "receiptsSentForReview", email, promotionId);
        }
        synchronized (STORE) {
            return List.copyOf(PromotionRoutes.sentForReview(STORE.userByEmail(email), promotionId));
        }
    }

    /** A member asks another for friendship, as that member's app would (FRIEND_INVITE). */
    public static void askFriendship(String fromEmail, String toEmail) throws Exception {
        Class<?> home = home();
        if (home != null) {
            callHome(home, "askFriendship", fromEmail, toEmail);
            return;
        }
        synchronized (STORE) {
            STORE.social.askFriendship(STORE.userByEmail(fromEmail).id, STORE.userByEmail(toEmail).id);
        }
    }

    /** Start command: runs the server until the process ends. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on " + address() + ":" + PORT);
        Thread.currentThread().join();
    }

    /*
     * Robolectric loads test classes, this one included, again in each sandbox class loader. The
     * port and the state belong to the JVM, so a copy that is not the system class loader's hands
     * every call to the system class loader's copy. Only JDK types cross over.
     */
    private static Class<?> home() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (BackendServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            return Class.forName(BackendServer.class.getName(), true, system);
        } catch (ClassNotFoundException notOnSystemClassPath) {
            return null;
        }
    }

    private static Object callHome(Class<?> home, String name, Object... args) throws Exception {
        for (Method method : home.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /*
     * The provider is not named: inside Robolectric "TLS" comes from Conscrypt, which Robolectric
     * installs first; forcing SunJSSE there breaks TLS for the rest of the JVM.
     */
    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.server.keystore", "target/tls/server.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) {
        try {
            Reply reply;
            try {
                Call call = new Call(exchange);
                Routes.Route route = ROUTES.find(call.host, call.method, call.path);
                Reply maintenance = Maintenance.reply(STORE);
                if (maintenance != null) {
                    reply = maintenance;
                } else if (route == null) {
                    reply = ROUTES.knowsPath(call.host, call.path)
                            ? Reply.error(405, "METHOD_NOT_ALLOWED", call.method + " is not allowed on " + call.path)
                            : Reply.error(404, "NOT_FOUND", "No route for " + call.method + " " + call.path);
                } else {
                    synchronized (STORE) {
                        reply = route.bearer && !call.authenticate(STORE)
                                ? Reply.error(401, "UNAUTHENTICATED", "Unauthenticated.")
                                : route.handler.handle(call);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "SERVER_ERROR", String.valueOf(e));
            }
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " -> " + reply.status);
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws Exception {
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
            return;
        }
        // A byte[] body (a stored file) goes as it is, with the Content-Type its reply names.
        byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body : Reply.GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().putIfAbsent("Content-Type", List.of("application/json; charset=utf-8"));
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
