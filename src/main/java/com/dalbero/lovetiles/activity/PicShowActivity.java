/*
 * Full-screen image viewer. It reads the path list from the "bundle" extra, hands it to
 * PicShowViewPagerAdapter, and opens the pager at the "position" extra without animation.
 */
package com.dalbero.lovetiles.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.adapter.PicShowViewPagerAdapter;
import com.dalbero.lovetiles.view.photoview.HackyViewPager;

/**
 * 全屏查看大图: extras "bundle" 中的 "picList"(图片路径) 和 "position"(起始图片)
 */
public class PicShowActivity extends AbstractActivity {

	private HackyViewPager viewPager;
	private PicShowViewPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		// The window flag is set before super.onCreate and before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		viewPager = (HackyViewPager) findViewById(R.id.pic_show_viewpager);
		adapter = new PicShowViewPagerAdapter(this);
		// The "bundle" extra is required: without it getBundleExtra returns null and this line
		// throws.
		adapter.setImageList(getIntent().getBundleExtra("bundle").getStringArrayList("picList"));
		viewPager.setAdapter(adapter);
		// A missing "position" extra opens the first image.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
	}
}
