/*
 * Renders a prompt screen from a ConfigurableDialog: it picks the layout, fills in the image,
 * title, message, custom views and buttons, and plays optional Lottie animations. promptData must
 * be set before onCreateView; without it no view is created and onStart returns early. Every
 * button click runs its optional listener from promptData and then finishPrompt, which resets
 * isRetrying and calls the PromptListener's onFinish. onStart runs the start listener, plays or
 * delays the main animation, and shows the coins animation. onDestroy clears listener, data and
 * view.
 */
package app.ui.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.adapters.ConfigurableDialog;
import app.adapters.LabeledValue;
import app.base.BaseFragment;
import app.util.ThrottledClickListener;

public class PromptFragment extends BaseFragment {

    /**
     * Called from finishPrompt after the positive, negative or back action has run.
     */
    public interface PromptListener {

        void onFinish();
    }

    public PromptListener listener;
    public ConfigurableDialog promptData;
    public LottieAnimationView animationView;
    public LottieAnimationView coinsAnimationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("onCreateView()");
        if (rootView == null) {
            // With no prompt data, rootView is still null, so null is returned and nothing is
            // inflated or wired.
            if (promptData == null) {
                return rootView;
            }

            int layout = promptData.newDesign ? R.layout.fragment_prompt_new_design : R.layout.fragment_prompt;
            rootView = inflater.inflate(layout, container, false);

            ImageView imageViewPrompt = rootView.findViewById(R.id.imageViewPrompt);
            TextView textViewPromptTitle = rootView.findViewById(R.id.textViewPromptTitle);
            TextView textViewPromptMessage = rootView.findViewById(R.id.textViewPromptMessage);
            Button buttonPositive = rootView.findViewById(R.id.buttonPositive);
            Button buttonNegative = rootView.findViewById(R.id.buttonNegative);
            ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);
            View circleviewBig = rootView.findViewById(R.id.viewBigBackgroundCircle);
            View circleview = rootView.findViewById(R.id.viewImageBackgroundCircle);
            LinearLayout layoutCustomViews = rootView.findViewById(R.id.layoutCustomViews);

            // The circle views may be missing from the chosen layout, hence the null checks;
            // hidden circles are INVISIBLE, so they keep their space.
            if (circleviewBig != null)
                circleviewBig.setVisibility(promptData.showBigBackgroundCircle ? View.VISIBLE : View.INVISIBLE);

            if (circleview != null)
                circleview.setVisibility(promptData.showImageBackgroundCircle ? View.VISIBLE : View.INVISIBLE);

