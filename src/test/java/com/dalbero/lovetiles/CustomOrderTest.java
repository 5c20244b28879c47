/*
 * Drives the custom-order screens under Robolectric against the replaced shop server. Each test
 * opens DingZhiActivity, clicks one of its rows and builds the started activity with next. The
 * mold and texture tests then read DingZhiListActivity's tab strip and, through goodsOf and page,
 * the goods names each pager tab's list fills in once its request is answered. The flow-chart test
 * instead waits for the server's picture.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.dingzhi.DingZhiActivity;
import com.dalbero.lovetiles.activity.dingzhi.DingZhiListActivity;
import com.dalbero.lovetiles.activity.dingzhi.DingZhiLiuChengActivity;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.adapter.DingZhiPagerAdapter;
import com.dalbero.lovetiles.entities.GoodsVo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomOrderTest extends JobSupport {

	/** Opens the custom-order screen and taps one of its rows. */
	private static <T extends android.app.Activity> T open(int row) throws Exception {
		DingZhiActivity home = Robolectric.buildActivity(DingZhiActivity.class).setup().get();
		// The click only records the started intent, and next builds that activity from it, so the
		// row id decides which screen the caller gets back.
		home.findViewById(row).performClick();
		return next(home);
	}

	/** The goods names the list of tab {@code tab} holds, once it has some. */
	private static String goodsOf(ViewPager pager, int tab) {
		pager.setCurrentItem(tab);
		// The fragment's view is null until the pager creates it. The list needs more than one
		// entry because the loop below leaves out the last one.
		waitFor(() -> page(pager, tab) != null && page(pager, tab).getAdapter().getCount() > 1);
		ListView lv = page(pager, tab);
		StringBuilder sb = new StringBuilder();
		// Stops one short of the count, so with five entries the first four names are joined, each
		// followed by a comma, matching the expected strings that end in ','.
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++)
			sb.append(((GoodsVo) lv.getAdapter().getItem(i)).getGoods_name()).append(',');
		return sb.toString();
	}

	private static ListView page(ViewPager pager, int tab) {
		View v = ((DingZhiPagerAdapter) pager.getAdapter()).getItem(tab).getView();
		return v == null ? null : (ListView) v.findViewById(R.id.gridview);
	}

	private static String tabs(DingZhiListActivity list) {
		return texts(list.findViewById(R.id.mPagerTabStrip));
	}

	@Test
	public void flowChartShowsTheServersImage() throws Exception {
		DingZhiLiuChengActivity flow = open(R.id.dingzhi_liuchengtu);
		assertTrue(texts(flow.getWindow().getDecorView()).contains("定制流程图"));
		ImageView img = flow.findViewById(R.id.dingzhi_img);
		showsPicture(img, "120x160"); // img/flow_dingzhi.png
	}

	@Test
	public void moldTabsListCustomGoodsAndOpenDetail() throws Exception {
		DingZhiListActivity list = open(R.id.dingzhi_mojutu);
		waitFor(() -> tabs(list).length() > 0);
		assertEquals("仿古砖\n抛光砖\n瓷片\n木纹砖\n马赛克\n大理石瓷砖\n", tabs(list));
		assertTrue(texts(list.getWindow().getDecorView()).contains("定制产品模具图"));
		ViewPager pager = list.findViewById(R.id.mViewPager);
		assertEquals("托斯卡纳仿古砖,乡村仿古砖,做旧仿古砖,布纹仿古砖,", goodsOf(pager, 0));

		// The strip's first child holds one TextView per tab. Index 4 is the fifth title in the
		// order asserted above, and clicking it moves the pager to item 4.
		TextView mosaic = (TextView) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.mPagerTabStrip)).getChildAt(0)).getChildAt(4);
		mosaic.performClick();
		assertEquals(4, pager.getCurrentItem());
		assertEquals("金属马赛克,", goodsOf(pager, 4));
		page(pager, 4).performItemClick(null, 0, 0);
		GoodsDetailActivity detail = next(list);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("金属马赛克"));
	}

	@Test
	public void textureTabsListGoodsOfThatTexture() throws Exception {
		DingZhiListActivity list = open(R.id.dingzhi_wenlitu);
		waitFor(() -> tabs(list).length() > 0);
		assertEquals("哑光\n亮光\n木纹\n石纹\n布纹\n", tabs(list));
		assertTrue(texts(list.getWindow().getDecorView()).contains("定制产品纹理图"));
		// Tab 4 is the fifth texture title, so the three names are that tab's goods.
		assertEquals("乡村仿古砖,做旧仿古砖,布纹仿古砖,", goodsOf(list.findViewById(R.id.mViewPager), 4));
	}
}
