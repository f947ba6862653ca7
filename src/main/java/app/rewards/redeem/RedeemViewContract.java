/*
 * Joins the redeem actions and the result callbacks into one type, which RedeemPresenter uses as
 * its view.
 */
package app.rewards.redeem;

public interface RedeemViewContract extends RedeemActions, RedeemResultView {
}
