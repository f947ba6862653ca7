/*
 * A configurable dialog fragment. Callers set public text, colour, image and flag fields before
 * showing it. onViewCreated copies those fields onto one fixed layout, showing an optional view
 * only when its text is non-blank or its int differs from unsetValue (-1). The buttons route
 * through PositiveClickListener and NegativeClickListener to the listeners. Back routes through
 * DialogKeyListener, and both back and the close button can report to dismissCallback. onCreate
 * reads a widthPercentage argument and posts DialogGravityRunnable, and onStart makes the window
 * transparent.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.core.AppConstants;
import app.util.ThrottledClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * generic-dialog.
 */
public class GenericDialog extends DialogFragment implements AppConstants {

    /**
     * Inflated once in onCreateView and reused if the view is recreated. onViewCreated looks up
     * every child view from it.
     */
    public View contentView;
    public View accentView;
    public View backgroundView;

    //region Views
    public CircleImageView avatarImage;
    public ImageView closeButton;
    public ImageView headerImage;
    public LottieAnimationView headerAnimation;
    public TextView topTitleView;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    //endregion

    public PositiveListener positiveListener;
    public NegativeListener negativeListener;
    public DismissCallback dismissCallback;

    /**
     * When true, onStart wires closeButton to notify dismissCallback and then dismiss. When false,
     * onStart hides the button.
     */
    public boolean showCloseButton = false;

    /**
     * When set, either button also closes the dialog after its listener ran.
     */
    public boolean closeOnAction;

    public boolean showImage;
    /**
     * When false, onStart sets the window dim amount to 0, so the screen behind the dialog is not
     * darkened.
     */
    public boolean dimBackground = true;

    /**
     * A pixel offset from the top of the screen, applied by DialogGravityRunnable. Only values
     * above 0 move the dialog.
     */
    public int yOffset = 0;
    /**
     * When true, onViewCreated shows accentView and tints the close icon white.
     */
    public boolean showAccent = false;

    public boolean showBlueBackground = false;

    /**
     * A drawable resource for headerImage. The unset value -1 leaves the image and its visibility
     * as the layout defines them.
     */
    public int headerImageRes = -1;

    /**
     * A Lottie animation resource for headerAnimation. At -1 the animation is not set and its
     * visibility is left unchanged.
     */
    public int animationRes = -1;

    /**
     * Copied into headerImage's layout params in onViewCreated. A "widthPercentage" float in the
     * arguments Bundle overrides it in onCreate.
     */
    public float widthPercentage = .5f;

    //region configuration Fields
    public String titleText = "";

    public String messageText = "";

    public String positiveText = "";

    public String topTitleText = "";

    public String negativeText = "";

    public String dialogTag = "";

    /**
     * A View text alignment constant that is applied to messageView. -1 keeps the layout's
     * alignment.
     */
    public int messageAlignment = -1;

    /**
     * topTitleColor, accentColor and titleColor hold colour ints, not resource ids. Because -1 is
     * 0xFFFFFFFF, opaque white equals unsetValue and is treated as not set.
     */
    public int topTitleColor = -1;

    public int accentColor = -1;

    public int titleColor = -1;

    /**
     * Read by DialogKeyListener to decide whether back notifies dismissCallback. setCancelable
     * keeps it equal to the fragment's cancelable state.
     */
    public boolean cancelable = true;

    /**
     * When true, back dismisses the dialog and notifies dismissCallback even if cancelable is
     * false.
     */
    public boolean dismissOnBack;

    /**
     * The sentinel that isSet compares int configuration fields against.
     */
    public int unsetValue = -1;
    //endregion

    //region members
    public Context context = null;
    //endregion

    public GenericDialog() {
    }

    /**
     * A context passed here is kept over the one onAttach receives. The set...Res helpers need it
     * before the fragment is attached.
     */
    public GenericDialog(Context context) {
        this.context = context;
    }

