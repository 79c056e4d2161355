/*
 * Hands out cached ORMLite RuntimeExceptionDao objects for the app's tables, all built from one
 * ClanDBHelper obtained through OpenHelperManager. The helper and the list daos of handed-out DAOs
 * are static and shared. Each getter reuses its cached DAO only while daos still contains it;
 * otherwise it builds a new DAO and records it. unregisterDao removes one DAO and releases the
 * helper once the list is empty, while release() clears the list and releases the helper at once,
 * so later getters rebuild both.
 */
package com.alsalin.news.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.Featured;
import com.alsalin.news.bean.FeaturedI18n;
import com.alsalin.news.bean.SearchHistory;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.bean.TopicI18n;
import com.alsalin.news.bean.User;

import java.util.ArrayList;

public class DaoManager {

    private static DaoManager instance;
    private static ClanDBHelper helper;
    /**
     * ClanDBHelper.onCreate also reads this array to create tables, so a new entity must be added
     * here to get a table on a fresh install.
     */
    public static final Class<?>[] tableClasses = {User.class, Topic.class,
            Featured.class, TopicI18n.class, SearchHistory.class,
            FeaturedI18n.class};
    private static ArrayList<RuntimeExceptionDao<?, ?>> daos = new ArrayList<RuntimeExceptionDao<?, ?>>();

    private DaoManager() {
        initHelper();
    }

    private RuntimeExceptionDao<User, Integer> userDao;

    private RuntimeExceptionDao<Topic, Integer> topicDao;

    private RuntimeExceptionDao<Featured, String> featuredDao;

    private RuntimeExceptionDao<TopicI18n, ?> topicI18nDao;
    /**
     * 搜索历史dao
     */
    private RuntimeExceptionDao<SearchHistory, Integer> searchHistoryDao;
    /**
     * featuredI18n的dao
     */
    private RuntimeExceptionDao<FeaturedI18n, Integer> featuredI18nDao;

    /**
     * Makes sure the helper exists, then builds a DAO from it when the one passed in is null or no
     * longer tracked (unregistered or released) and records it in daos.
     */
    private <T, K> RuntimeExceptionDao<T, K> getOrCreateDao(
            RuntimeExceptionDao<T, K> dao, Class<T> clz) {
        initHelper();
        // After release() or unregisterDao, the cached field is still set but is no longer in
        // daos, so a fresh DAO is fetched from the current helper rather than reusing one tied to
        // the released helper.
        if (dao == null || !daos.contains(dao)) {
            dao = helper.getRuntimeExceptionDao(clz);
            daos.add(dao);
        }

        return dao;
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }

        return instance;
    }

    public synchronized static void unregisterDao(RuntimeExceptionDao<?, ?> dao) {
        daos.remove(dao);
        // if the daos is empty, release the helper
        if (helper != null) {
            // Releases only when the last tracked DAO is removed. For example, with user and topic
            // DAOs handed out, unregistering the user DAO keeps the helper, and unregistering the
            // topic DAO afterwards releases it.
            if (daos.size() <= 0) {
                OpenHelperManager.releaseHelper();
                helper = null;
            }
        }
    }

    public static void release() {
        clearDaos();
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }

    private static void initHelper() {
        if (helper == null) {
            helper = OpenHelperManager.getHelper(ClanApp.getInstance(),
                    ClanDBHelper.class);
        }
    }

    private static void clearDaos() {
        daos.clear();
    }

    public RuntimeExceptionDao<User, Integer> getUserDao() {
        return userDao = getOrCreateDao(userDao, User.class);
    }

    public RuntimeExceptionDao<Topic, Integer> getTopicDao() {
        return topicDao = getOrCreateDao(topicDao, Topic.class);
    }

    public RuntimeExceptionDao<Featured, String> getFeaturedDao() {
        return featuredDao = getOrCreateDao(featuredDao, Featured.class);
    }

    /**
     * 返回topici18ndao
     */
    public RuntimeExceptionDao<TopicI18n, ?> getTopicI18nDao() {
        return topicI18nDao = getOrCreateDao(topicI18nDao, TopicI18n.class);
    }

    public RuntimeExceptionDao<FeaturedI18n, Integer> getFeaturedI18nDao() {
        return featuredI18nDao = getOrCreateDao(featuredI18nDao,
                FeaturedI18n.class);
    }

    public RuntimeExceptionDao<SearchHistory, ?> getSearchHistoryDao() {
        return searchHistoryDao = getOrCreateDao(searchHistoryDao, SearchHistory.class);
    }

}
