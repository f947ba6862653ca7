/*
 * Fetches raffle data from four endpoints: the current raffle, the prizes of one raffle, the
 * raffle rules, and the user's raffle record. Each call builds an authorized GET through
 * RequestHelper, logs the body, and hands the parsed model on. Errors become a message id through
 * NetworkUtils.handleError. Three calls report to their own callback interfaces. The record call
 * pushes its list to a SeasonView through the presenter on a RafflesRecordListener, so that call
 * needs that concrete class.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.raffles.CurrentRaffle;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.raffles.RafflePrize;
import com.cyrenix.network.models.raffles.record.RafflesRecord;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.base.JsonResponseHandler;
import app.presenter.core.BasePresenter;
import app.presenter.season.RafflesRecordListener;
import app.presenter.season.SeasonView;
import app.util.Logger;
import app.util.NetworkUtils;

import java.util.ArrayList;

public class RafflesManager extends RequestHelper {

    public static final Logger logger = new Logger("RafflesManager", false);

    /**
     * Reports either onRaffle or onError exactly once per response.
     */
    public static void getCurrentRaffle(final CurrentRaffleCallback cb) {

        final ApiUrl url = ApiUrl.URL_RAFFLE_CURRENT;

        logger.log(Logger.LogLevel.I, "GetCurrentRaffle() url: " + getEndpoint(url));

        Bundle params = buildBundle(url, "RafflesManager",
                "[GetCurrentRaffle] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(CurrentRaffle.class) {
            @Override
            public void onParsed(JSONObject json, Object parsed) {
                final CurrentRaffle currentRaffle = (CurrentRaffle) parsed;

                logger.log(Logger.LogLevel.I, "[GetCurrentRaffle] onResponse() - " + json);
                QaManager.logResponse("[GetCurrentRaffle] ", json.toString());

                // A null data block is reported as ERROR_MISSING_RESPONSE_DATA; a present data
                // block with a null raffle still calls onRaffle, with null.
                if (currentRaffle.getData() != null) {
                    if (currentRaffle.getData().getRaffle() != null) {
                        // The hour arrives beside the raffle rather than inside it, so it is
                        // copied onto the raffle and the receiver can read everything from one
                        // object.
                        currentRaffle.getData().getRaffle().setCurrentHour(
                                currentRaffle.getData().getCurrentHour());
                    }
                    cb.onRaffle(currentRaffle.getData().getRaffle());
                }
                else {
                    cb.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                cb.onError(NetworkUtils.handleError("[GetCurrentRaffle] ", params, anError));
            }
        });

    }

    /**
     * The id goes to the server as a query string, so 42 becomes raffle_id=42, and it is also put
     * in the bundle so error logs name the raffle.
     */
    public static void getRaffleResults(final long raffleId, final RaffleResultsCallback cb) {
        final ApiUrl url = ApiUrl.URL_RAFFLE_RESULTS;

        logger.log(Logger.LogLevel.I, "GetRaffleResults() url: " + getEndpoint(url));

        final Bundle params = buildBundle(url, "RafflesManager",
                "[GetRaffleResults] ", "get");
        params.putLong("raffle_id", raffleId);

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        request.addQueryParameter("raffle_id", String.valueOf(raffleId));

        // The request is queued directly with a JSON array response type
        ANRequest networkRequest = new ANRequest<>(request);
        // The body is a bare JSON array, which JsonResponseHandler does not take, so this listener
        // parses it by hand.
        JSONArrayRequestListener listener = new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                logger.log(Logger.LogLevel.I, "[GetRaffleResults] onResponse() - " + response);
                QaManager.logResponse("[GetRaffleResults] ", response.toString());
                // Parsed like JsonResponseHandler does: only @Expose fields are filled.
                ArrayList<RafflePrize> prizes = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(response.toString(), new TypeToken<ArrayList<RafflePrize>>() {}.getType());
                // An empty array arrives here as an empty list rather than as an error.
                cb.onRafflePrizes(prizes);
            }

            @Override
            public void onError(ANError anError) {
                cb.onRaffleError(NetworkUtils.handleError("[GetRaffleResults] ", params, anError));
            }
        };
        networkRequest.getAsJSONArray(listener);

    }

    /**
     * The parsed rules are passed on whole, with no null check on their contents.
     */
    public static void getRaffleRules(final RaffleRulesCallback cb) {
        final ApiUrl url = ApiUrl.URL_RAFFLE_RULES;

        logger.log(Logger.LogLevel.I, "GetRaffleRules() url: " + getEndpoint(url));

        Bundle params = buildBundle(url, "RafflesManager",
                "[GetRaffleRules] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(RedemptionRules.class) {
            @Override
            public void onParsed(JSONObject json, Object parsed) {
                RedemptionRules redemptionRules = (RedemptionRules) parsed;

                logger.log(Logger.LogLevel.I, "[GetRaffleRules] onResponse() - " + json);
                QaManager.logResponse("[GetRaffleRules] ", json.toString());

                cb.onRules(redemptionRules);
            }

            @Override
            public void onError(ANError anError) {
                cb.onError(NetworkUtils.handleError("[GetRaffleRules] ", params, anError));
            }
        });
    }

    /**
     * cb must be a RafflesRecordListener, because the success and error paths both cast it.
     */
    public static void getRafflesRecord(final RafflesRecordCallback cb) {

        final ApiUrl url = ApiUrl.URL_RAFFLES;

        logger.log(Logger.LogLevel.I, "GetRafflesRecord() url: " + getEndpoint(url));

        Bundle params = buildBundle(url, "RafflesManager",
                "[GetRafflesRecord] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(RafflesRecord.class) {
            @Override
            public void onParsed(JSONObject json, Object parsed) {
                final RafflesRecord rafflesRecord = (RafflesRecord) parsed;

                logger.log(Logger.LogLevel.I, "[GetRafflesRecord] onResponse() - " + json);
                QaManager.logResponse("[GetRafflesRecord] ", json.toString());

                // As with the current raffle, a missing data block goes to onError as
                // ERROR_MISSING_RESPONSE_DATA.
                if (rafflesRecord.getData() != null) {
                    ArrayList<Raffle> raffles = rafflesRecord.getData().getRaffles();
                    BasePresenter basePresenter = ((RafflesRecordListener) cb).presenter.view;
                    // The raffles are shown only while the presenter has a view attached;
                    // otherwise they are dropped.
                    if (basePresenter.hasView()) {
                        ((SeasonView) basePresenter.view).showRaffles(raffles);
                    }
                }
                else {
                    ((RafflesRecordListener) cb).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                ((RafflesRecordListener) cb).onError(NetworkUtils.handleError("[GetRafflesRecord] ", params, anError));
            }
        });

    }

    /**
     * Exactly one method runs per request; messageId holds the id from handleError or
     * ERROR_MISSING_RESPONSE_DATA.
     */
    public interface CurrentRaffleCallback {
        void onRaffle(Raffle raffle);
        void onError(String messageId);
    }

    /**
     * onError receives the id that handleError produced.
     */
    public interface RaffleRulesCallback {
        void onRules(RedemptionRules rules);

        void onError(String messageId);
    }

    public interface RaffleResultsCallback {
        void onRafflePrizes(ArrayList<RafflePrize> rafflePrize);

        void onRaffleError(String error);
    }

    /**
     * An empty marker type: getRafflesRecord casts it to RafflesRecordListener for both results
     * and errors.
     */
    public interface RafflesRecordCallback {
    }

}
