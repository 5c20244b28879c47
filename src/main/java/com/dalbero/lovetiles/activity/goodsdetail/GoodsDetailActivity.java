/*
 * Shows one product's details and lets the user share. It reads the goods id and name from the
 * launching intent, builds a GoodsFragmentAdapter from them and puts that adapter on a vertical
 * pager. The title bar's right button shares a link that comes from a stored preference value,
 * with a fixed fallback. initView must run before the touch listener is set and before initData,
 * because both use views that initView looks up.
 */
package com.dalbero.lovetiles.activity.goodsdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.ShareAbstractActivity;
import com.dalbero.lovetiles.adapter.GoodsFragmentAdapter;
import com.dalbero.lovetiles.entities.GoodsDetailsVo;
import com.dalbero.lovetiles.fragment.GoodsWebFragment;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.VerticalViewPager;

/**
 * 商品详情布局使用
 * 
 * 
 */
public class GoodsDetailActivity extends ShareAbstractActivity{

	private GoodsFragmentAdapter adapter;

	private VerticalViewPager pager;

	private GoodsDetailsVo detailsVo;

	public String goodsId = "";
	public String goodsName = "";

	GoodsWebFragment fragment;

	private View goodsWebFragment;
	boolean isFragmentShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_goods_detail);
		goodsId = null;

		rightText.setText("分享");
		rightText.setVisibility(View.VISIBLE);
		rightText.setTextColor(Color.BLACK);

		titleText.setText("商品详情");
		
		// These extras are the ones HotProductActivity puts when a list row is tapped; a missing
		// extra leaves the field null.
		goodsId = getIntent().getStringExtra("goodsId");
		goodsName = getIntent().getStringExtra("goodsName");

		fragment = new GoodsWebFragment();

		initView();
		// The listener passes each touch to the view's own handler and returns true, so the touch
		// counts as consumed by this view.
		goodsWebFragment
				.setOnTouchListener(new android.view.View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.onTouchEvent(event);
						return true;
					}
				});
		initData();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// The fragment manager and the id and name from the intent are all the adapter receives
		// here.
		adapter = new GoodsFragmentAdapter(getSupportFragmentManager(), goodsId, goodsName);
		pager.setAdapter(adapter);

	}

	/**
	 * Replaces the title set in onCreate with the given text; it is public so other code can call
	 * it once a name is known.
	 */
	public void initName(String name) {
		titleText.setText(name);
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		pager = (VerticalViewPager) findViewById(R.id.pager);
		goodsWebFragment = findViewById(R.id.goodsWebFragment);
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String str=SharedPreferenceUtil.getInstance().getString("VERSION_URL");
				
				
				// The stored value is used when TextUtil.stringIsNotNull accepts it; otherwise a
				// fixed address is shared, always titled with the app name.
				setShare(getResources().getString(R.string.app_name), null, TextUtil.stringIsNotNull(str)?str:"https://www.baidu.com", null);
			}
		});
		
	}
	
		//设置分享商品的分享数据
	public void setOrderData() {
		
		// Shares a fixed title and fixed address, whatever product is on screen.
		setShare("分享测试", null, "http://www.baidu.com", null);
	};

}
