/*
 * Drives the Friends and Invite friends screens through the People helper. The Facebook friends
 * data can be pointed at a JSON file through the facebook.data system property. Most tests begin
 * with signedInFriends, which opens Friends from the left menu and signs in on its login panel.
 * Rows are compared as text, section letters and names in order, and requests are found by
 * endpoint in People.SENT. The last test calls FriendsSync directly to check that the friends are
 * uploaded only when the list changed.
 */
package com.alsalin.news.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.bean.UserFriends;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.FriendsSync;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.logic.SyncCallback;
import com.alsalin.news.ui.activity.InviteFriendsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Friends and Invite friends, reached through the left menu of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {

    /**
     * Runs even after a failure, so a file set by one test can't change the friends seen by the
     * next.
     */
    @After
    public void standIn() {
        System.clearProperty("facebook.data");
    }

    /** Opens Friends from the menu and signs in on its login panel. */
    private static Activity signedInFriends() {
        final Activity friends = People.menu(People.start(), 3);
        People.signIn(friends.findViewById(R.id.friends_login), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the loading prompt to be gone as well means the list, invite panel
                // or error has been drawn before the caller reads it.
                return People.sent("get_friends.php") != null
                        && friends.findViewById(R.id.friends_loading_promt).getVisibility()
                        == View.GONE;
            }
        });
        return friends;
    }

    @Test
    public void friendsWhoUseTheAppAreListedByLetter() {
        Activity friends = signedInFriends();
        AppDriver.screenshot(friends, "people-friends");
        // The default friends who use the app: two of them, each under its own letter.
        assertEquals("[A, Anna Berg, E, Erik Lund]",
                People.rows((ViewGroup) friends.findViewById(R.id.friends_list)));
        // Synced: the server's hash of the friends (uploaded unless it had them) is kept.
        assertNotNull(People.sent("get_friends_delta.php"));
        // Only the length is checked, because the hash's value depends on the friends list and on
        // the server.
        assertEquals(32, AppPrefs.getFriendsDelta().length());

        friends.findViewById(R.id.friends_invite_go).performClick();
        Intent invite = AppDriver.nextStarted(1000);
        assertEquals(InviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        // The friends who don't use the app, three here, are passed to Invite friends in the
        // nonUser extra.
        assertEquals(3, invite.getExtras().getParcelableArrayList("nonUser").size());
    }

    @Test
    public void inviteAFriend() {
        signedInFriends().findViewById(R.id.friends_invite_go).performClick();
        Activity invite = People.next();
        ViewGroup list = (ViewGroup) invite.findViewById(R.id.friends_list);
        // Invite friends lists those non-users by letter, just as Friends lists users.
        assertEquals("[A, Ahmad Mansour, K, Karim Youssef, N, Nadia Saleh]", People.rows(list));

        // Offline the invite is not sent.
        AppDriver.setOnline(false);
        // While offline, the tap only shows the toast, and the screen stays open.
        list.getChildAt(2).findViewById(R.id.friends_invite).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());

        AppDriver.setOnline(true);
        list.getChildAt(2).findViewById(R.id.friends_invite).performClick();
        AppDriver.settle(200);
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
        // A sent invitation closes the screen.
        assertTrue(invite.isFinishing());
    }

    @Test
    public void noFriendUsingTheAppShowsTheInvitePanel() throws Exception {
        // A single friend, who doesn't use the app, so Friends has no one to list and shows its
        // invite panel.
        File data = new File("target/people-facebook.json");
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write(("{\"user\": {\"id\": \"42\", \"name\": \"Omar Aziz\"}, \"friends\": ["
                    + "{\"id\": \"43\", \"name\": \"Zoe Park\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("facebook.data", data.getPath());
        Activity friends = signedInFriends();
        AppDriver.screenshot(friends, "people-friends-none");
        assertEquals(View.GONE, friends.findViewById(R.id.friends_list).getVisibility());
        ViewGroup content = (ViewGroup) friends.findViewById(R.id.friends_list_content);
        // The invite panel is the content's last child, and its button passes on the single
        // non-user.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.friends_invite_go)
                .performClick();
        Intent invite = AppDriver.nextStarted(1000);
        assertEquals(InviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(1, invite.getExtras().getParcelableArrayList("nonUser").size());
    }

    @Test
    public void aFailedLoadShowsTheErrorPanelAndItsRetryLoadsAgain() {
        Activity main = People.start();
        Activity friends = People.menu(main, 3);
        People.signIn(friends.findViewById(R.id.friends_login), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the request is awaited here, because this screen is closed straight away.
                return People.sent("get_friends.php") != null;
            }
        });
        // Each time the screen is closed and opened again from the menu, it loads anew under the
        // changed conditions.
        friends.finish();
        // Friends that can't be had from Facebook end on the error panel too.
        System.setProperty("facebook.data", "target/no-such-file.json");
        friends = People.menu(main, 3);
        AppDriver.settle(200);
        // The reload button exists only while the error panel is shown, so its absence after the
        // retry shows that the panel was replaced.
        assertNotNull(friends.findViewById(R.id.request_data_error_reload));
        assertEquals(View.GONE, friends.findViewById(R.id.friends_loading_promt).getVisibility());
        friends.finish();
        System.clearProperty("facebook.data");
        // Being offline is the second way the load can fail.
        AppDriver.setOnline(false);
        friends = People.menu(main, 3);
        AppDriver.settle(200);
        View retry = friends.findViewById(R.id.request_data_error_reload);
        assertNotNull(retry);
        assertEquals(View.GONE, friends.findViewById(R.id.friends_list).getVisibility());

        AppDriver.setOnline(true);
        // Clearing the record first means the get_friends.php request found next came from the
        // retry.
        People.SENT.clear();
        retry.performClick();
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return People.sent("get_friends.php") != null;
            }
        }, 5000));
        AppDriver.settle(300);
        assertNull(friends.findViewById(R.id.request_data_error_reload));
        assertEquals("[A, Anna Berg, E, Erik Lund]",
                People.rows((ViewGroup) friends.findViewById(R.id.friends_list)));
    }

    /** Syncs the list as the app does and waits for the outcome. */
    private static void sync(List<UserFriends> friends) {
        // A one-slot array lets the callback set the outcome. Null means no callback has run yet.
        final String[] outcome = new String[1];
        FriendsSync.getInstance().syncFriends(friends, People.app(), new SyncCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "synced";
            }

            @Override
            public void onFailure(String errorMsg) {
                outcome[0] = errorMsg;
            }
        });
        AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        }, 5000);
        // A failure message fails the test and is shown as the actual value.
        assertEquals("synced", outcome[0]);
    }

    @Test
    public void syncSendsTheFriendsOnlyWhenTheListChanged() {
        People.start();
        // A fresh id from nanoTime makes a new user on each run, so the first sync below must
        // upload.
        AppPrefs.saveUserInfo(String.valueOf(System.nanoTime()), "Sara Lind");
        LoginLogic.externLogin(People.app(), false, null);
        // The sync needs the user token, so it waits until the login has stored one.
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginLogic.getUserToken() != null;
            }
        }, 5000));
        // Ids of two lengths: the hash must order them as the server does, shorter first.
        List<UserFriends> friends = new ArrayList<UserFriends>(Arrays.asList(
                new UserFriends("10", "Zoe Park"), new UserFriends("9", "Omar Aziz")));
        // The first sync has no matching hash, so it uploads the list.
        sync(friends);
        assertNotNull(People.sent("upload_friends.php"));

        People.SENT.clear();
        // The same list again: the kept hash is used, so not even the server's hash is asked for.
        sync(friends);
        assertNull(People.sent("get_friends_delta.php"));

        // With the kept hash emptied, the sync asks the server for its hash, finds that it matches
        // the list, and doesn't upload.
        AppPrefs.setFriendsDelta("");
        sync(friends);
        assertNotNull(People.sent("get_friends_delta.php"));
        assertNull(People.sent("upload_friends.php"));

        // A third friend changes the hash, so the sync uploads the list with the new friend in it.
        friends.add(new UserFriends("11", "Nadia Saleh"));
        sync(friends);
        assertTrue(People.sent("upload_friends.php").contains("Nadia Saleh"));
    }
}
