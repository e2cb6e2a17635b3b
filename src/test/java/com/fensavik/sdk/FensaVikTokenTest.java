/*
 * Checks FensaVikToken's serialize and deserialize round trip, and how FensaVikError reads an API
 * error's JSON. Times are in seconds, so each test takes now as currentTimeMillis divided by 1000.
 */
package com.fensavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FensaVikTokenTest {

    /**
     * Builds a token from API-style JSON with guest_id 7 and provider Guest; both expiries are
     * absolute times in seconds.
     */
    private static FensaVikToken token(long expires, long refreshExpires) throws JSONException {
        return new FensaVikToken(new JSONObject().put("access_token", "a").put("expires", expires)
                .put("refresh_token", "r").put("refresh_expires", refreshExpires).put("guest_id", 7).put("provider", "Guest"));
    }

    @Test
    public void roundTripKeepsBothExpiries() throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        // The access token expired a minute ago while the refresh token is still valid, and it
        // stays expired after the round trip.
        FensaVikToken expired = FensaVikToken.deserialize(FensaVikToken.serialize(token(now - 60, now + 3600)));
        assertTrue(expired.isExpired());

        FensaVikToken original = token(now + 3600, now + 7200);
        FensaVikToken copy = FensaVikToken.deserialize(FensaVikToken.serialize(original));
        assertFalse(copy.isExpired());
        assertEquals(original.accessToken.expires, copy.accessToken.expires);
        assertEquals(original.refreshToken.expires, copy.refreshToken.expires);
        assertEquals(7, copy.userId);
    }

    @Test
    public void tokenWithoutRefreshTokenRoundTrips() throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        // There is no refresh token, and the user id sits under "id" instead of guest_id; the
        // round trip must still give a valid token for user 7.
        FensaVikToken token = new FensaVikToken(new JSONObject().put("access_token", "a").put("expires", now + 3600).put("id", 7));
        FensaVikToken copy = FensaVikToken.deserialize(FensaVikToken.serialize(token));
        assertFalse(copy.isExpired());
        assertEquals(7, copy.userId);
    }

    @Test
    public void errorFromApiJson() throws JSONException {
        FensaVikError error = new FensaVikError(new JSONObject("{\"error_code\":11,\"error_message\":\"Invalid refresh token\"}"));
        assertEquals(FensaVikError.CODE_INVALID_REFRESH_TOKEN, error.getApiError().code);
        // toString joins the code and the message as "code: message".
        assertEquals("11: Invalid refresh token", error.toString());
    }

    @Test(expected = JSONException.class)
    public void errorJsonWithoutMessageThrows() throws JSONException {
        // error_message is required: without it the constructor throws JSONException.
        new FensaVikError(new JSONObject("{\"error_code\":11}"));
    }
}
