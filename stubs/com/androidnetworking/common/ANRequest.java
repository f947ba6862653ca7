// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request, made from a builder. A getAsX call queues it: it runs on a worker thread
 * (higher priority first) and its listener is called on the main thread. An answer outside 2xx
 * goes to onError, except for getAsOkHttpResponse, which hands over any answer.
 */
public class ANRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final int THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(THREADS, THREADS,
            30L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "ANRequest");
                thread.setDaemon(true);
                return thread;
            });
    private static OkHttpClient sDefaultClient;

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final String mMethod;
    private final String mUrl;
    private final Priority mPriority;
    private final Object mTag;
    private final Map<String, String> mHeadersMap;
    private final OkHttpClient mOkHttpClient;
    private final String mUserAgent;
    private final Map<String, String> mQueryParameterMap = new LinkedHashMap<>();
    private final Map<String, String> mPathParameterMap = new LinkedHashMap<>();
    private final Map<String, String> mBodyParameterMap = new LinkedHashMap<>();
    private String mJsonBody;
    private boolean mMultipart;
    private final Map<String, String> mMultiPartParameterMap = new LinkedHashMap<>();
    private final Map<String, File> mMultiPartFileMap = new LinkedHashMap<>();

    private Parser mParser;
    private Sink mSink;
    private long mSequence;
    private volatile Call mCall;
    private volatile boolean mCanceled;
    private volatile boolean mDelivering;

    public ANRequest(GetRequestBuilder<?> builder) {
        this("GET", builder.mUrl, builder.mPriority, builder.mTag, builder.mHeadersMap,
                builder.mOkHttpClient, builder.mUserAgent);
        mQueryParameterMap.putAll(builder.mQueryParameterMap);
    }

    public ANRequest(PostRequestBuilder<?> builder) {
        this(builder.mMethod, builder.mUrl, builder.mPriority, builder.mTag, builder.mHeadersMap,
                builder.mOkHttpClient, builder.mUserAgent);
        mPathParameterMap.putAll(builder.mPathParameterMap);
        mBodyParameterMap.putAll(builder.mBodyParameterMap);
        mJsonBody = builder.mJsonBody;
    }

    public ANRequest(MultiPartBuilder<?> builder) {
        // A multipart request gets a null tag here, because this MultiPartBuilder has no setTag,
        // unlike the library's, so it cannot be cancelled by tag.
        this("POST", builder.mUrl, builder.mPriority, null, builder.mHeadersMap,
                builder.mOkHttpClient, builder.mUserAgent);
        mMultipart = true;
        mMultiPartParameterMap.putAll(builder.mMultiPartParameterMap);
        mMultiPartFileMap.putAll(builder.mMultiPartFileMap);
    }

    private ANRequest(String method, String url, Priority priority, Object tag,
                      Map<String, String> headers, OkHttpClient client, String userAgent) {
        mMethod = method;
        mUrl = url;
        mPriority = priority;
        mTag = tag;
        mHeadersMap = new LinkedHashMap<>(headers);
        mOkHttpClient = client;
        mUserAgent = userAgent;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        submit(JSONObject::new, new Sink() {
            @Override
            public void onResponse(Object result) {
                listener.onResponse((JSONObject) result);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        submit(JSONArray::new, new Sink() {
            @Override
            public void onResponse(Object result) {
                listener.onResponse((JSONArray) result);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsString(final StringRequestListener listener) {
        submit(body -> body, new Sink() {
            @Override
            public void onResponse(Object result) {
                listener.onResponse((String) result);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Parses the body with Gson into objectClass. */
    public <R> void getAsObject(final Class<R> objectClass, final ParsedRequestListener<R> listener) {
        submit(body -> GSON.fromJson(body, objectClass), new Sink() {
            @Override
            public void onResponse(Object result) {
                listener.onResponse(objectClass.cast(result));
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Hands over the Response whatever its status; its body is already read and stays readable. */
    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        submit(null, new Sink() {
            @Override
            public void onResponse(Object result) {
                listener.onResponse((Response) result);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Stops the request: a queued one never runs, a running one is aborted, and its listener is
     * not called. A result already being handed to the listener is only stopped with forceCancel.
     */
    public void cancel(boolean forceCancel) {
        if (!forceCancel && mDelivering) {
            return;
        }
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Takes the request off the queue of current requests. */
    public void finish() {
        ANRequestQueue.getInstance().finish(this);
    }

    private void submit(Parser parser, Sink sink) {
        mParser = parser;
        mSink = sink;
        mSequence = SEQUENCE.getAndIncrement();
        ANRequestQueue.getInstance().addRequest(this);
        EXECUTOR.execute(new Job(this));
    }

    /** Runs on a worker thread. */
    private void execute() {
        if (mCanceled) {
            finish();
            return;
        }
        Response response;
        String body;
        try {
            Request.Builder request = new Request.Builder().url(buildUrl());
            for (Map.Entry<String, String> header : mHeadersMap.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            if (mUserAgent != null) {
                request.header("User-Agent", mUserAgent);
            }
            request.method(mMethod, buildBody());
            Call call = client().newCall(request.build());
            mCall = call;
            if (mCanceled) {
                call.cancel();
            }
            // The body is read here, off the main thread, and handed on as a buffered copy.
            try (Response networkResponse = call.execute()) {
                ResponseBody networkBody = networkResponse.body();
                MediaType contentType = networkBody != null ? networkBody.contentType() : null;
                byte[] bytes = networkBody != null ? networkBody.bytes() : new byte[0];
                response = networkResponse.newBuilder()
                        .body(ResponseBody.create(contentType, bytes)).build();
                body = ResponseBody.create(contentType, bytes).string();
            }
        } catch (IOException | RuntimeException e) {
            deliver(null, new ANError(e, "connectionError"));
            return;
        }
        if (mParser == null) {
            deliver(response, null);
        } else if (!response.isSuccessful()) {
            deliver(null, new ANError(response, body));
        } else {
            Object result;
            try {
                result = mParser.parse(body);
            } catch (Exception e) {
                deliver(null, new ANError(e, "parseError"));
                return;
            }
            deliver(result, null);
        }
    }

    private void deliver(final Object result, final ANError error) {
        if (mCanceled) {
            finish();
            return;
        }
        mDelivering = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (mCanceled) {
                    return;
                }
                if (error != null) {
                    mSink.onError(error);
                } else {
                    mSink.onResponse(result);
                }
            } finally {
                finish();
            }
        });
    }

    private HttpUrl buildUrl() {
        String url = mUrl;
        for (Map.Entry<String, String> path : mPathParameterMap.entrySet()) {
            try {
                url = url.replace("{" + path.getKey() + "}",
                        URLEncoder.encode(path.getValue(), "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> query : mQueryParameterMap.entrySet()) {
            builder.addQueryParameter(query.getKey(), query.getValue());
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (mMultipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> part : mMultiPartParameterMap.entrySet()) {
                builder.addFormDataPart(part.getKey(), part.getValue());
            }
            for (Map.Entry<String, File> part : mMultiPartFileMap.entrySet()) {
                File file = part.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                builder.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            return builder.build();
        }
        if (mJsonBody != null) {
            return RequestBody.create(JSON, mJsonBody);
        }
        if ("GET".equals(mMethod)) {
            return null;
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : mBodyParameterMap.entrySet()) {
            builder.add(field.getKey(), field.getValue());
        }
        return builder.build();
    }

    private OkHttpClient client() {
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        synchronized (ANRequest.class) {
            if (sDefaultClient == null) {
                // This default client has OkHttp's own timeouts, while the library builds its
                // default client with 60-second connect, read and write timeouts.
                sDefaultClient = new OkHttpClient();
            }
            return sDefaultClient;
        }
    }

    private interface Parser {
        Object parse(String body) throws Exception;
    }

    private interface Sink {
        void onResponse(Object result);

        void onError(ANError error);
    }

    /** A queued request; the executor's queue starts higher priority first, then oldest first. */
    private static final class Job implements Runnable, Comparable<Job> {
        private final ANRequest<?> request;

        Job(ANRequest<?> request) {
            this.request = request;
        }

        @Override
        public void run() {
            request.execute();
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.mPriority.compareTo(request.mPriority);
            return byPriority != 0 ? byPriority
                    : Long.compare(request.mSequence, other.request.mSequence);
        }
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> implements RequestBuilder {
        private final String mUrl;
        private Priority mPriority = Priority.MEDIUM;
        private Object mTag;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mQueryParameterMap = new LinkedHashMap<>();
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;

        public GetRequestBuilder(String url) {
            mUrl = url;
        }

        public T addQueryParameter(String key, String value) {
            mQueryParameterMap.put(key, value);
            return self();
        }

        /** Adds each property of the object (as Gson sees it, e.g. a JsonObject) as a parameter. */
        public T addQueryParameter(Object object) {
            for (Map.Entry<String, JsonElement> entry
                    : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                mQueryParameterMap.put(entry.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            return self();
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return self();
        }

        public T setTag(Object tag) {
            mTag = tag;
            return self();
        }

        @Override
        public T addHeaders(Map<String, String> headerMap) {
            mHeadersMap.putAll(headerMap);
            return self();
        }

        @Override
        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return self();
        }

        @Override
        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }
    }

    /** A POST; its subclasses send the same kinds of body with DELETE or PATCH. */
    public static class PostRequestBuilder<T extends PostRequestBuilder> implements RequestBuilder {
        private final String mMethod;
        private final String mUrl;
        private Priority mPriority = Priority.MEDIUM;
        private Object mTag;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mPathParameterMap = new LinkedHashMap<>();
        private final Map<String, String> mBodyParameterMap = new LinkedHashMap<>();
        private String mJsonBody;
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;

        public PostRequestBuilder(String url) {
            this(url, "POST");
        }

        private PostRequestBuilder(String url, String method) {
            mUrl = url;
            mMethod = method;
        }

        /** A form field, sent as application/x-www-form-urlencoded. */
        public T addBodyParameter(String key, String value) {
            mBodyParameterMap.put(key, value);
            return self();
        }

        /** Sends the object as the application/json body instead of form fields. */
        public T addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) {
                mJsonBody = jsonObject.toString();
            }
            return self();
        }

        /** Replaces "{key}" in the URL with the URL-encoded value. */
        public T addPathParameter(String key, String value) {
            mPathParameterMap.put(key, value);
            return self();
        }

        public T addHeaders(String key, String value) {
            mHeadersMap.put(key, value);
            return self();
        }

        @Override
        public T addHeaders(Map<String, String> headerMap) {
            mHeadersMap.putAll(headerMap);
            return self();
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return self();
        }

        public T setTag(Object tag) {
            mTag = tag;
            return self();
        }

        @Override
        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return self();
        }

        @Override
        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }
    }

    public static class DeleteRequestBuilder extends PostRequestBuilder<DeleteRequestBuilder> {
        public DeleteRequestBuilder(String url) {
            super(url, "DELETE");
        }
    }

    public static class PatchRequestBuilder extends PostRequestBuilder<PatchRequestBuilder> {
        public PatchRequestBuilder(String url) {
            super(url, "PATCH");
        }
    }

    /** A multipart/form-data POST of text parts and files. */
    public static class MultiPartBuilder<T extends MultiPartBuilder> implements RequestBuilder {
        private final String mUrl;
        private Priority mPriority = Priority.MEDIUM;
        private final Map<String, String> mHeadersMap = new LinkedHashMap<>();
        private final Map<String, String> mMultiPartParameterMap = new LinkedHashMap<>();
        private final Map<String, File> mMultiPartFileMap = new LinkedHashMap<>();
        private OkHttpClient mOkHttpClient;
        private String mUserAgent;

        public MultiPartBuilder(String url) {
            mUrl = url;
        }

        public T addMultipartFile(String key, File file) {
            mMultiPartFileMap.put(key, file);
            return self();
        }

        public T addMultipartParameter(String key, String value) {
            mMultiPartParameterMap.put(key, value);
            return self();
        }

        public T setPriority(Priority priority) {
            mPriority = priority;
            return self();
        }

        @Override
        public T addHeaders(Map<String, String> headerMap) {
            mHeadersMap.putAll(headerMap);
            return self();
        }

        @Override
        public T setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return self();
        }

        @Override
        public T setUserAgent(String userAgent) {
            mUserAgent = userAgent;
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }
    }
}
