/*
 * Wraps one private SharedPreferences file named by SPF_NAME, fetched from the App instance on
 * every call. Getters return empty string, 0 or false for a missing key. Each save or removal
 * gathers its changes in an editor and applies them with commit, which writes synchronously before
 * returning. One lazily created instance is shared through getInstance, but removeString is static
 * and needs none.
 */
package com.dalbero.lovetiles.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dalbero.lovetiles.activity.App;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceUtil {

	private final static String SPF_NAME = "SINO_PRE";
	public static SharedPreferenceUtil instance;

	public static SharedPreferenceUtil getInstance() {
		if (instance == null)
			instance = new SharedPreferenceUtil();
		return instance;
	}

	@SuppressWarnings("deprecation")
	public String getString(String key) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public int getInt(String key) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public boolean getBoolean(String key) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public void savaString(String key, String value) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor er = sp.edit();
		er.putString(key, value);
		er.commit();
	}

	public void savaInt(String key, int value) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor er = sp.edit();
		er.putInt(key, value);
		er.commit();
	}

	public void savaBoolean(String key, boolean value) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor er = sp.edit();
		er.putBoolean(key, value);
		er.commit();
	}

	/**
	 * putStringSet exists only from API level 11, and lint's warning for older levels is
	 * suppressed.
	 */
	@SuppressLint("NewApi")
	public void savaStringSet(String key, Set<String> values) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor er = sp.edit();
		er.putStringSet(key, values);
		er.commit();
	}

	/**
	 * All entries share one editor and one commit. A value that is not String, Integer, Boolean,
	 * Float or Long, null included, throws before the commit, so nothing from this call is saved.
	 */
	@SuppressLint("NewApi")
	public void savaMap(Map<String, Object> values) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor er = sp.edit();
		for (String key : values.keySet()) {
			if (values.get(key) instanceof String) {
				er.putString(key, (String) values.get(key));
			} else if (values.get(key) instanceof Integer) {
				er.putInt(key, (Integer) values.get(key));
			} else if (values.get(key) instanceof Boolean) {
				er.putBoolean(key, (Boolean) values.get(key));
			} else if (values.get(key) instanceof Float) {
				er.putFloat(key, (Float) values.get(key));
			} else if (values.get(key) instanceof Long) {
				er.putLong(key, (Long) values.get(key));
			} else {
				throw new IllegalStateException("类型不匹配,只能保存基本数据类型");
			}
		}
		er.commit();
	}

	/**
	 * Only the listed keys are removed, in a single commit. Keys that are absent are ignored.
	 */
	public void clear(List<String> keys) {
		SharedPreferences sp = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor er = sp.edit();
		for (String key : keys) {
			er.remove(key);
		}
		er.commit();
	}
	
	/**
	 * Removes a key whatever type its value has, not only strings.
	 */
	@SuppressWarnings("deprecation")
	public static void removeString(String key){
		SharedPreferences shared = App.getInstance().getSharedPreferences(SPF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = shared.edit();
		editor.remove(key);
		editor.commit();
	}
}
