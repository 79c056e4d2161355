/*
 * Sends two GET requests at once through one HttpClient's underlying Apache client and expects
 * both to succeed. An interceptor put at the head of the client's chain holds whichever request
 * reaches it first until the second has ended, so the two overlap for certain rather than by
 * chance. Both response callbacks count down the same latch and append to a synchronized list. The
 * test waits until the list has two entries, and the interceptor is removed whatever the outcome.
 */
package com.alsalin.news.net;

import static org.junit.Assert.assertEquals;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's one HTTP client runs two requests at once without one spoiling the other.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void twoRequestsAtOnceBothSucceed() {
        AppDriver.startHost();
        // The app's start, which reads the config that ApiUrls is built from.
        ClanApp.getInstance().initialize();
        HttpClient client = new HttpClient(RuntimeEnvironment.getApplication());
        AbstractHttpClient http = (AbstractHttpClient) client.getAsyncHttpClient().getHttpClient();
        final CountDownLatch secondEnded = new CountDownLatch(1);
        final AtomicBoolean firstHeld = new AtomicBoolean();
        // The first request to come here, its connection already in its context, waits until
        // the second has ended.
        HttpRequestInterceptor holdFirst = new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                // compareAndSet lets only the first caller into this branch. The second request
                // finds the flag already set and runs on at once, and its end, success or failure
                // alike, releases the first.
                if (firstHeld.compareAndSet(false, true)) {
                    try {
                        // The ten-second cap keeps a lost second request from hanging the test:
                        // the first request then goes on anyway, and the final check fails instead
                        // of stalling.
                        secondEnded.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
        final List<String> replies = Collections.synchronizedList(new ArrayList<String>());
        // Index 0 puts the hold before every other interceptor on the client.
        http.addRequestInterceptor(holdFirst, 0);
        try {
            for (int i = 0; i < 2; i++) {
                client.get(ApiUrls.featuredTopicUrl, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        replies.add("success");
                        secondEnded.countDown();
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body, Throwable t) {
                        replies.add("failure " + t);
                        secondEnded.countDown();
                    }
                });
            }
            // The wait of 15 seconds is longer than the 10-second hold, so a hold that timed out
            // still leaves time for both replies.
            AppDriver.waitFor(() -> replies.size() == 2, 15000);
        } finally {
            // The client outlives this test.
            http.removeRequestInterceptorByClass(holdFirst.getClass());
        }
        // A failure entry carries its throwable's text, so a mismatch shows which error spoiled
        // the request.
        assertEquals("[success, success]", replies.toString());
    }
}
