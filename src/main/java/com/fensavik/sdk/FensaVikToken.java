/*
 * Holds a session's access token, optional refresh token, user id, social id and provider. It is
 * built from server JSON or from FensaVikParameters and turned back into JSON for storage. Expiry
 * seconds are kept as milliseconds minus five minutes, and serialize undoes that, so a stored
 * token reloads with the same expiry.
 */
package com.fensavik.sdk;

import com.fensavik.sdk.api.FensaVikParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class FensaVikToken {

    public Token accessToken;
    public Token refreshToken;
    public long userId;
    public String socialId = "";
    public String provider = "";

    public FensaVikToken(JSONObject authJson) throws JSONException {
        this.accessToken = new Token(authJson.getString("access_token"), authJson.getLong("expires"));
        // A missing refresh_token means no refresh token, and refresh_expires is then not
        // required.
        String refreshToken = authJson.optString("refresh_token", null);
        if (refreshToken != null) {
            this.refreshToken = new Token(refreshToken, authJson.getLong("refresh_expires"));
        }
        // optLong gives 0 when id is missing.
        this.userId = authJson.optLong("id");
        this.socialId = authJson.optString("social_id");
        this.provider = authJson.optString("provider");

        // A guest id, when present, overrides the regular id.
        if (authJson.has("guest_id"))
            this.userId = authJson.getLong("guest_id");
    }

    public class Token {
        private static final long EXPIRES_SUB = 5 * 60 * 1000; // subtract 5 min
        public String id;
        public long expires;

        public Token(String id, long expires) {
            this.id = id;
            // For expires = 1000 s this stores 1,000,000 − 300,000 = 700,000 ms, so the token
            // counts as expired five minutes early.
            this.expires = expires * 1000 - EXPIRES_SUB;
        }

        public boolean isExpired() {
            return this.expires < System.currentTimeMillis();
        }
    }

    public void update(FensaVikToken update) {
        this.accessToken = update.accessToken;
        // Keeps the old refresh token when the refreshed reply carries none.
        this.refreshToken = update.refreshToken != null ? update.refreshToken : this.refreshToken;
    }

    public boolean isExpired() {
        return accessToken.isExpired() || (refreshToken != null && refreshToken.isExpired());
    }

    public static String serialize(FensaVikToken token) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", token.accessToken.id);
            // Written back in seconds, as the constructor reads them.
            json.put("expires", (token.accessToken.expires + Token.EXPIRES_SUB) / 1000);
            if (token.refreshToken != null) {
                json.put("refresh_token", token.refreshToken.id);
                // From the earlier example, (700,000 + 300,000) / 1000 = 1000, the original
                // seconds.
                json.put("refresh_expires", (token.refreshToken.expires + Token.EXPIRES_SUB) / 1000);
            }
            // A guest token's id is saved under id, not guest_id, and reloads as id.
            json.put("id", token.userId);
            json.put("social_id", token.socialId);
            json.put("provider", token.provider);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If a put fails, whatever was added so far is still returned.
        return json.toString();
    }

    /**
     * Null, empty or unparsable input gives null.
     */
    public static FensaVikToken deserialize(String stringToken) {
        FensaVikToken token = null;

        if (stringToken != null && !stringToken.isEmpty()) {
            try {
                token = new FensaVikToken(new JSONObject(stringToken));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Copies only the listed names; without access_token or expires, the constructor throws and
     * null is returned.
     */
    public static FensaVikToken deserialize(FensaVikParameters parameters) {
        FensaVikToken token = null;
        JSONObject json = new JSONObject();
        String[] parNames = {"access_token", "expires", "refresh_token", "refresh_expires", "id", "guest_id", "social_id", "provider"};
        try {
            for (String name : parNames) {
                if (parameters.containsParameter(name)) {
                    json.put(name, parameters.getParameter(name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            token = new FensaVikToken(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
}
