/*
 * Receives a promotion's id when it starts, pauses or ends.
 */
package app.promotion;

// MVP presenter/delegate interface
public interface PromotionIdListener {

    void onPromotionStarted(long promotionId);

    void onPromotionPaused(long promotionId);

    void onPromotionEnded(long promotionId);
}
