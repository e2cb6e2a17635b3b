/*
 * Keeps one process-wide sign-in session. initialize creates the singleton, restores the saved
 * token, guest flag, chosen button and account data from FensaVikSettings, and sets up the social
 * network manager. It then chooses between a token refresh, a guest sign-in and the sign-in
 * dialog. Every route ends in onAuthorizeResult, which stores the token, posts it to the listener,
 * saves state and, when a token exists, fetches the account name and id before refreshing any open
 * managed dialog. The host must call onCreate before initialize, because the settings, parse and
 * manager setup receive getCurrentActivity(), and must forward its lifecycle calls afterwards.
 */
package com.fensavik.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.sdk.api.http.FensaVikHttpRequest;
import com.fensavik.sdk.api.model.FensaVikModel;
import com.fensavik.sdk.api.model.FensaVikModelAccount;
import com.fensavik.sdk.api.model.FensaVikModelToken;
import com.fensavik.sdk.internal.FensaVikParseCom;
import com.fensavik.sdk.internal.FensaVikSettings;
import com.fensavik.sdk.internal.FensaVikUtils;
import com.fensavik.sdk.internal.socialnetworks.Platform101XPSNManager;
import com.fensavik.sdk.internal.socialnetworks.FensaVikSocialNetwork;

public class FensaVik {

    public static final String LOG_TAG = "101XP SDK";

    private static final String META_GUEST_AUTH = "com.fensavik.sdk.guestAuth";

    /**
     * Set once by the first initialize call; most static methods below read it without a null
     * check, so they need initialize to have run.
     */
    private static volatile FensaVik instance;
    /**
     * Set by onCreate and onResume; onDestroy clears it only when the destroyed activity is this
     * one.
     */
    private static Activity currentActivity;
    /**
     * The single dialog currently built; each showDialog call replaces it.
     */
    private static Dialog dialog;
    /**
     * Keys into FensaVikSettings; renaming any of them leaves previously saved values unread.
     */
    private static String KEY_ACCESS_TOKEN = "acess_token";
    /**
     * Holds the millisecond time of the first guest-session start; written once and never reset by
     * saveData or logout.
     */
    private static String KEY_FIRST_INIT = "last_init";
    private static String KEY_GUEST_SESSION = "guest_session";
    private static String KEY_SELECTED_BUTTON = "selected_button";
    private static String KEY_ACCOUNT_USERNAME = "account_username";
    private static String KEY_ACCOUNT_ID = "account_id";
    /**
     * 86,400,000 ms is 24 hours of guest use counted from the KEY_FIRST_INIT time.
     */
    private static final long GUEST_TIMEOUT = 86400000;

    private FensaVikListener listener;
    private EventListener eventListener;
    private String clientId;
    private FensaVikToken token;
    /**
     * Which dialog restoreDialogState should reopen after the activity is recreated.
     */
    private DialogType showedDialog = DialogType.DIALOG_NONE;
    private boolean guestSession;
    private boolean guestSessionTimeout;
    private String accountUsername;
    private long accountId;
    /**
     * Index of the chosen sign-in button, taken from the network type's value and used as a child
     * index in auth_buttons_layout; -1 means none.
     */
    private int selectedButton = -1;
    private FensaVikParseCom parseCom;
    private Platform101XPSNManager snManager;

    private enum DialogType {
        DIALOG_NONE,
        DIALOG_MANAGED,
        DIALOG_UNMANAGED,
    }

    private FensaVik () {

    }

    /**
     * Only the first call does anything, and later calls are ignored even with another listener or
     * client id. The null checks apply only to that first call.
     */
    public synchronized static void initialize(FensaVikListener listener, String clientId) {
        Log.d(FensaVik.LOG_TAG, "FensaVik.initialize()");
        if (FensaVik.instance == null) {
            if (listener == null)
                throw new NullPointerException("Listener can't be null!");
            if (clientId == null)
                throw new NullPointerException("ClientId can't be null!");
            FensaVik.instance = new FensaVik();
            FensaVik.instance.listener = listener;
            FensaVik.instance.clientId = clientId;

            // Order matters: the authorization step reads the restored token and guest flags and
            // may open dialogs that use the manager.
            initializeData();
            initializeSNManager();
            initializeAuthorization();
        }

    }

