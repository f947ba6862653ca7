/*
 * Shows a reward overlay on top of any screen of a subclass and chains it into follow-up dialogs.
 * setContentView adds the overlay, onStart looks up its views, and showRewardAnimation grows the
 * amount, plays the coin animation, shrinks the amount near its end and then may hand over to
 * showRewardPrompts. That method shows the level achievement dialog first, otherwise the daily
 * bonus dialog, otherwise reports straight to the caller's RewardCallback. The view fields and the
 * static layoutOffset are shared by these steps, so setContentView and onStart must run before a
 * reward is shown.
 */
package com.cyrenix.derived;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.actionssubmit.BadgeData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.season.SeasonBadge;
import com.cyrenix.utils.BTUtils;

import app.base.AchievementViewListener;
import app.base.BadgeClickListener;
import app.base.BaseActivity;
import app.base.HeightLayoutListener;
import app.location.EventsManager;
import app.location.PrefManager;
import app.location.SeasonManager;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.adapters.SeasonsUIHelper;
import app.survey.question.BooleanCallback;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Objects;

public class BTActionActivity extends BaseActivity {

    /**
     * These view fields are assigned in onStart only when the layout has a layoutNewReward view;
     * otherwise they stay null and showRewardAnimation cannot be used.
     */
    public View alphaScreen;
    public View newRewardLayout;
    public TextView amountText;
    public View rewardBackground;
    public LottieAnimationView coinsAnimation;

    /**
     * Scales from 0 to full size about the view's centre over 500 ms, and fillAfter keeps the full
     * size after it ends. Each call returns a new instance, so the amount text and the background
     * each get their own.
     */
    public final Animation createGrowAnimation() {
        ScaleAnimation growAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setDuration(500);
        growAnim.setFillAfter(true);

        return growAnim;
    }

    /**
     * Mirror of the grow animation, from full size to 0 in 500 ms; fillAfter keeps the views
     * collapsed until onAnimationEnd clears their animations.
     */
    public static Animation createShrinkAnimation(BTActionActivity earnActivity) {
        ScaleAnimation shrinkAnim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setDuration(500);
        shrinkAnim.setFillAfter(true);

        return shrinkAnim;
    }

    /**
     * onConfirmed follows "got it" or a case with nothing to show; onDismissed follows "take me
     * there" in the daily bonus dialog.
     */
    public interface RewardCallback {
        void onConfirmed();
        void onDismissed();
    }

    /**
     * Carries no methods; it only types the object handed on to BadgeClickListener.
     */
    public interface AchievementDismissListener {
    }

    /**
     * What closing the level achievement prompt leads to: the daily bonus screen when showReward
     * is set, otherwise callback (or finish when it is null).
     */
    public static class AchievementDismissAdapter implements AchievementDismissListener {
        public final BTActionActivity activity;
        /**
         * Receives isDabUnlocked from showRewardPrompts, so it is true only when the daily bonus
         * dialog has not been opened through "take me there" before.
         */
        public final boolean showReward;
        public final RewardCallback callback;

        public AchievementDismissAdapter(BTActionActivity activity, boolean showReward, RewardCallback callback) {
            this.activity = activity;
            this.showReward = showReward;
            this.callback = callback;
        }
    }

    /**
     * Records which level was reached as the "level" parameter of the bigseasons_achievement
     * event.
     */
    public static void logBigSeasonsAchievement(BTActionActivity activity, String level) {
        activity.logger.log(Logger.LogLevel.I, "logBigSeasonsAchievement() level: " + level);
        Bundle params = new Bundle();
        params.putString("level", level);
        EventsManager.logEventWithBundle("bigseasons_achievement", params);
    }

    /**
     * rewards and its badge data must be non-null, since both are dereferenced here without a
     * check.
     */
    public void showRewardPromptsFromData(RewardData rewards, RewardCallback callback) {
        showRewardPrompts(rewards.hasNewLevelReached(), rewards.getBadgeData().getBadges(), rewards.getDABUnlocked(), callback);
    }

