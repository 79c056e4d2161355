package com.alsalin.news.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsalin.news.R;
import com.alsalin.news.dao.AssetsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The first-start flags and the country step that AppPrefs keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void firstStartFlags() {
        assertTrue(AppPrefs.isFirstStart());
        AppPrefs.setFirstStartDone();
        assertFalse(AppPrefs.isFirstStart());

        // Reading the topic-selection flag consumes it.
        assertTrue(AppPrefs.isFirstSelectTopics());
        assertFalse(AppPrefs.isFirstSelectTopics());

        assertTrue(AppPrefs.isFirstEnterMainView());
        assertTrue(AppPrefs.isFirstEnterMainView());
        AppPrefs.setMainViewEntered();
        assertFalse(AppPrefs.isFirstEnterMainView());
    }

    @Test
    public void countryOfTheLocaleIsApplied() throws Exception {
        // The resolved country is kept for the process; a test starts without one.
        Field cached = AppPrefs.class.getDeclaredField("currentCountry");
        cached.setAccessible(true);
        cached.set(null, null);
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("sv", "SE"));
        try {
            AppPrefs.applyCurrentCountry();
        } finally {
            // Sweden stays stored in the prefs; the process cache is cleared for the next tests.
            Locale.setDefault(locale);
            cached.set(null, null);
        }
        assertEquals("se", AppPrefs.getCountryCode());
        assertEquals(R.drawable.flag_se, AppPrefs.getCountryResId());
        assertEquals("Sweden", AppPrefs.getCountryDisplayName());
        // Swedish language tags are cut to the language alone for the server.
        assertEquals("sv", AppPrefs.getLanguageCode());

        AppPrefs.applyCountry(AssetsDao.getInstance().findCountryByLanguage("en-gb"));
        assertEquals("gb", AppPrefs.getCountryCode());
        assertEquals("en-gb", AppPrefs.getLanguageCode());
        AssetsDao.close();
    }
}
