package com.alsalin.news.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.net.HttpClient;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the people screens from the app's start, and keeps the requests the app sends (method,
 * path and body), read off the app's own HTTP client.
 */
final class People {

    static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private People() {
    }

    /** A later start: topics in the local database and the first start done, so Main opens. */
    static Activity start() {
        DaoManager.release();
        Activity main = AppDriver.launch(AppDriver.laterStart());
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the help overlay of the first visit
        }
        DefaultHttpClient client = (DefaultHttpClient) new HttpClient(app()).getAsyncHttpClient()
                .getHttpClient();
        client.removeRequestInterceptorByClass(Recorder.class);
        client.addRequestInterceptor(new Recorder());
        SENT.clear();
        return main;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a row of the left menu and shows the screen it starts. */
    static Activity menu(Activity main, int row) {
        ListView list = (ListView) main.findViewById(R.id.lv_lMenu_Menus);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next();
    }

    /** Shows the screen the app started last. */
    static Activity next() {
        Intent intent = AppDriver.nextStarted(3000);
        return intent == null ? null : AppDriver.launch(intent);
    }

    /** Taps the Facebook stand-in's login button and waits until the condition holds. */
    static void signIn(View loginButton, java.util.concurrent.Callable<Boolean> done) {
        loginButton.performClick();
        if (!AppDriver.waitFor(done, 10000)) {
            throw new AssertionError("sign-in did not end; sent " + SENT);
        }
    }

    /** The first request sent to the endpoint, or null. */
    static String sent(String endpoint) {
        synchronized (SENT) {
            for (String request : SENT) {
                if (request.contains("/" + endpoint)) {
                    return request;
                }
            }
        }
        return null;
    }

    /** The texts of the shown rows of a list: section letters and names. */
    static String rows(ViewGroup list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.friends_section, R.id.friends_name}) {
                TextView text = (TextView) list.getChildAt(i).findViewById(id);
                if (text != null) {
                    rows.add(text.getText().toString());
                }
            }
        }
        return rows.toString();
    }

    private static final class Recorder implements HttpRequestInterceptor {
        @Override
        public void process(HttpRequest request, HttpContext context) throws IOException {
            String body = request instanceof HttpEntityEnclosingRequest
                    ? EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity()) : "";
            SENT.add(request.getRequestLine().getMethod() + " " + request.getRequestLine().getUri()
                    + " " + body);
        }
    }
}
