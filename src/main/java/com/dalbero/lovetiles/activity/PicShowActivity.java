package com.dalbero.lovetiles.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.adapter.PicShowViewPagerAdapter;
import com.dalbero.lovetiles.view.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看大图: extras "bundle" 中的 "picList"(图片路径) 和 "position"(起始图片)
 */
public class PicShowActivity extends AbstractActivity {

	private HackyViewPager viewPager;
	private TextView picNum;
	private PicShowViewPagerAdapter adapter;
	private List<String> picList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		viewPager = (HackyViewPager) findViewById(R.id.pic_show_viewpager);
		picNum = (TextView) findViewById(R.id.pic_show_num);

		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			picList = bundle.getStringArrayList("picList");
		}
		if (picList == null) {
			picList = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		if (position < 0 || position >= picList.size()) {
			position = 0;
		}

		adapter = new PicShowViewPagerAdapter(this);
		adapter.setImageList(picList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNum(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(position, false);
		showNum(position);
	}

	/** 显示 "当前/总数" **/
	private void showNum(int position) {
		picNum.setText(picList.size() == 0 ? "" : (position + 1) + "/" + picList.size());
	}
}
