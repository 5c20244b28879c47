/*
 * A demo screen that tries out xUtils. Buttons wired in onCreate send GET and POST requests
 * through connect, upload three files from the external storage Download folder as a multipart
 * POST, or open LoadActivity. The btn1 branch loads a remote image with BitmapUtils, and
 * CustomBitmapLoadCallBack fades it in through fadeInDisplay. onCreate appends URL-encoded JSON to
 * getUrl and postUrl, so those fields hold their full request URLs only after onCreate has run.
 * Responses and errors are printed to standard output, not shown in the UI.
 */
package com.dalbero.lovetiles.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URLEncoder;

public class XutilDemoActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * A single static transparent layer that every fade starts from, shared by all instances
	 * because it is only read.
	 */
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);

	private ImageView img = null;

	/**
	 * getUrl and postUrl are base paths; onCreate appends the URL-encoded getJson and postJson to
	 * them once per activity instance.
	 */
	String getUrl = "http://api.demo-backend.example/api/sysuser/getVersion/";
	String getJson = "{\"channel\":\"android\",\"userId\":\"549cc507e4b00c59813dfbcc\",\"version\":\"0.8.0\"}";
	String postUrl = "http://192.168.10.78:8683/api/v11/newsInfo/updateUserRegisterInfo/";
	String postJson = "{\"content\":\"1\",\"type\":\"3\",\"userId\":\"8\"}";
	String postFileUrl = "http://192.168.10.48:9090/file";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads a preference value, and the result is discarded.
		SharedPreferenceUtil.getInstance().getString("aa");

		// Assigned before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		img = (ImageView) findViewById(R.id.img1);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.btn3).setOnClickListener(this);
		findViewById(R.id.btn4).setOnClickListener(this);
		findViewById(R.id.btn5).setOnClickListener(this);

		try {
			// URLEncoder turns JSON punctuation into escapes, for example "{" becomes "%7B", a
			// double quote "%22" and ":" "%3A". If encoding throws, the exception is only printed
			// and both URLs keep their bare base paths.
			postUrl += URLEncoder.encode(postJson, "UTF-8");
			getUrl += URLEncoder.encode(getJson, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Handler handlerr = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		handlerr.sendEmptyMessage(0);

	}

	/**
	 * @Description: 图片加载完成后的渐现动画
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Two layers, transparent then the bitmap, cross-faded over 500 ms by startTransition.
		// This replaces whatever drawable the view held before.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:// 获取图片
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			// A new BitmapUtils is built on every click, and the callback rather than the
			// library's default decides how the loaded bitmap is shown.
			bitmapUtils.display(img, "http://avatar.csdn.net/blogpic/20140222182141140.jpg",
					new CustomBitmapLoadCallBack());
			break;
		case R.id.btn2:// post get请求
			// Null params sends a GET with no query or body parameters beyond the URL itself.
			connect(HttpRequest.HttpMethod.GET, "http://api.demo-backend.example" + "/1", null);
			break;
		case R.id.btn3:// post get请求
			connect(HttpRequest.HttpMethod.POST, postUrl, null);

			break;
		case R.id.btn4:// post 上传文件、图片
			RequestParams params = new RequestParams();

			// Each path resolves to the external storage root plus "Download/" and a file name.
			File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator
					+ "Download/aaa.jpg");
			File file2 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator
					+ "Download/bbb.jpg");
			File file3 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator
					+ "Download/ccc.jpg");
			// A missing file is only logged, and the upload is still sent below.
			if (!file.exists()) {
				System.out.println("图片不存在");
			}
			System.out.println(file.getAbsolutePath());

			// Each File becomes a separate multipart body part under the keys f1, f2 and f3.
			params.addBodyParameter("f1", file);
			params.addBodyParameter("f2", file2);
			params.addBodyParameter("f3", file3);
			connect(HttpRequest.HttpMethod.POST, postFileUrl, params);
			break;
		case R.id.btn5:
			startActivity(new Intent(this, LoadActivity.class));
			break;
		}

	}

	/******************** 我的网络请求 */
	public void connect(HttpRequest.HttpMethod method, String url, RequestParams params) {
		// A fresh HttpUtils per call. onSuccess prints the response body, and onFailure prints the
		// error and its exception code.
		HttpUtils http = new HttpUtils();
		http.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("-------");
				System.out.println("onSuccess==" + responseInfo.result);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("-----+--" + error + "---code-" + error.getExceptionCode());
			}
		});
	}

	/******************** 我的网络请求 */
	public void connect2() {
		// Request method, URL and parameters come from RemoteImpl's login builder, and the
		// SendParams object is passed to send as a whole.
		SendParams param = RemoteImpl.getInstance().loginApi("key1", "key2");
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10);
		HttpHandler<String> handler = http.send(param, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("onSuccess==" + responseInfo.result);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("--onFailure==" + error);
			}
		});
		handler.cancel();
	}

	void test() {
		// Returning false from onDrag tells the framework this view does not handle the drag, so
		// it receives no further events for that drag.
		img.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				return false;
			}
		});
	}

	/******************* 自定义图片加载回调 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		/**
		 * Replaces the default display with a toast, a log line and the fade-in from
		 * fadeInDisplay.
		 */
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			showMessage("加载完成", Toast.LENGTH_LONG);
			LogUtil.i("加载完成");
			fadeInDisplay(container, bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// This override does not call super, so the failure drawable passed in is not applied
			// and the view keeps its current image.
			showMessage("加载失败", Toast.LENGTH_LONG);
			LogUtil.i("加载失败");
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
			LogUtil.i("加载中...");
		}
	}
}
