/*
 * Checks the home page inside the main screen: its banners, block grid and section list once
 * loaded, and the network panel with its retry when offline. homeView() reaches the first tab's
 * fragment view, and opened() turns the intent each tap records into a short string of screen name
 * and extras, so each tap is compared with one expected string.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.fragment.MainFirstFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends JobSupport {
	@Test
	public void homePageShowsBannersBlocksAndSectionsThatOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = homeView(main);
		ListView list = home.findViewById(R.id.listview);
		// The list is shown only after loading, and its count stays at 1 until the sections arrive
		// after the header.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 1);
		ViewPager banner = home.findViewById(R.id.bannear_viewpager);
		LinearLayout dots = home.findViewById(R.id.bannear_int);
		// Three banners and one dot for each.
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		GridView grid = home.findViewById(R.id.bolck_gridview);
		assertEquals("产品中心\n私人定制\n特价专区\n发现\n展厅设计\n展会\n", texts(grid));
		// header + hot, custom, sale, showroom, fair
		assertEquals(6, list.getCount());
		// Rows 1, 4 and 5 are built by the adapter directly, so their texts are read even when off
		// screen.
		assertEquals("热销商品SHOW\n罗马仿古砖\n托斯卡纳仿古砖\n", texts(list.getAdapter().getView(1, null, list)));
		assertEquals("展厅展示SHOW\n欧式客厅展厅\n中式书房展厅\n", texts(list.getAdapter().getView(4, null, list)));
		assertEquals("展会展示SHOW\n佛山秋季陶瓷展\n上海建材博览会\n", texts(list.getAdapter().getView(5, null, list)));

		// A null entry expects no screen: the fourth block opens nothing and shows the
		// not-yet-open toast checked after the loop.
		String[] blocks = { "ProductActivity type=1", "DingZhiActivity", "HotProductActivity type=30 name=特价", null,
				"ShowTingListActivity type=1", "ShowTingListActivity type=2" };
		for (int i = 0; i < blocks.length; i++) {
			// opened() pops the intent after each tap, so each entry checks only the screen that
			// tap opened.
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(blocks[i], opened(main));
		}
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		String[] rows = { "HotProductActivity type=20 name=热销产品", "DingZhiActivity",
				"HotProductActivity type=30 name=特价", "ShowTingListActivity type=1", "ShowTingListActivity type=2" };
		for (int i = 0; i < rows.length; i++) {
			// Position i + 1 skips the header row; no view is needed to dispatch the click.
			list.performItemClick(null, i + 1, i + 1);
			assertEquals(rows[i], opened(main));
		}
	}

	@Test
	public void offlineShowsNetworkPanelAndRetryLoads() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Taking the network away before the screen starts makes the home page show its panel
		// instead of its body.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = homeView(main);
		assertEquals(View.VISIBLE, home.findViewById(R.id.network_no).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.view_mainBody).getVisibility());
		assertTrue(texts(home).contains("网络不给力"));

		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, retry loads the page: six list rows, the header and five
		// sections.
		home.findViewById(R.id.reload_btn).performClick();
		ListView list = home.findViewById(R.id.listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 6);
		assertEquals(View.GONE, home.findViewById(R.id.network_no).getVisibility());
		assertTrue(texts(home).contains("产品中心"));
	}

	private static View homeView(MainActivity main) {
		ViewPager tabs = main.findViewById(R.id.main_tab_viewpager);
		// instantiateItem returns the fragment the pager already holds for position 0.
		return ((MainFirstFragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView();
	}

	/** The screen the activity opened last, with its extras, or null. */
	private static String opened(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		if (intent == null)
			return null;
		// The class name is cut after its last dot, so an intent for HotProductActivity with type
		// 30 and its name gives "HotProductActivity type=30 name=特价".
		String s = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
		for (String key : new String[] { "type", "name" })
			if (intent.hasExtra(key))
				s += " " + key + "=" + intent.getStringExtra(key);
		return s;
	}
}
