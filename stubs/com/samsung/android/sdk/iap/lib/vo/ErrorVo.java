/*
 * Stand-in for the Samsung IAP SDK's ErrorVo; the peers only pass it on.
 */
package com.samsung.android.sdk.iap.lib.vo;

/**
 * Holds no members, unlike the Samsung IAP ErrorVo, which exposes an error code and error string.
 */
public class ErrorVo {
}
