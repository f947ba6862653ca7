/*
 * Screen contract for winnings: the winnings data or an error message.
 */
package app.winnings;

import com.cyrenix.network.models.winning.WinningsData;

public interface WinningsView {
    void showWinnings(WinningsData winnings);

    void showWinningsError(String message);
}
