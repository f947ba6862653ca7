package stubs.server;

import java.util.Map;

/**
 * The stand-in's maintenance: while it lasts every call answers 503 (the app opens
 * MaintenanceActivity); when it ends, the socket.io stand-in says so on "maintenance-channel" of
 * /maintenance. It starts when the stand-in starts or is reset and lasts the seconds that
 * -Dstubs.server.maintenance or else the data file's "maintenance" "seconds" name (0: none), on
 * the stand-in's clock (Store.now(), which BackendServer.advanceClock moves on).
 */
final class Maintenance {

    private static Thread watcher;

    private Maintenance() {
    }

    /** Called under the Store's lock: the maintenance the setting asks for begins now. */
    static void begin(Store store, long dataFileSeconds) {
        long seconds = Long.getLong("stubs.server.maintenance", dataFileSeconds);
        store.maintenanceEnds = seconds > 0 ? store.now() + seconds * 1000L : 0;
    }

    /** The 503 of a call during the maintenance, or null when there is none. */
    static Reply reply(Store store) {
        synchronized (store) {
            long left = store.maintenanceEnds - store.now();
            if (store.maintenanceEnds == 0 || left <= 0) {
                return null;
            }
            return Reply.error(503, "MAINTENANCE", "The service is under maintenance.")
                    .header("Retry-After", String.valueOf((left + 999) / 1000));
        }
    }

    /** What "maintenance-channel" says once the service is back: MaintenanceActivity closes on message.active. */
    static Map<String, Object> endMessage() {
        return Map.of("message", Map.of("active", true));
    }

    /** Starts watching for the end of a maintenance, once per JVM. */
    static synchronized void watch(Store store) {
        if (watcher != null) {
            return;
        }
        watcher = new Thread(() -> {
            while (true) {
                boolean ended;
                synchronized (store) {
                    ended = store.maintenanceEnds != 0 && store.now() >= store.maintenanceEnds;
                    if (ended) {
                        store.maintenanceEnds = 0;
                    }
                }
                try {
                    if (ended) {
                        System.out.println("[stand-in] maintenance ended");
                        SocketServer.announceMaintenanceEnd();
                    }
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "maintenance-watcher");
        watcher.setDaemon(true);
        watcher.start();
    }
}
