/*
 * Shows one flow-chart image in a zoomable PhotoView. The address is App.imgUrl followed by the
 * "img" intent extra, and BitmapUtils loads it with the shop_default drawable as both loading and
 * failure placeholder.
 */
package com.dalbero.lovetiles.activity.show;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;

public class ShowLiuChengActivity extends AbstractActivity{

	private PhotoView dingZhiImg;
	private BitmapUtils bitmapUtils;
	private String imgUrl = "";
	private MyDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingzhi_liucheng);
		titleText.setText("展厅流程图");
		dialog = new MyDialog(this);
		imgUrl = getIntent().getStringExtra("img");
		
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default); // 默认背景图片
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.shop_default);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and keeps no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 设置图片压缩类型
		
		// init must run after bitmapUtils is configured, because display uses those defaults.
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		dingZhiImg = (PhotoView)findViewById(R.id.dingzhi_img);
		bitmapUtils.display(dingZhiImg, App.imgUrl + imgUrl);
	}
	
	/**
	 * 设置监听
	 */
	private void showListener(){
		networkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
	        	networkRela.setVisibility(View.GONE);
			}
		});
	}
}
