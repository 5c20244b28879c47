package com.dalbero.lovetiles.util;

import android.util.Log;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.State;

/**
 * 日志记录
 *
 */

public class LogUtil {

    private final static String TAG = "--LogUtil--";

 /**
  * log 输出
  * @param msg 输出内容
  */
 public static void i(Object msg) {
     // Output is suppressed only when App.STATE is PUBLISH; in every other state msg.toString()
     // runs, so a null msg throws there but never in PUBLISH.
     if(App.STATE!= State.PUBLISH)
         Log.i(TAG, msg.toString());
 }
 
	 /**
	  * loge 输出
	  * @param msg 输出内容
	  */
    public static void e(Object msg) {
        if(App.STATE!= State.PUBLISH)
            Log.e(TAG, msg.toString());
    }
    /**
     * log 输出
     * @param msg 输出内容
     */
   public static void d(Object msg) {
       if(App.STATE!= State.PUBLISH)
           Log.d(TAG, msg.toString());
   }

    /**
     * log 输出
     * @param msg 输出内容
     */
    public static void w(Object msg) {
        if(App.STATE!= State.PUBLISH)
            Log.w(TAG, msg.toString());
    }
}
