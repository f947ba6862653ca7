/*
 * Sits between the redeem UI and RedeemPresenter. User actions go to the RedeemPresenter it
 * creates, and that presenter's results come back through the RedeemViewContract methods here and
 * go on to the attached RedeemResultView. Every display method returns early when hasView() is
 * false, so results that arrive with no view attached are dropped.
 */
package app.rewards.redeem;

import com.cyrenix.network.models.RedeemOptionsData;
import com.cyrenix.network.models.RedeemSuccessData;

import app.core.AppConstants;
import app.presenter.core.BasePresenter;

public class RedeemScreen extends BasePresenter<RedeemResultView> implements RedeemViewContract, AppConstants {
    public RedeemActions presenter;

    public RedeemScreen(RedeemResultView redeemResultView) {
        this.view = redeemResultView;
        // Passing this makes this class the presenter's view, so all of the presenter's output
        // goes through the hasView() checks below.
        this.presenter = new RedeemPresenter(this);
    }

    @Override
    public void redeemPoints(long amount, boolean confirmed) {
        this.presenter.redeemPoints(amount, confirmed);
    }

    @Override
    public void showOptions(RedeemOptionsData redeemOptionsData) {
        if (!hasView()) {
            return;
        }
        this.view.showOptions(redeemOptionsData);
    }

    @Override
    public void showRedeemSuccess(RedeemSuccessData redeemSuccessData) {
        if (!hasView()) {
            return;
        }
        this.view.showRedeemSuccess(redeemSuccessData);
    }

    @Override
    public void showRedeemFailure(String error) {
        if (!hasView()) {
            return;
        }
        this.view.showRedeemFailure(error);
    }

    @Override
    public void retryRedeem() {
        this.presenter.retryRedeem();
    }

    @Override
    public void showError(String error) {
        if (!hasView()) {
            return;
        }
        this.view.showError(error);
    }
}
