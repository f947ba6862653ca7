package app.listeners;

import app.util.Logger;
import com.cyrenix.consumer.SplashActivity;

public class SplashBranchInitListener implements j.a.a.d_2.e_2
{
    public final SplashActivity activity;

    public SplashBranchInitListener(SplashActivity activity){
        this.activity = activity;
    }

    /**
     * onInitFinished
     *
     * @param referringParams
     * @param error
     */
    public void a(o.b.b referringParams, j.a.a.g_2 error)
    {
        SplashActivity.getLogger(activity).log(Logger.Level.I, "onInitFinished()");
        // The referring params are only logged at debug level, and nothing here acts on them.
        activity.logger.log(Logger.Level.D, "BRANCH SDK, referringParams: " + referringParams);
    }
}
