/*
 * Stand-in for the Samsung IAP SDK's OnIapBindListener, with only the members that the Mono peers use.
 */
package com.samsung.android.sdk.iap.lib.listener;

public interface OnIapBindListener {
    void onBindIapFinished(int result);
}
