/*
 * Checks ServerRequest.postRequest, which reports its outcome through a ResponseListener callback
 * with a request code. The send helper turns that callback into a blocking call with a latch. One
 * test checks that a request to an outside address is answered with the module rights data because
 * of the server setting. The other checks that a request with no server behind it still calls
 * back, with an error response.
 */
package com.quanovik.net;

import com.quanovik.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest extends AppTestSupport {

    private Response send(String url) throws Exception {
        // A one-element array lets the anonymous listener hand its result out, since it can only
        // capture effectively final locals. The latch's countDown and await order that write
        // before the read.
        final Response[] reply = new Response[1];
        final CountDownLatch done = new CountDownLatch(1);
        ServerRequest.postRequest(url, new JSONObject().put("roleid", "2"), new ResponseListener() {
            @Override
            public void onResponse(Response response, int requestcode) {
                reply[0] = response;
                done.countDown();
            }
        }, ResponseListener.REQUEST_MODULE_RIGHTS);
        // Fails the test after 20 seconds if the listener is never called, rather than hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return reply[0];
    }

    @Test
    public void theSettingSendsRequestsToTheReplacementServer() throws Exception {
        Response response = send("https://203.0.113.10/SchoolService/Service1.svc/ModuleRightAndroid");
        assertFalse(response.isError());
        assertEquals("Home Work", ResponseParser.moduleRightResponse(response.getData()).get(0).getModuleRightName());
    }

    @Test
    public void noServerGivesAnErrorResponse() throws Exception {
        // The URL is built before the server stops and the setting is cleared, so the request
        // targets an address with nothing listening.
        String url = server.baseUrl() + "/SchoolService/Service1.svc/ModuleRightAndroid";
        server.stop();
        System.clearProperty(ServerRequest.SERVER_SETTING);
        Response response = send(url);
        assertTrue(response.isError());
    }
}
