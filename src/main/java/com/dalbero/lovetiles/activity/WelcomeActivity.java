/*
 * Shows the welcome layout fading in over 2.5 seconds, then opens HelpActivity and finishes
 * itself. While the animation runs, getData requests the help-page data and, when the response
 * code is "1", stores the raw JSON text under "HELP_LIST_STRING" through SharedPreferenceUtil. The
 * request and the animation run independently: leaving the screen does not wait for the response.
 * With no network, a failed request or a response that cannot be parsed, nothing is stored.
 */
package com.dalbero.lovetiles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.HelpListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends AbstractActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(WelcomeActivity.this);
		// The view is inflated by hand, rather than by layout id, so the same View object can be
		// animated below.
		View view = inflater.inflate(R.layout.welcome_view, null);
		setContentView(view);
		// The request starts before the animation so it runs while the welcome screen is shown.
		getData();
		// Alpha goes from 0.0 (invisible) to 1.0 (opaque) over 2500 ms.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(2500);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(WelcomeActivity.this, HelpActivity.class);
				startActivity(mainIntent);
				// Finishing removes the welcome screen, so pressing Back in HelpActivity does not
				// return here.
				finish();
			}

		});
	}

	private void getData(){
		// With no network nothing is requested and any value saved earlier is kept.
		if (NetWorkUtil.noNetWork(this)) {//没网络
		}else{
			SendParams param = RemoteImpl.getInstance().helpPageApi();
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(),param.getParams(),	new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.e("----onSuccess==" + responseInfo.result);
						// Parse errors are swallowed, and the failure callback is empty, so this
						// screen shows no error.
						try {
							HelpListVo helpListVo = JSON.parseObject(responseInfo.result, HelpListVo.class);
							if (helpListVo.getCode().equals("1")) {
								// The whole response text is saved rather than the parsed object,
								// so whatever reads this key must parse it again.
								SharedPreferenceUtil.getInstance().savaString("HELP_LIST_STRING", responseInfo.result);
							}
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					// 上传百分比
					// total总共
					// loaded 已经
					@Override
					public void onLoading(long total, long loaded,boolean isUploading) {
					}
				});
		}
	}
}
