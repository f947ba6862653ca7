/*
 * Sends the insights API calls for a user's data points, news items and segments, building every
 * request with the RequestHelper builders and reporting failures through NetworkUtils. The three
 * reads fire at once and push the parsed lists straight to a presenter view, which they reach by
 * casting the listener to a matching callback class. When a read fails, it refreshes the session,
 * retries once the network is back, or shows the error. The five writes each wrap their arguments
 * in an AsyncTask. That task's doInBackground builds the request and hands the task itself to a
 * separate OkHttp listener, so results return through the task's callback field.
 */
package app.location;

import android.os.AsyncTask;
import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.InsightsData;
import com.cyrenix.network.models.InsightsDataRequest;
import com.cyrenix.network.models.NewsData;
import com.cyrenix.network.models.NewsRequest;
import com.cyrenix.network.models.SegmentData;
import com.cyrenix.network.models.SegmentsRequest;
import com.cyrenix.utils.BTUtils;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints;
import com.androidnetworking.common.ANRequest;
import app.presenter.core.BasePresenter;
import app.content.InsightsView;
import app.content.ItemDeleteCallback;
import app.content.ItemDeleteHandler;
import app.content.NewsView;
import app.content.RefreshCallback;
import app.content.RefreshCallbackHandler;
import app.content.SegmentView;
import app.content.SegmentsCallback;
import app.content.SegmentsCallbackHandler;
import app.util.Logger;
import app.util.NetworkUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class InsightsManager
        extends RequestHelper {
    /**
     * Shared static logger; DeleteMyDataListener logs through InsightsManager.logger as well.
     */
    public static final Logger logger = new Logger("InsightsManager", false);


    /**
     * Loads the user's data points. A lastId of 0 or less sends the request without last_id, while
     * a positive value such as 42 adds last_id=42 as a query parameter. The bundle records lastId
     * in both cases so that error reports carry it.
     */
    public static void getMyData(long lastId, final MyDataListener mListener) {
        ApiUrl url = ApiUrl.URL_INSIGHTS_MY_DATA_LIST;
        logger.log(Logger.LogLevel.I, "GetMyData() url: " + url);
        // Declared final because the anonymous handler's onError passes it on to handleError.
        final Bundle bundle = buildBundle(url, "InsightsManager", "[GetMyData] ", "get");
        bundle.putLong("last_id", lastId);

        ANRequest.GetRequestBuilder getRequest = createGetRequest(url);
        if (lastId > 0) {
            getRequest.addQueryParameter("last_id", String.valueOf(lastId));
        }
        // parsedData arrives built from the class given here, which is why onParsed can cast it
        // back to InsightsDataRequest.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(InsightsDataRequest.class) {
            @Override
            public void onParsed(JSONObject response, Object parsedData) {
                InsightsDataRequest request = (InsightsDataRequest) parsedData;
                logger.log(Logger.LogLevel.I, "[GetMyData] onResponse() - " + response);
                QaManager.logResponse("[GetMyData] ", response.toString());
                ArrayList<InsightsData> insightsData = request.getInsightsData();
                // mListener must be an ItemDeleteCallback, or this cast throws
                // ClassCastException.
                BasePresenter presenter = ((ItemDeleteCallback) mListener).helper.insightsPresenter;
                // The screen may have detached while the request was in flight; hasView guards the
                // cast, so a missing view simply gets nothing.
                if (presenter.hasView()) {
                    ((InsightsView) presenter.view).showInsights(insightsData);
                }
            }

            @Override
            public void onError(ANError error) {
                // handleError turns the ANError into a message string, and that string picks one
                // of the three branches below.
                String message = NetworkUtils.handleError("[GetMyData] ", bundle, error);
                ItemDeleteCallback callback = (ItemDeleteCallback) mListener;
                // This keeps the comparisons and showInsightsError working with a non-null message.
                if (message == null) {
                    message = "";
                }
                // Retries re-enter this handler, so repeated auth or connection failures keep
                // retrying. The direct reload passes callback.id, not lastId.
                if ("UNAUTHENTICATED".equals(message)) {
                    // Refresh the session, then retry
                    SessionManager.refreshToken(new ItemDeleteHandler(callback));
                } else if ("ERROR_CONNECTION".equals(message) && NetworkUtils.isNetworkAvailable()) {
                    // Connection is back: retry right away
                    callback.helper.deleteItem(callback.id);
                } else {
                    // Any other message, including the empty string that replaced a null, is shown
                    // as the error text.
                    BasePresenter presenter = callback.helper.insightsPresenter;
                    if (presenter.hasView()) {
                        ((InsightsView) presenter.view).showInsightsError(message);
                    }
                }
            }
        });
    }


    /**
     * Follows the same error policy as getMyData. The direct retry calls refreshData with no
     * arguments.
     */
    public static void getNews(final NewsListener mListener) {
        ApiUrl url = ApiUrl.URL_INSIGHTS_LEARNING;
        logger.log(Logger.LogLevel.I, "GetNews() url: " + url);
        // Unlike getMyData, no extra key goes into the bundle because the request takes no
        // parameters.
        final Bundle bundle = buildBundle(url, "InsightsManager", "[GetNews] ", "get");

        ANRequest.GetRequestBuilder getRequest = createGetRequest(url);
        // The request carries no query parameters, so every call asks for the same news list.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(NewsRequest.class) {
            @Override
            public void onParsed(JSONObject response, Object parsedData) {
                NewsRequest request = (NewsRequest) parsedData;
                logger.log(Logger.LogLevel.I, "[GetNews] onResponse() - " + response);
                QaManager.logResponse("[GetNews] ", response.toString());
                ArrayList<NewsData> news = request.getNews();
                // mListener must be a RefreshCallback, or this cast throws
                // ClassCastException.
                BasePresenter presenter = ((RefreshCallback) mListener).helper.newsPresenter;
                // Same guard as in getMyData: without an attached view the parsed news is dropped.
                if (presenter.hasView()) {
                    ((NewsView) presenter.view).showNews(news);
                }
            }

            @Override
            public void onError(ANError error) {
                String message = NetworkUtils.handleError("[GetNews] ", bundle, error);
                RefreshCallback callback = (RefreshCallback) mListener;
                // Normalising null to an empty string keeps the equals checks and showNewsError
                // from receiving null.
                if (message == null) {
                    message = "";
                }
                if ("UNAUTHENTICATED".equals(message)) {
                    // Refresh the session, then retry
                    SessionManager.refreshToken(new RefreshCallbackHandler(callback));
                } else if ("ERROR_CONNECTION".equals(message) && NetworkUtils.isNetworkAvailable()) {
                    // Connection is back: retry right away
                    callback.helper.refreshData();
                } else {
                    // Errors that are neither an auth failure nor a recovered connection end up on
                    // the news view.
                    BasePresenter presenter = callback.helper.newsPresenter;
                    if (presenter.hasView()) {
                        ((NewsView) presenter.view).showNewsError(message);
                    }
                }
            }
        });
    }

    /**
     * Follows the same error policy as getMyData. The direct retry calls clearSegments with no
     * arguments.
     */
    public static void getSegments(final SegmentsListener mListener) {
        ApiUrl url = ApiUrl.URL_INSIGHTS_SEGMENTS;
        logger.log(Logger.LogLevel.I, "GetSegments() url: " + url);
        // The label "[GetSegments] " tags both the bundle and the log lines, so the error reports
        // from this read can be told apart.
        final Bundle bundle = buildBundle(url, "InsightsManager", "[GetSegments] ", "get");

        ANRequest.GetRequestBuilder getRequest = createGetRequest(url);
        // parsedData is built from SegmentsRequest, which onParsed casts back before reading the
        // segment list.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(SegmentsRequest.class) {
            @Override
            public void onParsed(JSONObject response, Object parsedData) {
                SegmentsRequest request = (SegmentsRequest) parsedData;
                logger.log(Logger.LogLevel.I, "[GetSegments] onResponse() - " + response);
                QaManager.logResponse("[GetSegments] ", response.toString());
                ArrayList<SegmentData> segments = request.getSegments();
                // mListener must be a SegmentsCallback, or this cast throws
                // ClassCastException.
                BasePresenter presenter = ((SegmentsCallback) mListener).helper.segmentPresenter;
                // Segments are shown only while the segment presenter still has a view.
                if (presenter.hasView()) {
                    ((SegmentView) presenter.view).showSegments(segments);
                }
            }

            @Override
            public void onError(ANError error) {
                String message = NetworkUtils.handleError("[GetSegments] ", bundle, error);
                SegmentsCallback callback = (SegmentsCallback) mListener;
                // As in the other reads, a null message becomes an empty string before the
                // comparisons.
                if (message == null) {
                    message = "";
                }
                if ("UNAUTHENTICATED".equals(message)) {
                    // Refresh the session, then retry
                    SessionManager.refreshToken(new SegmentsCallbackHandler(callback));
                } else if ("ERROR_CONNECTION".equals(message) && NetworkUtils.isNetworkAvailable()) {
                    // Connection is back: retry right away
                    callback.helper.clearSegments();
                } else {
                    // Falls back to showing the message when neither retry path applies.
                    BasePresenter presenter = callback.helper.segmentPresenter;
                    if (presenter.hasView()) {
                        ((SegmentView) presenter.view).showSegmentsError(message);
                    }
                }
            }
        });
    }


    /**
     * Each write starts a fresh AsyncTask, because an AsyncTask instance can be executed only
     * once. execute() returns immediately, and the outcome reaches mListener later through the
     * task's response listener.
     */
    public static void updateMyDataOpt(long dataId, boolean isOpted, final MyDataOptListener mListener) {
        new UpdateMyDataOptTask(dataId, isOpted, mListener).execute();
    }

    /**
     * Sends segment_user_id as given, with optedIn as the status.
     */
    public static void updateSegmentOpt(long segment_user_id, boolean isOpted, final SegmentOptListener mListener) {
        new UpdateSegmentOptTask(segment_user_id, isOpted, mListener).execute();
    }

    /**
     * value may be null or blank; UpdateMyDataTask then leaves the value field out of the request.
     */
    public static void updateMyData(long dataId, String value, final MyDataUpdateListener mListener) {
        new UpdateMyDataTask(dataId, value, mListener).execute();
    }

    /**
     * The outcome arrives through DeleteMyDataListener, which calls onMyDataDeleted or
     * onDeleteError on mListener.
     */
    public static void deleteMyData(long dataId, final MyDataDeleteListener mListener) {
        new DeleteMyDataTask(dataId, mListener).execute();
    }

    /**
     * Uses the same segments URL as getSegments, with a delete request body.
     */
    public static void deleteSegment(long segment_user_id, final SegmentDeleteListener mListener) {
        new DeleteSegmentTask(segment_user_id, mListener).execute();
    }

    /**
     * Declares no methods. getMyData uses the listener only after casting it to
     * ItemDeleteCallback, so this interface merely types the parameter.
     */
    public interface MyDataListener {
    }

    /**
     * Declares no methods; getNews reaches everything through a cast to RefreshCallback.
     */
    public interface NewsListener {
    }

    /**
     * The write listeners below hear 200 as success and anything else as an error code.
     */
    public interface MyDataUpdateListener {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Its method names differ from the other write listeners because DeleteMyDataListener calls
     * onMyDataDeleted and onDeleteError directly.
     */
    public interface MyDataDeleteListener {
        void onMyDataDeleted();

        void onDeleteError(String error);
    }

    public interface MyDataOptListener {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Declares no methods; getSegments casts the listener to SegmentsCallback.
     */
    public interface SegmentsListener {
    }

    public interface SegmentOptListener {
        void onSuccess();

        void onError(String error);
    }

    public interface SegmentDeleteListener {
        void onSuccess();

        void onError(String error);
    }



    /**
     * Keeps its arguments in public fields and hands itself to UpdateMyDataOptCallback. This lets
     * the response handler reach callback from the task, the way DeleteMyDataListener reads
     * task.callback.
     */
    public static class UpdateMyDataOptTask extends AsyncTask<Void, Void, Void> {
        public MyDataOptListener callback;
        public long dataPointUserId;
        public boolean optedIn;

        public UpdateMyDataOptTask(long dataPointUserId, boolean optedIn, MyDataOptListener callback) {
            this.dataPointUserId = dataPointUserId;
            this.optedIn = optedIn;
            this.callback = callback;

        }

        /**
         * getAsOkHttpResponse queues the request and returns, so doInBackground finishes before
         * any reply arrives. It returns null, the only value that Void allows.
         */
        @Override
        public Void doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_INSIGHTS_MY_DATA_OPT;
            logger.log(Logger.LogLevel.I, "[UpdateMyDataOpt]  doInBackground() url: " + url);
            // The label "patch" is recorded only in the bundle for error reporting; the request
            // itself comes from createJsonRequest.
            Bundle bundle = buildBundle(url, "InsightsManager", "[UpdateMyDataOpt] ", "patch");
            bundle.putLong("data_point_user_id", dataPointUserId);
            // String.valueOf turns optedIn into the text "true" or "false", and the same text goes
            // into both the bundle and the body.
            bundle.putString("status", String.valueOf(optedIn));

            ANRequest.PostRequestBuilder jsonRequest = createJsonRequest(url);
            jsonRequest.addBodyParameter("data_point_user_id", String.valueOf(dataPointUserId));
            jsonRequest.addBodyParameter("status", String.valueOf(optedIn));

            new ANRequest<>(jsonRequest).getAsOkHttpResponse(new UpdateMyDataOptCallback(this, bundle));
            return null;
        }
    }

    /**
     * Mirrors UpdateMyDataOptTask, keyed by segment_user_id, and reports through
     * UpdateSegmentOptCallback.
     */
    public static class UpdateSegmentOptTask extends AsyncTask<Void, Void, Void> {
        public SegmentOptListener callback;
        public long segmentUserId;
        public boolean optedIn;

        public UpdateSegmentOptTask(long segmentUserId, boolean optedIn, SegmentOptListener callback) {
            this.segmentUserId = segmentUserId;
            this.optedIn = optedIn;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_INSIGHTS_SEGMENTS_OPT;
            logger.log(Logger.LogLevel.I, "[UpdateSegmentOpt]  doInBackground() url: " + url);
            Bundle bundle = buildBundle(url, "InsightsManager", "[UpdateSegmentOpt] ", "patch");
            bundle.putLong("segment_user_id", segmentUserId);
            // The bundle repeats the body fields so that a failed request can be reported with its
            // inputs.
            bundle.putString("status", String.valueOf(optedIn));

            ANRequest.PostRequestBuilder jsonRequest = createJsonRequest(url);
            jsonRequest.addBodyParameter("segment_user_id", String.valueOf(segmentUserId));
            jsonRequest.addBodyParameter("status", String.valueOf(optedIn));

            new ANRequest<>(jsonRequest).getAsOkHttpResponse(new UpdateSegmentOptCallback(this, bundle));
            return null;
        }
    }

    /**
     * Holds the new value for one data point; value may be null.
     */
    public static class UpdateMyDataTask extends AsyncTask<Void, Void, Void> {
        public MyDataUpdateListener callback;
        public long dataPointUserId;
        public String value;

        public UpdateMyDataTask(long dataPointUserId, String value, MyDataUpdateListener callback) {
            this.dataPointUserId = dataPointUserId;
            this.value = value;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_INSIGHTS_MY_DATA;
            logger.log(Logger.LogLevel.I, "[UpdateMyData]  doInBackground() url: " + url);
            Bundle bundle = buildBundle(url, "InsightsManager", "[UpdateMyData] ", "patch");
            bundle.putLong("data_point_user_id", dataPointUserId);
            // The bundle keeps the raw value, even when it is null or blank.
            bundle.putString("value", value);

            ANRequest.PostRequestBuilder jsonRequest = createJsonRequest(url);
            jsonRequest.addBodyParameter("data_point_user_id", String.valueOf(dataPointUserId));
            // A null or blank value omits the value field entirely, so only data_point_user_id is
            // sent.
            if (BTUtils.isNotBlank(value)) {
                jsonRequest.addBodyParameter("value", value);
            }
            new ANRequest<>(jsonRequest).getAsOkHttpResponse(new MyDataUpdateCallback(this, bundle));
            return null;
        }
    }

    /**
     * Carries only the id. Its response goes to DeleteMyDataListener, which turns status 200 into
     * onMyDataDeleted and anything else into onDeleteError.
     */
    public static class DeleteMyDataTask extends AsyncTask<Void, Void, Void> {
        public MyDataDeleteListener callback;
        public long dataPointUserId;

        public DeleteMyDataTask(long dataPointUserId, MyDataDeleteListener callback) {
            this.dataPointUserId = dataPointUserId;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Shares URL_INSIGHTS_MY_DATA with UpdateMyDataTask; the two differ in their builder
            // (createBasicRequest here) and in the bundle's method label.
            ApiUrl url = ApiUrl.URL_INSIGHTS_MY_DATA;
            logger.log(Logger.LogLevel.I, "[DeleteMyData]  doInBackground() url: " + url);
            Bundle bundle = buildBundle(url, "InsightsManager", "[DeleteMyData] ", "delete");
            bundle.putLong("data_point_user_id", dataPointUserId);

            ANRequest.PostRequestBuilder jsonRequest = createBasicRequest(url);
            jsonRequest.addBodyParameter("data_point_user_id", String.valueOf(dataPointUserId));

            new ANRequest<>(jsonRequest).getAsOkHttpResponse(new DeleteMyDataListener(this, bundle));
            return null;
        }
    }

    /**
     * Removes one segment by segment_user_id and reports through DeleteSegmentCallback.
     */
    public static class DeleteSegmentTask extends AsyncTask<Void, Void, Void> {
        public SegmentDeleteListener callback;
        public long segmentUserId;

        public DeleteSegmentTask(long segmentUserId, SegmentDeleteListener callback) {
            this.segmentUserId = segmentUserId;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Uses the same URL_INSIGHTS_SEGMENTS as the getSegments read; this request is told
            // apart by its builder and its "delete" label.
            ApiUrl url = ApiUrl.URL_INSIGHTS_SEGMENTS;
            logger.log(Logger.LogLevel.I, "[DeleteSegment]  doInBackground() url: " + url);
            Bundle bundle = buildBundle(url, "InsightsManager", "[DeleteSegment] ", "delete");
            bundle.putLong("segment_user_id", segmentUserId);

            ANRequest.PostRequestBuilder jsonRequest = createBasicRequest(url);
            jsonRequest.addBodyParameter("segment_user_id", String.valueOf(segmentUserId));

            // Passes the task itself, so the callback can reach this task's SegmentDeleteListener.
            new ANRequest<>(jsonRequest).getAsOkHttpResponse(new DeleteSegmentCallback(this, bundle));
            return null;
        }
    }

}
