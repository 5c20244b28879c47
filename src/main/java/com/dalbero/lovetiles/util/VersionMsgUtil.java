/*
 * Reads the app's versionCode through the package manager of the App instance, using one shared
 * instance of this class. Any failure in the lookup returns 0.
 */
package com.dalbero.lovetiles.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalbero.lovetiles.activity.App;

/**
 * 版本信息
 */
public class VersionMsgUtil {

	public static VersionMsgUtil instance = new VersionMsgUtil();

	/**
	 * 清单中的 versionCode，读取失败返回 0
	 */
	@SuppressWarnings("deprecation")
	public int getVersionCode() {
		try {
			Context context = App.getInstance();
			// Flag 0 asks for no extra package details.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
