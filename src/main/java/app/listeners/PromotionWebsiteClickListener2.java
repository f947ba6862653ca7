/*
 * Opens the loaded promotion's website with an ACTION_VIEW intent after logging the visit. When
 * exactly one app resolves the intent, that app is started directly and the open time is recorded.
 * Otherwise the user picks from a chooser, and each path returns to the activity under its own
 * request code.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.PromotionWebsiteActivity;

import java.util.List;

public class PromotionWebsiteClickListener2 extends ThrottledClickListener {
        public final PromotionWebsiteActivity activity;
        public final Button button;

        public PromotionWebsiteClickListener2(PromotionWebsiteActivity activity, Button button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void onSingleClick(View v) {
            // The button is disabled before anything starts, which stops repeat launches; it is
            // not re-enabled in this handler.
            button.setEnabled(false);
            PromotionWebsiteActivity.logVisitWebsite(activity);
            Intent implicitIntent = new Intent(Intent.ACTION_VIEW);
            // If the promotion has not loaded yet, the intent is sent with no data URI.
            if (activity.isPromotionLoaded()) {
                implicitIntent.setData(Uri.parse(activity.promotionDetail.getPromotion().getWebsite()));
            }
            List<ResolveInfo> activities = activity.getPackageManager()
                    .queryIntentActivities(implicitIntent, 0);

            // Open directly when only one app handles the link, otherwise let the user pick one
            if (activities.size() == 1) {
                // The open time is stored only on the direct path, so the activity can use it when
                // result 723 arrives.
                activity.websiteOpenedTime = System.currentTimeMillis();
                implicitIntent.setPackage(activities.get(0).activityInfo.packageName);
                activity.startActivityForResult(implicitIntent, 723);
            } else {
                // With zero or several matching apps, ACTION_PICK_ACTIVITY wraps the view intent
                // so the user chooses; the result arrives with request code 123.
                Intent pickIntent = new Intent();
                pickIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
                pickIntent.putExtra(Intent.EXTRA_INTENT, implicitIntent);
                activity.startActivityForResult(pickIntent, 123);
            }
        }
    }
