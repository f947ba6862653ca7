package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortafen.notouch.altbeacon.beacon.Beacon;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.BackendServer;

/**
 * The app's host for the start command (AppStart, see README) and the tests: does the host's part
 * only, as the OS, the device and the user. It starts the backend stand-in, creates the manifest's providers, launches the activity that the
 * manifest's MAIN/LAUNCHER intent names, lets the main looper run, keeps the task's back stack
 * (a finished screen hands its result to the one that started it), runs the services the app
 * starts and its jobs when due, and prints each screen it reaches with the texts it shows, and
 * each dialog, toast and notification. The entries (-Dapp.clicks) say what
 * the user does, in order, whenever the app waits for the user:
 * <pre>
 *   id               taps the view with that id
 *   id=text          types text into that field ($code: the last code the stand-in mailed or texted),
 *                    or drags that seek bar to that value
 *   id#n             taps row n (from 0) of that list (or tab n of those tabs)
 *   id#n:child       taps the view with the id child in row n of that list
 *   menu:id          picks that item of the drawer or the options menu
 *   dialog:positive  taps that button (positive, negative, neutral) of the dialog on screen;
 *   dialog:id        taps a view in it; dialog:n taps item n of its list
 *   back             presses back
 *   mail             opens the link the stand-in last mailed, as a mail app does
 *   result:uri       answers the pending request for a result with RESULT_OK and that data
 *   redirect:url     sends the WebView on screen to that url, as its page would
 *   offline, online  the device's network
 *   location:lat,lng the device's position
 *   beacon:uuid,major,minor  that iBeacon comes in Bluetooth range of the device
 *   push:key=value&amp;...  a push message with these data (URL-encoded) reaches the app's messaging service
 *   notify:          taps the notification the app posted last
 *   allow, deny      answers the screen's request for permissions
 *   wait:seconds     time passes: the stand-in's clock moves on, and the app's scheduled jobs that
 *                    fall due in that time run (those that need a network only while online)
 * </pre>
 */
public final class Host {

    /** Entries whose value holds commas themselves: prefix -> number of comma-separated parts. */
    private static final Map<String, Integer> MULTI_PART = Map.of("location:", 2, "beacon:", 3);

    /** The iBeacons in Bluetooth range of the device (beacon: entries); the beacon library's scans hear them. */
    private final List<Beacon> beaconsInRange = new ArrayList<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final IntentForResult startedBy;

