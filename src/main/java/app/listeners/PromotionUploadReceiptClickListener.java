/*
 * Handles the upload-receipt action on the promotion detail screen. It first logs the upload, then
 * branches on the promotion. If a promotion is loaded and marked mandatory, it shows a
 * non-cancelable locked prompt that offers the survey or not-now in place of the upload. Otherwise
 * it starts RewardsScanActivity for a result with the promotion id attached, and the result
 * returns to the detail activity under request code 499.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.adapters.ConfigurableDialog;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.PromotionDetailActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RewardsScanActivity;
import com.cyrenix.utils.BTUtils;

public class PromotionUploadReceiptClickListener extends ThrottledClickListener {
  public final PromotionDetailActivity activity;

  public PromotionUploadReceiptClickListener(PromotionDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    PromotionDetailActivity.logReceiptUpload(activity);
    activity.logger.log(Logger.LogLevel.I, "attemptUploadReceipt()");
    // hasPromotion() is checked first so that promotionDetail is read only when a promotion
    // exists; with no promotion, the code goes to the upload path.
    if (activity.hasPromotion() && activity.promotionDetail.getPromotion().isMandatory()) {
      activity.logger.log(Logger.LogLevel.I, "showPromotionLockedMessage()");
      ConfigurableDialog prompt = new ConfigurableDialog();
      prompt.imageResId = R.drawable.img_promotion_locked;
      prompt.cancelable = false;
      prompt.titleResId = R.string.promotion_locked_title;
      prompt.messageResId = R.string.promotion_locked_message;
      prompt.positiveText = activity.getString(R.string.button_take_survey);
      prompt.negativeText = activity.getString(R.string.button_not_now);
      prompt.positiveListener = new PromotionDetailClickListener2(activity);
      prompt.negativeListener = new PromotionDetailClickListener(activity);
      prompt.showBack = true;
      activity.showPrompt(prompt);
    } else {
      activity.logger.log(Logger.LogLevel.I, "launchUploadReceipt()");
      Intent i = new Intent(activity, RewardsScanActivity.class);
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      i.putExtra("EXTRA_PROMOTION_ID", activity.promotionId);
      // The name extra is optional: it is added only when a promotion exists and its name is not
      // blank.
      if (activity.hasPromotion()
          && BTUtils.isNotBlank(activity.promotionDetail.getPromotion().getName())) {
        activity.logger.log(
            Logger.LogLevel.D,
            "Promotion name: " + activity.promotionDetail.getPromotion().getName());
        i.putExtra("EXTRA_PROMOTION_NAME", activity.promotionDetail.getPromotion().getName());
      }
      activity.startActivityForResult(i, 499);
    }
  }
}
