/*
 * Tests the product search screen. open waits past the automatic refresh, which runs without a
 * keyword and ends in the no-data message; search then types a keyword and presses the search
 * icon. Matching goods arrive ten to a page, and a row click starts the detail screen with that
 * goods' id. A new keyword starts again from page one, and a blank keyword is refused before any
 * request is sent.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.activity.hotproduct.ProductSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SearchTest extends JobSupport {
	private ProductSearchActivity a;
	private ListView list;

	private void open() {
		a = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		list = a.findViewById(R.id.gridview);
		idle(200); // the posted auto-refresh, still without a keyword
		waitFor(() -> a.findViewById(R.id.nodata_msg).getVisibility() == View.VISIBLE);
		idle(1100);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void search(String keyword) {
		((EditText) a.findViewById(R.id.serach_input)).setText(keyword);
		a.findViewById(R.id.serach_img).performClick();
	}

	@Test
	public void keywordListsMatchingGoodsPageByPage() {
		open();
		search("仿古");
		waitFor(() -> rows(list) == 10);
		assertEquals(View.GONE, a.findViewById(R.id.nodata_msg).getVisibility());
		assertEquals("罗马仿古砖", texts(list.getAdapter().getView(0, null, list)).trim());
		// Selecting the tenth row, the last of page one, makes the list ask for page 2, which adds
		// a single row.
		list.setSelection(9);
		waitFor(() -> rows(list) == 11);
		assertEquals("布纹仿古砖", texts(list.getAdapter().getView(10, null, list)).trim());

		// Position 1 is the second goods, and the started intent carries its id as goodsId.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("goodsId"));

		search("抛光"); // a new keyword lists from its first page
		// Also waiting for the loading dialog to close makes sure the new keyword's request has
		// finished before its first row is read.
		waitFor(() -> rows(list) == 7 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("雪花白抛光砖", texts(list.getAdapter().getView(0, null, list)).trim());
	}

	@Test
	public void unreadableNextPageIsAskedAgain() throws Exception {
		open();
		search("仿古");
		waitFor(() -> rows(list) == 10);
		idle(1100);
		// After the unreadable answer and the retry, the eleventh row is the same goods the first
		// test reads from page 2.
		unreadableNextPageIsAskedAgain(a, list, 11);
		assertEquals("布纹仿古砖", texts(list.getAdapter().getView(10, null, list)).trim());
	}

	@Test
	public void blankKeywordShowsToastAndAsksNothing() {
		open();
		search("   ");
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: nothing was sent
		idle(500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nodata_msg).getVisibility());
	}
}