        Screen(ActivityController<? extends Activity> controller, IntentForResult startedBy) {
            this.controller = controller;
            this.activity = controller.get();
            this.startedBy = startedBy;
        }
    }

    private Application app;
    private final Deque<Screen> stack = new ArrayDeque<>();

    /** Every screen opened in this run, in order, also those that closed again. */
    public final List<Class<?>> opened = new ArrayList<>();
    /** A request for a result that no screen of the app answers (a picker, another app). */
    private IntentForResult outside;
    private int dialogsSeen;
    private int toastsSeen;
    private final Set<Notification> notificationsSeen = Collections.newSetFromMap(new IdentityHashMap<>());
    private Notification lastNotification;
    private ShadowActivity.PermissionsRequest answeredPermissions;
    private String lastPrinted;

    /** Starts the app from its launcher and does what the entries say, until the app waits. */
    public Host run(String list) throws Exception {
        // The backend is up before the app starts, as it is for a device: the test class creates
        // the application lazily, on first use, which is here.
        BackendServer.start();
        app = ApplicationProvider.getApplicationContext();
        // Android creates the manifest's providers when the app starts; Robolectric only on use.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        registerManifestReceivers();
        BeaconManager.setBeaconSimulator(() -> new ArrayList<>(beaconsInRange));
        DeviceContent.install(app);
        Deque<String> clicks = entries(list);

        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        int settleRounds = 3;
        while (!stack.isEmpty()) {
            runLooper();
            printDialogsAndToasts();
            runStartedServices();
            if (followStartedActivity() || closeFinishedScreen()) {
                continue;
            }
            if (clicks.isEmpty()) {
                // The user looks a moment longer before the run ends, so late answers still land.
                if (settleRounds-- > 0) {
                    continue;
                }
                break;
            }
            print(top());
            act(clicks.poll());
        }
        if (stack.isEmpty()) {
            System.out.println("[closed] the app has no screen left");
            return this;
        }
        System.out.println("[reached] " + top().getClass().getName());
        lastPrinted = null;
        print(top());
        return this;
    }

    /** The applications whose manifest receivers are registered already. */
    private static final Set<Application> receiversRegistered = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Android delivers a broadcast to the manifest's receivers whose filters match it;
     * Robolectric only to receivers registered at run time: each is registered with its filters.
     */
    private void registerManifestReceivers() throws Exception {
        if (!receiversRegistered.add(app)) {
            return;
        }
        PackageManager packageManager = app.getPackageManager();
        ActivityInfo[] receivers = packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
            for (IntentFilter filter : shadowOf(packageManager).getIntentFiltersForReceiver(new ComponentName(app.getPackageName(), receiver.name))) {
                app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance(), filter,
                        receiver.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    /** The screen on top, or null once the app has none left. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity;
    }

    /** The texts the screen on top shows, one a line. */
    public String texts() {
        StringBuilder texts = new StringBuilder();
        texts(top().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static Deque<String> entries(String list) {
        Deque<String> entries = new ArrayDeque<>();
        List<String> parts = new ArrayList<>(Arrays.asList(list.split(",")));
        for (int i = 0; i < parts.size(); i++) {
            String entry = parts.get(i);
            for (Map.Entry<String, Integer> multi : MULTI_PART.entrySet()) {
                for (int more = 1; entry.startsWith(multi.getKey()) && more < multi.getValue() && i + 1 < parts.size(); more++) {
                    entry += "," + parts.get(++i);
                }
            }
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return entries;
    }

    // ----- the task's back stack

    private void launch(Intent intent, IntentForResult startedBy) throws Exception {
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        opened.add(type);
        if (startedBy != null && startedBy.requestCode >= 0 && top() != null) {
            // A screen started for a result knows which screen waits for it (none once the task was cleared).
            shadowOf(controller.get()).setCallingActivity(top().getComponentName());
        }
        stack.push(new Screen(controller.setup(), startedBy));
    }

    /** Opens the screen the app started last; one the app has no screen for leaves the app. */
    private boolean followStartedActivity() throws Exception {
        IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null) {
            return false;
        }
        ResolveInfo target = app.getPackageManager().resolveActivity(started.intent, 0);
        if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
            System.out.println("[outside] " + started.intent + (started.requestCode >= 0 ? " (waits for a result)" : ""));
            if (started.requestCode >= 0) {
                outside = started;
            }
            return true;
        }
        print(top());
        if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.pop().controller.pause().stop().destroy();
            }
        } else if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && inStack(target.activityInfo.name)) {
            // The screen of that class and those above it close; a new one takes its place.
            Screen closed;
            do {
                closed = stack.pop();
                closed.controller.pause().stop().destroy();
            } while (!closed.activity.getClass().getName().equals(target.activityInfo.name));
        } else {
            stack.peek().controller.pause().stop();
        }
        launch(started.intent, started);
        return true;
    }

    private boolean inStack(String activityClass) {
        for (Screen screen : stack) {
            if (screen.activity.getClass().getName().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /** Runs each service of the app that the app started, as the system does: created, then started. */
    private void runStartedServices() throws Exception {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo target = app.getPackageManager().resolveService(started, 0);
            if (target != null && app.getPackageName().equals(target.serviceInfo.packageName)) {
                System.out.println("[service] " + target.serviceInfo.name);
                Robolectric.buildService(Class.forName(target.serviceInfo.name).asSubclass(Service.class), started)
                        .create().startCommand(0, 1);
            }
        }
    }

    /** Closes finished screens; the one below the top comes back with the top one's result. */
    private boolean closeFinishedScreen() {
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen != stack.peek() && screen.activity.isFinishing()) {
                stack.remove(screen);
                screen.controller.destroy();
            }
        }
        Screen finished = stack.peek();
        if (!finished.activity.isFinishing()) {
            return false;
        }
        stack.pop();
        finished.controller.pause();
        if (!stack.isEmpty()) {
            Screen back = stack.peek();
            back.controller.restart();
            if (finished.startedBy != null && finished.startedBy.requestCode >= 0) {
                shadowOf(back.activity).receiveResult(finished.startedBy.intent,
                        shadowOf(finished.activity).getResultCode(), shadowOf(finished.activity).getResultIntent());
            }
            back.controller.resume();
        }
        finished.controller.stop().destroy();
        return true;
    }

    // ----- what the user and the device do

    private void act(String entry) throws Exception {
        System.out.println("[do] " + entry);
        Activity screen = top();
        if (entry.equals("back")) {
            screen.onBackPressed();
        } else if (entry.equals("allow") || entry.equals("deny")) {
            answerPermissions(screen, entry.equals("allow"));
        } else if (entry.equals("mail")) {
            String link = BackendServer.lastLinkMailed();
            if (link == null) {
                System.out.println("  no link was mailed");
                return;
            }
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            screen.getApplicationContext().startActivity(view);
        } else if (entry.equals("offline") || entry.equals("online")) {
            boolean online = entry.equals("online");
            NetworkInfo info = ShadowNetworkInfo.newInstance(
                    online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true,
                    online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (entry.startsWith("location:")) {
            String[] latLng = entry.substring("location:".length()).split(",");
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
            location.setAccuracy(5);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setLocationEnabled(true);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(manager).simulateLocation(location);
        } else if (entry.startsWith("beacon:")) {
            String[] ids = entry.substring("beacon:".length()).split(",");
            int major = Integer.parseInt(ids[1].trim()), minor = Integer.parseInt(ids[2].trim());
            beaconsInRange.add(new Beacon.Builder().setId1(ids[0].trim()).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                    .setRssi(-60).setTxPower(-59).setBluetoothAddress(String.format("C0:FF:EE:00:%02X:%02X", major & 0xff, minor & 0xff)).build());
        } else if (entry.startsWith("push:")) {
            push(entry.substring("push:".length()));
        } else if (entry.startsWith("notify:")) {
            if (lastNotification == null || lastNotification.contentIntent == null) {
                System.out.println("  no notification to tap");
                return;
            }
            lastNotification.contentIntent.send();
        } else if (entry.startsWith("wait:")) {
            long seconds = Long.parseLong(entry.substring("wait:".length()).trim());
            BackendServer.advanceClock(seconds);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            runDueJobs(seconds);
        } else if (entry.startsWith("result:")) {
            if (outside == null) {
                System.out.println("  no screen waits for a result");
                return;
            }
            Intent data = new Intent().setData(Uri.parse(entry.substring("result:".length())));
            shadowOf(screen).receiveResult(outside.intent, Activity.RESULT_OK, data);
            outside = null;
        } else if (entry.startsWith("redirect:")) {
            redirect(screen, entry.substring("redirect:".length()));
        } else if (entry.startsWith("dialog:")) {
            tapInDialog(entry.substring("dialog:".length()));
        } else if (entry.startsWith("menu:")) {
            int id = id(entry.substring("menu:".length()));
            // The user opens the drawer first, where there is one.
            DrawerLayout drawerLayout = find(screen.getWindow().getDecorView(), DrawerLayout.class);
            if (drawerLayout != null) {
                drawerLayout.openDrawer(GravityCompat.START, false);
            }
            NavigationView drawer = find(screen.getWindow().getDecorView(), NavigationView.class);
            MenuItem item = drawer == null ? null : drawer.getMenu().findItem(id);
            if (item != null) {
                drawer.getMenu().performIdentifierAction(id, 0);
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(GravityCompat.START, false); // its closing animation ends
                }
            } else if (!shadowOf(screen).clickMenuItem(id)) {
                System.out.println("  no such menu item");
            }
        } else if (entry.contains("=")) {
            int eq = entry.indexOf('=');
            View field = view(screen, entry.substring(0, eq));
            if (field instanceof SeekBar) {
                // Dragged there by the user.
                SeekBar bar = (SeekBar) field;
                SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
                listener.onStartTrackingTouch(bar);
                bar.setProgress(Integer.parseInt(entry.substring(eq + 1)));
                listener.onProgressChanged(bar, bar.getProgress(), true);
                listener.onStopTrackingTouch(bar);
            } else if (field instanceof TextView) {
                String code = BackendServer.lastCode();
                ((TextView) field).setText(entry.substring(eq + 1).replace("$code", code == null ? "" : code));
            }
        } else if (entry.contains("#")) {
            int hash = entry.lastIndexOf('#');
            String[] row = entry.substring(hash + 1).split(":");
            tapRow(view(screen, entry.substring(0, hash)), Integer.parseInt(row[0]), row.length > 1 ? id(row[1]) : 0);
        } else {
            View view = view(screen, entry);
            if (view != null) {
                view.performClick();
            }
        }
    }

    /** The user answers the permission dialog: the screen gets the result, as from the system. */
    private void answerPermissions(Activity screen, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null || request == answeredPermissions) {
            System.out.println("  no request for permissions");
            return;
        }
        answeredPermissions = request;
        System.out.println("  " + String.join(", ", request.requestedPermissions) + (allow ? ": allowed" : ": denied"));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** FCM hands a data message to the service the manifest names for MESSAGING_EVENT. */
    private void push(String data) throws Exception {
        Bundle message = new Bundle();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                message.putString(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveService(event, 0);
        ServiceController<? extends Service> service = Robolectric.buildService(
                Class.forName(target.serviceInfo.name).asSubclass(Service.class), event).create();
        ((FirebaseMessagingService) service.get()).onMessageReceived(new RemoteMessage(message));
        service.destroy();
    }

    /**
     * Runs each scheduled job of the app that falls due within the time that passed, as the
     * system does: a fresh service, onStartJob, then up to 15 s (real time) for jobFinished.
     */
    private void runDueJobs(long seconds) throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            long due = job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis();
            if (due > seconds * 1000L || (job.getNetworkType() != JobInfo.NETWORK_TYPE_NONE && !online)) {
                continue;
            }
            System.out.println("[job] " + job.getId() + " " + job.getService().getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(
                    Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create();
            JobService service = (JobService) controller.get();
            JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                    false, false, false, null, null, null);
            if (service.onStartJob(params)) {
                long end = System.currentTimeMillis() + 15000;
                while (!shadowOf(service).getIsJobFinished() && System.currentTimeMillis() < end) {
                    runLooper();
                }
            }
            controller.destroy();
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * The view with that id: in the dialog on screen first, else the focused field, else in the
     * screen, scrolling its lists down to it as the user would.
     */
    private View view(Activity screen, String name) {
        Dialog dialog = dialogOnScreen();
        View view = dialog != null ? dialog.findViewById(id(name)) : null;
        if (view == null) {
            // Of the fields with that id (a list's rows), the one the user is in.
            view = focused(screen.getWindow().getDecorView(), id(name));
        }
        if (view == null) {
            view = topmost(screen, id(name));
        }
        RecyclerView list = view == null ? find(screen.getWindow().getDecorView(), RecyclerView.class) : null;
        for (int row = 0; list != null && view == null && row < list.getAdapter().getItemCount(); row++) {
            layOut(list, row);
            view = list.findViewById(id(name));
        }
        if (view == null) {
            System.out.println("  " + name + " is not on this screen");
        }
        return view;
    }

    /**
     * The view with that id in the topmost layer of the screen that holds one: a fragment shown
     * over the screen's own layout covers it, so the user taps the fragment's.
     */
    private static View topmost(Activity screen, int id) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View layer = content.getChildAt(i);
            View view = layer.isShown() ? layer.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return screen.findViewById(id);
    }

    /** The field with that id that has the focus, or null. */
    private static View focused(View view, int id) {
        if (view.getId() == id && view.isFocused() && view.onCheckIsTextEditor()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = focused(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list to that row and lays it out on a phone-sized screen. */
    private static void layOut(RecyclerView list, int row) {
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps row n of that list, or the view with the id child in that row (child 0: the row). */
    private static void tapRow(View list, int row, int child) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            layOut(recycler, row);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(row);
            View target = holder == null ? null : child == 0 ? holder.itemView : holder.itemView.findViewById(child);
            if (target == null) {
                System.out.println("  the list has no such row " + row);
            } else {
                target.performClick();
            }
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(row).select();
        } else if (list instanceof Spinner) {
            ((Spinner) list).setSelection(row);
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View shown = adapterView.getChildAt(row - adapterView.getFirstVisiblePosition());
            if (child != 0 && shown != null && shown.findViewById(child) != null) {
                shown.findViewById(child).performClick();
                return;
            }
            View rowView = adapterView.getAdapter().getView(row, null, adapterView);
            adapterView.performItemClick(rowView, row, adapterView.getAdapter().getItemId(row));
        } else if (child != 0 && list instanceof ViewGroup && row < ((ViewGroup) list).getChildCount()
                && ((ViewGroup) list).getChildAt(row).findViewById(child) != null) {
            // A layout of rows built one by one.
            ((ViewGroup) list).getChildAt(row).findViewById(child).performClick();
        } else if (list instanceof ViewGroup && row < ((ViewGroup) list).getChildCount()) {
            // A group of tappable items, such as chips.
            ((ViewGroup) list).getChildAt(row).performClick();
        } else if (list != null) {
            System.out.println("  not a list");
        }
    }

    /** The WebView on screen goes to url as its page would: its client decides, then it loads. */
    private static void redirect(Activity screen, String url) {
        // A sign-in dialog's page first (its view shows once its page has loaded).
        Dialog dialog = dialogOnScreen();
        WebView webView = dialog == null || dialog.getWindow() == null ? null : findLoaded(dialog.getWindow().getDecorView());
        if (webView == null) {
            webView = find(screen.getWindow().getDecorView(), WebView.class);
        }
        if (webView == null) {
            System.out.println("  no web view on this screen");
            return;
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
            if (client != null) {
                client.onPageStarted(webView, url, null);
                client.onPageFinished(webView, url);
            }
        }
    }

    private static Dialog dialogOnScreen() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private void tapInDialog(String which) {
        Dialog dialog = dialogOnScreen();
        if (dialog == null) {
            System.out.println("  no dialog on screen");
            return;
        }
        int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                : which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE
                : which.equals("neutral") ? AlertDialog.BUTTON_NEUTRAL : 0;
        View view = null;
        if (which.matches("\\d+") && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
            // An item of the dialog's list.
            tapRow(((AlertDialog) dialog).getListView(), Integer.parseInt(which), 0);
            return;
        }
        if (button != 0 && dialog instanceof AlertDialog) {
            view = ((AlertDialog) dialog).getButton(button);
        } else if (button != 0 && dialog instanceof androidx.appcompat.app.AlertDialog) {
            view = ((androidx.appcompat.app.AlertDialog) dialog).getButton(button);
        }
        if (view == null) {
            // The app's own dialogs name their buttons buttonPositive, buttonNegative, ...
            String name = button == 0 ? which : "button" + Character.toUpperCase(which.charAt(0)) + which.substring(1);
            view = dialog.findViewById(id(name));
        }
        if (view == null) {
            System.out.println("  the dialog has no " + which);
        } else {
            view.performClick();
        }
    }

    private static WebView findLoaded(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findLoaded(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ----- time and output

    /**
     * Runs what is due on the main looper, lets background requests answer, and moves time on;
     * the screen on top draws its frames (scrolls and slides run to their end).
     */
    private void runLooper() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (!stack.isEmpty()) {
                frame(top().getWindow().getDecorView());
            }
            Thread.sleep(20);
        }
    }

    /** What a drawing pass does for scrolling views: each one computes its scroll for the frame. */
    private static void frame(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                frame(group.getChildAt(i));
            }
        }
    }

    private void printDialogsAndToasts() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            System.out.println("[dialog]" + (dialog.isShowing() ? "" : " (closed)"));
            if (dialog.getWindow() != null) {
                StringBuilder texts = new StringBuilder();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.print(texts);
            }
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (notificationsSeen.add(notification)) {
                lastNotification = notification;
                System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Prints the screen with its texts, unless it shows just what it showed when last printed. */
    private void print(Activity screen) {
        StringBuilder texts = new StringBuilder("[screen] " + screen.getClass().getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), texts);
        if (!texts.toString().equals(lastPrinted)) {
            lastPrinted = texts.toString();
            System.out.print(lastPrinted);
        }
    }

    /** The texts a view shows; a list's rows that are off screen too, as the user sees them scrolling. */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        texts(view, out, true);
    }

    private static void texts(View view, StringBuilder out, boolean attached) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("  ").append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("  [").append(hint).append("]\n");
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            rows((RecyclerView) view, out);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, attached);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void rows(RecyclerView list, StringBuilder out) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter.getItemCount() > 1000) {
            // An endless carousel: the rows on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                texts(list.getChildAt(i), out, true);
            }
            return;
        }
        for (int row = 0; row < adapter.getItemCount(); row++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            if (holder == null) {
                holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
                try {
                    adapter.bindViewHolder(holder, row);
                } catch (RuntimeException needsToBeLaidOut) {
                    // An adapter that reads the holder's position (getAdapterPosition) binds only in the list.
                    continue;
                }
            }
            texts(holder.itemView, out, false);
        }
    }
}
