/*
 * A reward popup dialog fragment. Callers set amountText, titleResId and messageText before it is
 * shown. onCreateView inflates the layout once and then, if the dialog window exists, fills the
 * texts, sets the content width to 76% of the screen and wires two buttons. The points button
 * opens SeasonProgressActivity and dismisses. The close image only dismisses. The dialog is made
 * non-cancelable, so these buttons are how it closes.
 */
package app.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppConstants;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.utils.BTUtils;

/**
 * reward-popup-dialog.
 */
public class RewardPopupDialog extends DialogFragment implements AppConstants {

    public String messageText;
    /**
     * A string resource id passed to setText, so it must be a valid id when the view is built.
     */
    public int titleResId;
    public View contentView;
    /**
     * Shown as given. A null value leaves the amount view empty.
     */
    public String amountText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are filled only on first inflation. A recreated view reuses contentView as it was.
        if (contentView == null) {
            contentView = inflater
                    .inflate(R.layout.element_reward_popup, container, false);

            Dialog dialog = getDialog();
            // All setup, including texts and listeners, happens only when the dialog window
            // already exists. Otherwise the layout is returned unfilled.
            if (dialog != null && dialog.getWindow() != null) {
                this.setCancelable(false);

                View contentParent = dialog.getWindow().findViewById(android.R.id.content);
                ViewGroup.LayoutParams params = contentParent.getLayoutParams();

                double widthPercentage = 0.76;
                // For example, on a 1080 px wide screen params.width becomes 820 (1080 × 0.76 =
                // 820.8, truncated).
                params.width = (int) (BTUtils.getScreenWidth(getContext()) * widthPercentage);

                TextView title = contentView.findViewById(R.id.textViewAmount);
                title.setText(amountText);

                TextView congrats = contentView.findViewById(R.id.congratsTitle);
                congrats.setText(titleResId);

                TextView message = contentView.findViewById(R.id.congratsMessage);
                message.setText(messageText);

                // The reward container is hidden and the points button shown, whatever the layout
                // declares.
                contentView.findViewById(R.id.rewardContainer).setVisibility(View.GONE);

                contentView.findViewById(R.id.pointsButton).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.pointsButton)
                    .setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Opens SeasonProgressActivity on the "my_earnings" section and then
                            // dismisses this dialog.
                            Intent intent =
                                new Intent(RewardPopupDialog.this.getContext(), SeasonProgressActivity.class);
                            intent.putExtra("EXTRA_SECTION", "my_earnings");
                            RewardPopupDialog.this.startActivity(intent);
                            RewardPopupDialog.this.dismiss();
                        }
                    });

                contentView.findViewById(R.id.closeImage).setOnClickListener(
                        new ThrottledClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                RewardPopupDialog.this.dismiss();
                            }
                        });
            }
        }

        return contentView;
    }
}
