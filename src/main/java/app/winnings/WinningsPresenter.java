/*
 * Presenter for winnings. Reports go unchanged to a WalletViewModel built with this presenter.
 * Winnings data or an error reach the view only while hasView() holds.
 */
package app.winnings;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.winning.WinningsData;

public class WinningsPresenter extends BasePresenter<WinningsView> implements WinningsCallback, WinningsView {
    public WinningsCallback winningsDelegate;

    public WinningsPresenter(WinningsView view) {
        this.view = view;
        winningsDelegate = new WalletViewModel(this);
    }

    @Override
    public void reportWinnings(String cashoutType, String sum) {
        // Arguments keep their order: cashoutType first, sum second.
        winningsDelegate.reportWinnings(cashoutType, sum);
    }

    @Override
    public void showWinnings(WinningsData winningsData) {
        if (hasView())
            view.showWinnings(winningsData);
    }

    @Override
    public void showWinningsError(String message) {
        if (hasView())
            view.showWinningsError(message);
    }
}
