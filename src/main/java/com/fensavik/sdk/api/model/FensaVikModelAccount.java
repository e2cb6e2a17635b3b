/*
 * Account answer of the data/account call; id and display_name are required, and a missing one
 * throws JSONException.
 */
package com.fensavik.sdk.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FensaVikModelAccount extends FensaVikModel {
    public long id;
    public String displayName;

    public FensaVikModelAccount(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.displayName = json.getString("display_name");
    }
}
