package com.fensavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensavik.sdk.internal.FensaVikSettings;

import org.junit.Test;

public class FensaVikInitializeTest extends SdkTestCase {

    @Test
    public void firstGuestStartGetsTokenAndSavesAccount() throws Exception {
        setMeta("com.fensavik.sdk.guestAuth", "true");
        start();
        waitFor(() -> !tokens.isEmpty() && FensaVikSettings.loadLong("account_id", -1) != -1);

        FensaVikToken token = tokens.get(0);
        assertNull(errors.get(0));
        assertEquals("Guest", token.provider);
        assertTrue(FensaVik.isLoggedIn());
        assertEquals(token.userId, FensaVikSettings.loadLong("account_id", -1));
        assertEquals("Guest " + token.userId, FensaVikSettings.loadString("account_username"));
    }
}
