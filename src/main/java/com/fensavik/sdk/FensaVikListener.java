package com.fensavik.sdk;

/**
 * FensaVik calls this on the main thread. On failure the token is null; the error may be null
 * too.
 */
public interface FensaVikListener {
    public void onAuthorizeResult(FensaVikToken token, FensaVikError error);
}
