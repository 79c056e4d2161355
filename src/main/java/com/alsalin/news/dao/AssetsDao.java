/*
 * Reads the bundled database local.db, opened through AssetSQLiteOpener, to get topics, featured
 * entries and countries. All calls share one static SQLiteDatabase handle. Each query method opens
 * it lazily, maps every cursor row into a bean and closes the cursor, and close() drops the handle
 * so the next query opens the file again. When opening fails, the error is logged and queries
 * return null instead of throwing; the country finders return the first matching row or null.
 */
package com.alsalin.news.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.Country;
import com.alsalin.news.bean.Featured;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.util.AssetSQLiteOpener;
import com.alsalin.news.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetsDao {

    private static SQLiteDatabase database;
    private static AssetsDao instance;
    private static Context context;

    private AssetsDao() {
        openDatabase();
    }

    /**
     * Sets the static context to the application on every call, before the first instance is
     * built, because the constructor opens the database with that context.
     */
    public static AssetsDao getInstance() {
        context = ClanApp.getInstance();
        if (instance == null) {
            instance = new AssetsDao();
        }

        return instance;
    }

    private List<Topic> queryTopics(String[] project, String select,
                                    String[] selectArgs, String group, String having, String sort) {
        // Opens the database when no handle is open, so a query still works after close() has set
        // it to null.
        openDatabase();
        if (database == null) {
            return null;
        }
        // With a null projection every column is read. Columns are found by name, and each flag is
        // true only when its stored value is exactly 1. The tag list is passed as null, so callers
        // rebuild it from strTag with Topic.setTag().
        Cursor cursor = database.query("topic", project, select, selectArgs, group,
                having, sort);
        // Stays null only when the query gives no cursor; an empty table gives an empty list.
        List<Topic> list = null;
        if (cursor != null) {
            list = new ArrayList<Topic>();
            while (cursor.moveToNext()) {
                list.add(new Topic(
                        cursor.getInt(cursor.getColumnIndex("Code")),
                        cursor.getString(cursor.getColumnIndex("Name")),
                        cursor.getShort(cursor.getColumnIndex(Topic.PREFERENCE)) == 1,
                        cursor.getShort(cursor.getColumnIndex(Topic.MAIN)) == 1,
                        cursor.getInt(cursor.getColumnIndex(Topic.ORDER)), null,
                        cursor.getString(cursor.getColumnIndex(Topic.STRTAG))));
            }
            cursor.close();
        }
        return list;
    }

    private List<Featured> queryFeatured(String[] project, String select,
                                         String[] selectArgs, String group, String having, String sort) {
        openDatabase();
        if (database == null) {
            return null;
        }
        Cursor cursor = database.query("featured", project, select, selectArgs,
                group, having, sort);
        List<Featured> list = null;
        if (cursor != null) {
            list = new ArrayList<Featured>();
            while (cursor.moveToNext()) {
                list.add(new Featured(
                        cursor.getInt(cursor.getColumnIndex("Type")),
                        cursor.getString(cursor.getColumnIndex("Value"))));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Static, so it closes the handle that all queries share; the next query opens the file again.
     */
    public static void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private List<Country> queryCountries(String[] project, String select,
                                         String[] selectArgs, String group, String having, String sort) {
        openDatabase();
        if (database == null) {
            return null;
        }

        Cursor cursor = database.query("country", project, select, selectArgs,
                group, having, sort);

        List<Country> list = null;

        if (cursor != null) {
            list = new ArrayList<Country>();
            while (cursor.moveToNext()) {
                // Columns are read by position 0 to 3, so the country table's column order must
                // match the order of the Country constructor's parameters.
                list.add(new Country(context, cursor.getString(0), cursor
                        .getString(1), cursor.getString(2), cursor.getString(3)));
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Does nothing while a handle is open. If opening fails, the handle stays null, the exception
     * is only logged, and callers get null.
     */
    private void openDatabase() {
        if (database != null) {
            return;
        }
        AssetSQLiteOpener opener = new AssetSQLiteOpener(context, "local.db");
        try {
            database = opener.openDatabase();
        } catch (Exception e) {
            LogUtils.logException("", e, "AssetsDao");
        }

    }

    public Country findCountryByLanguage(String language) {

        // The language is trimmed before matching, so " en-us " finds the en-us row; a null
        // language throws NullPointerException.
        List<Country> list = queryCountries(null, "language=?",
                new String[]{language.trim()}, null, null, null);

        if (list != null && list.size() > 0) {
            return list.get(0);

        } else {
            return null;
        }

    }

    public List<Topic> getTopics() {
        return queryTopics(null, null, null, null, null, null);
    }

    public List<Featured> getFeatured() {
        return queryFeatured(null, null, null, null, null, null);
    }

    public List<Country> getCountries() {
        return queryCountries(null, null, null, null, null, null);
    }

    public Country getDefaultCountry() {

        // Looks up the en-us row; returns null if the database can't be opened or has no such row.
        List<Country> list = queryCountries(null, "language=?",
                new String[]{"en-us"}, null, null, null);

        if (list != null && list.size() > 0) {
            return list.get(0);

        } else {
            return null;
        }

    }

}
