/*
 * Runs AsyncHttpTask against an in-process HTTP server on a free local port. The server stores the
 * method, path, query, sessionId header and body of each request in fields the test thread reads.
 * It answers 500 for paths ending in /fail and 200 otherwise. Each request gets a handler whose
 * onFinish stores the result and error and sets mDone, which the tests poll through
 * TestServer.waitFor. SERVER_PROPERTY is cleared before and after each test so one test's redirect
 * cannot reach another.
 */
package com.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.news.today.TestServer;
import com.news.today.data.cache.AppDataCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpTaskTest {

    private HttpServer mServer;
    private String mBase;
    /**
     * These fields are volatile because the server's handler thread writes them and the test
     * thread reads them.
     */
    private volatile String mSeenMethod;
    private volatile String mSeenQuery;
    private volatile String mSeenPath;
    private volatile String mSeenSession;
    private volatile String mSeenBody;

    private String mResult;
    private HttpError mError;
    private boolean mDone;

    @Before
    public void setUp() throws Exception {
        System.clearProperty(AsyncHttpTask.SERVER_PROPERTY);
        // Port 0 lets the system pick a free port; mBase is built from the port actually bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mSeenMethod = exchange.getRequestMethod();
            mSeenPath = exchange.getRequestURI().getPath();
            mSeenQuery = exchange.getRequestURI().getQuery();
            mSeenSession = exchange.getRequestHeaders().getFirst("sessionId");
            mSeenBody = read(exchange.getRequestBody());
            // The path alone decides between the error and success replies.
            boolean fail = mSeenPath.endsWith("/fail");
            byte[] out = (fail ? "{\"status\":500}" : "{\"status\":\"2000000\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        System.clearProperty(AsyncHttpTask.SERVER_PROPERTY);
    }

    private HttpHandler<String> handler() {
        return new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String result, HttpError error) {
                mResult = result;
                mError = error;
                mDone = true;
            }
        };
    }

    @Test
    public void getHandsBodyToUiThreadAndEncodesIllegalCharacters() {
        // The URL carries raw Chinese text and a space next to an escape that is already encoded.
        // The decoded query must match with the escape decoded once, which shows the raw
        // characters were encoded and the existing escape was not encoded again.
        AsyncHttpTask.get(mBase + "/api/search?keyword=户外 LED&a=%E4%B8%AD", null, handler(), false, false, true);
        // The request is asynchronous, so the test blocks until onFinish has run.
        TestServer.waitFor(() -> mDone);

        assertEquals("{\"status\":\"2000000\"}", mResult);
        assertNull(mError);
        assertEquals("GET", mSeenMethod);
        assertEquals("keyword=户外 LED&a=中", mSeenQuery);
    }

    @Test
    public void failuresGiveNonNullBodyAndError() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AsyncHttpTask.get("http://127.0.0.1:" + closedPort + "/api/hot/list", null, handler(), false, false, true);
        TestServer.waitFor(() -> mDone);
        // A failed connection gives an empty string, not null, together with an error.
        assertEquals("", mResult);
        assertNotNull(mError);

        // mDone is reset so the second wait is not satisfied by the first request.
        mDone = false;
        AsyncHttpTask.post(mBase + "/api/fail", new Hashtable<String, Object>(), handler(), false, false, true);
        TestServer.waitFor(() -> mDone);
        // On an HTTP error status the response body is still delivered along with the error.
        assertEquals("{\"status\":500}", mResult);
        assertNotNull(mError);
    }

    @Test
    public void settingRedirectsFixedHostAndSendsSessionAndForm() throws Exception {
        // The URL below names another host and port; the property must replace them while keeping
        // the path and query.
        System.setProperty(AsyncHttpTask.SERVER_PROPERTY, mBase);
        AppDataCache.getInstance().setSessionId("s-42");
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("content", "好 & =");
        params.put("uid", 7);

        AsyncHttpTask.post("http://203.0.113.10:9001/api/my/feedback?from=app", params, handler(), false, false, true);
        TestServer.waitFor(() -> mDone);

        assertNull(mError);
        assertEquals("POST", mSeenMethod);
        assertEquals("/api/my/feedback", mSeenPath);
        assertEquals("from=app", mSeenQuery);
        assertEquals("s-42", mSeenSession);
        Hashtable<String, String> form = new Hashtable<String, String>();
        // The body is read as a form: "&" and "=" inside the content can only survive this split
        // if the client escaped them.
        for (String pair : mSeenBody.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("好 & =", form.get("content"));
        // An Integer parameter is sent as its decimal text.
        assertEquals("7", form.get("uid"));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
