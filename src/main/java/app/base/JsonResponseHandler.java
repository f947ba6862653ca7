package app.base;

import app.network.JsonResponseListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import data.json.JsonObjectWrapper;

/**
 * JsonResponseHandler.
 */
abstract public class JsonResponseHandler<T> implements JsonResponseListener {

    public Class<T> modelClass;

    public JsonResponseHandler(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public void onJsonReceived(JsonObjectWrapper response) {
        // Only fields annotated with @Expose are filled; all other fields keep their defaults. A
        // new Gson is built for each response.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // modelClass supplies the target type, because T is erased at runtime.
        T model = gson.fromJson(response.toString(), this.modelClass);

        this.onParsed(response, model);
    }

    public abstract void onParsed(JsonObjectWrapper response, T model);
}