    /**
     * A null token is stored as a null string, which deserialize turns back into null.
     */
    private static void saveData() {
        String stringToken = null;
        if (instance.token != null) {
            stringToken = FensaVikToken.serialize(instance.token);
        }
        FensaVikSettings.saveString(KEY_ACCESS_TOKEN, stringToken);
        FensaVikSettings.saveBoolean(KEY_GUEST_SESSION, instance.guestSession);
        FensaVikSettings.saveInt(KEY_SELECTED_BUTTON, instance.selectedButton);
        FensaVikSettings.saveString(KEY_ACCOUNT_USERNAME, instance.accountUsername);
        FensaVikSettings.saveLong(KEY_ACCOUNT_ID, instance.accountId);
    }

    private static void initializeData() {
        String stringToken = FensaVikSettings.loadString(KEY_ACCESS_TOKEN);
        instance.token = FensaVikToken.deserialize(stringToken);

        // Defaults to true, so a first launch with nothing saved is treated as a guest session.
        instance.guestSession = FensaVikSettings.loadBoolean(KEY_GUEST_SESSION, true);

        // Only read inside the guest branch of initializeAuthorization.
        instance.guestSessionTimeout = true;
        if (instance.guestSession)
        {
            long firstInit = FensaVikSettings.loadLong(KEY_FIRST_INIT, 0);
            if (firstInit == 0)
            {
                firstInit = System.currentTimeMillis();
                FensaVikSettings.saveLong(KEY_FIRST_INIT, firstInit);
            }
            // With a first start at time T, this becomes true once the clock passes T + 86,400,000
            // ms.
            instance.guestSessionTimeout = (firstInit + GUEST_TIMEOUT) < System.currentTimeMillis();
        }
        instance.selectedButton = FensaVikSettings.loadInt(KEY_SELECTED_BUTTON, -1);
        instance.accountUsername = FensaVikSettings.loadString(KEY_ACCOUNT_USERNAME);
        instance.accountId = FensaVikSettings.loadLong(KEY_ACCOUNT_ID, -1);

        instance.parseCom = new FensaVikParseCom(getCurrentActivity());
        instance.parseCom.initialize();
    }

    private static void initializeSNManager() {
        // For the portal provider, the returned string is already the serialized session token.
        // For any other provider it is exchanged through socialAuth for a session token. A null
        // string reports failure with the manager's error.
        instance.snManager = new Platform101XPSNManager(new FensaVikSocialNetwork.SocialNetworkListener() {
            @Override
            public void onResult(final FensaVikSocialNetwork sn, String stringToken, final FensaVikError error) {
                if (stringToken != null) {
                    if (FensaVikSocialNetwork.PROVIDER_PORTAL.equals(sn.getProvider())) {
                        onAuthorizeResult(FensaVikToken.deserialize(stringToken), error);
                    } else {
                        FensaVikHttpRequest httpRequest = FensaVikApi.auth().socialAuth(
                                sn.getProvider(),
                                instance.clientId,
                                FensaVikUtils.getDeviceId(),
                                stringToken);
                        httpRequest.execute(new FensaVikHttpRequest.HttpRequestListener() {
                            @Override
                            public void onResult(final FensaVikModel model, final FensaVikError error) {
                                onAuthorizeResult((model != null) ? ((FensaVikModelToken) model).token : null, error);
                            }
                        });
                    }
                }
                else
                    onAuthorizeResult(null, error);
            }
        });

        // Called here because the host activity's own onCreate has already passed before the
        // manager existed.
        getSnManager().onCreate(getCurrentActivity());
    }

    private static void initializeAuthorization()
    {
        // Any meta value other than the text "true", in any case, leaves guest sign-in off.
        boolean guestAuth = Boolean.valueOf(String.valueOf(FensaVikUtils.getManifestMeta(META_GUEST_AUTH)));
        // With guest sign-in off, only a refresh is tried, and refreshToken sends nothing when no
        // token was saved.
        if (!guestAuth) {
            refreshToken();
        }
        else {
            if (instance.guestSession) {
                // An expired guest period clears the session (logout also drops the guest flag)
                // and shows the sign-in dialog.
                if (instance.guestSessionTimeout) {
                    logout();
                    authorizeAction();
                } else {
                    if (instance.token == null)
                        guestAuthorizeAction();
                    else
                        refreshToken();
                }
            } else {
                if (instance.token == null)
                    authorizeAction();
                else
                    refreshToken();

            }
        }
    }

    /**
     * Opens the account dialog; while one is open (its event listener is set),
     * managedAuthorizeAction does nothing.
     */
    public synchronized static void authorize() {
        if (getCurrentActivity() == null)
            throw new NullPointerException("Current acitivity can't be null!");
        managedAuthorizeAction();
    }

