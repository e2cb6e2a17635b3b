/*
 * Starts Parse only when all three manifest settings are present, then saves the device's
 * installation in the background. The settings are read through FensaVikUtils, so FensaVik must
 * already have an application context.
 */
package com.fensavik.sdk.internal;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseInstallation;

/**
 * Starts Parse for the host app and registers the device's installation on the app's Parse
 * server. Without the three settings the SDK runs without Parse.
 */
public class FensaVikParseCom {

    private static final String META_APP_ID = "com.fensavik.sdk.parseAppId";
    private static final String META_CLIENT_KEY = "com.fensavik.sdk.parseClientKey";
    private static final String META_SERVER = "com.fensavik.sdk.parseServer";

    private final Context context;

    public FensaVikParseCom(Context context) {
        // Keeps the application context, so this object never holds on to an activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    public void initialize() {
        String appId = FensaVikUtils.getManifestMeta(META_APP_ID);
        String clientKey = FensaVikUtils.getManifestMeta(META_CLIENT_KEY);
        String server = FensaVikUtils.getManifestMeta(META_SERVER);
        if (appId == null || clientKey == null || server == null)
            return;
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(appId)
                .clientKey(clientKey)
                .server(server)
                .build());
        // Runs after Parse.initialize, which the installation needs; ParseStartTest sees it as a
        // POST to classes/_Installation.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }
}
