package app.listeners;

import com.cyrenix.consumer.SplashActivity;

public class SplashStateListener implements g.k.b.c.b1.f_2.d_2 {
    public final SplashActivity activity;

    public SplashStateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int playbackState) {
        // Only state 0 triggers the call. Every other playback state is ignored.
        if (playbackState == 0) {
            this.activity.playerView.h();
        }
    }
}