    private static boolean isRefreshTokenError(FensaVikError error) {
        return error != null && error.getApiError() != null && error.getApiError().code == FensaVikError.CODE_INVALID_REFRESH_TOKEN;
    }

    /**
     * An invalid-refresh-token reply clears the session and shows the sign-in dialog. On success,
     * the new access token is merged into the saved token, which keeps its refresh token when none
     * comes back. Other failures reach onAuthorizeResult with a null token.
     */
    private static void refreshToken() {
        if (instance.token != null) {
            FensaVikHttpRequest httpRequest = FensaVikApi.auth().refresh(
                    instance.clientId,
                    instance.token);
            httpRequest.execute(new FensaVikHttpRequest.HttpRequestListener() {
                @Override
                public void onResult(final FensaVikModel model, final FensaVikError error) {
                    if (isRefreshTokenError(error)) {
                        logout();
                        authorizeAction();
                    } else {
                        FensaVikToken token = null;
                        if (model != null) {
                            FensaVikToken tokenUpdate = ((FensaVikModelToken) model).token;
                            token = instance.token;
                            token.update(tokenUpdate);
                        }
                        onAuthorizeResult(token, error);
                    }
                }
            });
        }
    }

    /**
     * Builds the non-cancelable sign-in dialog; a button click records the choice, starts that
     * network's sign-in and hides the dialog.
     */
    private static void authorizeAction() {
        LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
        final View view = inflater.inflate(R.layout.dialog_authorization, null);
        // Marked before showing, so restoreDialogState can rebuild this dialog after recreation.
        instance.showedDialog = DialogType.DIALOG_UNMANAGED;
        showDialog(view, getCurrentActivity(), false);

        checkSocialNetworkButtons(view);

        if (getSnManager().isEnabled()) {
            view.findViewById(R.id.auth_label1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.auth_label2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.auth_buttons_layout).setVisibility(View.VISIBLE);
        }

        View.OnClickListener btnListener = new View.OnClickListener() {
            public void onClick(View v) {
                Platform101XPSNManager.Type type = ((Platform101XPSNManager.Type) v.getTag());
                selectAuthorizeButton(type.getValue());
                getSnManager().authorize(type);
                // Resetting to none stops restoreDialogState from reopening the dialog once a
                // network was picked.
                synchronized (instance.showedDialog) {
                    instance.showedDialog = DialogType.DIALOG_NONE;
                    dialog.hide();
                }
            }
        };

        Button button101xp = view.findViewById(R.id.auth_button_101xp);
        button101xp.setOnClickListener(btnListener);
        // A null transformation keeps the button text's case as written instead of any all-caps
        // style.
        button101xp.setTransformationMethod(null);

        view.findViewById(R.id.auth_button_fb).setOnClickListener(btnListener);
        view.findViewById(R.id.auth_button_vk).setOnClickListener(btnListener);
        view.findViewById(R.id.auth_button_od).setOnClickListener(btnListener);
        view.findViewById(R.id.auth_button_gg).setOnClickListener(btnListener);
        dialog.show();
    }

    /**
     * The tags are what both click handlers read to learn which network to start. Only enabled
     * networks get a tag, and only the non-portal ones are made visible here. The portal buttons
     * are checked for null because each layout holds just one of the two.
     */
    private static void checkSocialNetworkButtons(View view) {
        Platform101XPSNManager sn = getSnManager();
        if (sn.isEnabled()) {
            if (sn.isEnabled(Platform101XPSNManager.Type.PORTAL)) {
                if (view.findViewById(R.id.auth_button_101xp2) != null)
                    view.findViewById(R.id.auth_button_101xp2).setTag(Platform101XPSNManager.Type.PORTAL);
                if (view.findViewById(R.id.auth_button_101xp) != null)
                    view.findViewById(R.id.auth_button_101xp).setTag(Platform101XPSNManager.Type.PORTAL);
            }

            if (sn.isEnabled(Platform101XPSNManager.Type.FACEBOOK)) {
                view.findViewById(R.id.auth_button_fb).setVisibility(View.VISIBLE);
                view.findViewById(R.id.auth_button_fb).setTag(Platform101XPSNManager.Type.FACEBOOK);
            }
            if (sn.isEnabled(Platform101XPSNManager.Type.VK)) {
                view.findViewById(R.id.auth_button_vk).setVisibility(View.VISIBLE);
                view.findViewById(R.id.auth_button_vk).setTag(Platform101XPSNManager.Type.VK);
            }
            if (sn.isEnabled(Platform101XPSNManager.Type.OK)) {
                view.findViewById(R.id.auth_button_od).setVisibility(View.VISIBLE);
                view.findViewById(R.id.auth_button_od).setTag(Platform101XPSNManager.Type.OK);
            }
            if (sn.isEnabled(Platform101XPSNManager.Type.GOOGLE)) {
                view.findViewById(R.id.auth_button_gg).setVisibility(View.VISIBLE);
                view.findViewById(R.id.auth_button_gg).setTag(Platform101XPSNManager.Type.GOOGLE);
            }
        }
    }

