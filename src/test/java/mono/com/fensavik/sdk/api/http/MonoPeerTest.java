/*
 * Checks a Java peer of a managed HTTP request listener against the Mono stubs. Constructing it
 * registers its managed type with Runtime and activates the instance through TypeManager, while an
 * anonymous subclass is not activated. onResult reaches a native n_onResult that these stubs never
 * bind, so it throws UnsatisfiedLinkError.
 */
package mono.com.fensavik.sdk.api.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;

public class MonoPeerTest {

    /**
     * The registered name must match this exactly, or the contains check fails.
     */
    private static final String MANAGED_TYPE = "Com.Fensavik.Sdk.Api.Http.FensaVikHttpRequest+IHttpRequestListenerImplementor, 101xp, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null";

    @Test
    public void peerRegistersActivatesAndForwardsToNative() throws Throwable {
        FensaVikHttpRequest_HttpRequestListenerImplementor peer = new FensaVikHttpRequest_HttpRequestListenerImplementor();
        assertTrue(Runtime.registered.contains(MANAGED_TYPE));
        assertTrue(TypeManager.activated.contains(peer));

        // A subclass activates itself, so the base constructor leaves it alone.
        Object subclass = new FensaVikHttpRequest_HttpRequestListenerImplementor() { };
        assertFalse(TypeManager.activated.contains(subclass));

        try {
            peer.onResult(null, null);
            throw new AssertionError("n_onResult is bound only by the real runtime");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("n_onResult"));
        }
    }
}
