/*
 * Sends one API call on its own thread and hands the outcome back on the main thread. send()
 * writes the form parameters as a GET query or a POST body, and it reads the answer's body
 * whatever the status. execute() turns that JSON into an error when it has error_code, or else
 * into an instance of the model class through its JSONObject constructor. The listener gets
 * exactly one of model and error.
 */
package com.fensavik.sdk.api.http;

import android.os.Handler;
import android.os.Looper;

import com.fensavik.sdk.FensaVikError;
import com.fensavik.sdk.api.FensaVikParameters;
import com.fensavik.sdk.api.model.FensaVikModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One call of the auth API. The answer's JSON becomes the model, or a FensaVikError when it holds
 * error_code and error_message.
 */
public class FensaVikHttpRequest {

    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    public interface HttpRequestListener {
        void onResult(FensaVikModel model, FensaVikError error);
    }

    private final String method;
    private final String url;
    private final FensaVikParameters parameters;
    /**
     * Must have a public constructor that takes a JSONObject, which execute() looks up by
     * reflection.
     */
    private final Class<? extends FensaVikModel> modelClass;

    public FensaVikHttpRequest(String method, String url, FensaVikParameters parameters, Class<? extends FensaVikModel> modelClass) {
        this.method = method;
        this.url = url;
        this.parameters = parameters;
        this.modelClass = modelClass;
    }

    /**
     * Sends the request off the main thread; the listener is called on the main thread.
     */
    public void execute(final HttpRequestListener listener) {
        // A new thread is started for every call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FensaVikModel model = null;
                FensaVikError error = null;
                try {
                    // A body that is not a JSON object throws JSONException here, and that
                    // exception becomes the error.
                    JSONObject json = new JSONObject(send());
                    if (json.has("error_code"))
                        error = new FensaVikError(json);
                    else
                        model = modelClass.getConstructor(JSONObject.class).newInstance(json);
                } catch (InvocationTargetException e) {
                    // The model's constructor threw, so its own exception is reported instead of
                    // the reflection wrapper, for example the JSONException for a missing field.
                    error = new FensaVikError((Exception) e.getCause());
                } catch (Exception e) {
                    error = new FensaVikError(e);
                }
                // Final copies, because the posted Runnable can only capture final locals.
                final FensaVikModel resultModel = model;
                final FensaVikError resultError = error;
                // Posting through a Handler on the main looper is what moves the listener call
                // onto the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(resultModel, resultError);
                    }
                });
            }
        }).start();
    }

    private String send() throws IOException {
        String query = parameters.encode();
        boolean get = "GET".equals(method);
        // A GET carries the encoded parameters after "?"; a POST sends them as the body below.
        HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        // An API error comes with an error status; its body holds the error's JSON.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1. The body is decoded as UTF-8 only once it is whole, so
            // a character split between two reads stays intact.
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
            return body.toString("UTF-8");
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
