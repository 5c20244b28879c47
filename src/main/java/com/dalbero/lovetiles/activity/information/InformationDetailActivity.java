/*
 * Shows an information article in a web view and lets a logged-in user add it to or remove it from
 * their favourites. The page address, item id and starting favourite state come from the launching
 * intent. The right-hand title text shows that state and toggles it through a server request. When
 * there is no network, the web view is not loaded; the inherited network-error panel is shown and
 * its retry button tries the load again.
 */
package com.dalbero.lovetiles.activity.information;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.MyWebView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class InformationDetailActivity extends AbstractActivity {
	private MyWebView webView;
	/**
	 * Page address and item id, both overwritten in onCreate by the intent extras "url" and
	 * "classid". If the caller omits an extra, getStringExtra returns null.
	 */
	private String url="";
	private  String id="";
	/**
	 * Whether the item is currently a favourite. It starts from the caller's "isCallection" extra
	 * and changes only after the server confirms a toggle.
	 */
	private boolean isCollection=false;
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		titleText.setText("资讯");
		rightText.setText("收藏");
		rightText.setVisibility(View.VISIBLE);
		rightText.setTextColor(Color.BLACK);
		
		url=getIntent().getStringExtra("url");
		id=getIntent().getStringExtra("classid");
		isCollection=getIntent().getBooleanExtra("isCallection", false);
		rightText.setText(isCollection?"已收藏":"收藏");
		
		init();
		showListener();
	}

	private void init() {
		webView=(MyWebView)findViewById(R.id.mywebview);
		webView.setBackgroundDrawable(new BitmapDrawable());
		// The URL is only loaded when a network is available; otherwise the error panel replaces
		// the main body until the retry button succeeds.
		if(NetWorkUtil.noNetWork(this)){
			mainBody.setVisibility(View.GONE);
			networkRela.setVisibility(View.VISIBLE);
		}else{
			webView.loadUrl(url);
		}
	}
	
	private void showListener(){
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty App.userName is treated as logged in. Otherwise the login screen
				// opens and no request is sent, so the label keeps its old value.
				if(TextUtil.stringIsNotNull(App.userName)){
					if(!isCollection){
						setCollected(1);
					}else{
						setCollected(0);
					}
				}else{
					startActivity(new Intent(InformationDetailActivity.this,LoginActivity.class));
				}
			}
		});
		
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				if(NetWorkUtil.noNetWork(InformationDetailActivity.this)){
					mainBody.setVisibility(View.GONE);
					networkRela.setVisibility(View.VISIBLE);
				}else{
					webView.loadUrl(url);
				}
			}
		});
	}
	
	/**
	 * A type of 1 adds the item to favourites and any other value removes it, both using the id
	 * from the intent. When offline, it shows a toast and returns before the dialog is shown.
	 */
	private void setCollected(int type){
		if(NetWorkUtil.noNetWork(this)){
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if(dialog==null){
			dialog=new MyDialog(this);
		}
		dialog.show();
		SendParams param;
		if(type==1){
			param = RemoteImpl.getInstance().setCollectionApi(App.userName,id,"30");
		}else{
			param = RemoteImpl.getInstance().cancleCollectionApi(App.userName,id,"2","30");
		}
		dialog.show();
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(Constants.TIME_OUT);

		http.send(param.getMethod(), param.getUrl(), param.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						LogUtil.e("----result==" + responseInfo.result);
						try {
							RootVo rootVo=JSON.parseObject(responseInfo.result, RootVo.class);
							// Only code "1" changes the label and isCollection. Other codes, or a
							// response that fails to parse, are dropped silently with the state
							// unchanged.
							if(rootVo.getCode().equals("1")){
								if(type==1){
									rightText.setText("已收藏");
									isCollection=true;
									Toast.makeText(InformationDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
								}else{
									rightText.setText("收藏");
									isCollection=false;
									Toast.makeText(InformationDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only hides the dialog, so the label still matches
						// isCollection and the user can tap again.
						dialog.dismiss();
					}
				});
	}
}
