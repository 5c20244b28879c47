/*
 * Checks the goods detail screen: what it shows once loaded, its network panel and retry, the
 * banner pager and its dots, the related goods and share intents, and keeping or un-keeping the
 * goods. open() starts the screen from an intent and waits until its scroll view is shown, which
 * each test takes as the detail having loaded. Keeping is checked across several instances of the
 * same goods, so each label shows what the server said when that instance loaded or was tapped.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.PicShowActivity;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.adapter.GoodsBannerPagerAdapter;
import com.dalbero.lovetiles.adapter.GoodsDetailPagerAdapter;
import com.dalbero.lovetiles.entities.GoodsImageVo;
import com.dalbero.lovetiles.entities.ImageVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class GoodsDetailTest extends JobSupport {
	private static GoodsDetailActivity open(String id) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
				.putExtra("goodsId", id).putExtra("goodsName", "");
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, start).setup().get();
		// The scroll view may not exist at first, so it is checked for null before its visibility.
		waitFor(() -> a.findViewById(R.id.goodsScrollView) != null
				&& a.findViewById(R.id.goodsScrollView).getVisibility() == View.VISIBLE);
		return a;
	}

	/** The detail page's own network panel (the activity has one too). */
	private static View panel(GoodsDetailActivity a) {
		// Climbing from the scroll view, the first ancestor holding a network panel gives the
		// page's own panel, not the activity's.
		View v = a.findViewById(R.id.goodsScrollView);
		while (v.findViewById(R.id.network_no) == null)
			v = (View) v.getParent();
		return v.findViewById(R.id.network_no);
	}

	@Test
	public void unreadableDetailShowsTheNetworkPanelWhoseRetryLoads() throws Exception {
		// A 200 answer whose JSON lacks a code is treated as unreadable, so the network panel
		// shows.
		answerAll(200, "{\"goods_name\":\"罗马仿古砖\"}"); // no code
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				GoodsDetailActivity.class).putExtra("goodsId", "1")).setup().get();
		waitFor(() -> a.findViewById(R.id.goodsScrollView) != null && panel(a).getVisibility() == View.VISIBLE);
		// Requests reach the shop server again before the retry button is tapped.
		shopAgain();
		panel(a).findViewById(R.id.reload_btn).performClick();
		waitFor(() -> text(a, R.id.goods_info_biaohao).equals("产品编号：LT0001"));
		assertEquals(View.GONE, panel(a).getVisibility());
	}

	private static String text(GoodsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsGoodsAndOpensRelatedAndShare() {
		GoodsDetailActivity a = open("1");
		assertEquals("罗马仿古砖", text(a, R.id.title_middle_tv));
		assertEquals("罗马仿古砖", text(a, R.id.goods_name));
		// One dot for each of the two banner pictures.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.bannear_int)).getChildCount());
		assertEquals("仿古砖\n哑光\n米黄\n客厅\n卧室\n600*600\n欧式\n", texts(a.findViewById(R.id.goods_label)));
		assertEquals("产品编号：LT0001", text(a, R.id.goods_info_biaohao));
		assertEquals("产品价格：128", text(a, R.id.goods_info_price));
		assertEquals("包装片数：4", text(a, R.id.goods_info_number_one_pager));
		assertEquals("收藏", text(a, R.id.collection_btn));

		GridView related = a.findViewById(R.id.goods_other);
		assertEquals(4, related.getAdapter().getCount());
		// Tapping the first related goods records an intent carrying its id and name, which is
		// checked without starting the screen.
		related.performItemClick(related.getChildAt(0), 0, 0);
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("2", other.getStringExtra("goodsId"));
		assertEquals("托斯卡纳仿古砖", other.getStringExtra("goodsName"));

		// The share button opens a chooser whose inner intent sends the goods' link as text.
		a.findViewById(R.id.title_right_tv).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("瓷砖商城", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static int dot(ViewGroup dots, int i) {
		// The dot's look is told by the drawable resource it was made from.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pictureTapOpensViewerAtThatPicture() throws Exception {
		GoodsDetailActivity a = open("1");
		ViewPager pager = a.findViewById(R.id.banner_viewpager);
		// Moving without animation and then idling once lays out the page; pages are found by
		// their position tag, as child order need not match position.
		pager.setCurrentItem(1, false);
		waitFor(() -> true);
		View second = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(1).equals(pager.getChildAt(i).getTag()))
				second = pager.getChildAt(i);
		ViewGroup dots = a.findViewById(R.id.bannear_int);
		// The dot of the current page turns red and the others stay black.
		assertEquals(R.drawable.icon_samll_circle_black, dot(dots, 0));
		assertEquals(R.drawable.icon_samll_circle_red, dot(dots, 1));
		second.performClick();
		PicShowActivity show = next(a);
		ViewPager pics = show.findViewById(R.id.pic_show_viewpager);
		assertEquals(2, pics.getAdapter().getCount());
		// The viewer opens on the tapped picture: position 1 of 2.
		assertEquals(1, pics.getCurrentItem());
	}

	@Test
	public void bannersShowTheirNewPicturesWhenGivenNewOnes() {
		GoodsDetailActivity a = open("1");
		ViewPager pager = a.findViewById(R.id.banner_viewpager);
		View old = pager.getChildAt(0);
		GoodsImageVo one = new GoodsImageVo();
		one.setShop_img("banner1.png");
		((GoodsDetailPagerAdapter) pager.getAdapter()).setBannerVos(Arrays.asList(one));
		waitFor(() -> true);
		assertEquals(1, pager.getChildCount());
		assertEquals(Integer.valueOf(0), pager.getChildAt(0).getTag());
		assertEquals(null, old.getParent());

		// the banner pager, given more pictures than it was built with, shows each of them
		ImageVo picture = new ImageVo();
		picture.setImg_url("banner2.png");
		// The adapter is built with one picture and then given two, so both positions can be
		// instantiated.
		GoodsBannerPagerAdapter banner = new GoodsBannerPagerAdapter(a, new ArrayList<>(Arrays.asList(picture)));
		banner.setData(new ArrayList<>(Arrays.asList(picture, picture)));
		FrameLayout pages = new FrameLayout(a);
		banner.instantiateItem(pages, 0);
		banner.instantiateItem(pages, 1);
		assertEquals(2, pages.getChildCount());
	}

	@Test
	public void collectAsksLoginFirstThenKeepsAndRemoves() {
		GoodsDetailActivity a = open("3");
		// With no member logged in, tapping keep opens the login screen and the label stays
		// unchanged.
		a.findViewById(R.id.collection_btn).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("收藏", text(a, R.id.collection_btn));

		App.userName = "13800000000";
		// This instance loads before the goods is kept, so it still shows the plain label
		// afterwards.
		GoodsDetailActivity b = open("3"); // opened before a keeps it
		a = open("3");
		TextView button = a.findViewById(R.id.collection_btn);
		button.performClick();
		waitFor(() -> "已收藏".equals(button.getText().toString()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A fresh instance loaded after keeping reads the kept status from the server.
		assertEquals("已收藏", text(open("3"), R.id.collection_btn)); // status "1" from the server

		TextView other = b.findViewById(R.id.collection_btn);
		assertEquals("收藏", other.getText().toString());
		other.performClick(); // the server answers 13: kept already
		waitFor(() -> "已收藏".equals(other.getText().toString()));
		// Only the first keep raised a toast, so the "kept already" answer changes the label
		// without one.
		assertEquals(1, ShadowToast.shownToastCount());

		button.performClick();
		waitFor(() -> "收藏".equals(button.getText().toString()));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// After removal, a freshly opened instance shows the goods as not kept.
		assertEquals("收藏", text(open("3"), R.id.collection_btn));
	}
}
