// Replacement for Umeng's MobclickAgent, written from the app's calls (AbstractActivity's
// onResume/onPause). The analytics service is not rebuilt: both methods do nothing and
// nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
