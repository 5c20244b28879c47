/*
 * Shows one saved image full-screen in a zoomable PhotoView and lets a logged-in user collect it
 * again or cancel it. onCreate reads the image path, ids and collection type from the launching
 * Intent and configures BitmapUtils, then init wires the views and loads the image from App.imgUrl
 * plus the path. Tapping the collect label opens LoginActivity when App.userName is empty, and
 * otherwise calls setCollected. Its callback changes the label and isCollection only when the
 * server answers with code "1", so the screen starts in the collected state and then follows what
 * the server confirms.
 */
package com.dalbero.lovetiles.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.photoview.PhotoView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 展示定制图片
 */
public class ShowCollectionImgActivity extends AbstractActivity implements View.OnClickListener {
	private TextView ivBack;
	private BitmapUtils bitmapUtils;
	private PhotoView dingZhiImg;
	/**
	 * Path relative to App.imgUrl, replaced in onCreate by the "img" extra.
	 */
	private String imgUrl = "";
	private MyDialog dialog;
	private TextView collectionText;
	/**
	 * Starts true to match the "已收藏" text set in init, so the first tap sends type 1, which is a
	 * cancel request.
	 */
	private boolean isCollection = true;
	private String imgId;
	private String objectId;
	private String status;
	private String collection_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place when the inherited
		// onCreate runs.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_colleation_im_show);
		imgId = getIntent().getStringExtra("imgId");
		objectId = getIntent().getStringExtra("objectId");
		collection_type = getIntent().getStringExtra("collection_type");
		dialog = new MyDialog(this);
		imgUrl = getIntent().getStringExtra("img");
		bitmapUtils = new BitmapUtils(this);
		// The same drawable is used while loading and after a failed load, so the user cannot tell
		// the two apart.
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
		// dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		init();
	}
	
	private void init() {
		dingZhiImg = (PhotoView) findViewById(R.id.dingzhi_img);
		ivBack = (TextView) findViewById(R.id.iv_back);
		collectionText = (TextView) findViewById(R.id.iv_collection);
		collectionText.setText("已收藏");
		ivBack.setOnClickListener(this);
		collectionText.setOnClickListener(this);
		bitmapUtils.display(dingZhiImg,App.imgUrl+imgUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_collection:
			if(!TextUtil.stringIsNotNull(App.userName)){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				// Each tap asks for the opposite of the current state: collected (true) sends 1 to
				// cancel, and not collected (false) sends 0 to collect.
				setCollected(isCollection?1:0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * type 0 collects and any other value cancels. When noNetWork returns true, only a toast is
	 * shown and no request is sent.
	 */
	private void setCollected(final int type) {
		// 取消或收藏
		if (NetWorkUtil.noNetWork(this)) {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}else{
			if (dialog == null) {
				dialog = new MyDialog(this);
			}
			// The dialog stays up until onSuccess or onFailure dismisses it.
			dialog.show();
			SendParams param;
			if (type == 0) {//收藏
				param = RemoteImpl.getInstance().setCollectionApi(App.userName,objectId,collection_type,imgId);
			} else {//取消收藏
				// Cancel sends the same user, object, type and image ids as collect, plus the
				// fixed value "2".
				param = RemoteImpl.getInstance().cancleCollectionApi(App.userName,objectId,"2",collection_type,imgId);
			}
			dialog.show();
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.dismiss();
							LogUtil.e("----result==" + responseInfo.result);
							try {
								RootVo rootVo = JSON.parseObject(responseInfo.result, RootVo.class);
								// Any code other than "1" leaves the label and isCollection
								// unchanged, although the dialog is already closed.
								if(rootVo.getCode().equals("1")){
									if(type == 0){
										collectionText.setText("已收藏");
										isCollection = true;
										Toast.makeText(ShowCollectionImgActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
									}else{
										collectionText.setText("收藏");
										isCollection = false;
										Toast.makeText(ShowCollectionImgActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
									}
								}
								} catch (Exception e) {
									// A parse error, or a response with no code, is sent to
									// onFailure, which only closes the dialog.
									onFailure(null, e.toString());
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
						}

						// 上传百分比
						// total总共
						// loaded 已经
						@Override
						public void onLoading(long total, long loaded,
								boolean isUploading) {
						}
					});
		}
	};
}