    private static void guestAuthorizeAction() {
        FensaVikHttpRequest httpRequest = FensaVikApi.auth().guestSignin(
                instance.clientId,
                FensaVikUtils.getDeviceId(),
                FensaVikUtils.getFingerprint());
        httpRequest.execute(new FensaVikHttpRequest.HttpRequestListener() {
            @Override
            public void onResult(final FensaVikModel model, final FensaVikError error) {
                onAuthorizeResult((model != null) ? ((FensaVikModelToken) model).token : null, error);
            }
        });
    }

    /**
     * Dismissal only drops the event listener, leaving showedDialog, so a dialog dismissed in
     * onDestroy is still reopened by restoreDialogState. Cancelling, which is possible only when
     * cancelable, clears showedDialog so it stays closed.
     */
    private static void showDialog(View view, Activity currentActivity, boolean cancelable)
    {
        dialog = new Dialog(currentActivity);
        dialog.setOwnerActivity(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventListener eventListener = instance.eventListener;
                if (eventListener != null) {
                    synchronized (eventListener) {
                        instance.eventListener = null;
                    }
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                instance.showedDialog = DialogType.DIALOG_NONE;
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
    }

    /**
     * The null check on eventListener allows one managed dialog at a time; dismissing it or
     * restoring state clears the listener and allows another.
     */
    private static void managedAuthorizeAction() {
        if (instance.eventListener == null) {
            LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
            final View view = inflater.inflate(R.layout.dialog_managment_authorization, null);

            showDialog(view, getCurrentActivity(), true);
            instance.showedDialog = DialogType.DIALOG_MANAGED;
            instance.eventListener = new EventListener() {
                @Override
                public void onUpdateInfo() {
                    // Missing name or id (-1) show as empty text.
                    String username = instance.accountUsername != null ? instance.accountUsername : "";
                    ((TextView) view.findViewById(R.id.username_textview)).setText(username);
                    String accountId = instance.accountId != -1 ? (instance.accountId + "") : "";
                    ((TextView) view.findViewById(R.id.id_textview)).setText(accountId);
                    // A logged-out session loses its selection mark.
                    instance.selectedButton = isLoggedIn() ? instance.selectedButton : -1;
                    LinearLayout buttonsLayout = view.findViewById(R.id.auth_buttons_layout);
                    // Each child of auth_buttons_layout must be a FrameLayout whose first child is
                    // the button and whose second is the selection mark; every button is
                    // re-enabled and every mark hidden before the chosen one is shown.
                    for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
                        FrameLayout button = (FrameLayout) buttonsLayout.getChildAt(i);
                        button.getChildAt(0).setEnabled(true);
                        button.getChildAt(1).setVisibility(View.GONE);
                    }
                    if (instance.selectedButton >= 0 && instance.selectedButton < buttonsLayout.getChildCount()) {
                        FrameLayout button = (FrameLayout) buttonsLayout.getChildAt(instance.selectedButton);
                        button.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                }
            };

            checkSocialNetworkButtons(view);

            View.OnClickListener btnListener = new View.OnClickListener() {
                public void onClick(View v) {
                    Platform101XPSNManager.Type type = ((Platform101XPSNManager.Type) v.getTag());
                    // Clicking the already selected network does nothing. Otherwise the button
                    // stays disabled until the next updateInfo and that network's sign-in starts.
                    if (managedAuthorizeSelectButton(v, type.getValue())) {
                        getSnManager().authorize(type);
                    }
                }
            };
            view.findViewById(R.id.auth_button_101xp2).setOnClickListener(btnListener);
            view.findViewById(R.id.auth_button_fb).setOnClickListener(btnListener);
            view.findViewById(R.id.auth_button_vk).setOnClickListener(btnListener);
            view.findViewById(R.id.auth_button_od).setOnClickListener(btnListener);
            view.findViewById(R.id.auth_button_gg).setOnClickListener(btnListener);

            Button btnLogout = view.findViewById(R.id.button_logout);
            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FensaVik.logout();
                    updateInfo();
                }
            });
            btnLogout.setTransformationMethod(null);

            dialog.show();

            // Fills the fields from saved data right after showing.
            updateInfo();
        }
    }

    /**
     * Refreshes the open managed dialog, if any, and always persists state.
     */
    private static void updateInfo() {
        if (instance.eventListener != null) {
            synchronized (instance.eventListener) {
                instance.eventListener.onUpdateInfo();
            }
        }
        saveData();
    }

    private static boolean managedAuthorizeSelectButton(View v, int index) {
        boolean res = false;
        if (instance.selectedButton != index) {
            v.setEnabled(false);
            selectAuthorizeButton(index);
            res = true;
        }
        return res;
    }

    private static void selectAuthorizeButton(int index) {
        instance.selectedButton = index;
        saveData();
    }

    public static FensaVikToken getToken() {
        FensaVikToken token = null;
        if (instance != null) {
            token = instance.token;
        }
        return token;
    }

    /**
     * Expired means past the access expiry or, if present, the refresh expiry, each already
     * shortened by five minutes.
     */
    public static boolean isLoggedIn() {
        return instance.token != null && !instance.token.isExpired();
    }

    /**
     * Clearing the guest flag sends the next initialize to the non-guest branch; the first-start
     * time is kept.
     */
    public static void logout() {
        instance.token = null;
        instance.accountUsername = null;
        instance.accountId = -1;
        instance.selectedButton = -1;
        instance.guestSession = false;
        saveData();
    }

    protected static Platform101XPSNManager getSnManager() {
        return instance.snManager;
    }

    public static void onCreate(Activity activity) {
        currentActivity = activity;
        if (instance != null) {
            getSnManager().onCreate(activity);
        }
    }

    /**
     * Nothing is written; dialog state lives in static fields that survive activity recreation
     * within the process.
     */
    public static void onSaveInstanceState(Bundle outState) {
    }

    // To restore the dialog instance
    public static void onRestoreInstanceState(Bundle savedInstanceState) {

        // Clearing the listener lets managedAuthorizeAction build a fresh dialog for the new
        // activity instead of being skipped.
        if (instance != null && instance.eventListener != null) {
            instance.eventListener = null;
        }
        restoreDialogState();
    }

    public static void onResume(Activity activity) {
        currentActivity = activity;
        if (instance != null) {
            getSnManager().onResume(activity);
        }
    }

    /**
     * State is saved before anything is torn down.
     */
    public static void onDestroy(Activity activity) {
        if (instance != null)
            saveData();
        if (currentActivity == activity)
            currentActivity = null;
        if (instance != null) {
            // The dialog's window goes with its activity; a recreated one reopens it on restore.
            if (dialog != null && dialog.getOwnerActivity() == activity)
                dialog.dismiss();
            getSnManager().onDestroy(activity);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            getSnManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The token always replaces the current one, so a failed result clears the session. Posting to
     * the main looper runs the listener on the main thread whichever thread delivered the result.
     * A failed account fetch keeps the earlier name and id.
     */
    private static void onAuthorizeResult(final FensaVikToken token, final FensaVikError error) {
        if (token == null && error != null) {
            Log.d(LOG_TAG, "FensaVik.onAuthorizeResult() error!" + error.toString());
        }
        instance.token = token;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                instance.listener.onAuthorizeResult(token, error);
            }
        });

        saveData();
        if (instance.token != null) {
            FensaVikApi.data().account(instance.token).execute(new FensaVikHttpRequest.HttpRequestListener() {
                @Override
                public void onResult(FensaVikModel result, FensaVikError error) {
                    if (result != null) {
                        instance.accountUsername = ((FensaVikModelAccount)result).displayName;
                        instance.accountId = ((FensaVikModelAccount)result).id;
                    }
                    updateInfo();
                }
            });
        }
        else {
            updateInfo();
        }
    }

    public static Context getApplicationContext() {
        Context context = null;
        if (currentActivity != null)
            context = currentActivity.getApplicationContext();
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Rebuilds whichever dialog was open when the activity was destroyed.
     */
    private static void restoreDialogState() {
        if (instance != null) {
            synchronized (instance.showedDialog) {
                if (instance.showedDialog != null) {
                    switch (instance.showedDialog) {
                        case DIALOG_MANAGED:
                            managedAuthorizeAction();
                            break;
                        case DIALOG_UNMANAGED:
                            authorizeAction();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private interface EventListener {
        public void onUpdateInfo();
    }
}
