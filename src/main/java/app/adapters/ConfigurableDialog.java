package app.adapters;

import java.io.Serializable;

import app.core.AppConstants;

/**
 * A prompt set up from a DialogConfig. Each option the prompt reads is copied once in the
 * constructor, so assigning to the config afterwards does not reach this dialog. A new option needs
 * a DialogConfig field and a line here.
 */
public class ConfigurableDialog extends DialogConfig implements Serializable, AppConstants {

    public ConfigurableDialog() {
    }

    public ConfigurableDialog(DialogConfig dialogConfig) {
        titleResId = dialogConfig.titleResId;
        titleText = dialogConfig.titleText;
        messageResId = dialogConfig.messageResId;
        messageText = dialogConfig.messageText;
        spannedMessage = dialogConfig.spannedMessage;
        positiveResId = dialogConfig.positiveResId;
        positiveText = dialogConfig.positiveText;
        positiveListener = dialogConfig.positiveListener;
        negativeResId = dialogConfig.negativeResId;
        negativeText = dialogConfig.negativeText;
        negativeListener = dialogConfig.negativeListener;
        imageResId = dialogConfig.imageResId;
        imageUrl = dialogConfig.imageUrl;
        imageAssets = dialogConfig.imageAssets;
        animationResId = dialogConfig.animationResId;
        customViews = dialogConfig.customViews;
        startListener = dialogConfig.startListener;
        onClosedListener = dialogConfig.onClosedListener;
        backListener = dialogConfig.backListener;
        showBack = dialogConfig.showBack;
        cancelable = dialogConfig.cancelable;
        showCoins = dialogConfig.showCoins;
        showImageBackgroundCircle = dialogConfig.showImageBackgroundCircle;
        showBigBackgroundCircle = dialogConfig.showBigBackgroundCircle;
        imageCircleRadius = dialogConfig.imageCircleRadius;
        imageCircleAngle = dialogConfig.imageCircleAngle;
        titleGuidePercent = dialogConfig.titleGuidePercent;
        buttonsGuidePercent = dialogConfig.buttonsGuidePercent;
        scrollMessage = dialogConfig.scrollMessage;
        newDesign = dialogConfig.newDesign;
    }

    /**
     * Listener notified when the dialog closes.
     */
    public interface OnClosedListener {

        /**
         * On close.
         */
        void onClosed();
    }

    /**
     * Callback type for onStartListener, the start counterpart of OnClosedListener.
     */
    public interface OnStartListener {

        /**
         * On start.
         */
        void onStart();
    }
}
