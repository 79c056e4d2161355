/*
 * Opens Profile from the user line of the left menu and checks its signed-in and signed-out
 * states, and which requests a sign-in sends. signIn taps the Facebook login button and waits
 * until the title reads Profile and both the friends sync and the online status have been sent.
 * Those two run after the login reply, so checking the title alone would end too early. Tapping
 * the same button again signs out. The last test signs in while offline and checks that the screen
 * then stays signed out.
 */
package com.alsalin.news.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.logic.LoginLogic;
import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Profile, opened from the user row of the left menu, and what signing in sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private static Activity profile() {
        // Each call begins a fresh start, so every test opens Profile signed out.
        People.start().findViewById(R.id.tv_lMenu_user_line).performClick();
        return People.next();
    }

    private static String title(Activity profile) {
        return ((TextView) profile.findViewById(R.id.tv_common_title)).getText().toString();
    }

    private static void signIn(final Activity profile) {
        People.signIn(profile.findViewById(R.id.lb_facebook_login), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login's reply resends the online status, and the friends sync runs apart.
                return title(profile).equals("Profile")
                        && People.sent("get_friends_delta.php") != null
                        && People.sent("set_online.php") != null;
            }
        });
    }

    @Test
    public void logInAndOut() {
        // Before the sign-in, the title reads "Not signed in".
        final Activity profile = profile();
        assertEquals("Not signed in", title(profile));
        signIn(profile);
        AppDriver.screenshot(profile, "people-profile");
        assertEquals("Layla Haddad",
                ((TextView) profile.findViewById(R.id.tv_profile_name)).getText().toString());
        // The picture view is set to the Facebook id of the user who signed in.
        assertEquals("100000000000001",
                ((ProfilePictureView) profile.findViewById(R.id.ppv_profile)).getProfileId());

        // Clearing the record means the set_online request found next belongs to the sign-out.
        People.SENT.clear();
        // The button that signed in now signs out.
        profile.findViewById(R.id.lb_facebook_login).performClick();
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return People.sent("set_online.php") != null;
            }
        }, 5000));
        // Signing out sends on=false and broadcasts user_logout.
        assertTrue(People.sent("set_online.php").contains("on=false"));
        assertTrue(shadowOf(People.app()).getBroadcastIntents().toString()
                .contains("user_logout"));
        assertFalse(LoginHelper.isLoggedIn(profile));
        assertEquals("Not signed in", title(profile));
        // Once signed out, the profile details are hidden again.
        assertEquals(View.GONE, profile.findViewById(R.id.ll_profile_detail).getVisibility());
    }

    @Test
    public void signingInSendsTheProfileAndSyncsTheFriends() {
        Activity profile = profile();
        signIn(profile);
        // The token the login stored, written as it appears in request bodies.
        String token = "ut=" + LoginLogic.getUserToken();
        assertTrue(People.sent("extern_login.php").contains("euid=200100000000000001"));
        String sentProfile = People.sent("set_user_profile.php");
        // The request is the assertion's message, so a failed check prints the whole of it.
        assertTrue(sentProfile, sentProfile.contains(token) && sentProfile.contains("g="));
        assertTrue(People.sent("get_friends_delta.php").contains(token));
        // The server's hash of the friends is kept once they are synced.
        assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPrefs.getFriendsDelta().length() == 32;
            }
        }, 5000));
    }

    @Test
    public void aFailedServerLoginSignsOutOfFacebookAgain() {
        Activity profile = profile();
        // With the network off, the server login fails, and the Facebook session must be closed
        // along with it.
        AppDriver.setOnline(false);
        profile.findViewById(R.id.lb_facebook_login).performClick();
        AppDriver.settle(300);
        assertFalse(Session.getActiveSession().isOpened());
        assertFalse(LoginHelper.isLoggedIn(profile));
        assertEquals("Not signed in", title(profile));
        // The signed-out main panel stays visible.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_profile_main).getVisibility());
    }
}
