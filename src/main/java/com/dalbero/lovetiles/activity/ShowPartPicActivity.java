/*
 * Shows a swipeable gallery of images for one object, with a page counter and a collect toggle for
 * each image. onCreate runs three steps in order: init sets up the views, adapter and page
 * listener, setView reads the Intent extras with defaults, and getData fills the adapter from a
 * ShowDetailVo response. The status string of each image in the adapter list holds the collect
 * state that the methods share. getData and onPageSelected read it to set isCollection and the
 * label, and setCollected writes "1" or "0" back after the server confirms. The user must be
 * logged in before toggling.
 */
package com.dalbero.lovetiles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.adapter.ShowPartPicViewPagerAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.entities.ShowDetailVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.photoview.HackyViewPager;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 详情界面
 * 
 */
@SuppressWarnings("deprecation")
public class ShowPartPicActivity extends AbstractActivity implements
		View.OnClickListener {
	private RelativeLayout rlTop;
	private TextView tvCurrentPicNum;
	private TextView tvAllPicNum;
	private ShowPartPicViewPagerAdapter vpAdapter;
	private HackyViewPager viewPager;
	private String objectId = "";
	/**
	 * getData sends "2" when type is "1" and "3" for any other value.
	 */
	private String type = "1";
	private TextView collectionText;
	private TextView ivBack;
	private MyDialog dialog;//加载视图
	/**
	 * Reflects the status of the image on the current page, and is refreshed on each page change
	 * and after each toggle.
	 */
	private boolean isCollection = false;
	private String collectionType = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_info);
		init();
		setView();
		getData();
	}

	private void init() {
		rlTop = (RelativeLayout) findViewById(R.id.rl_top);
		tvCurrentPicNum = (TextView) findViewById(R.id.tv_start_page);
		tvAllPicNum = (TextView) findViewById(R.id.tv_end_page);
		ivBack = (TextView) findViewById(R.id.iv_back);
		collectionText = (TextView) findViewById(R.id.iv_collection);
		ivBack.setOnClickListener(this);
		collectionText.setOnClickListener(this);
		viewPager = (HackyViewPager) findViewById(R.id.vPager);
		vpAdapter = new ShowPartPicViewPagerAdapter(this);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void setView() {
		// Null extras fall back to defaults, so the later type.equals call in getData cannot
		// throw. collectionType has no default and may stay null.
		objectId = getIntent().getStringExtra("objectId")!=null?getIntent().getStringExtra("objectId"):"";
		type = getIntent().getStringExtra("type")!=null?getIntent().getStringExtra("type"):"1";
		collectionType = getIntent().getStringExtra("collectionType");
		// setOnPageChangeListener keeps only the last listener, so this one replaces the one set
		// in init and the behaviour stays the same.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void repealText() {
		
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
				// Status "1" means collected, so it sends type 1 to cancel, and any other status
				// sends 0 to collect. Example: status "0" sends 0, and the image's aid is sent as
				// imgId.
				isCollection = vpAdapter.getImageList().get(viewPager.getCurrentItem()).getStatus().equals("1");
				setCollected(viewPager.getCurrentItem(),isCollection?1:0,vpAdapter.getImageList().get(viewPager.getCurrentItem()).getAid());
			}
			break;
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// position is zero-based, so index 2 shows "3".
			tvCurrentPicNum.setText(String.valueOf(position + 1));
			// Any status other than "0" counts as collected, and the label is updated to match.
			isCollection = !vpAdapter.getImageList().get(position).getStatus().equals("0");
			collectionText.setText(isCollection?"已收藏":"收藏");
		}
	}
	
	/**
	 * Hands the event to the pager. If the pager throws IllegalArgumentException, the trace is
	 * printed and false is returned, so the event is not intercepted.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return viewPager.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	};
	
	// 获取数据
		private void getData() {
			if (NetWorkUtil.noNetWork(this)) {
				Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// Example: type "1" requests the detail with "2", and type "5" requests it with
				// "3".
				SendParams param = RemoteImpl.getInstance().showDetailApi(App.userName,type.equals("1")?"2":"3",objectId);
				if (dialog == null) {
					dialog = new MyDialog(this);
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
								// The dialog is dismissed before parsing, so it closes even when
								// parsing throws.
								dialog.dismiss();
								LogUtil.e("----onSuccess==" + responseInfo.result);
								try {
									ShowDetailVo showDetailVo = JSON.parseObject(responseInfo.result, ShowDetailVo.class);
									if(showDetailVo.getCode().equals("1")){//成功
										// A list is shown only when it is non-null and non-empty.
										// The counter then starts at 1 of size, and the label
										// comes from item 0, because the pager opens on the first
										// page and onPageSelected is not called for it.
										if(showDetailVo.getImg()!=null && showDetailVo.getImg().size()>0){
											vpAdapter.setImageList(showDetailVo.getImg());
											tvAllPicNum.setText(String.valueOf(showDetailVo.getImg().size()));
											tvCurrentPicNum.setText(String.valueOf(1));
											isCollection = !vpAdapter.getImageList().get(0).getStatus().equals("0");
											collectionText.setText(isCollection?"已收藏":"收藏");
											collectionText.setVisibility(View.VISIBLE);
										}else{
											tvAllPicNum.setText(String.valueOf(0));
											tvCurrentPicNum.setText(String.valueOf(0));
											collectionText.setVisibility(View.GONE);
										}
									}else{
										// A code other than "1" is treated like an empty result.
										collectionText.setVisibility(View.GONE);
										tvAllPicNum.setText(String.valueOf(0));
										tvCurrentPicNum.setText(String.valueOf(0));
									}
								} catch (Exception e) {
									// Parse errors and null fields end here, and onFailure only
									// closes the dialog again.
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
		
		/**
		 * pisotion is the index in the adapter list whose status is updated. type 0 collects and
		 * any other value cancels. imgId is that image's aid.
		 */
		private void setCollected(final int pisotion,final int type,final String imgId) {
			// 取消或收藏
			if (NetWorkUtil.noNetWork(this)) {
				Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			}else{
				if (dialog == null) {
					dialog = new MyDialog(this);
				}
				dialog.show();
				SendParams param;
				if (type == 0) {//收藏
					param = RemoteImpl.getInstance().setCollectionApi(App.userName,objectId,collectionType,imgId);
				} else {//取消收藏
					param = RemoteImpl.getInstance().cancleCollectionApi(App.userName,objectId,"2",collectionType,imgId);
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
									// List status, label and isCollection change only when the
									// server confirms with code "1".
									if(rootVo.getCode().equals("1")){
										if(type == 0){
											collectionText.setText("已收藏");
											isCollection = true;
											// Writing the status back lets onPageSelected show the
											// right label when the user swipes away and returns to
											// this image.
											vpAdapter.getImageList().get(pisotion).setStatus("1");
											Toast.makeText(ShowPartPicActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
										}else{
											collectionText.setText("收藏");
											isCollection = false;
											vpAdapter.getImageList().get(pisotion).setStatus("0");
											Toast.makeText(ShowPartPicActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
										}
										// Tells the adapter that an item's status changed, so the
										// pages it shows are refreshed.
										vpAdapter.notifyDataSetChanged();
									}
									} catch (Exception e) {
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
