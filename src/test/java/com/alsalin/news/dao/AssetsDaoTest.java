/*
 * Robolectric tests of the bundled asset database read through `AssetsDao`, and of how
 * `DaoManager` hands out and releases DAOs. The `@After` close drops `AssetsDao`'s static handle,
 * so each test opens it afresh. The `DaoManager` test releases at its start and end, so its state
 * does not carry into other tests.
 */
package com.alsalin.news.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alsalin.news.R;
import com.alsalin.news.bean.Country;
import com.alsalin.news.bean.FeaturedI18n;
import com.alsalin.news.bean.Topic;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The bundled local.db: its topics, featured entries and countries, read through one open
 * handle; and the DAOs of the app's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsDaoTest {

    /**
     * Without this, the static handle opened in one test would still be open in the next.
     */
    @After
    public void close() {
        AssetsDao.close();
    }

    @Test
    public void countriesAreFoundByLanguageWithEnUsAsDefault() {
        AssetsDao dao = AssetsDao.getInstance();
        // The padded input shows that the lookup trims it, and an unknown language gives null
        // rather than the default.
        Country sweden = dao.findCountryByLanguage(" sv-se ");
        assertEquals("SE", sweden.getCode());
        assertEquals(R.drawable.flag_se, sweden.getResId());
        assertNull(dao.findCountryByLanguage("xx-yy"));
        assertEquals("en-us", dao.getDefaultCountry().getLanguage());
        assertEquals(4, dao.getCountries().size());
    }

    @Test
    public void queriesShareOneOpenHandle() throws Exception {
        AssetsDao dao = AssetsDao.getInstance();
        dao.getCountries();
        // Reads the private static field by reflection; the same object after three different
        // queries shows that none of them reopened it.
        Field handle = AssetsDao.class.getDeclaredField("database");
        handle.setAccessible(true);
        Object first = handle.get(null);
        dao.getTopics();
        dao.findCountryByLanguage("sv-se");
        assertSame(first, handle.get(null));
    }

    /** Each DAO is handed out once; when the last is unregistered, the database helper goes. */
    @Test
    public void theHelperIsReleasedWithTheLastDao() {
        // Released first, so the DAO below comes from a fresh helper whatever earlier tests did.
        DaoManager.release();
        RuntimeExceptionDao<FeaturedI18n, Integer> dao = DaoManager.getInstance().getFeaturedI18nDao();
        assertSame(dao, DaoManager.getInstance().getFeaturedI18nDao());
        DaoManager.unregisterDao(dao);
        // Unregistering the only DAO handed out closes its connection source.
        assertFalse(dao.getConnectionSource().isOpen());
        // The next caller gets a DAO on a new helper.
        assertEquals(0, DaoManager.getInstance().getFeaturedI18nDao().countOf());
        DaoManager.release();
    }

    @Test
    public void topicsAndFeaturedAreRead() {
        List<Topic> topics = AssetsDao.getInstance().getTopics();
        // The 8 topics and 2 featured entries are the counts in the bundled file; changing
        // local.db means changing these numbers.
        assertEquals(8, topics.size());
        int preferences = 0;
        for (Topic topic : topics) {
            preferences += topic.isPreference() ? 1 : 0;
        }
        assertTrue(preferences > 0);
        assertEquals(2, AssetsDao.getInstance().getFeatured().size());
    }
}
