package com.alsalin.news.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsalin.news.R;
import com.alsalin.news.bean.Country;
import com.alsalin.news.bean.Topic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The bundled local.db: its topics, featured entries and countries.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsDaoTest {

    @After
    public void close() {
        AssetsDao.close();
    }

    @Test
    public void countriesAreFoundByLanguageWithEnUsAsDefault() {
        AssetsDao dao = AssetsDao.getInstance();
        Country sweden = dao.findCountryByLanguage(" sv-se ");
        assertEquals("SE", sweden.getCode());
        assertEquals(R.drawable.flag_se, sweden.getResId());
        assertNull(dao.findCountryByLanguage("xx-yy"));
        assertEquals("en-us", dao.getDefaultCountry().getLanguage());
        assertEquals(4, dao.getCountries().size());
    }

    @Test
    public void topicsAndFeaturedAreRead() {
        List<Topic> topics = AssetsDao.getInstance().getTopics();
        assertEquals(8, topics.size());
        int preferences = 0;
        for (Topic topic : topics) {
            preferences += topic.isPreference() ? 1 : 0;
        }
        assertTrue(preferences > 0);
        assertEquals(2, AssetsDao.getInstance().getFeatured().size());
    }
}
