package com.nortafen.m2m.internal.network;

import okhttp3.Request;

/**
 * A GET request: the subclass builds its URL itself, with no body.
 */
public abstract class GetNetworkTask extends OkNetworkTask {
    @Override
    public Request.Builder addBody(Request.Builder requestBuilder) {
        return requestBuilder.get();
    }
}
