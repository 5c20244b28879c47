/*
 * Keeps four swipeable pages in a ViewPager, filled by MainFragmentAdapter, in step with a bottom
 * RadioGroup. Checking a button moves the pager, and selecting a page checks its button. The
 * person page (index 3) depends on App.userName. When the name is blank, checking that button
 * starts LoginActivity for a result instead of moving the pager. onActivityResult then either
 * shows that page or checks the home button again.
 */
package com.dalbero.lovetiles.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.adapter.MainFragmentAdapter;
import com.dalbero.lovetiles.util.TextUtil;

/**
 * 主界面: 首页、产品、资讯、我的 四个页面, 底部一排单选按钮切换。
 * 选中按钮显示对应页面, 滑动页面选中对应按钮。"我的" 需要登录。
 */
public class MainActivity extends AbstractActivity {

	/** 登录请求码 **/
	private static final int REQUEST_LOGIN = 1;
	/** 页面序号, 与 MainFragmentAdapter 一致 **/
	private static final int PAGE_PERSON = 3;

	private ViewPager viewPager;
	private RadioGroup tabGroup;
	/** 首页按钮, 选中即显示首页(退出登录后 MainPersonFragment 选中它) **/
	public RadioButton mainBtn;
	private RadioButton productBtn, newsBtn, personBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏, 各页面自带内容
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		viewPager = (ViewPager) findViewById(R.id.main_tab_viewpager);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mainBtn = (RadioButton) findViewById(R.id.main_tab_home);
		productBtn = (RadioButton) findViewById(R.id.main_tab_product);
		newsBtn = (RadioButton) findViewById(R.id.main_tab_news);
		personBtn = (RadioButton) findViewById(R.id.main_tab_person);
		// The fragment manager is passed in so the adapter can create the four pages.
		viewPager.setAdapter(new MainFragmentAdapter(this, getSupportFragmentManager()));
		showListener();
	}

	private void showListener() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int page = pageOf(checkedId);
				// pageOf returns -1 for any id it does not map. This includes the -1 a RadioGroup
				// reports when its check is cleared.
				if (page < 0) {
					return;
				}
				// 未登录时先去登录, 登录成功后在 onActivityResult 中显示 "我的"
				if (page == PAGE_PERSON && !TextUtil.stringIsNotNull(App.userName)) {
					startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), REQUEST_LOGIN);
					return;
				}
				// When the check came from onPageSelected, the pager is already on that page, so
				// this skips a second move.
				if (viewPager.getCurrentItem() != page) {
					viewPager.setCurrentItem(page, false);
				}
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 已选中的按钮不会再次回调, 所以这里不会来回循环
				buttonOf(position).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Maps button ids to page indexes 0 to 3. buttonOf is its inverse, so both must change
	 * together.
	 */
	private int pageOf(int checkedId) {
		if (checkedId == R.id.main_tab_home) {
			return 0;
		} else if (checkedId == R.id.main_tab_product) {
			return 1;
		} else if (checkedId == R.id.main_tab_news) {
			return 2;
		} else if (checkedId == R.id.main_tab_person) {
			return PAGE_PERSON;
		}
		return -1;
	}

	private RadioButton buttonOf(int page) {
		switch (page) {
		case 0:
			return mainBtn;
		case 1:
			return productBtn;
		case 2:
			return newsBtn;
		default:
			// Any index other than 0, 1 or 2 falls through to the person button, so page 3 and
			// unexpected values both check it.
			return personBtn;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == RESULT_OK) {
				// The person button is still checked from the click that started login, so only
				// the pager has to move. Its onPageSelected checks that same button again, which
				// fires no further callback.
				viewPager.setCurrentItem(PAGE_PERSON, false);
			} else {
				// 没有登录, 回到首页
				mainBtn.setChecked(true);
			}
		}
	}
}
