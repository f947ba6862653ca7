/*
 * Loads season data from the API and keeps the current season and its badge table in static fields
 * that every caller shares. fetchCurrentSeason copies the response's current hour into the season,
 * stores the season through updateCurrentSeason, and then hands it to the listener.
 * updateCurrentSeason merges the season's badges into seasonBadges and sets badgesLoaded.
 * fetchSeasonsRecord loads one page of past seasons onto a view, with refresh-or-retry error
 * handling. seasonBadges must already hold a map before updateBadges, getBadgeIds or
 * getBadgeAssets run.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.season.SeasonBadge;
import com.cyrenix.network.models.season.current.SeasonCurrent;
import com.cyrenix.network.models.season.record.SeasonRecord;
import com.cyrenix.network.models.season.record.SeasonRecordData;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints;
import com.androidnetworking.common.ANRequest;
import app.adapters.LabeledValue;
import app.presenter.core.BasePresenter;
import app.presenter.season.PageLoadCallback;
import app.presenter.season.RetryCallback;
import app.presenter.season.SeasonView;
import app.util.Logger;
import app.util.NetworkUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public class SeasonManager
        extends RequestHelper {
    public static final Logger logger = new Logger("SeasonManager", false);

    /**
     * Set only by updateCurrentSeason, and it is this field that fetchCurrentSeason hands to
     * onSeasonLoaded.
     */
    public static Season currentSeason;
    /**
     * Keyed by badge id. updateBadges changes the entries already present but never adds or
     * removes keys.
     */
    public static LinkedHashMap<String, SeasonBadge> seasonBadges;
    /**
     * True when the last non-empty badge list had as many entries as seasonBadges; a null or empty
     * list leaves it unchanged.
     */
    public static boolean badgesLoaded;

    /**
     * The page number goes both into the query and into the bundle used for error reports.
     * mListener must be a PageLoadCallback, or the casts below throw
     * ClassCastException.
     */
    public static void fetchSeasonsRecord(int record, final SeasonRecordListener mListener) {
        ApiUrl url = ApiUrl.URL_SEASONS;
        logger.log(Logger.LogLevel.I, "GetSeasonsRecord() url: " + url);
        final Bundle bundle = buildBundle(url, "SeasonManager", "[GetSeasonsRecord] ", "get");
        bundle.putInt("page", record);
        ANRequest.GetRequestBuilder getRequest = createGetRequest(url);
        getRequest.addQueryParameter("page", String.valueOf(record));
        // parsedData is built from SeasonRecord, and onParsed reads its data section.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(SeasonRecord.class) {
            @Override
            public void onParsed(JSONObject response, Object parsedData) {
                SeasonRecord seasonRecord = (SeasonRecord) parsedData;
                logger.log(Logger.LogLevel.I, "[GetSeasonsRecord] onResponse() - " + response);
                QaManager.logResponse("[GetSeasonsRecord] ", response.toString());
                SeasonRecordData data = seasonRecord.getData();
                BasePresenter presenter = ((PageLoadCallback) mListener).presenter.view;
                // The record page is shown only while a view is attached.
                if (presenter.hasView()) {
                    ((SeasonView) presenter.view).showSeasonRecord(data);
                }
            }

            @Override
            public void onError(ANError error) {
                String message = NetworkUtils.handleError("[GetSeasonsRecord] ", bundle, error);
                PageLoadCallback listener = (PageLoadCallback) mListener;
                // A null message becomes an empty string so that the comparisons and showError get
                // text.
                if (message == null) {
                    message = "";
                }
                if ("UNAUTHENTICATED".equals(message)) {
                    // Refresh the session, then retry
                    SessionManager.refreshToken(new RetryCallback(listener));
                } else if ("ERROR_CONNECTION".equals(message) && NetworkUtils.isNetworkAvailable()) {
                    // Connection is back: retry right away
                    listener.presenter.loadPage(listener.page);
                } else {
                    // Any message other than an auth failure or a recovered connection is shown
                    // through showError.
                    BasePresenter presenter = listener.presenter.view;
                    if (presenter.hasView()) {
                        ((SeasonView) presenter.view).showError(message);
                    }
                }
            }
        });

    }

    public static void fetchCurrentSeason(final SeasonListener mListener) {
        ApiUrl url = ApiUrl.URL_SEASON_CURRENT;
        logger.log(Logger.LogLevel.I, "GetCurrentSeason() url: " + url);
        final Bundle bundle = buildBundle(url, "SeasonManager", "[GetCurrentSeason] ", "get");
        ANRequest.GetRequestBuilder getRequest = createGetRequest(url);
        // parsedData is a SeasonCurrent, and its data section holds both the season and the
        // current hour.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(SeasonCurrent.class) {
            @Override
            public void onParsed(JSONObject response, Object parsedData) {
                SeasonCurrent seasonCurrent = (SeasonCurrent) parsedData;
                logger.log(Logger.LogLevel.I, "[GetCurrentSeason] onResponse() - " + response);
                QaManager.logResponse("[GetCurrentSeason] ", response.toString());
                // Both levels are checked: a missing data or season object goes to the listener as
                // ERROR_MISSING_RESPONSE_DATA and is not stored.
                if (seasonCurrent.getData() != null && seasonCurrent.getData().getSeason() != null) {
                    // The current hour arrives next to the season rather than inside it, so it is
                    // copied onto the season before storing.
                    seasonCurrent.getData().getSeason().setCurrentHour(seasonCurrent.getData().getCurrentHour());
                    updateCurrentSeason(seasonCurrent.getData().getSeason());
                    mListener.onSeasonLoaded(currentSeason);
                } else {
                    mListener.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                // Unlike fetchSeasonsRecord, this call never retries; the listener gets
                // handleError's message unchanged, even when it is null.
                mListener.onError(NetworkUtils.handleError("[GetCurrentSeason] ", bundle, error));

            }
        });
    }

    public static void updateCurrentSeason(Season season) {
        logger.log(Logger.LogLevel.I, "UpdateCurrentSeason() " + season);
        currentSeason = season;

        // badgeList wins when it has entries. For example, an empty badgeList next to three badges
        // falls through to those three.
        if (currentSeason.getBadgeList() != null && !currentSeason.getBadgeList().isEmpty())
            updateBadges(currentSeason.getBadgeList());
        else
            updateBadges(currentSeason.getBadges());
    }

    public static void updateBadges(ArrayList<SeasonBadge> userBadgeList) {
        // A null or empty list returns early, before the loop and before badgesLoaded is touched.
        if (userBadgeList == null || userBadgeList.isEmpty()) return;
        logger.log(Logger.LogLevel.I, "UpdateBadgesMap()");

        for (SeasonBadge badge : userBadgeList) {
            // Badges whose id is not already a key are skipped. Only name and goal are copied, so
            // the stored badge keeps its other fields.
            SeasonBadge seasonBadge = seasonBadges.get(badge.getId());
            if (seasonBadge != null) {
                seasonBadge.setName(badge.getName());
                seasonBadge.setGoal(badge.getGoal());
            }
        }
        // Compares sizes, not matches: with 5 map entries, a list of 5 sets true even if some ids
        // were skipped, while a list of 4 sets false.
        badgesLoaded = userBadgeList.size() == seasonBadges.size();
    }

    public static ArrayList<String> getBadgeIds() {
        // Copies the keys in the map's iteration order, so callers can change the list without
        // touching seasonBadges.
        return new ArrayList<>(seasonBadges.keySet());
    }

    /**
     * Returns the animation asset id and the asset of a season badge.
     *
     * @param id Season Badge id.
     * @return list holding the badge's animation asset id and asset
     */
    public static ArrayList<LabeledValue> getBadgeAssets(String id) {
        ArrayList<LabeledValue> assets = new ArrayList<>();
        // requireNonNull throws NullPointerException for an unknown id instead of returning an
        // empty list; on return the list always holds exactly one entry.
        assets.add(new LabeledValue(
                Objects.requireNonNull(seasonBadges.get(id)).getAnimAssetId(),
                Objects.requireNonNull(seasonBadges.get(id)).getAsset()
        ));
        return assets;
    }

    public interface SeasonListener {
        void onSeasonLoaded(Season season);

        void onError(String error);

    }

    public interface SeasonRecordListener {
    }
}
