/*
 * ORMLite open helper for the app's own database sumline.db at schema version 2. When the database
 * is first created, it builds a table for each class listed in DaoManager.tableClasses, logging
 * and skipping any class whose table fails. The upgrade path covers only a move from version 1 to
 * version 2 or later, where it adds the FeaturedI18n table.
 */
package com.alsalin.news.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alsalin.news.bean.FeaturedI18n;

import java.sql.SQLException;

public class ClanDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "ClanDBHelper";
	private static final String DB_NAME = "sumline.db";
	private static final int DB_VERSION = 2;

	public ClanDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		Class<?>[] clazzes = DaoManager.tableClasses;
		for (Class<?> clazz : clazzes) {
			try {
				TableUtils.createTable(connectionSource, clazz);
			} catch (SQLException e) {
				logger.error(e, "", TAG);
			}
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		if (oldVersion == 1) {
			if (newVersion >= 2) {
				try {
					TableUtils.createTable(connectionSource, FeaturedI18n.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
