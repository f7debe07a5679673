/*
 * Checks the two HttpErrorHelper rules on raw response bodies. A request succeeds only on the
 * string status 2000000 with no transport error. Failure reasons then go by status group, by the
 * server's msg, or fall back to the network text.
 */
package com.news.today.logic.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.framework.network.HttpError;
import com.news.today.R;
import com.news.today.app.TodayApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpErrorHelperTest {

    /**
     * Any non-null transport error, whatever its code and text.
     */
    private static final HttpError ERROR = new HttpError(0, "refused");

    @Test
    public void onlyStatus2000000WithoutTransportErrorIsSuccess() {
        assertFalse(HttpErrorHelper.isRequestError("{\"status\":\"2000000\",\"data\":{}}", null));
        // A transport error outweighs a body that reports success.
        assertTrue(HttpErrorHelper.isRequestError("{\"status\":\"2000000\"}", ERROR));
        // An empty body, a body without status and a body that is not JSON all count as failures.
        assertTrue(HttpErrorHelper.isRequestError("", null));
        assertTrue(HttpErrorHelper.isRequestError("{\"status\":\"4010001\"}", null));
        assertTrue(HttpErrorHelper.isRequestError("{\"data\":{}}", null));
        assertTrue(HttpErrorHelper.isRequestError("not json", null));
    }

    @Test
    public void reasonFollowsStatusGroups() {
        String net = text(R.string.common_text_error_net);
        // With a transport error, the network text wins over the body's 404.
        assertEquals(net, HttpErrorHelper.getRequestErrorReason(null, "{\"status\":404}", ERROR));
        assertEquals(net, HttpErrorHelper.getRequestErrorReason(null, "", null));
        // A 4xx status maps to the client text and a 5xx status to the server text.
        assertEquals(text(R.string.common_text_client_error),
                HttpErrorHelper.getRequestErrorReason(null, "{\"status\":400}", null));
        assertEquals(text(R.string.common_text_server_error),
                HttpErrorHelper.getRequestErrorReason(null, "{\"status\":503}", null));
        // Any other status shows the server's own msg, and falls back to the network text when msg
        // is missing.
        assertEquals("请先登录",
                HttpErrorHelper.getRequestErrorReason(null, "{\"status\":4010001,\"msg\":\"请先登录\"}", null));
        assertEquals(net, HttpErrorHelper.getRequestErrorReason(null, "{\"status\":4010001}", null));
    }

    private static String text(int resId) {
        // Expected texts are read from the app's resources, so the checks follow whatever the
        // strings currently say.
        return TodayApplication.getInstance().getString(resId);
    }
}
