/*
 * Drives the app's opening screens as Robolectric activities and checks which activity each screen
 * starts next, reading the intents from the application shadow's queue. The first path has no
 * "splash_video_played" preference, so the splash video runs; the test then walks splash,
 * introduction and login. The other two tests set that preference first, so the splash only shows
 * its logo and opens the introduction after a delay, or opens nothing when the user leaves early.
 */
package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.cyrenix.consumer.fragments.SignUpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.location.PrefManager;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static Intent launcherIntent(Application app) {
        // Resolves the launcher entry from the app's manifest, so the splash is started the way a
        // device's launcher would start it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherReachesIntroductionThenLogin() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = launcherIntent(app);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Runs the work posted on the main looper; the video's end is what starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The splash video ends (there is no renderer here), which marks it played and moves on.
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());
        // The flag is written during this hand-off; the other two tests set the same flag directly
        // to skip the video.
        assertTrue(PrefManager.getBoolean("splash_video_played", false));

        IntroductionActivity introduction = Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get();
        introduction.findViewById(R.id.skipText).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // step before it started.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Lets the login screen's fragment transaction commit; without it, frameLayout may hold no
        // fragment yet.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = loginActivity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(first instanceof SignUpFragment);
    }

    @Test
    public void playedVideoShowsLogoThenOpensIntroduction() {
        Application app = ApplicationProvider.getApplicationContext();
        // With the flag already set, the splash takes the logo branch and does not play the video.
        PrefManager.put("splash_video_played", Boolean.TRUE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent(app)).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashLogo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.playerView).getVisibility());
        // Nothing is started at once, because the hand-off waits on the main looper's clock.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Advancing the looper by 1500 ms reaches the delayed start of the introduction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoSplashLeftBeforeItsDelayOpensNothing() {
        Application app = ApplicationProvider.getApplicationContext();
        PrefManager.put("splash_video_played", Boolean.TRUE);

        // Pausing and stopping the splash before the 1500 ms pass must drop its pending start, so
        // idling for the same time afterwards starts no activity.
        Robolectric.buildActivity(SplashActivity.class, launcherIntent(app)).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