    /**
     * dabUnlocked is unboxed at once, so a null value throws, while hasNewLevelReached goes
     * through BTUtils.isTrue. Example: level false, dab true, stored flag true gives isDabUnlocked
     * false, so the event is logged and callback.onConfirmed runs directly.
     */
    public void showRewardPrompts(Boolean hasNewLevelReached, ArrayList<SeasonBadge> newBadges, Boolean dabUnlocked, RewardCallback callback) {
        logger.log(Logger.LogLevel.I, "showRewardPrompts() - levelReached: " + hasNewLevelReached + " dabUnlocked: " + dabUnlocked);
        boolean dabUnlockedValue = dabUnlocked;
        // The flag is written only by the "take me there" button, so after that tap the daily
        // bonus dialog is never offered again.
        boolean isDabUnlocked = !PrefManager.getBoolean("has_enter_once_section_dab_unlocked_dialog", false) && dabUnlockedValue;

        // Logged whenever the data says unlocked, even when the dialog itself is suppressed by the
        // stored flag.
        if (dabUnlocked) {
            EventsManager.logEvent("dailybonus_rewarded");
        }

        if (BTUtils.isTrue(hasNewLevelReached)) {
            showLevelAchievementScreen(newBadges, new AchievementDismissAdapter(this, isDabUnlocked, callback));
        } else if (isDabUnlocked) {
            // The wrapper tolerates a null callback, which showDabUnlockedScreen would otherwise
            // call without a check.
            showDabUnlockedScreen(new RewardCallback() {
                @Override
                public void onConfirmed() {
                    if (callback != null) callback.onConfirmed();
                }

                @Override
                public void onDismissed() {
                    if (callback != null) callback.onDismissed();
                }
            });
        } else if (callback != null) {
            callback.onConfirmed();
        }
    }

    public void showRewardAnimationFromData(RewardData rewards, boolean withAlpha, BooleanCallback callback, RewardCallback rewardCallback) {
        // A yPos of -1 makes showRewardAnimation use its default height.
        showRewardAnimation(rewards.getRewardAmount(), rewards.getBadgeData(), rewards.getDABUnlocked(), -1, withAlpha, callback, rewardCallback);
    }

    public void showRewardAnimationNoDab(double rewardAmount, BadgeData badges, boolean withAlpha, BooleanCallback callback) {
        // No daily bonus and no RewardCallback, so only a new level in badges can lead to a
        // prompt.
        showRewardAnimation(rewardAmount, badges, Boolean.FALSE, -1, withAlpha, callback, null);
    }

    /**
     * Static, so one value serves every instance; -1 means not measured yet, and onStart checks
     * for a negative value.
     */
    public static int layoutOffset = -1;

    public void showRewardAnimation(double rewardAmount, BadgeData badges, Boolean dabUnlocked, int yPos, boolean withAlpha, BooleanCallback animationVisibleListener, RewardCallback callback) {
        logger.log(Logger.LogLevel.I, "showRewardAnimation() - " + rewardAmount + " y:" + yPos + " alpha:" + withAlpha);

        String amountString = BTUtils.formatPlusAmount(this, rewardAmount);

        // A non-positive yPos means use 66% of getDisplayMetricOne(), truncated: 1920 gives 1267,
        // and an offset of 200 then puts the layout at 1067.
        if (yPos <= 0) {
            yPos = (int)(getDisplayMetricOne() * 0.66f);
        }

        // While layoutOffset is still -1, subtracting it moves the layout down by one pixel.
        yPos -= layoutOffset;
        newRewardLayout.setY(yPos);

        if (withAlpha) {
            alphaScreen.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0.f, 1.f);
            fadeIn.setDuration(500);
            fadeIn.setFillAfter(true);
            alphaScreen.startAnimation(fadeIn);
        }

        // Visibility and alpha are reset because onStart hid these views and a previous run may
        // have left them changed.
        amountText.setVisibility(View.VISIBLE);
        rewardBackground.setVisibility(View.VISIBLE);
        rewardBackground.setAlpha(1f);
        amountText.setAlpha(1f);
        amountText.setText(amountString);
        newRewardLayout.setVisibility(View.VISIBLE);

        amountText.startAnimation(createGrowAnimation());
        rewardBackground.startAnimation(createGrowAnimation());

