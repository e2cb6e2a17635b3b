/*
 * Stand-in for the Samsung IAP SDK's OnGetItemListener, with only the members that the Mono peers use.
 */
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;

public interface OnGetItemListener {
    void onGetItem(ErrorVo error, ArrayList items);
}
