package com.alsalin.news.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Wraps one lazily built, process-wide loopj AsyncHttpClient that every instance shares. An
 * instance only carries the Context that loopj uses to group requests for cancellation. get, put,
 * post and delete all go through getAsyncHttpClient. On first use it sets the port, the language
 * and gzip headers, the timeout, the connection cap and the retries, and later calls reuse those
 * settings.
 */
public class HttpClient {

    /**
     * Passed with RETRY_INTERVAL to setMaxRetriesAndTimeout: how many retries, and the pause
     * argument between them.
     */
    private static final int RETRIES = 2;
    private static final int RETRY_INTERVAL = 5;
    /**
     * Upper bound of concurrent connections for the shared client.
     */
    private static final int MAX_CONNECTIONS = 15;

    /**
     * Milliseconds, handed to setTimeout, so 20 seconds.
     */
    private static final int TIME_OUT = 20000;
    private static final int HTTP_PORT = 80;
    static AsyncHttpClient sAsyncHttpClient;

    private Context mContext;

    public HttpClient(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Runs the cancellation on a new max-priority thread instead of the caller's. If no request
     * has ever built the client, there is nothing to cancel and the thread ends at once.
     */
    public static void cancelRequest(final Context context, final boolean isMayInterruptIfRunning) {

        Thread t = new Thread() {

            @Override
            public void run() {
                if (null != sAsyncHttpClient)
                    sAsyncHttpClient.cancelRequests(context, isMayInterruptIfRunning);
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

    }

    public void delete(String url, ResponseHandlerInterface reponseHandler) {
        getAsyncHttpClient().delete(mContext, url, reponseHandler);
    }

    public void get(String url, RequestParams params, ResponseHandlerInterface reponseHandler) {
        getAsyncHttpClient().get(mContext, url, params, reponseHandler);
    }

    public AsyncHttpClient getAsyncHttpClient() {
        // Built only on the first request. The headers and limits below are fixed from then on.
        if (sAsyncHttpClient == null) {
            sAsyncHttpClient = new AsyncHttpClient(HTTP_PORT) {
                // Each request gets a context of its own over the shared one: httpclient stores a
                // request's connection in its context, so two requests at once in the shared
                // context could read each other's connection, and one of them failed.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
                        HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                        ResponseHandlerInterface responseHandler, Context context) {
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext),
                            uriRequest, contentType, responseHandler, context);
                }
            };

            // Example: a default locale of en_US gives "en-us"; a locale with no country gives
            // "en-".
            Locale locale = Locale.getDefault();
            String language = new StringBuilder(locale.getLanguage()).append("-")
                    .append(locale.getCountry()).toString().toLowerCase(locale);

            // Add header language information for server.
            sAsyncHttpClient.addHeader("Accept-Language",
                    language);
            sAsyncHttpClient.addHeader("Accept-Encoding",
                    "gzip");
            sAsyncHttpClient.setTimeout(TIME_OUT);
            sAsyncHttpClient.setMaxConnections(MAX_CONNECTIONS);
            sAsyncHttpClient.setMaxRetriesAndTimeout(RETRIES, RETRY_INTERVAL);
        }
        return sAsyncHttpClient;
    }

    public void post(String url, RequestParams params, ResponseHandlerInterface reponseHandler) {
        getAsyncHttpClient().post(mContext, url, params, reponseHandler);
    }

    /**
     * Sends the string as a UTF-8 JSON body. If the entity cannot be built, the method returns
     * without calling the handler.
     */
    public void post(String url, String content, ResponseHandlerInterface reponseHandler) {
        StringEntity entity = null;
        try {
            entity = new StringEntity(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // The application/json content type passed to post below is what loopj uses as the
        // request's type.
        Header header = new BasicHeader("Content-Type", "application/json");
        entity.setContentEncoding(header);

        getAsyncHttpClient().post(mContext, url, entity, "application/json",
                reponseHandler);
    }

    public void put(String url, RequestParams params, ResponseHandlerInterface reponseHandler) {
        getAsyncHttpClient().put(mContext, url, params, reponseHandler);
    }

}
