package com.dalbero.lovetiles.activity;

import android.os.Bundle;

/**
 * 加载界面(XutilDemoActivity 的演示入口)
 */
public class LoadActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleText.setText("加载");
	}
}
