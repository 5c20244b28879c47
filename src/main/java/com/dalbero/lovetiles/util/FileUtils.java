/*
 * Two static helpers: one checks that external storage is mounted, and one writes a bitmap as
 * JPEG. The writer creates any missing parent folders and turns every failure into false.
 */
package com.dalbero.lovetiles.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 外部存储已挂载时返回 true
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把图片以 JPEG 保存到 path，必要时创建上级目录；成功返回 true
	 */
	public static boolean writeJpg(Bitmap bitmap, String path) {
		if (bitmap == null || path == null || path.length() == 0) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// Quality 100 keeps the most detail. The method returns what compress reports, while a
			// failing flush goes to the catch.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return ok;
		} catch (Exception e) {
			return false;
		} finally {
			// The stream is closed on every path, and errors from close are ignored so the result
			// already chosen stands.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
