package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.RedeemActivity;

public class RedeemClickListener3 extends ThrottledClickListener {

        public final RedeemActivity activity;

        public RedeemClickListener3(RedeemActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSingleClick(View v) {
            // A click shows the redeem info dialog through the activity's static helper.
            activity.showRedeemInfoDialog();
        }
    }
