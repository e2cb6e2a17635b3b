/*
 * Token answer of the auth calls, which wraps a FensaVikToken built from the same JSON object.
 */
package com.fensavik.sdk.api.model;

import com.fensavik.sdk.FensaVikToken;

import org.json.JSONException;
import org.json.JSONObject;

public class FensaVikModelToken extends FensaVikModel {
    public FensaVikToken token;

    public FensaVikModelToken(JSONObject json) throws JSONException {
        this.token = new FensaVikToken(json);
    }
}
