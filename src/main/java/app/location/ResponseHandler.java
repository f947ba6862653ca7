/*
 * Holds a response listener and a request Bundle in final fields set once by the constructor, as a
 * RequestHandler2.
 */
package app.location;

import android.os.Bundle;

import net.melsatia.RequestHandler2;

public class ResponseHandler implements RequestHandler2 {
    public final ApiManager.ResponseListener listener;
    public final Bundle bundle;

    public ResponseHandler(ApiManager.ResponseListener listener, Bundle bundle) {

        this.listener = listener;
        this.bundle = bundle;
    }
}
