/*
 * Hands pushes to PushManager.deliver and checks which screen the app starts for each. push()
 * builds the push Bundle from alternating key and value strings, requires deliver to accept it,
 * and returns the next intent started. A news push with a newsId fetches the item through
 * get_a_news.php, makes it the app's current news and opens it in the custom screen or the web
 * screen. Each of the other pushes shown opens SplashActivity as a launcher start.
 */
package com.alsalin.news.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alsalin.news.AppDriver;
import com.alsalin.news.ClanApp;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.SplashActivity;
import com.alsalin.news.ui.activity.WebContentActivity;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Pushes handed to the Urban Airship stand-in after the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    private static Intent push(String... extras) {
        Bundle push = new Bundle();
        // Keys sit at even indexes, each followed by its value. An odd count would fail on the
        // missing value.
        for (int i = 0; i < extras.length; i += 2) {
            push.putString(extras[i], extras[i + 1]);
        }
        // A push that deliver turns down fails here, before the wait for a screen.
        assertTrue(PushManager.deliver(push));
        return AppDriver.nextStarted(5000);
    }

    @Test
    public void aNewsPushFetchesTheItemAndOpensIt() {
        People.start();
        Intent opened = push("type", "news", "newsId", "101");
        // The item is fetched by its id, sent as nid.
        assertTrue(People.sent("get_a_news.php").contains("nid=101"));
        assertEquals(CustomNewsContentActivity.class.getName(),
                opened.getComponent().getClassName());
        // The fetched item becomes the app's current news before the screen opens.
        assertEquals(101, ClanApp.getInstance().getCurrentNews().getId());
        // Launching the intent shows the fetched item for the screenshot.
        AppDriver.screenshot(AppDriver.launch(opened), "people-push-news");

        // An item without the custom layout opens in the web screen.
        opened = push("type", "news", "newsId", "102");
        assertEquals(WebContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(102, ClanApp.getInstance().getCurrentNews().getId());
    }

    @Test
    public void anyOtherPushOpensTheApp() {
        People.start();
        // A news type without a newsId opens the app too, as do a friend push, a push with only a
        // tag, and an empty push.
        for (String[] extras : new String[][] {{"type", "friend"}, {"type", "news"},
                {"tag", "new_friend"}, {}}) {
            Intent opened = push(extras);
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.hasCategory(Intent.CATEGORY_LAUNCHER));
        }
        // A new friend also counts as a launch of the app.
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return People.sent("record_action.php") != null;
            }
        }, 5000));
        assertTrue(People.sent("record_action.php").contains("type=13"));
    }
}
