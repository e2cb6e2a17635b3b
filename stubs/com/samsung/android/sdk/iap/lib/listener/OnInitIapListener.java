/*
 * Stand-in for the Samsung IAP SDK's OnInitIapListener, with only the members that the Mono peers use.
 */
package com.samsung.android.sdk.iap.lib.listener;

public interface OnInitIapListener {
    void onSucceedInitIap();
}
