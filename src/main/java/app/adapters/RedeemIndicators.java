/*
 * Draws a row of step indicators in a container and shows progress by revealing filled markers
 * alongside unfilled ones. build inflates a root layout holding two parallel rows, adds one off
 * marker and one hidden on marker per step, then selects step 1. setCurrentStep later toggles only
 * the on markers, and stepBack moves one step down. Options such as stepCount, tints, onIconRes,
 * showLine and fillFromStart are public fields read by build and setCurrentStep, so they must be
 * set before those calls.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

public class RedeemIndicators {

    public Context context;
    public ViewGroup container;
    public int onTint;
    public int offTint;

    /**
     * When false, build hides the connecting line view.
     */
    public boolean showLine = true;
    /**
     * True fills every step up to the current one; false marks only the current step.
     */
    public boolean fillFromStart = true;

    public int stepCount;
    public int currentStep;

    public @DrawableRes int onIconRes = R.drawable.ic_step_on;

    public LinearLayout onIndicatorsParent;
    public LinearLayout offIndicatorsParent;

    public RedeemIndicators(ViewGroup container) {
        this.container = container;
        offTint = BTUtils.getColor(container.getContext(), R.color.redeem_indicator_off);
        onTint = ContextCompat.getColor(this.container.getContext(), R.color.white);
        context = this.container.getContext();
    }

    public RedeemIndicators build() {
        // Returns without inflating, which leaves any earlier indicators in place.
        if (container == null || stepCount <= 0) { return this; }

        // Clearing first lets build be called again to rebuild from scratch.
        container.removeAllViews();

        View rootView = LayoutInflater.from(context).
                inflate(R.layout.element_redeem_indicators, container, false);

        offIndicatorsParent = rootView.findViewById(R.id.layoutIndicatorsOffParent);
        onIndicatorsParent = rootView.findViewById(R.id.layoutIndicatorsOnParent);

        if (!showLine) {
            rootView.findViewById(R.id.viewLine).setVisibility(View.GONE);
        }
        container.addView(rootView);

        for (int i = 0; i < stepCount; i++) {
            View offItemView = LayoutInflater.from(context).
                    inflate(R.layout.element_redeem_step_off, container, false);
            offItemView.findViewById(R.id.off_indicator_ImageView).getBackground().setTint(offTint);
            // The last marker in each row loses its end margin so the row ends flush with its last
            // step.
            if (i == stepCount - 1) {
                ViewGroup.MarginLayoutParams indicatorLayoutParams =
                        (ViewGroup.MarginLayoutParams) offItemView.getLayoutParams();
                indicatorLayoutParams.setMarginEnd(0);
            }
            offIndicatorsParent.addView(offItemView);

            View onItemView = LayoutInflater.from(context).
                    inflate(R.layout.element_redeem_step_on, container, false);
            onItemView.findViewById(R.id.on_indicator_ImageView)
                    .setBackground(BTUtils.getDrawable(container.getContext(), onIconRes));
            onItemView.findViewById(R.id.on_indicator_ImageView).getBackground().setTint(onTint);
            if (i == stepCount - 1) {
                ViewGroup.MarginLayoutParams indicatorLayoutParams =
                        (ViewGroup.MarginLayoutParams) onItemView.getLayoutParams();
                indicatorLayoutParams.setMarginEnd(0);
            }
            // INVISIBLE rather than GONE keeps each on marker's space in its row, so showing it
            // later does not shift the others.
            onItemView.setVisibility(View.INVISIBLE);
            onIndicatorsParent.addView(onItemView);
        }

        setCurrentStep(1);
        return this;
    }

    public void stepBack() {
        setCurrentStep(currentStep - 1);
    }

    public void setCurrentStep(int step) {
        // Valid steps run from 0 to the number of markers, and 0 hides every on marker.
        // Out-of-range values, or a call before build, leave the display and currentStep
        // unchanged, so stepBack below step 0 is ignored.
        if (step < 0 || onIndicatorsParent == null || onIndicatorsParent.getChildCount() <= 0 ||
                step > onIndicatorsParent.getChildCount()) {
            return;
        }

        for (int i = 0; i < onIndicatorsParent.getChildCount(); i++) {
            // Example with four steps and step 2: filling from start shows markers 0 and 1;
            // otherwise only marker 1 is shown.
            if (fillFromStart) {
                if (i < step) {
                    onIndicatorsParent.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    onIndicatorsParent.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else {
                if (i + 1 == step) {
                    onIndicatorsParent.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    onIndicatorsParent.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }
        currentStep = step;
    }
}
