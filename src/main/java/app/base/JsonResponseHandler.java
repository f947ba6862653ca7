/*
 * A network request listener that turns each JSON object response into an instance of modelClass
 * using Gson. It then hands both the raw JSON and the parsed model to the subclass's onParsed.
 */
package app.base;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * JsonResponseHandler.
 */
abstract public class JsonResponseHandler<T> implements JSONObjectRequestListener {

    public Class<T> modelClass;

    public JsonResponseHandler(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Only fields marked with Gson's @Expose are read. Unmarked fields keep their default
        // values.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        T model = gson.fromJson(response.toString(), this.modelClass);

        this.onParsed(response, model);
    }

    public abstract void onParsed(JSONObject response, T model);
}
