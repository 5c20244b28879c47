/*
 * Gives its subclasses a shared frame loaded from one template layout: a title bar whose left
 * label closes the screen, a content area, and a no-network panel with a reload button. onCreate
 * installs the template and looks up these views. After that, the overridden setContentView
 * methods put a subclass's layout inside the content area instead of replacing the window. It also
 * reuses one Toast, and reports resume and pause to MobclickAgent when App.youMengSwitch is on.
 */
package com.dalbero.lovetiles.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.umeng.analytics.MobclickAgent;

public abstract class AbstractActivity extends FragmentActivity {
	protected FrameLayout mainBody;
	/**
	 * Subclasses set this to false before calling super.onCreate to hide the title bar; it is read
	 * once, at the end of onCreate.
	 */
	protected boolean isTemplate = true;
	public View abstractView;
	protected View titleView;
	protected TextView leftText;
	protected TextView rightText;
	protected TextView titleText;
	protected ImageView leftImg;
	protected RelativeLayout networkRela;
	protected Button networkBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is set, because Android rejects window features once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.template);
		// These lookups need the template to be the window content, so subclasses must call
		// super.onCreate before setContentView(int); before that mainBody is null.
		mainBody = (FrameLayout) findViewById(R.id.view_mainBody);
		titleView = findViewById(R.id.titleview);
		leftText = (TextView) findViewById(R.id.title_left_tv);
		leftImg = (ImageView) findViewById(R.id.img_left_tv);
		rightText = (TextView) findViewById(R.id.title_right_tv);
		titleText = (TextView) findViewById(R.id.title_middle_tv);
		networkRela = (RelativeLayout) findViewById(R.id.network_no);
		networkBtn = (Button) findViewById(R.id.reload_btn);
		// 监听
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbstractActivity.this.finish();
			}
		});
		if (!isTemplate)
			titleView.setVisibility(View.GONE);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Only the template id becomes the real window content; any other id is inflated into
		// mainBody, replacing what it held, so the title bar and network panel stay.
		if (layoutResID == R.layout.template) {
			abstractView = LayoutInflater.from(this).inflate(layoutResID, null);
			super.setContentView(abstractView);
		} else {
			mainBody.removeAllViews();
			View localView = getLayoutInflater().inflate(layoutResID,
					null);
			localView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mainBody.addView(localView);
		}

	}
	@Override
	public void setContentView(View view) {
		if (mainBody != null) {
			mainBody.removeAllViews();
			mainBody.addView(view);
		} else
			super.setContentView(view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (mainBody != null) {
			mainBody.removeAllViews();
			mainBody.addView(view, params);
		} else
			super.setContentView(view, params);
	}
	
	private Toast mToast = null;
	/**
	 * 显示Toast
	 * 
	 * @param text
	 *            显示的文本
	 * @param duration
	 *            显示的时长
	 */
	public void showMessage(final String text, final int duration) {
		// The Toast is built once with the first call's duration; later calls only change its
		// text.
		if (mToast == null)
			mToast = Toast.makeText(getApplicationContext(), text, duration);
		else
			mToast.setText(text);
		mToast.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(App.youMengSwitch){
			MobclickAgent.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(App.youMengSwitch){
			MobclickAgent.onPause(this);
		}
	}
}
