/*
 * Drives the SDK's social login end to end under Robolectric against the auth server from the base
 * case. Each test sets metadata keys for guest auth and the login page URLs, starts the SDK so the
 * login dialog shows, and clicks a network button. It then plays the opened login page over HTTP
 * and feeds the page's redirect back through FensaVik.onActivityResult. Results are read from the
 * tokens and errors lists the base case collects, and the tests wait on those lists because
 * entries arrive after the result is handled. The last tests cover the account dialog, logout and
 * the activity lifecycle hooks.
 */
package com.fensavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavik.sdk.internal.FensaVikSettings;
import com.fensavik.sdk.internal.socialnetworks.Platform101XPSNManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class SocialLoginTest extends SdkTestCase {

    private String base() {
        return "http://127.0.0.1:" + server.getPort() + "/login/";
    }

    /** A start that opens the login dialog: guest auth on, but the stored session is not a guest's. */
    private Dialog loginDialog() throws Exception {
        setMeta("com.fensavik.sdk.guestAuth", "true");
        setMeta("com.fensavik.sdk.portalAuthUrl", base() + "portal");
        // Only the portal and VK get a page URL; the fb and gg buttons are expected to stay
        // hidden.
        setMeta("com.fensavik.sdk.vkAuthUrl", base() + "vk");
        FensaVikSettings.saveBoolean("guest_session", false);
        start();
        // Returns the last dialog Robolectric recorded, so it is the login dialog only if start()
        // showed one.
        return ShadowDialog.getLatestDialog();
    }

    /** Plays the user on the opened login page, then hands its redirect back as the result. */
    private void returnFromPage(String login) throws Exception {
        // The click started this page for a result; its data URI is the page URL, so appending
        // ?login= submits the form as that user.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        HttpURLConnection connection = (HttpURLConnection) new URL(page.intent.getData() + "?login=" + login).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        Intent data = new Intent().setData(Uri.parse(connection.getHeaderField("Location")));
        // The request code of the started page is passed back, so the SDK can tie the result to
        // its own login request.
        FensaVik.onActivityResult(page.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void loginDialogShowsEnabledNetworks() throws Exception {
        Dialog dialog = loginDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.auth_buttons_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.auth_button_vk).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.auth_button_fb).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.auth_button_gg).getVisibility());
    }

    @Test
    public void vkLoginExchangesNetworkToken() throws Exception {
        Dialog dialog = loginDialog();
        dialog.findViewById(R.id.auth_button_vk).performClick();
        // The click hides the dialog at once; the login goes on through the started page.
        assertFalse(dialog.isShowing());

        returnFromPage("bob");
        waitFor(() -> !tokens.isEmpty());

        // The page path was lowercase vk, yet this passes because the server matches the provider
        // ignoring case.
        assertEquals("VK", tokens.get(0).provider);
        // The network user's social id is the login name the page was played with.
        assertEquals("bob", tokens.get(0).socialId);
        assertTrue(FensaVik.isLoggedIn());
    }

    @Test
    public void portalLoginGivesPageToken() throws Exception {
        loginDialog().findViewById(R.id.auth_button_101xp).performClick();
        returnFromPage("alice");
        waitFor(() -> !tokens.isEmpty());

        // The portal redirect already carries the finished tokens in its query, so no network
        // token is exchanged, and the server's user ids start at 1001.
        assertEquals("Portal101XP", tokens.get(0).provider);
        assertTrue(tokens.get(0).userId > 0);
        // The server sets expires to now plus 3600 seconds, so a freshly issued token is not
        // expired.
        assertFalse(tokens.get(0).isExpired());
    }

    @Test
    public void canceledLoginGivesNullTokenAndError() throws Exception {
        loginDialog().findViewById(R.id.auth_button_vk).performClick();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // A canceled result with no data stands for the user leaving the page without logging in.
        FensaVik.onActivityResult(page.requestCode, Activity.RESULT_CANCELED, null);
        waitFor(() -> !tokens.isEmpty());

        // A cancel still adds an entry to tokens, a null one, which is why the non-empty wait
        // above returns.
        assertNull(tokens.get(0));
        assertEquals(FensaVikError.ErrorType.ERROR_CANCELED, errors.get(0).getErrorType());
    }

    @Test
    public void accountDialogShowsAccountAndLogsOut() throws Exception {
        loginDialog().findViewById(R.id.auth_button_vk).performClick();
        returnFromPage("carol");
        // The server names a network user after the login, so the stored account username becomes
        // carol once the account data is saved.
        waitFor(() -> "carol".equals(FensaVikSettings.loadString("account_username")));

        // With a session in place, authorize() opens the account dialog, not the login dialog.
        FensaVik.authorize();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView username = dialog.findViewById(R.id.username_textview);
        TextView id = dialog.findViewById(R.id.id_textview);
        // Rows of auth_buttons_layout are indexed by Platform101XPSNManager.Type values, so this
        // is the VK row.
        ViewGroup vk = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.auth_buttons_layout))
                .getChildAt(Platform101XPSNManager.Type.VK.getValue());
        assertEquals("carol", username.getText().toString());
        assertEquals(String.valueOf(tokens.get(0).userId), id.getText().toString());
        assertEquals(View.VISIBLE, vk.getChildAt(1).getVisibility());

        // Logout clears the open dialog's views in place, so the same views are read again.
        dialog.findViewById(R.id.button_logout).performClick();
        assertEquals("", username.getText().toString());
        assertEquals("", id.getText().toString());
        assertEquals(View.GONE, vk.getChildAt(1).getVisibility());
        assertFalse(FensaVik.isLoggedIn());
    }

    @Test
    public void activityHooksKeepActivityAndReopenDialog() throws Exception {
        // Before initialize() the hooks leave the SDK alone.
        FensaVik.onRestoreInstanceState(null);
        FensaVik.onDestroy(activity);
        FensaVik.onCreate(activity);

        // After initialization, restoring state replaces the dialog with a new instance that is
        // showing.
        Dialog before = loginDialog();
        FensaVik.onRestoreInstanceState(null);
        Dialog after = ShadowDialog.getLatestDialog();
        assertNotSame(before, after);
        assertTrue(after.isShowing());

        // onDestroy drops the current activity and onResume sets it again.
        FensaVik.onDestroy(activity);
        assertNull(FensaVik.getCurrentActivity());
        FensaVik.onResume(activity);
        assertSame(activity, FensaVik.getCurrentActivity());
    }
}
