/*
 * Copies an input stream into a file, creating missing parent directories first, and finds a
 * path's parent directory by string slicing. writeStream reads in 1024-byte chunks, wraps any IO
 * failure in a RuntimeException, and closes both streams in nested finally blocks, so the input is
 * closed even when closing the output throws.
 */
package com.alsalin.news.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static String getParentDir(String path) {
		if (!StringUtil.isEmpty(path)) {
			int lastSeparator = path.lastIndexOf(File.separator);
			// Cuts at the last platform separator: "a/b.txt" gives "a" and "b.txt" gives "". A
			// null or empty path is returned unchanged.
			path = lastSeparator == -1 ? "" : path.substring(0, lastSeparator);
		}
		return path;
	}

	public static boolean writeStreamToFile(File targetFile, InputStream input) {
		return writeStream(targetFile, input, false);
	}

	/**
	 * Returns true or throws RuntimeException. input is closed either way.
	 */
	public static boolean writeStream(File targetFile, InputStream input,
			boolean append) {

		OutputStream outputStream = null;
		try {

			ensureParentDirs(targetFile.getAbsolutePath());

			outputStream = new FileOutputStream(targetFile, append);
			byte[] bytes = new byte[1024];
			int read = -1;

			while ((read = input.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}

			outputStream.flush();

		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			try {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} finally {
					input.close();
				}
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			}
		}

		return true;

	}

	public static boolean ensureParentDirs(String filePath) {

		String parentDir = getParentDir(filePath);

		// A bare file name has no parent to create, so this returns false; otherwise it returns
		// whether the directory already existed or mkdirs succeeded.
		if (StringUtil.isEmpty(parentDir)) {
			return false;
		}

		File file = new File(parentDir);
		if (!file.exists() || !file.isDirectory()) {
			return file.mkdirs();
		}

		return true;
	}
}
