package com.fensavik.sdk.api.model;

/**
 * An API answer. Each model is built from the answer's JSON by a constructor that takes a
 * JSONObject.
 */
public abstract class FensaVikModel {
}
