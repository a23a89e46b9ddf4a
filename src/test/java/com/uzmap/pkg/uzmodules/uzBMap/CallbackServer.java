package com.uzmap.pkg.uzmodules.uzBMap;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The callback URL of the tests and the example: a local server that records each upload.
 */
public class CallbackServer implements Closeable {

    public static class Upload {
        public final String method;
        public final Headers headers;
        public final String body;

        Upload(String method, Headers headers, String body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
        }
    }

    public final BlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();
    public volatile int status = 200;
    private final HttpServer server;

    public CallbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            uploads.add(new Upload(exchange.getRequestMethod(), exchange.getRequestHeaders(), body));
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/location";
    }

    public String params(String method, long interval) {
        return "{\"callback_url\":\"" + url() + "\",\"method\":\"" + method + "\",\"location_interval\":"
                + interval + ",\"params\":{\"user\":\"u1\"}}";
    }

    /** Runs the main looper until the upload arrives. */
    public Upload next() {
        idleUntil(() -> !uploads.isEmpty());
        return uploads.poll();
    }

    /** Runs the main looper, as the host would, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
