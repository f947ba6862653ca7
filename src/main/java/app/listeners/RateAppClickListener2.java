/*
 * Opens the app rating page. It logs the yes answer, builds an ACTION_VIEW intent for marketUrl,
 * and falls back to webUrl when no activity can handle that URI.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrenix.consumer.RateAppActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class RateAppClickListener2 extends ThrottledClickListener  {

    public final RateAppActivity activity;

    public RateAppClickListener2(RateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        RateAppActivity.logAppYes(activity);
        activity.logger.log(Logger.LogLevel.I, "ratingApp()");

        final Uri uri = Uri.parse(activity.marketUrl);
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened screen off the back stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a new task of its own.
        rateAppIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        try {
            // finish runs first, so this screen closes either way. startActivity throws
            // ActivityNotFoundException when nothing handles marketUrl, which sends control to the
            // fallback.
            activity.finish();
            activity.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            // The fallback intent carries none of the flags above.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.webUrl)));
        }
    }
}
