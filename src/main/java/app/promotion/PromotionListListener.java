/*
 * Display contract for a list of promotions and for plain text messages.
 */
package app.promotion;

import com.cyrenix.network.models.Promotion;

import java.util.ArrayList;

public interface PromotionListListener {
    void showPromotions(ArrayList<Promotion> promotionArrayList);

    void showMessage(String message);
}
