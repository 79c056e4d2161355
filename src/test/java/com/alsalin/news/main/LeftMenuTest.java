/*
 * Opens the left menu on Main and checks that each menu row shows its name from lMenu_Menu_Names
 * and starts its own screen, in order. It also checks that the first two Settings rows start About
 * and Feedback. The user line shows the default name until a sign-in through Profile, after which
 * it shows the signed-in account's name and picture id. tapRow clicks a row and reads the class of
 * the intent AppDriver.nextStarted returns.
 */
package com.alsalin.news.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alsalin.news.AppDriver;
import com.alsalin.news.R;
import com.alsalin.news.ui.activity.AboutActivity;
import com.alsalin.news.ui.activity.FeedbackActivity;
import com.alsalin.news.ui.activity.FriendsActivity;
import com.alsalin.news.ui.activity.MainActivity;
import com.alsalin.news.ui.activity.MostViewedActivity;
import com.alsalin.news.ui.activity.NewsFavoriteActivity;
import com.alsalin.news.ui.activity.ProfileActivity;
import com.alsalin.news.ui.activity.SearchActivity;
import com.alsalin.news.ui.activity.SettingsActivity;

import com.facebook.widget.ProfilePictureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The left menu's user line and its rows, which (with Settings' rows) reach the screens no
 * Java line starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

    /**
     * getChildAt(position) assumes every row is laid out from the top with none scrolled off;
     * position also serves as the row id.
     */
    private static String tapRow(ListView rows, int position) {
        rows.performItemClick(rows.getChildAt(position), position, position);
        return AppDriver.nextStarted(500).getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndTheUserLineShowsTheSignedInUser() {
        ActivityController<MainActivity> controller = MainDriver.startMain(true);
        MainActivity main = controller.get();
        main.findViewById(R.id.iv_common_title).performClick();
        // Settling lets the menu finish sliding open before its views are read.
        AppDriver.settle(1000);

        ListView rows = (ListView) main.findViewById(R.id.lv_lMenu_Menus);
        Class<?>[] screens = { SearchActivity.class, NewsFavoriteActivity.class,
                MostViewedActivity.class, FriendsActivity.class, SettingsActivity.class };
        String[] names = main.getResources().getStringArray(R.array.lMenu_Menu_Names);
        // The adapter count must equal the five screens, so every row is checked in order.
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(names[i], MainDriver.text(rows.getChildAt(i), R.id.tv_item_menu_lMenu));
            assertEquals(screens[i].getName(), tapRow(rows, i));
        }
        // Settings is launched straight from an intent, since tapRow gives back only a class name.
        Activity settings = AppDriver.launch(new Intent(main, SettingsActivity.class));
        ListView settingsRows = (ListView) settings.findViewById(R.id.settings_menu_list);
        assertEquals(AboutActivity.class.getName(), tapRow(settingsRows, 0));
        assertEquals(FeedbackActivity.class.getName(), tapRow(settingsRows, 1));

        assertEquals(main.getString(R.string.default_name), MainDriver.text(main.getWindow().getDecorView(), R.id.tv_lMenu_user));
        main.findViewById(R.id.tv_lMenu_user_line).performClick();
        Intent profile = AppDriver.nextStarted(500);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Main is paused while Profile is in front and resumed afterwards, so on resume the menu
        // reads the signed-in user.
        controller.pause();
        MainDriver.signIn(profile);
        controller.resume();
        assertEquals("Layla Haddad", MainDriver.text(main.getWindow().getDecorView(), R.id.tv_lMenu_user));
        assertEquals("100000000000001",
                ((ProfilePictureView) main.findViewById(R.id.ppv_lMenu_user)).getProfileId());
    }
}
