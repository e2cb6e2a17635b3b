/*
 * Sets up each test the way a host app starts the SDK. It creates an activity, points the API's
 * manifest meta-data at the local AuthServer, and tells FensaVik of the activity. start()
 * simulates a restart by clearing FensaVik's static state while SharedPreferences stay. waitFor
 * drives the main looper so that the SDK's posted results are delivered.
 */
package com.fensavik.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.fensavik.sdk.internal.FensaVikSettings;
import com.fensavik.stubs.AuthServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK as a host app does, against the stand-in auth server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /**
     * Static, so one server is created and then reused by later tests for as long as the field
     * holds it.
     */
    protected static AuthServer server;

    protected Activity activity;
    protected final List<FensaVikToken> tokens = new ArrayList<>();
    protected final List<FensaVikError> errors = new ArrayList<>();
    /**
     * Records each result in order, so tokens.get(i) and errors.get(i) belong to the same call;
     * the test fails if a result is delivered off the main thread.
     */
    protected final FensaVikListener listener = (token, error) -> {
        assertTrue(Looper.getMainLooper().isCurrentThread());
        tokens.add(token);
        errors.add(error);
    };

    @Before
    public void createActivity() throws Exception {
        if (server == null)
            server = new AuthServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with the API pointing at this server; a test may replace the URL with
        // setMeta before start().
        setMeta("com.fensavik.sdk.apiUrl", "http://127.0.0.1:" + server.getPort() + "/");
        dropState();
        FensaVik.onCreate(activity);
    }

    protected void setMeta(String name, String value) {
        // Writes into Robolectric's package info, which is what getApplicationInfo returns, so
        // FensaVikUtils.getManifestMeta sees the value.
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        if (info.metaData == null)
            info.metaData = new Bundle();
        info.metaData.putString(name, value);
    }

    private void dropState() throws Exception {
        // Sets FensaVik's static fields "instance" and "dialog" to null through reflection, so a
        // start does not find the values left by an earlier one.
        for (String name : new String[]{"instance", "dialog"}) {
            Field field = FensaVik.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A new start of the host app: FensaVik's state is dropped, what it saved stays. */
    protected void start() throws Exception {
        dropState();
        FensaVik.onCreate(activity);
        FensaVik.initialize(listener, "client-1");
    }

    /** A first start with guest auth on, until the guest's token and account have come. */
    protected FensaVikToken guestStart() throws Exception {
        setMeta("com.fensavik.sdk.guestAuth", "true");
        start();
        // Waits for both the listener's token and the saved account, so that tests can check the
        // account right away.
        waitFor(() -> !tokens.isEmpty() && FensaVikSettings.loadLong("account_id", -1) != -1);
        return tokens.get(0);
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round runs what was posted to the
        // main looper, which is where the HTTP results arrive.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }
}