            // A resource id wins over a URL; with neither, the image keeps the layout's
            // visibility. Picasso shows ic_big if loading the URL fails.
            if (promptData.imageResId > 0) {
                imageViewPrompt.setImageResource(promptData.imageResId);
                imageViewPrompt.setVisibility(View.VISIBLE);
            } else if (BTUtils.isNotBlank(promptData.imageUrl)) {
                Picasso.with(getContextSafe())
                        .load(promptData.imageUrl)
                        .error(R.drawable.ic_big)
                        .into(imageViewPrompt, null);
                imageViewPrompt.setVisibility(View.VISIBLE);
            }
            // Angle and radius are set on the circle's ConstraintLayout params only when positive,
            // so zero keeps the layout's value; the cast requires the circle's parent to be a
            // ConstraintLayout.
            if (promptData.imageCircleAngle > 0 && circleview != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) circleview.getLayoutParams();
                layoutParams.circleAngle = promptData.imageCircleAngle;
                circleview.setLayoutParams(layoutParams);
            }

            if (promptData.imageCircleRadius > 0 && circleview != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) circleview.getLayoutParams();
                layoutParams.circleRadius = promptData.imageCircleRadius;
                circleview.setLayoutParams(layoutParams);
            }

            if (promptData.titleResId > 0) {
                textViewPromptTitle.setText(promptData.titleResId);
                textViewPromptTitle.setVisibility(View.VISIBLE);
            } else if (BTUtils.isNotBlank(promptData.titleText)) {
                textViewPromptTitle.setText(promptData.titleText);
                textViewPromptTitle.setVisibility(View.VISIBLE);
            }

            // A percent of zero or less leaves the guideline as laid out; when a percent is set,
            // the guideline must exist in the chosen layout.
            if (promptData.titleGuidePercent > 0) {
                Guideline titleGuideline = rootView.findViewById(R.id.titleGuideline);
                titleGuideline.setGuidelinePercent(promptData.titleGuidePercent);
            }
            if (promptData.buttonsGuidePercent > 0) {
                Guideline buttonsGuideline = rootView.findViewById(R.id.buttonsGuideline);
                buttonsGuideline.setGuidelinePercent(promptData.buttonsGuidePercent);
            }

            // Priority is resource id, then plain text, then spanned text; spanned text that is
            // blank counts as none.
            if (promptData.messageResId > 0) {
                textViewPromptMessage.setText(promptData.messageResId);
                textViewPromptMessage.setVisibility(View.VISIBLE);
            } else if (BTUtils.isNotBlank(promptData.messageText)) {
                textViewPromptMessage.setText(promptData.messageText);
                textViewPromptMessage.setVisibility(View.VISIBLE);
            } else if (promptData.spannedMessage != null
                    && BTUtils.isNotBlank(promptData.spannedMessage.toString())) {
                textViewPromptMessage.setText(promptData.spannedMessage, TextView.BufferType.SPANNABLE);
                textViewPromptMessage.setVisibility(View.VISIBLE);
            }

            // Scrolling caps the message at 8 lines and uses LinkMovementMethod, which also lets
            // links in spanned text be tapped.
            if (promptData.scrollMessage) {
                textViewPromptMessage.setMaxLines(8);
                textViewPromptMessage.setMovementMethod(new LinkMovementMethod());
                textViewPromptMessage.setVerticalScrollBarEnabled(true);
            }

            // Views are added as given; Android throws if a view already has a parent, so each
            // view can appear in only one prompt at a time.
            if (promptData.customViews != null && !promptData.customViews.isEmpty()) {
                for (View view : promptData.customViews) {
                    layoutCustomViews.addView(view);
                }
                layoutCustomViews.setVisibility(View.VISIBLE);
            }

            // Same id-then-text rule as the other texts; the click listener below is attached
            // whether or not the button became visible.
            if (promptData.positiveResId > 0) {
                buttonPositive.setText(promptData.positiveResId);
                buttonPositive.setVisibility(View.VISIBLE);
            } else if (BTUtils.isNotBlank(promptData.positiveText)) {
                buttonPositive.setText(promptData.positiveText);
                buttonPositive.setVisibility(View.VISIBLE);
            }

            buttonPositive.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    logger.info("promptButtonPositive.onSingleClick()");
                    // The listener receives null as its View argument, and finishPrompt runs
                    // whether or not a listener is set.
                    if (promptData.positiveListener != null)
                        promptData.positiveListener.onClick(null);

                    finishPrompt();
                }
            });

            if (promptData.negativeResId > 0) {
                buttonNegative.setText(promptData.negativeResId);
                buttonNegative.setVisibility(View.VISIBLE);
            } else if (BTUtils.isNotBlank(promptData.negativeText)) {
                buttonNegative.setText(promptData.negativeText);
                buttonNegative.setVisibility(View.VISIBLE);
            }

            buttonNegative.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    logger.info("promptButtonNegative.onSingleClick()");
                    if (promptData.negativeListener != null)
                        promptData.negativeListener.onClick(null);

                    finishPrompt();
                }
            });

            // The back image gets a listener only when showBack is set; otherwise it keeps the
            // layout's state and does nothing.
            if (promptData.showBack) {
                imageViewBack.setVisibility(View.VISIBLE);
                imageViewBack.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        logger.info("imageViewBack.onSingleClick()");
                        if (promptData.backListener != null)
                            promptData.backListener.onClick(null);

                        finishPrompt();
                    }
                });
            }

            // The animation is only loaded here; onStart decides when it plays.
            if (promptData.animationResId > 0) {
                animationView = rootView.findViewById(R.id.animationViewPrompt);
                animationView.setVisibility(View.VISIBLE);
                animationView.setAnimation(promptData.animationResId);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart()");
        // onStart runs on every start, so startListener is called each time the fragment becomes
        // started, not just once.
        if (promptData == null)
            return;
        if (promptData.startListener != null)
            promptData.startListener.onStart();

        // Playback begins only while progress is still at 0, so once an animation has moved past
        // its start, a later onStart does not start it again.
        if (promptData.animationResId > 0 && animationView.getProgress() == 0f) {
            if (promptData.imageAssets != null && !promptData.imageAssets.isEmpty()) {
                // The wait grows by 333 ms per image asset, e.g. 3 assets wait 999 ms, before the
                // bitmaps are swapped in and playback begins.
                long delay = 333 * promptData.imageAssets.size();
                animationView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy may clear promptData during the delay, so the runnable stops
                        // when it is gone.
                        if (promptData == null)
                            return;
                        for (LabeledValue image : promptData.imageAssets) {
                            logger.debug("" + image.toString());
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inScaled off, the bitmap is decoded at its resource pixel size,
                            // without density scaling.
                            options.inScaled = false;
                            Bitmap bitmap = BitmapFactory.decodeResource(getContextSafe().getResources(), image.value, options);
                            setTextDelegate(animationView, image.label, bitmap);
                        }
                        animationView.playAnimation();
                    }
                }, delay);
            } else
                animationView.playAnimation();
        }

        // coinsAnimationView also serves as a flag: once it has been looked up, it is no longer
        // null and later starts skip this block.
        if (promptData.showCoins && coinsAnimationView == null) {
            coinsAnimationView = rootView.findViewById(R.id.animViewCoins);
            coinsAnimationView.setVisibility(View.VISIBLE);
            coinsAnimationView.playAnimation();
        }
    }

    /**
     * Common end of every button path; isRetrying is reset before the owner is told to finish.
     */
    private void finishPrompt() {
        logger.info("finish()");
        isRetrying = false;
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    // Replaces (or clears, when bitmap is null) the image asset with the given id in the running animation
    public void setTextDelegate(LottieAnimationView animationView, String textToReplace, final Bitmap bitmap) {
        // Without an image asset manager (drawable not yet attached to a View) Lottie only logs and
        // leaves the animation unchanged; otherwise the drawable is redrawn at once.
        animationView.updateBitmap(textToReplace, bitmap);
    }

    /**
     * Clearing rootView makes the next onCreateView inflate again, but with promptData also null
     * it returns no view until new data is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy()");
        listener = null;
        promptData = null;
        rootView = null;
    }
}
