/*
 * Runs one login network's round trip. authorize opens its login page with an ACTION_VIEW intent
 * under the network's request code. onActivityResult then turns the returned URI's parameters into
 * a token string for the shared listener. The activity result must be routed here by request code,
 * which Platform101XPSNManager does.
 */
package com.fensavik.sdk.internal.socialnetworks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fensavik.sdk.FensaVikError;
import com.fensavik.sdk.FensaVikToken;
import com.fensavik.sdk.api.FensaVikParameters;

/**
 * One login network. Its login page is opened for a result; the result's data URI carries the
 * parameters that the page answered with.
 */
public class FensaVikSocialNetwork {

    public static final String PROVIDER_PORTAL = "Portal101XP";

    public interface SocialNetworkListener {
        void onResult(FensaVikSocialNetwork sn, String token, FensaVikError error);
    }

    private final String provider;
    private final String authUrl;
    /**
     * Distinct for each network, so that a result can be matched back to the network that started
     * it.
     */
    private final int requestCode;
    private final SocialNetworkListener listener;

    public FensaVikSocialNetwork(String provider, String authUrl, int requestCode, SocialNetworkListener listener) {
        this.provider = provider;
        this.authUrl = authUrl;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public String getProvider() {
        return provider;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void authorize(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)), requestCode);
    }

    /**
     * The portal hands on the whole token, serialized; the other networks their own access token.
     */
    public void onActivityResult(int resultCode, Intent data) {
        String token = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            FensaVikParameters parameters = new FensaVikParameters(data.getData());
            if (PROVIDER_PORTAL.equals(provider)) {
                FensaVikToken portalToken = FensaVikToken.deserialize(parameters);
                // Parsing the parameters into a FensaVikToken and writing it back out gives the
                // listener one serialized string; parameters that do not form a token give null.
                token = portalToken != null ? FensaVikToken.serialize(portalToken) : null;
            } else {
                token = parameters.getParameter("access_token");
            }
        }
        // Called exactly once for each result; any null token, whether from a cancel, missing data
        // or a missing parameter, is reported as ERROR_CANCELED.
        listener.onResult(this, token, token != null ? null : new FensaVikError(FensaVikError.ErrorType.ERROR_CANCELED));
    }
}
