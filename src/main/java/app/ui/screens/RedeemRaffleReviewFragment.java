/*
 * Shows a raffle redemption summary: the ticket count, the points value worked out from the
 * multiplier, a check mark toggle, a terms sentence and a finish button. Part of the terms
 * sentence opens the terms and the text in front of it toggles the check mark, and both are driven
 * through the listener.
 */
package app.ui.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseFragment;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import static app.util.Logger.LogLevel.I;

public class RedeemRaffleReviewFragment extends BaseFragment {

    public interface RedeemListener {
        void openTerms();

        void redeemTickets();
    }

    /**
     * Both values are read only while the view is first built, so they must be set beforehand.
     */
    public int ticketsAmount;

    public double pointsMultiplier;

    public Button finishButton;

    /**
     * Starts false on every new instance.
     */
    public boolean confirmed = false;

    public RedeemListener listener;

    @Override
    public Object getViewModel() {
        // This screen uses no view model and always returns null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_raffle_review, container, false);
            logger.log(I, "initialize()");
            TextView ticketsAmountText = rootView.findViewById(R.id.textViewTicketsAmount);
            ticketsAmountText.setText(BTUtils.formatDecimal(ticketsAmount));
            TextView pointsValueText = rootView.findViewById(R.id.textViewPointsValue);
            // Example: 3 tickets at a multiplier of 250.0 shows 750.0 after formatDecimal.
            pointsValueText.setText(BTUtils.formatDecimal(pointsMultiplier * ticketsAmount));
            finishButton = rootView.findViewById(R.id.buttonFinish);
            finishButton.setOnClickListener(new FinishClickListener(this));
            ImageView statusIcon = rootView.findViewById(R.id.imageViewCheckMark);
            statusIcon.setOnClickListener(new ToggleClickListener(this, statusIcon));
            TextView agreeTermsText = rootView.findViewById(R.id.textViewConditions);
            SpannableString fullText = new SpannableString(getResources().getText(R.string.redeem_agree_conditions));
            String span = getString(R.string.redeem_agree_conditions_span);
            // Finds the link text inside the full sentence. The spans below depend on this
            // position.
            int start = fullText.toString().indexOf(span);
            if (start >= 0) {
                int end = start + span.length();
                // Everything from the start up to the link text toggles the check mark, and the
                // link text itself opens the terms. Any text after the link gets no span. When the
                // link text is not found, the sentence is shown with nothing clickable.
                fullText.setSpan(new ToggleConditionSpan(this, statusIcon), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fullText.setSpan(new RedeemTermsSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            agreeTermsText.setText(fullText);
            // The span click handlers only receive touches when LinkMovementMethod is set on the
            // TextView.
            agreeTermsText.setMovementMethod(LinkMovementMethod.getInstance());
            // Hides the default highlight that would otherwise flash over the spans when they are
            // pressed.
            agreeTermsText.setHighlightColor(Color.TRANSPARENT);
        }
        return rootView;
    }

}
