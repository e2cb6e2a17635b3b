/*
 * Small lookups for device identity and for manifest settings, all of which go through FensaVik's
 * application context.
 */
package com.fensavik.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fensavik.sdk.FensaVik;

public class FensaVikUtils {

    public static String getDeviceId() {
        // Reads Settings.Secure.ANDROID_ID through the application's content resolver.
        return Settings.Secure.getString(FensaVik.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    /**
     * The value of the host app's manifest meta-data, as a string, or null when it is not set.
     */
    public static String getManifestMeta(String name) {
        Context context = FensaVik.getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData != null ? metaData.get(name) : null;
            // Any meta-data type is turned into text, so a boolean true comes back as "true"; a
            // missing key or a missing metaData bundle gives null.
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
