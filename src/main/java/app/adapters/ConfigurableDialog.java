package app.adapters;

import java.io.Serializable;

import app.core.AppConstants;

/**
 * A fragment set up only from a DialogConfig. Each option is read once in the constructor, so
 * assigning to the config afterwards does not reach this dialog. A new option needs a DialogConfig
 * field and a line here.
 */
public class ConfigurableDialog extends AppFragment implements Serializable, AppConstants {

    public ConfigurableDialog(DialogConfig dialogConfig) {
        animType = dialogConfig.animType;
        animLayoutId = dialogConfig.animLayoutId;
        layoutId = dialogConfig.layoutId;
        showNavigationBar = dialogConfig.showNavigationBar;
        onClosedListener = dialogConfig.onClosedListener;
        onStartListener = dialogConfig.onStartListener;
        closeOnSwipe = dialogConfig.closeOnSwipe;
        iconEnabledResId = dialogConfig.iconEnabledResId;
        iconDisabledResId = dialogConfig.iconDisabledResId;
        title = dialogConfig.title;
        message = dialogConfig.message;
        positiveText = dialogConfig.positiveText;
        negativeText = dialogConfig.negativeText;
        image = dialogConfig.image;
        link = dialogConfig.link;
        hint = dialogConfig.hint;
        canClose = dialogConfig.canClose;
        contentGravity = dialogConfig.contentGravity;
        subContentLayoutId = dialogConfig.subContentLayoutId;
        backgroundDrawable = dialogConfig.backgroundDrawable;
        primaryColor = dialogConfig.primaryColor;
        secondaryColor = dialogConfig.secondaryColor;
        fontColor = dialogConfig.fontColor;
        immediateClose = dialogConfig.immediateClose;
        hasProfileData = dialogConfig.hasProfileData;
        hasChildSelection = dialogConfig.hasChildSelection;
        pageIndicator = dialogConfig.pageIndicator;
        sessionViewDayResId = dialogConfig.sessionViewDayResId;
        sessionIconResId = dialogConfig.sessionIconResId;
        containsMap = dialogConfig.containsMap;
        sessionTextResId = dialogConfig.sessionTextResId;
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
