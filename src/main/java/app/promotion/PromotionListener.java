/*
 * View contract for one promotion: error, warning and info messages, its detail data, an empty
 * state and its completion data.
 */
package app.promotion;

import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.network.models.PromotionDetailData;

public interface PromotionListener {
    void showError(String message);

    void showWarning(String message);

    void showInfo(String message);

    void showDetail(PromotionDetailData detailData);

    void showEmpty();

    void showComplete(PromotionCompleteData completeData);
}
