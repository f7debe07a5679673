package com.news.today;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.news.today.app.Config;

import java.time.Duration;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in (stubs/server) once and points the app's network layer at it
 * through the setting {@code today.server}; lets the main looper run while a test waits.
 */
public final class TestServer {

    private static StubServer sServer;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("today.server", "http://127.0.0.1:" + sServer.getPort());
        return sServer;
    }

    /** One request through the app's own network layer, as the screens send it;
     * waits for the answer. */
    public static String call(boolean get, String path, Object... keyValues) {
        Hashtable<String, Object> params = new Hashtable<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        final String[] out = new String[1];
        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                out[0] = data;
            }
        };
        if (get) {
            AsyncHttpTask.get(Config.HTTP_URL + path, params, handler, false, false, true);
        } else {
            AsyncHttpTask.post(Config.HTTP_URL + path, params, handler, false, false, true);
        }
        TestServer.waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Runs the main looper (and its clock) until cond holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
