/*
 * Opens a read-write SQLite database seeded from a bundled asset of the same name. The asset is
 * copied to the app's database path only when no file exists there yet, so later opens reuse that
 * file and keep any changes made to it.
 */
package com.alsalin.news.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetSQLiteOpener {
	private Context context;
	private String assetName;

	public AssetSQLiteOpener(Context ctx, String name) {
		context = ctx;
		assetName = name;
	}

	private void copyAssetTo(File targetFile) throws IOException {
		InputStream input;
		input = context.getAssets().open(assetName);
		FileUtils.writeStreamToFile(targetFile, input);
		input.close();
	}

	public synchronized SQLiteDatabase openDatabase() {

		File dbFile = context.getDatabasePath(assetName);

		if (dbFile != null && !dbFile.exists()) {
			// db file is not existed, copy db file from asset.
			try {
				copyAssetTo(dbFile);
			} catch (IOException e) {
				throw new RuntimeException("Error creating source database", e);
			}
		}

		return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);

	}

}
