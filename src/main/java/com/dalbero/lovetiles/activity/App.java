/*
 * Holds app-wide static state: the signed-in user's id, name and type, the base request and image
 * addresses, and the log and analytics switches. On start it picks the addresses and switches from
 * the constant STATE. It then loads the user info from shared preferences and stores the default
 * display width in Constants.WINDOW_WIDTH.
 */
package com.dalbero.lovetiles.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dalbero.lovetiles.entities.State;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;

public class App extends Application {
	private static App instance;
	//==========用户信息=========//
	public static String userId = null;
	public static String userName = null;
	public static String userType = null;
	public static  String url = "http://www.tiles-shop.example/app/";
	public static  String imgUrl = "http://www.tiles-shop.example/";
	public static boolean logSwitch = false;
	public static boolean youMengSwitch = false;
	public static final State STATE = State.PUBLISH;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i("App onCreate");
		// Set before loadUserInfo so anything reached from it through getInstance finds this
		// object.
		instance = this;
		if(STATE == State.DEVELOP){
			url = "http://www.tiles-shop.example/app/";
			imgUrl = "http://www.tiles-shop.example/";
			logSwitch = true;
			youMengSwitch = false;
		}else if(STATE == State.TEST){
			url = "http://test-server.example:58658/lovebrick/app/";
			imgUrl = "http://test-server.example:58658/lovebrick/";
			logSwitch = true;
			youMengSwitch = false;
		}else if(STATE == State.PUBLISH){
			url = "http://www.tiles-shop.example/app/";
			imgUrl = "http://www.tiles-shop.example/";
			logSwitch = false;
			youMengSwitch = true;
		}
		loadUserInfo();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Constants.WINDOW_WIDTH=wm.getDefaultDisplay().getWidth(); 
	}

	/**
	 * 获取用户信息
	 * */
	public String loadUserInfo() {
		// Preferences are read only while userId is empty, so a value already in memory is kept;
		// userId is returned either way.
		if(TextUtils.isEmpty(userId)){
			userId = SharedPreferenceUtil.getInstance().getString("userId");
			userName = SharedPreferenceUtil.getInstance().getString("userName");
			userType = SharedPreferenceUtil.getInstance().getString("userType");
		}
		return userId;
	}

}
