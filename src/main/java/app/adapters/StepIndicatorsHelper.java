/*
 * Updates an existing ConstraintLayout of step indicators when the current step changes;
 * indicatorsLayout is a public field set from outside, since nothing here builds it. Children are
 * expected to alternate: step n's FrameLayout sits at index 2n and the line leading into it at
 * 2n-1. setCurrentStep colors the new step and its incoming line with the accent color, then marks
 * the earlier step done when moving forward or grays the later step when moving back. Finally it
 * records the step.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.util.Logger;

public class StepIndicatorsHelper {

	public static final Logger LOG = new Logger("NewStepIndicatorsHelper", false);

	public Context context;
	public ViewGroup container;
	public int currentStep;
	public int stepCount;

	public StepIndicatorsHelper(ViewGroup container) {
		this.container = container;
		this.context = this.container.getContext();
	}

	public ConstraintLayout indicatorsLayout;

	public void setCurrentStep(int step) {
		LOG.log(Logger.LogLevel.I, "setCurrentStep() step: " + step + " layout children: " + (indicatorsLayout != null ? indicatorsLayout.getChildCount() : 0));
		LOG.log(Logger.LogLevel.I, "updateStep() step: " + step + " layout children: " + (indicatorsLayout != null ? indicatorsLayout.getChildCount() : 0) + " currentStep: " + currentStep);
		int layoutChildrenCount = (indicatorsLayout != null) ? indicatorsLayout.getChildCount() : 0;

		// The updates run only when index 2*step passes the range check against the child count;
		// the stored step is updated either way.
		if (indicatorsLayout != null && BTUtils.isInRange(layoutChildrenCount, step * 2)) {
			int previousStep = step * 2 - 1;
			// This local shadows the field: it is a child index, while this.currentStep below
			// still holds the previously stored step number. Example: step 2 gives child 4 for the
			// step and child 3 for its line.
			int currentStep = step * 2;
			//Update current step
			if (indicatorsLayout.getChildAt(currentStep) instanceof FrameLayout) {
				TextView stepText = indicatorsLayout.getChildAt(currentStep).findViewById(R.id.textViewStep);
				stepText.setTextColor(ContextCompat.getColor(context, R.color.color_accent));
				stepText.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_accent)));
				stepText.setVisibility(View.VISIBLE);
				indicatorsLayout.getChildAt(currentStep).findViewById(R.id.imageViewDone).setVisibility(View.GONE);
			}

			//Update previous line
			if (BTUtils.isInRange(layoutChildrenCount, previousStep)) {
				indicatorsLayout.getChildAt(previousStep).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_accent)));
			}

			//Update previous step
			//Moving forward
			if (step > this.currentStep) {
				// Going from step 1 to step 2, child 2 (step 1) swaps its number for the done
				// icon.
				int previousPreviousStep = currentStep - 2;

				if (BTUtils.isInRange(layoutChildrenCount, previousPreviousStep)) {
					if (indicatorsLayout.getChildAt(previousPreviousStep) instanceof FrameLayout) {
						indicatorsLayout.getChildAt(previousPreviousStep).findViewById(R.id.textViewStep).setVisibility(View.GONE);
						indicatorsLayout.getChildAt(previousPreviousStep).findViewById(R.id.imageViewDone).setVisibility(View.VISIBLE);
					}
				}
			}

			//Moving backward
			if (step < this.currentStep) {
				// Going back from step 3 to step 2, child 6 (step 3) and the line at child 5
				// return to the gray title color.
				int nextStep = currentStep + 2;

				if (BTUtils.isInRange(layoutChildrenCount, nextStep)) {
					if (indicatorsLayout.getChildAt(nextStep) instanceof FrameLayout) {
						TextView stepText = indicatorsLayout.getChildAt(nextStep).findViewById(R.id.textViewStep);
						stepText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_title));
						stepText.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_gray_title)));
					}


					int nextLine = currentStep + 1;
					if (BTUtils.isInRange(layoutChildrenCount, nextLine)) {
						indicatorsLayout.getChildAt(nextLine).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_gray_title)));
					}
				}
			}
		}

		this.currentStep = step;
	}
}
