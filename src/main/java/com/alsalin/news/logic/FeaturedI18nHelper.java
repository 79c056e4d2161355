/*
 * Looks up localized text for a tag in the local FeaturedI18n table, and refreshes that table from
 * a network request. getLocalizedValue reads stored rows: it tries the current locale first, then
 * "en-us", and otherwise returns the tag itself. fetchFeaturedI18n downloads rows and writes them
 * in one transaction, so later lookups see the new values. Both methods get the DAO from
 * DaoManager and unregister it when done, and a fetch reports its outcome to an optional
 * FeaturedI18nListener.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.alsalin.news.bean.FeaturedI18n;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.FeaturedTopicI18nRequest;
import com.alsalin.news.net.response.GetFeaturedTopicI18nResponse;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;

public class FeaturedI18nHelper {

    /**
     * The argument is both the lookup tag and the last fallback. So a tag with no row for the
     * current locale and none for "en-us" comes back unchanged.
     */
    public static String getLocalizedValue(final String defaultValue) {

        String languageCode = AppPrefs.getLocaleLanguageCountry();

        RuntimeExceptionDao<FeaturedI18n, Integer> dao = DaoManager.getInstance().getFeaturedI18nDao();

        // 从数据库获取目标属性。
        Map<String, Object> params = new HashMap<>();
        params.put("tag", defaultValue);
        params.put("languageCode", languageCode);

        // Matches rows whose tag and languageCode both equal the given values; when several match,
        // only the first returned is used.
        List<FeaturedI18n> results = dao.queryForFieldValues(params);
        String value;
        if (results == null || results.size() == 0) {
            // 如果数据库中不存在当前语言，则试着返回英文。
            params.put("languageCode", "en-us");
            results = dao.queryForFieldValues(params);
            if (results != null && results.size() > 0) {
                value = results.get(0).getValue();
            } else {
                // 英文也没有，返回默认值。
                value = defaultValue;
            }

        } else {
            value = results.get(0).getValue();
        }

        // Reached after every branch, so the DAO is released before any value is returned.
        DaoManager.unregisterDao(dao);

        return value;
    }

    /**
     * Results are only written to the database and are read later through getLocalizedValue;
     * listener may be null.
     */
    public static void fetchFeaturedI18n(Context context, final FeaturedI18nListener listener) {

        FeaturedTopicI18nRequest request = new FeaturedTopicI18nRequest(context);
        request.fetch();
        request.execute(new JsonResponseHandler<GetFeaturedTopicI18nResponse>() {

            @Override
            public Class<GetFeaturedTopicI18nResponse> getResponseClass() {
                return GetFeaturedTopicI18nResponse.class;
            }

            @Override
            public void onParseFailure(int errorCode, String errorMessage) {
                super.onParseFailure(errorCode, errorMessage);

                if (listener != null) {
                    listener.onError(errorMessage);
                }
            }

            @Override
            public void onParseSuccess(final GetFeaturedTopicI18nResponse response, String rawResponse) {

                final RuntimeExceptionDao<FeaturedI18n, Integer> dao = DaoManager.getInstance().getFeaturedI18nDao();

                try {
                    // The upserts commit together as one transaction. If it throws SQLException,
                    // the listener gets the error text and onSuccess is skipped.
                    TransactionManager.callInTransaction(dao.getConnectionSource(),
                            new Callable<Void>() {
                                public Void call() {
                                    for (FeaturedI18n i18n : response.getData()) {
                                        // Inserts rows that are new and updates rows whose id
                                        // already exists.
                                        dao.createOrUpdate(i18n);
                                    }

                                    return null;
                                }
                            });
                } catch (SQLException e) {
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onError(e.toString());
                    }
                    // Releases the DAO on the error path too, before the early return.
                    DaoManager.unregisterDao(dao);
                    return;
                }

                DaoManager.unregisterDao(dao);

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onParseException(Exception e) {
                super.onParseException(e);

                if (listener != null) {
                    listener.onError(e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // A failure with a null throwable sends nothing to the listener.
                if (listener != null && throwable != null) {
                    listener.onError(throwable.toString());
                }
            }
        });
    }
}
