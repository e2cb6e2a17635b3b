/*
 * Points the Parse settings at an HttpServer on a free local port and checks that a start saves an
 * installation there. The server records each request's method, path and the two Parse headers. It
 * answers with a created object, so the SDK's Parse call sees success.
 */
package com.fensavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ParseStartTest extends SdkTestCase {

    @Test
    public void installationIsSavedOnParseServer() throws Exception {
        LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below to build the server
        // URL.
        HttpServer parse = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        parse.createContext("/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + headers.getFirst("X-Parse-Application-Id") + " " + headers.getFirst("X-Parse-Client-Key"));
            byte[] body = "{\"objectId\":\"i1\",\"createdAt\":\"2026-01-01T00:00:00.000Z\"}".getBytes();
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        parse.start();
        try {
            setMeta("com.fensavik.sdk.parseAppId", "app-1");
            setMeta("com.fensavik.sdk.parseClientKey", "key-1");
            setMeta("com.fensavik.sdk.parseServer", "http://127.0.0.1:" + parse.getAddress().getPort() + "/parse/");
            start();

            // Waits up to 20 seconds because the installation is saved in the background; null
            // means that no request came.
            String request = requests.poll(20, TimeUnit.SECONDS);
            assertTrue(String.valueOf(request), request != null && request.startsWith("POST /parse/classes/_Installation"));
            // Takes the text after the path, so the two recorded headers must read app-1 and
            // key-1.
            assertEquals("app-1 key-1", request.substring(request.indexOf(" app-1") + 1));
        } finally {
            parse.stop(0);
        }
    }
}
