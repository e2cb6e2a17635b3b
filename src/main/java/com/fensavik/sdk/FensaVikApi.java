/*
 * Builds the auth API's requests without sending them. Each method packs its form parameters and
 * pairs them with an HTTP method, a URL and the model class that the answer is parsed into. It
 * then returns a FensaVikHttpRequest for the caller to execute. Auth covers guest sign-in, refresh
 * and social sign-in, each answered with a token; Data reads the account.
 */
package com.fensavik.sdk;

import com.fensavik.sdk.api.FensaVikParameters;
import com.fensavik.sdk.api.http.FensaVikHttpRequest;
import com.fensavik.sdk.api.model.FensaVikModelAccount;
import com.fensavik.sdk.api.model.FensaVikModelToken;
import com.fensavik.sdk.internal.FensaVikUtils;

/**
 * The auth API, at the base URL that the host app's meta-data com.fensavik.sdk.apiUrl gives.
 */
public class FensaVikApi {

    private static final String META_API_URL = "com.fensavik.sdk.apiUrl";

    public static Auth auth() {
        return new Auth();
    }

    public static Data data() {
        return new Data();
    }

    private static String url(String path) {
        return FensaVikUtils.getManifestMeta(META_API_URL) + path;
    }

    public static class Auth {

        public FensaVikHttpRequest guestSignin(String clientId, String deviceId, String fingerprint) {
            FensaVikParameters parameters = new FensaVikParameters()
                    .addParameter("client_id", clientId)
                    .addParameter("device_id", deviceId)
                    .addParameter("fingerprint", fingerprint);
            return new FensaVikHttpRequest("POST", url("auth/guest"), parameters, FensaVikModelToken.class);
        }

        /**
         * A token without a refresh token sends no refresh_token parameter, because addParameter
         * drops null values.
         */
        public FensaVikHttpRequest refresh(String clientId, FensaVikToken token) {
            FensaVikParameters parameters = new FensaVikParameters()
                    .addParameter("client_id", clientId)
                    .addParameter("refresh_token", token.refreshToken != null ? token.refreshToken.id : null);
            return new FensaVikHttpRequest("POST", url("auth/refresh"), parameters, FensaVikModelToken.class);
        }

        public FensaVikHttpRequest socialAuth(String provider, String clientId, String deviceId, String token) {
            FensaVikParameters parameters = new FensaVikParameters()
                    .addParameter("provider", provider)
                    .addParameter("client_id", clientId)
                    .addParameter("device_id", deviceId)
                    .addParameter("token", token);
            return new FensaVikHttpRequest("POST", url("auth/social"), parameters, FensaVikModelToken.class);
        }
    }

    public static class Data {

        /**
         * Sent as GET, so the access token travels in the URL query; token.accessToken must be
         * set.
         */
        public FensaVikHttpRequest account(FensaVikToken token) {
            FensaVikParameters parameters = new FensaVikParameters()
                    .addParameter("access_token", token.accessToken.id);
            return new FensaVikHttpRequest("GET", url("data/account"), parameters, FensaVikModelAccount.class);
        }
    }
}
