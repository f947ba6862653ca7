/*
 * Static helpers that color and fill season-level views. Badge colors and drawables are looked up
 * by badge id in BadgeStore.badges and applied to pig layouts and progress bars, with progress
 * animated at 30 ms per percent. setSoftContext must run first: it stores the context softly and
 * builds the shared badges map once. getContext, used for resources and dimensions, throws if that
 * context was never set or has been reclaimed.
 */
package app.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.utils.BTUtils;

import java.lang.ref.SoftReference;
import java.util.Objects;

import app.badges.BadgeStore;
import app.badges.BadgesMap;
import app.location.SeasonManager;
import app.core.AppConstants;
import app.goals.GoalHolder;
import app.util.Logger;

public class SeasonsUIHelper implements AppConstants {

    public static final Logger LOG = new Logger("SeasonsUIHelper", false);
    @SuppressLint("StaticFieldLeak")
    public static GoalHolder badgeHelper;
    /**
     * A soft reference, so this helper does not by itself keep the context alive; getContext fails
     * once it is cleared.
     */
    public static SoftReference<Context> contextRef;

    public static void setSoftContext(Context context) {
        LOG.log(Logger.LogLevel.I, "SetSoftContext()");

        contextRef = new SoftReference<>(context);
        // Throws NullPointerException if the GoalHolder has no badgeStore, before the map is
        // built.
        Objects.requireNonNull(getHelper().badgeStore);
        // build the badges map only once
        if (BadgeStore.badges == null) {
            BadgeStore.LOG.log(Logger.LogLevel.I, "initBadgesMap()");
            BadgeStore.badges = new BadgesMap(context);
            SeasonManager.seasonBadges = BadgeStore.badges;
        }
    }

    /**
     * Creates the GoalHolder on first use and returns that same instance afterwards.
     */
    public static GoalHolder getHelper() {
        if (badgeHelper == null) {
            badgeHelper = new GoalHolder();
        }
        return badgeHelper;
    }

    /**
     * Does nothing unless the season has level progress info. Otherwise it tints the current and
     * next badge views, colors the bar with the next badge's color, and animates the bar from
     * zero.
     */
    public static void bindLevelProgress(View view, Season season) {
        if (season.hasLevelProgressInfo()) {
            View currentPig = view.findViewById(R.id.layoutCurrentLevelPig);
            View nextPig = view.findViewById(R.id.layoutNextLevelPig);
            ProgressBar bar = view.findViewById(R.id.progressBarSeason);

            tintPig(currentPig, season.getCurrentBadge().getId());
            tintPig(nextPig, season.getNextBadge().getId());
            tintProgressBar(bar, getBadgeColor(season.getNextBadge().getId()));

            // Resetting to 0 first makes each call replay the fill from empty rather than from the
            // bar's previous value.
            bar.setProgress(0);
            bar.invalidate();
            bar.requestLayout();

            int progress = season.getLevelProgressPercentage();

            if (progress > 0) {
                ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", progress);
                // For example, 40 percent animates over 1200 ms and 100 percent over 3000 ms.
                animation.setDuration(progress * 30); // 30 ms per percent
                animation.start();
            }
        }
    }

    /**
     * The view must contain an imageViewPig child. Its background is tinted with the badge color
     * and the child shows the badge drawable.
     */
    public static void tintPig(View view, String badgeId) {
        view.setBackgroundTintList(ColorStateList.valueOf(getBadgeColor(badgeId)));

        ImageView image = view.findViewById(R.id.imageViewPig);
        image.setImageDrawable(getBadgeDrawable(badgeId));
    }

    public static void tintProgressBar(ProgressBar bar, int color) {
        bar.setProgressTintList(ColorStateList.valueOf(color));

        LayerDrawable progressDrawable = (LayerDrawable) bar.getProgressDrawable();

        // Expects the progress drawable to be a LayerDrawable whose first layer is a
        // GradientDrawable; that layer gets a one-dp stroke in the given color.
        GradientDrawable background = (GradientDrawable) Objects.requireNonNull(progressDrawable).getDrawable(0);
        background.setStroke(BTUtils.getDimensionPixels(getContext(), R.dimen.margin_one_dp), color);

        bar.setBackground(progressDrawable);
    }

    /**
     * Unlike bindLevelProgress, this uses the current badge's color and drops to zero when there
     * is no progress info or a non-positive percentage. When animated, it starts from 0; otherwise
     * the value is set directly.
     */
    public static void updateSeasonProgress(View view, Season season, boolean animated) {
        tintPig(view, season.getCurrentBadge().getId());
        ProgressBar bar = view.findViewById(R.id.progressBarPig);
        bar.setProgressTintList(ColorStateList.valueOf(getBadgeColor(season.getCurrentBadge().getId())));

        if (season.hasLevelProgressInfo()) {
            int progress = season.getLevelProgressPercentage();
            if (progress > 0) {
                if (animated) {
                    bar.setProgress(0);
                    bar.invalidate();
                    bar.requestLayout();

                    ObjectAnimator barAnimator = ObjectAnimator.ofInt(bar, "progress", progress);
                    barAnimator.setDuration(progress * 30); // 30 ms per percent
                    barAnimator.start();
                } else {
                    bar.setProgress(progress);
                }
            } else {
                bar.setProgress(0);
                bar.invalidate();
                bar.requestLayout();
            }
        } else {
            bar.setProgress(0);
            bar.invalidate();
            bar.requestLayout();
        }
    }

    /**
     * Like the other badge lookups, throws NullPointerException when the id is absent from the
     * badges map.
     */
    public static String getBadgeName(String badgeId) {
        Objects.requireNonNull(getHelper().badgeStore);
        return Objects.requireNonNull(BadgeStore.badges.get(badgeId)).getName();
    }

    public static Drawable getBadgeDrawable(String badgeId) {
        Resources resources = getContext().getResources();
        Objects.requireNonNull(getHelper().badgeStore);
        return resources.getDrawable(Objects.requireNonNull(BadgeStore.badges.get(badgeId)).getAsset(), getContext().getTheme());
    }

    public static int getBadgeColor(String badgeId) {
        Objects.requireNonNull(getHelper().badgeStore);
        return Objects.requireNonNull(BadgeStore.badges.get(badgeId)).getColor();
    }

    /**
     * Throws RuntimeException if setSoftContext was never called or the referenced context has
     * been garbage collected.
     */
    public static Context getContext() {
        if (contextRef == null || contextRef.get() == null) throw new RuntimeException("Null context");

        return contextRef.get();
    }
}
