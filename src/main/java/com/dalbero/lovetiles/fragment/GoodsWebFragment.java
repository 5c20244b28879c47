/*
 * Inflates a layout holding a WebView and makes its root consume every touch. Nothing is loaded
 * into the WebView here, and initData only logs. initData runs from onCreateView and at most once
 * more from setUserVisibleHint, guarded by isVisible.
 */
package com.dalbero.lovetiles.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbero.lovetiles.R;
import com.lidroid.xutils.util.LogUtils;

/**
 * 
 * @ClassName: GoodsWebFragment
 * @Description: 商品的HTML详情页面
 */
public class GoodsWebFragment extends Fragment{
	
	View layout;
	private WebView webView;
	
	public static GoodsWebFragment newInstance() {
		return new GoodsWebFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.shop_fragment_goods_web, null);
		initView(layout);
		layout.setOnTouchListener(new View.OnTouchListener() {
			
			// Hands the event to the root's own handler and returns true, so touches stop at this
			// layout instead of reaching views behind it.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				return true;
			}
		});
		initData();
		return layout;
	}
	
	/**
	 * Set after the first visible hint, so later hints do not run initData again.
	 */
	private boolean isVisible = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint() && !isVisible) {
			initData();
			isVisible = true;
		}
	}
	
	private void initView(View view) {
		webView = (WebView) layout.findViewById(R.id.goods_info);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e("onResume");
	}

	private void initData() {
		LogUtils.e("initData");
	}
}
