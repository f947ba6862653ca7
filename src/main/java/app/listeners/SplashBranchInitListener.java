/*
 * Receives the Branch SDK's referral initialization result for the splash screen and only logs it,
 * writing the referring parameters at debug level. The error argument is not read.
 */
package app.listeners;

import org.json.JSONObject;

import app.util.Logger;
import com.cyrenix.consumer.SplashActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

public class SplashBranchInitListener implements Branch.BranchReferralInitListener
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
    public void onInitFinished(JSONObject referringParams, BranchError error)
    {
        activity.logger.log(Logger.LogLevel.I, "onInitFinished()");
        activity.logger.log(Logger.LogLevel.D, "BRANCH SDK, referringParams: " + referringParams);
    }
}
