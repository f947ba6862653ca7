/*
 * Screen callbacks for season data, forwarded by SeasonPresenter only while hasView() is true.
 */
package app.presenter.season;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.record.SeasonRecordData;

import java.util.ArrayList;

public interface SeasonView {
    void showError(String error);
    void showRaffles(ArrayList<Raffle> raffles);
    void showFailure(String failure);
    void showSeasonRecord(SeasonRecordData record);
}
