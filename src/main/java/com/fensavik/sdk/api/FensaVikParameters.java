/*
 * Holds ordered name/value strings that go both ways. They are either parsed from a redirect URI's
 * query or fragment, or built up with addParameter and encoded as a form body or query. Insertion
 * order is kept, so encode writes the names in the order they were first added.
 */
package com.fensavik.sdk.api;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named string values: a request's form parameters, or what a login page hands back in its
 * redirect.
 */
public class FensaVikParameters {

    private static final String CHARSET = "UTF-8";

    /**
     * A name that is given twice keeps its first position but takes its last value.
     */
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public FensaVikParameters() {
    }

    /**
     * Reads the URI's query, or its fragment when it has no query.
     */
    public FensaVikParameters(Uri uri) {
        String encoded = uri.getEncodedQuery() != null ? uri.getEncodedQuery() : uri.getEncodedFragment();
        if (encoded == null)
            return;
        try {
            for (String pair : encoded.split("&")) {
                int i = pair.indexOf('=');
                // A pair with no '=' or with an empty name, such as "x" or "=v", is skipped; "a="
                // gives a with an empty value.
                if (i > 0)
                    parameters.put(URLDecoder.decode(pair.substring(0, i), CHARSET), URLDecoder.decode(pair.substring(i + 1), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            // The JVM must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null value is left out.
     */
    public FensaVikParameters addParameter(String name, String value) {
        if (value != null)
            parameters.put(name, value);
        return this;
    }

    public boolean containsParameter(String name) {
        return parameters.containsKey(name);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * The values as application/x-www-form-urlencoded.
     */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (sb.length() > 0)
                    sb.append('&');
                // URLEncoder writes a space as '+', so name "a b" with value "c&d" becomes
                // "a+b=c%26d".
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=').append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