        // Drops the listener of an earlier call so one animation end cannot run the prompts twice.
        coinsAnimation.removeAllAnimatorListeners();
        coinsAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animations drops their fillAfter state, so the next reward starts
                // from a clean view.
                alphaScreen.clearAnimation();
                amountText.clearAnimation();
                rewardBackground.clearAnimation();
                alphaScreen.setVisibility(View.GONE);
                newRewardLayout.setVisibility(View.GONE);

                // True tells the listener the overlay simply went away; false means a prompt now
                // follows.
                boolean didRewardVisibilityChange = true;
                // Uses the level flag of badges, not of the RewardData, and a null badges skips
                // prompts even when dabUnlocked is true.
                if (badges != null && (badges.hasNewLevelReached() || BTUtils.isTrue(dabUnlocked))) {
                    // Show the level achievement or daily bonus prompts
                    showRewardPrompts(badges.hasNewLevelReached(), badges.getBadges(), dabUnlocked, callback);
                    didRewardVisibilityChange = false;
                }

                if (animationVisibleListener != null) {
                    animationVisibleListener.onToggled(didRewardVisibilityChange);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Starts the 500 ms shrink 500 ms before the coin animation ends so both finish together;
        // a 2000 ms coin animation starts it at 1500 ms.
        newRewardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardBackground.startAnimation(createShrinkAnimation(BTActionActivity.this));
                amountText.startAnimation(createShrinkAnimation(BTActionActivity.this));

                if (withAlpha) {
                    Animation fadeOut = new AlphaAnimation(1.f, 0.f);
                    fadeOut.setDuration(500);
                    fadeOut.setFillAfter(true);
                    alphaScreen.startAnimation(fadeOut);
                }
            }
        }, coinsAnimation.getDuration() - 500);

        // While this plays, onBackPressed ignores the back key.
        coinsAnimation.playAnimation();
    }

    /**
     * callback must be non-null, as both buttons call it directly.
     */
    public void showDabUnlockedScreen(final RewardCallback callback) {
        logger.log(Logger.LogLevel.I, "showDABUnlockedScreen()");

        DialogConfig config = new DialogConfig();
        config.imageResId = R.drawable.img_dab_dialog;
        config.titleResId = R.string.dab_daily_unlocked_title;
        config.messageResId = R.string.dab_daily_unlocked_message;
        config.showBack = true;
        config.startListener = new ConfigurableDialog.OnStartListener() {
            @Override
            public void onStart() {
                // Logged each time the dialog starts, separately from the button events.
                EventsManager.logState("dailybonus_unlocked_view");
            }
        };

        config.positiveResId = R.string.button_take_me_there;
        config.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDabUnlocked(BTActionActivity.this, true);

                // Storing this flag keeps showRewardPrompts from offering the dialog again.
                PrefManager.put("has_enter_once_section_dab_unlocked_dialog", Boolean.TRUE);
                callback.onDismissed();
            }
        };

        config.negativeResId = R.string.button_got_it_exclamation;
        config.negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Got it" leaves the flag unset, so the dialog can appear again with a later
                // reward.
                logDabUnlocked(BTActionActivity.this, false);
                callback.onConfirmed();
            }
        };

        showPrompt(new ConfigurableDialog(config));
    }

    /**
     * The "button" parameter records "take_me_there" or "got_it" for the dailybonus_unlocked
     * event.
     */
    public static void logDabUnlocked(BTActionActivity activity, boolean takeMeThere) {
        activity.logger.log(Logger.LogLevel.I, "logDabUnlocked()  - value: " + takeMeThere);
        Bundle params = new Bundle();
        params.putString("button", takeMeThere ? "take_me_there" : "got_it");
        EventsManager.logEventWithBundle("dailybonus_unlocked", params);
    }

    /**
     * badges must hold at least one entry: index 0 is the level just reached and names the title,
     * and a second entry, when present, is shown as the next goal and selects the non-last
     * message.
     */
    private void showLevelAchievementScreen(ArrayList<SeasonBadge> badges, final AchievementDismissListener achievementDismissListener) {
        logger.log(Logger.LogLevel.I, "showLevelAchievementScreen()");

        String titleString = getString(R.string.big_seasons_level_achievement_title, badges.get(0).getName());
        String messageString = getString(badges.size() > 1 ? R.string.big_seasons_level_achievement_message : R.string.big_seasons_level_achievement_last_message);

        DialogConfig config = new DialogConfig();
        // Throws if SeasonManager.seasonBadges has no entry for the first badge's id.
        config.animationResId = Objects.requireNonNull(SeasonManager.seasonBadges.get(badges.get(0).getId())).getAnimResId();
        config.imageAssets = SeasonManager.getBadgeAssets(badges.get(0).getId());
        config.imageScale = 0.75f;
        config.titleText = titleString;
        config.messageText = messageString;
        config.startListener = new AchievementViewListener(this);

        // Extra views showing the next badge goal
        ArrayList<View> customViews = null;
        // With a second badge, builds a "next goal" caption and a level label whose pig and name
        // background take that badge's colour, all created from SeasonsUIHelper's context.
        if (badges.size() > 1) {
            SeasonsUIHelper.LOG.log(Logger.LogLevel.I, "GetLevelUpCustomViews()");
            if (badges.size() > 1) {
                customViews = new ArrayList<>();
                TextView nextGoalText = new TextView(SeasonsUIHelper.getContext());
                nextGoalText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                nextGoalText.setText(R.string.big_seasons_next_goal);
                nextGoalText.setTextColor(ContextCompat.getColor(SeasonsUIHelper.getContext(), R.color.text_dark));
                nextGoalText.setTypeface(ResourcesCompat.getFont(SeasonsUIHelper.getContext(), R.font.lato_bold));
                nextGoalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTUtils.getDimensionPixelSize(SeasonsUIHelper.getContext(), R.dimen.h16));

                // Inflated without a parent, so the layout params are set by hand two lines below.
                ViewGroup levelLabel = (ViewGroup) LayoutInflater.from(SeasonsUIHelper.getContext())
                        .inflate(R.layout.element_pig_level_label, null, false);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, BTUtils.getDimensionPixelSize(SeasonsUIHelper.getContext(), R.dimen.margin_thin), 0, 0);
                levelLabel.setLayoutParams(labelParams);
                SeasonsUIHelper.tintPig(levelLabel.findViewById(R.id.layoutLevelPig), badges.get(1).getId());
                TextView levelName = (TextView) levelLabel.findViewById(R.id.textViewLevelName);
                levelName.setText(badges.get(1).getName());
                levelName.setBackgroundTintList(ColorStateList.valueOf(SeasonsUIHelper.getBadgeColor(badges.get(1).getId())));

                customViews.add(nextGoalText);
                customViews.add(levelLabel);
            }
        }
        // Stays null with a single badge, so the dialog shows no extra views.
        config.customViews = customViews;
        config.positiveResId = R.string.button_got_it;
        config.positiveListener = new BadgeClickListener(this, badges, achievementDismissListener);
        config.widthRatio = 0.8f;

        showPrompt(new ConfigurableDialog(config));
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.log(Logger.LogLevel.I, "initNewRewardAnim()");
        // The view exists because setContentView added element_new_reward over the content.
        newRewardLayout = findViewById(R.id.layoutNewReward);

        if (newRewardLayout != null) {
            alphaScreen = findViewById(R.id.alphaScreen);
            amountText = (TextView)findViewById(R.id.textViewNewRewardAmount);
            amountText.setVisibility(View.GONE);
            rewardBackground = findViewById(R.id.viewNewRewardBackground);
            rewardBackground.setVisibility(View.GONE);
            coinsAnimation = (LottieAnimationView) findViewById(R.id.animViewCoins);

            // Layout offset not determined yet
            if (BTActionActivity.layoutOffset < 0) {
                newRewardLayout.setVisibility(View.VISIBLE);
                coinsAnimation.addOnLayoutChangeListener(new HeightLayoutListener(this));
                coinsAnimation.playAnimation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the coins play, so the activity cannot be left
        // mid-animation.
        if (coinsAnimation != null && coinsAnimation.isAnimating()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView(int) appends the reward overlay to the content frame, which places
        // it above the screen's own views.
        getLayoutInflater().inflate(R.layout.element_new_reward, (ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public Object getRequestCanceller() {
        // No request canceller is provided here.
        return null;
    }

}
