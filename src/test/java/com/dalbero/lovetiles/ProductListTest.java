/*
 * Tests the hot-products list against the shop server held by the base class. The tests cover
 * paging to 14 rows with a "no more" footer, pull-to-refresh back to 10 rows, opening goods
 * detail, the popup filters, a retried unreadable next page, and the retry panel when no server
 * answers. open starts the activity with a title and type, then runs its posted auto-refresh.
 * filter drives one tab's popup grid and closes it with the confirm button.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.activity.hotproduct.HotProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import shopserver.ShopServer;

public class ProductListTest extends JobSupport {
	private HotProductActivity open() {
		// The name extra becomes the screen title, asserted in the first test.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HotProductActivity.class)
				.putExtra("name", "热销产品").putExtra("type", "20");
		HotProductActivity a = Robolectric.buildActivity(HotProductActivity.class, start).setup().get();
		idle(200); // the posted auto-refresh
		return a;
	}

	/**
	 * Advances the main looper clock by ms, running work posted to fall due in that time.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String row(ListView list, int i) {
		// A row's text, trimmed of surrounding whitespace, built fresh from the adapter.
		return texts(list.getAdapter().getView(i, null, list)).trim();
	}

	/** Taps the filter tab, ticks the named options in its popup and taps 确定. */
	private static void filter(HotProductActivity a, int tab, String... names) {
		a.findViewById(tab).performClick();
		// The popup just opened by the tab click is the application's latest popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = pop.getContentView().findViewById(R.id.usespace_gridview);
		for (String name : names) {
			// Idling before each pick lets the grid show its children and reflect the previous
			// tick before the names are compared.
			shadowOf(Looper.getMainLooper()).idle();
			// Every grid child whose trimmed text equals the name is clicked.
			for (int i = 0; i < grid.getChildCount(); i++)
				if (texts(grid.getChildAt(i)).trim().equals(name))
					grid.getChildAt(i).performClick();
		}
		pop.getContentView().findViewById(R.id.sure_btn).performClick();
		// Confirming the choice closes the popup.
		assertFalse(pop.isShowing());
	}

	@Test
	public void hotListPagesRefreshesAndOpensDetail() {
		HotProductActivity a = open();
		ListView list = a.findViewById(R.id.gridview);
		waitFor(() -> rows(list) == 10);
		assertEquals("热销产品", ((TextView) a.findViewById(R.id.title_middle_tv)).getText().toString());
		assertEquals("罗马仿古砖", row(list, 0));
		// Lets delayed work after the first load finish before the list is scrolled.
		idle(1100);

		list.setSelection(9); // scrolled to the end: page 2 of 2
		waitFor(() -> rows(list) == 14);
		assertEquals("爵士白大理石瓷砖", row(list, 12));
		// The footer is the adapter's last item; its first child holds the text.
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals("没有更多了", footer.getText().toString());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(a.findViewById(R.id.load_more_list_view_ptr_frame));
		waitFor(() -> rows(list) == 10);
		idle(1100);

		// Row 2 after the refresh opens goods "5" with its name passed as an extra.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("goodsId"));
		assertEquals("古堡仿古砖", detail.getStringExtra("goodsName"));
	}

	@Test
	public void filtersChooseOneClassAskFromPageOneAndMarkTheirTab() {
		HotProductActivity a = open();
		ListView list = a.findViewById(R.id.gridview);
		View noData = a.findViewById(R.id.nodata_msg);
		waitFor(() -> rows(list) == 10);
		idle(1100);

		filter(a, R.id.item_title_one, "厨房", "卫生间"); // the tick moves to 卫生间: only it is sent
		waitFor(() -> rows(list) == 1);
		assertEquals("厨卫白瓷片", row(list, 0));
		// The underline under the first tab shows which filter is active.
		assertEquals(View.VISIBLE, a.findViewById(R.id.item_tltle_bg_line_one).getVisibility());

		filter(a, R.id.item_title_three, "白色"); // another tab's class replaces the filter
		waitFor(() -> rows(list) == 4);
		assertEquals("雪花白抛光砖", row(list, 0));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.item_tltle_bg_line_one).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.item_tltle_bg_line_three).getVisibility());

		filter(a, R.id.item_title_two); // nothing chosen: the list stays
		idle(500);
		assertEquals(4, rows(list));
		assertEquals(View.VISIBLE, a.findViewById(R.id.item_tltle_bg_line_three).getVisibility());

		filter(a, R.id.item_title_one, "阳台"); // the tick moves off 卫生间 to 阳台: no hot goods
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
		// With no goods the list and its pull-to-refresh frame are hidden and the no-data message
		// shows.
		assertEquals(View.GONE, a.findViewById(R.id.load_more_list_view_ptr_frame).getVisibility());
	}

	@Test
	public void unreadableNextPageIsAskedAgain() throws Exception {
		HotProductActivity a = open();
		ListView list = a.findViewById(R.id.gridview);
		waitFor(() -> rows(list) == 10);
		idle(1100);
		// The inherited helper takes the expected total of 14 rows after the retried page.
		unreadableNextPageIsAskedAgain(a, list, 14);
		assertEquals("爵士白大理石瓷砖", row(list, 12));
	}

	@Test
	public void serverFailureOnFirstPageShowsRetryPanel() throws Exception {
		// The server's port is kept before stopping it and is then set as the HTTP proxy, so the
		// first load reaches nothing and fails.
		int port = server.port();
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port)); // nothing listens there now
		HotProductActivity a = open();
		View panel = a.findViewById(R.id.network_no);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.view_mainBody).getVisibility());
		idle(1100);

		// A new server is started, and reload then loads page 1 and restores the body.
		server = ShopServer.start();
		a.findViewById(R.id.reload_btn).performClick();
		ListView list = a.findViewById(R.id.gridview);
		waitFor(() -> rows(list) == 10);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_mainBody).getVisibility());
	}
}