    @Override
    public int getTheme() {
        // Above API 23 (M) the theme set through setStyle is used. On API 23 and below
        // CompatDialogStyle is used instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return super.getTheme();
        } else {
            return R.style.CompatDialogStyle;
        }
    }

    /**
     * Returns false only for -1. So 0 or any other value, including a resource id, counts as set.
     */
    public final boolean isSet(int field) {
        return field != unsetValue;
    }

    /**
     * Keeps cancelable in step with the DialogFragment and the live dialog, so DialogKeyListener
     * sees the same value.
     */
    @Override
    public void setCancelable(boolean value) {
        super.setCancelable(value);

        this.cancelable = value;
    }

    //region Overrides

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fills context only when no context came through the constructor.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Only a present key replaces widthPercentage. Without the key, a value assigned to
            // the field before show stays.
            if (arguments.containsKey("widthPercentage")) {
                this.widthPercentage = arguments
                    .getFloat("widthPercentage", this.widthPercentage);
            }
        }

        DialogGravityRunnable dialogGravity = new DialogGravityRunnable(this);

        // Posting, even with a 0 ms delay, runs the gravity change on a later main-looper pass
        // instead of now. The runnable checks the dialog and its window itself.
        new Handler(Looper.getMainLooper()).postDelayed(dialogGravity, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only the first time. Later calls return the same contentView.
        if (contentView == null) {
            contentView = inflater
                .inflate(R.layout.element_generic_dialog, container, false);
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                // A transparent window background means only the inflated layout draws the
                // dialog's visible area.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                if (!dimBackground) {
                    window.setDimAmount(0.0f);
                }
            }
        }

        // closeButton was assigned in onViewCreated, which runs before onStart, so it is set here.
        if (showCloseButton) {
            closeButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }

                    GenericDialog.this.dismiss();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //region configuration and view setup
        accentView = contentView.findViewById(R.id.accentBackground);
        closeButton = contentView.findViewById(R.id.imageViewClose);
        backgroundView = contentView.findViewById(R.id.blueishBackground);

        avatarImage = contentView.findViewById(R.id.avatarImage);

        headerImage = contentView.findViewById(R.id.imageViewHeaderImage);
        headerAnimation = contentView.findViewById(R.id.animViewHeaderImage);

        // Sizes the animation as a square 30% of the screen width. For example, a 1080 px wide
        // screen gives 324 x 324 px.
        ViewGroup.MarginLayoutParams params =
            (ConstraintLayout.LayoutParams) headerAnimation.getLayoutParams();

        params.width = (int)(BTUtils.getScreenWidth(context) * 0.3);
        params.height = (int)(BTUtils.getScreenWidth(context) * 0.3);
        headerAnimation.setLayoutParams(params);

        topTitleView = contentView.findViewById(R.id.textViewTopTitle);
        titleView = contentView.findViewById(R.id.textViewTitle);
        messageView = contentView.findViewById(R.id.textViewMessage);

        positiveButton = contentView.findViewById(R.id.buttonPositive);
        positiveButton.setOnClickListener(new PositiveClickListener(this));

        negativeButton = contentView.findViewById(R.id.buttonNegative);
        negativeButton.setOnClickListener(new NegativeClickListener(this));

        // The key listener is attached only if the dialog already exists at this point.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogKeyListener(this));
        }

        accentView.setVisibility(showAccent ? View.VISIBLE : View.GONE);

        // The close icon turns white only when the accent band is visible.
        if (accentView.getVisibility() == View.VISIBLE) {
            closeButton.setImageTintList(ColorStateList.valueOf(BTUtils
                .getColor(getContext(), R.color.white)));
        }

        backgroundView.setVisibility(showBlueBackground ? View.VISIBLE : View.GONE);

        ConstraintLayout.LayoutParams headerParams =
            (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();

        // With the default 0.5, headerImage takes half of the width its constraints allow.
        headerParams.matchConstraintPercentWidth = this.widthPercentage;
        headerImage.setLayoutParams(headerParams);

        if (isSet(headerImageRes)) {
            headerImage.setImageResource(headerImageRes);
            headerImage.setVisibility(View.VISIBLE);
        }

        // Blank text leaves the top title hidden. A set topTitleColor below still makes it
        // visible, even if the text is empty.
        if (BTUtils.isNotBlank(topTitleText)) {
            topTitleView.setText(topTitleText);
            topTitleView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.topBarrierAnchor).setVisibility(View.VISIBLE);
        }

        if (isSet(topTitleColor)) {
            topTitleView.setTextColor(topTitleColor);
            topTitleView.setVisibility(View.VISIBLE);
        }

        if (BTUtils.isNotBlank(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (isSet(titleColor)) {
            titleView.setTextColor(titleColor);
        }

        if (isSet(messageAlignment)) {
            messageView.setTextAlignment(messageAlignment);
        }

        // The message view is always shown, even when messageText is empty.
        messageView.setText(messageText);
        messageView.setVisibility(View.VISIBLE);

        // Each button appears only with non-blank text. Its click listener was attached above
        // either way.
        if (BTUtils.isNotBlank(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        }

        if (BTUtils.isNotBlank(negativeText)) {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }

        if (isSet(animationRes)) {
            headerAnimation.setAnimation(animationRes);
            headerAnimation.setVisibility(View.VISIBLE);
        }

        // One accent colour tints the header image, the positive button background, the negative
        // button text and the avatar border.
        if (isSet(accentColor)) {
            headerImage.setImageTintList(ColorStateList.valueOf(accentColor));
            positiveButton.setBackgroundTintList(ColorStateList.valueOf(accentColor));
            negativeButton.setTextColor(accentColor);
            avatarImage.setBorderColor(accentColor);
        }

        //endregion
    }

    //endregion

    //region Helper methods

    public void setMessageRes(int resId) {
        // Like the other set...Res helpers, this resolves the string at once, so context must
        // already be non-null.
        messageText = context.getString(resId);
    }

    public void setTitleRes(int resId) {
        titleText = context.getString(resId);
    }

    public void setPositiveButtonRes(int resId) {
        positiveText = context.getString(resId);
    }

    public void setNegativeButtonRes(int resId) {
        negativeText = context.getString(resId);
    }

    public void setTopTitleRes(int resId) {
        topTitleText = context.getString(resId);
    }

    //endregion

    //region Listener interfaces
    public interface PositiveListener {
        /**
         * Called by PositiveClickListener when the positive button is clicked.
         */
        void onConfirmed();
    }

    public interface NegativeListener {
        /**
         * Called by NegativeClickListener when the negative button is clicked.
         */
        void onCancelled();
    }

    /**
     * Told when the dialog is closed by its close button or by back.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    //endregion
}
