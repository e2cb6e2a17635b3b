/*
 * Keeps the login networks whose auth URL is set in the manifest meta-data and routes work to
 * them. The constructor builds one FensaVikSocialNetwork for each enabled type, each under its own
 * request code. The lifecycle methods track the current activity, which authorize needs in order
 * to start the login page. onActivityResult hands a result to the network whose code matches.
 */
package com.fensavik.sdk.internal.socialnetworks;

import android.app.Activity;
import android.content.Intent;

import com.fensavik.sdk.internal.FensaVikUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * The login networks that the host app's meta-data enables, each by the URL of its login page.
 */
public class Platform101XPSNManager {

    private static final int REQUEST_CODE = 0xF5A0;

    /**
     * getValue() is also the child index of the network's button in the account dialog.
     */
    public enum Type {
        /**
         * PORTAL uses the shared PROVIDER_PORTAL name, which is what makes FensaVikSocialNetwork
         * treat its answer as a whole token.
         */
        PORTAL(0, FensaVikSocialNetwork.PROVIDER_PORTAL, "com.fensavik.sdk.portalAuthUrl"),
        FACEBOOK(1, "Facebook", "com.fensavik.sdk.facebookAuthUrl"),
        VK(2, "VK", "com.fensavik.sdk.vkAuthUrl"),
        OK(3, "OK", "com.fensavik.sdk.okAuthUrl"),
        GOOGLE(4, "Google", "com.fensavik.sdk.googleAuthUrl");

        private final int value;
        private final String provider;
        private final String metaAuthUrl;

        Type(int value, String provider, String metaAuthUrl) {
            this.value = value;
            this.provider = provider;
            this.metaAuthUrl = metaAuthUrl;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * An EnumMap, so iteration follows the declaration order from PORTAL to GOOGLE.
     */
    private final Map<Type, FensaVikSocialNetwork> networks = new EnumMap<Type, FensaVikSocialNetwork>(Type.class);
    private Activity activity;

    /**
     * Reads manifest meta-data through FensaVikUtils, so FensaVik needs its application context
     * before this is built. With no auth URL set the manager stays empty and isEnabled() is false.
     */
    public Platform101XPSNManager(FensaVikSocialNetwork.SocialNetworkListener listener) {
        for (Type type : Type.values()) {
            String authUrl = FensaVikUtils.getManifestMeta(type.metaAuthUrl);
            if (authUrl != null)
                networks.put(type, new FensaVikSocialNetwork(type.provider, authUrl, REQUEST_CODE + type.getValue(), listener));
        }
    }

    public boolean isEnabled() {
        return !networks.isEmpty();
    }

    public boolean isEnabled(Type type) {
        return networks.containsKey(type);
    }

    /**
     * Only types with an auth URL are in the map, so type must be one that isEnabled(type)
     * accepts, and an activity must already have been given through onCreate or onResume.
     */
    public void authorize(Type type) {
        networks.get(type).authorize(activity);
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the activity only when the destroyed one is the current one, so an older activity's
     * late destroy does not undo a newer activity's resume.
     */
    public void onDestroy(Activity activity) {
        if (this.activity == activity)
            this.activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code that matches no network is ignored.
        for (FensaVikSocialNetwork sn : networks.values()) {
            if (sn.getRequestCode() == requestCode)
                sn.onActivityResult(resultCode, data);
        }
    }
}
