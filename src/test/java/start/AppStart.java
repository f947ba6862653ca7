package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import stubs.server.BackendServer;

/**
 * The start command (see README): does the host's part only. It starts the backend stand-in,
 * launches the activity that the manifest's MAIN/LAUNCHER intent names, lets the main looper run,
 * follows every activity the app starts, and prints each screen it reaches with the texts it
 * shows. -Dapp.clicks=id1,id2 taps the views with those ids, in order, whenever the app waits for
 * the user, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        // Android creates the manifest's providers when the app starts; Robolectric only on use.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Deque<String> clicks = new ArrayDeque<>();
        String clickList = System.getProperty("app.clicks", "");
        if (!clickList.isEmpty()) {
            clicks.addAll(Arrays.asList(clickList.split(",")));
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = launch(app, intent);
        Activity screen = controller.get();
        for (int step = 0; step < 20; step++) {
            runLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                print(screen);
                // The host pauses and stops the screen it leaves, and destroys it once finished.
                controller.pause().stop();
                if (screen.isFinishing()) {
                    controller.destroy();
                }
                controller = launch(app, next);
                screen = controller.get();
                continue;
            }
            if (clicks.isEmpty()) {
                break;
            }
            print(screen);
            String id = clicks.poll();
            View view = screen.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
            System.out.println("[tap] " + id + (view == null ? " (not on this screen)" : ""));
            if (view != null) {
                view.performClick();
            }
        }
        System.out.println("[reached] " + screen.getClass().getName());
        print(screen);
    }

    private static ActivityController<? extends Activity> launch(Application app, Intent intent) throws Exception {
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs what is due on the main looper, lets background requests answer, and moves time on. */
    private static void runLooper() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
