/*
 * Checks that a saved session is read back on a new start, and that after logout the next start
 * finds nothing left behind.
 */
package com.fensavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fensavik.sdk.internal.FensaVikSettings;

import org.junit.Test;

public class FensaVikSessionTest extends SdkTestCase {

    @Test
    public void sessionSurvivesRestartAfterLoginAndLogout() throws Exception {
        FensaVikToken saved = guestStart();

        start();
        // Read back from what was saved, before the refresh has answered.
        FensaVikToken loaded = FensaVik.getToken();
        // Every field must survive the save, including both ids and the expiry.
        assertEquals(saved.accessToken.id, loaded.accessToken.id);
        assertEquals(saved.accessToken.expires, loaded.accessToken.expires);
        assertEquals(saved.refreshToken.id, loaded.refreshToken.id);
        assertEquals(saved.userId, loaded.userId);
        assertEquals(saved.provider, loaded.provider);

        // After logout a new start finds no token, and the saved account id and name are gone as
        // well.
        FensaVik.logout();
        start();
        assertNull(FensaVik.getToken());
        assertFalse(FensaVik.isLoggedIn());
        assertNull(FensaVikSettings.loadString("account_username"));
        assertEquals(-1, FensaVikSettings.loadLong("account_id", -1));
    }
}
