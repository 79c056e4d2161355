/*
 * Feeds raw bodies straight into a JsonResponseHandler's onSuccess and records which of its
 * outcome callbacks fires, one text line per call. The handler parses into GetFeaturedResponse. A
 * code of 0 reaches onParseSuccess with the parsed data. A code such as 401 reaches onParseFailure
 * with the code and the message. A body that can't be parsed reaches onFailure.
 */
package com.alsalin.news.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsalin.news.net.response.GetFeaturedResponse;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A server reply reaches onParseSuccess, onParseFailure or onFailure by its envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseHandlerTest {

    /**
     * The callbacks below fill this list in call order, so the asserted string shows both which
     * callbacks ran and how often. JUnit makes a new instance for each test, so every test starts
     * with it empty.
     */
    private final List<String> calls = new ArrayList<String>();

    private final JsonResponseHandler<GetFeaturedResponse> handler =
            new JsonResponseHandler<GetFeaturedResponse>() {
                @Override
                public Class<GetFeaturedResponse> getResponseClass() {
                    return GetFeaturedResponse.class;
                }

                @Override
                public void onParseSuccess(GetFeaturedResponse response, String raw) {
                    calls.add("success " + response.getData());
                }

                @Override
                public void onParseFailure(int code, String message) {
                    calls.add("failure " + code + " " + message);
                }

                @Override
                public void onFailure(int status, Header[] headers, String body, Throwable t) {
                    calls.add("http " + status + " " + t);
                }
            };

    @Test
    public void okReplyIsParsed() {
        // The data array comes back as a list, which prints as [tag:city].
        handler.onSuccess(200, new Header[0], "{\"code\":0,\"message\":\"OK\",\"data\":[\"tag:city\"]}");
        assertEquals("[success [tag:city]]", calls.toString());
    }

    @Test
    public void serverErrorGoesToParseFailure() {
        handler.onSuccess(200, new Header[0], "{\"code\":401,\"message\":\"unknown user\"}");
        assertEquals("[failure 401 unknown user]", calls.toString());
    }

    @Test
    public void emptyOrBrokenBodyGoesToFailureWithoutThrowable() {
        // Neither the empty body nor the non-JSON body throws out of onSuccess. Both reach
        // onFailure with the status 200 kept and a null throwable.
        handler.onSuccess(200, new Header[0], "");
        handler.onSuccess(200, new Header[0], "<html>");
        assertEquals("[http 200 null, http 200 null]", calls.toString());
        // parseResponse given null returns null instead of failing.
        assertNull(handler.parseResponse(null));
    }
}
