package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of login and token refresh: {"token": {"access_token": …, "refresh_token": …}}.
 * getToken() returns null when the response has no token object.
 */
public class TokenRequest extends BTGson {

    @SerializedName("token")
    @Expose
    public Token token;

    public Token getToken() {
        return token;
    }

    /**
     * The access token and the refresh token.
     */
    public static class Token extends BTGson {

        @SerializedName("access_token")
        @Expose
        public String accessToken;
        @SerializedName("refresh_token")
        @Expose
        public String refreshToken;

        public String getAccessToken() {
            return notNull(accessToken);
        }

        public String getRefreshToken() {
            return notNull(refreshToken);
        }
    }
}
