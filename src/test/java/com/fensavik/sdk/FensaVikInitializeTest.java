/*
 * Covers the start of a session against the local AuthServer. The cases are a first guest sign-in,
 * a refresh of the stored token on the next start, and the two ways a stored session is dropped, a
 * refused refresh and an expired guest window. Both of those end with the login dialog. The last
 * case points the API at a closed port.
 */
package com.fensavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensavik.sdk.internal.FensaVikSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FensaVikInitializeTest extends SdkTestCase {

    @Test
    public void firstGuestStartGetsTokenAndSavesAccount() throws Exception {
        FensaVikToken token = guestStart();

        assertNull(errors.get(0));
        assertEquals("Guest", token.provider);
        assertTrue(FensaVik.isLoggedIn());
        // A successful guest start also saves the account, named "Guest " followed by the user id.
        assertEquals(token.userId, FensaVikSettings.loadLong("account_id", -1));
        assertEquals("Guest " + token.userId, FensaVikSettings.loadString("account_username"));
    }

    @Test
    public void storedTokenIsRefreshedAndKeepsItsUser() throws Exception {
        FensaVikToken first = guestStart();
        String firstAccess = first.accessToken.id;

        // The second start finds the saved token and refreshes it, which gives the listener a
        // second result.
        start();
        waitFor(() -> tokens.size() == 2);

        FensaVikToken refreshed = tokens.get(1);
        assertNull(errors.get(1));
        assertNotEquals(firstAccess, refreshed.accessToken.id);
        assertEquals(first.userId, refreshed.userId);
        assertEquals("Guest", refreshed.provider);
    }

    @Test
    public void refusedRefreshLogsOutAndShowsLoginDialog() throws Exception {
        FensaVikToken stored = guestStart();
        // Replaces the refresh token with one the server never gave out and saves it back under
        // the key the SDK reads at start, so the next refresh is refused.
        stored.refreshToken.id = "never-issued";
        FensaVikSettings.saveString("acess_token", FensaVikToken.serialize(stored));

        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // There is still only the first start's result when the dialog shows, and the token is
        // cleared both in memory and in storage.
        assertEquals(1, tokens.size());
        assertNull(FensaVik.getToken());
        assertNull(FensaVikSettings.loadString("acess_token"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.auth_button_101xp));
    }

    @Test
    public void guestWindowOverLogsOutAndShowsLoginDialog() throws Exception {
        guestStart();
        // Moves the saved last start back by 25 × 60 × 60 × 1000 ms, which is 25 hours.
        FensaVikSettings.saveLong("last_init", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);

        start();

        // Checked straight after start() with no waitFor, so the logout and the dialog happen
        // within initialize itself.
        assertNull(FensaVik.getToken());
        assertFalse(FensaVikSettings.loadBoolean("guest_session", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverDownGivesNullTokenAndError() throws Exception {
        setMeta("com.fensavik.sdk.guestAuth", "true");
        // Nothing is expected to listen on port 1, so the request fails before any answer comes.
        setMeta("com.fensavik.sdk.apiUrl", "http://127.0.0.1:1/");
        start();
        waitFor(() -> !tokens.isEmpty());

        assertNull(tokens.get(0));
        // The connection failure arrives as an ERROR_EXCEPTION error with a null token.
        assertEquals(FensaVikError.ErrorType.ERROR_EXCEPTION, errors.get(0).getErrorType());
        assertFalse(FensaVik.isLoggedIn());
    }
}
