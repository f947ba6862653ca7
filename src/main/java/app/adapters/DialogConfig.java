/*
 * Plain holder of one prompt's settings, with public fields and no methods, so a caller sets only
 * what it needs. Unset fields keep Java defaults: 0 for resource ids and numbers, null for texts,
 * listeners and lists, and false for flags.
 */
package app.adapters;

import android.text.Spanned;
import android.view.View;

import java.util.ArrayList;

/**
 * Settings of one prompt, filled by its caller and copied by ConfigurableDialog. The first group is
 * what PromptFragment and BaseActivity.showPrompt read; the second is only written by callers.
 */
public class DialogConfig {
    /**
     * Each text comes as both a resource id and a string. An unset id stays 0, which Android never
     * assigns to a real resource.
     */
    public int titleResId;
    public String titleText;
    public int messageResId;
    public String messageText;
    public Spanned spannedMessage;
    public int positiveResId;
    public String positiveText;
    public View.OnClickListener positiveListener;
    public int negativeResId;
    public String negativeText;
    public View.OnClickListener negativeListener;
    public int imageResId;
    public String imageUrl;
    public ArrayList<LabeledValue> imageAssets;
    public int animationResId;
    public ArrayList<View> customViews;
    public ConfigurableDialog.OnStartListener startListener;
    public ConfigurableDialog.OnClosedListener onClosedListener;
    public View.OnClickListener backListener;
    public boolean showBack;
    /**
     * This is the only field with an initializer, so a prompt stays cancelable unless the caller
     * sets it to false.
     */
    public boolean cancelable = true;
    public boolean showCoins;
    public boolean showImageBackgroundCircle;
    public boolean showBigBackgroundCircle;
    public int imageCircleRadius;
    public float imageCircleAngle;
    public float titleGuidePercent;
    public float buttonsGuidePercent;
    public boolean scrollMessage;
    public boolean newDesign;

    public boolean showHeader;
    public boolean showTopBar;
    public boolean showContent;
    public boolean compactLayout;
    public float messageRatio;
    public float imageScale;
    public float widthRatio;
    public float dimAmount;
    public boolean showImage;
    public boolean scaleImage;
    public boolean iconIsResource;
    public float iconVerticalBias;
    public float iconHorizontalBias;
    public boolean dismissOnButtonClicked;
    public boolean showStatus;
    public String detail;
}
