/*
 * Tests the showroom and fair screens against the replaced shop server. It covers the paged
 * ShowTingListActivity, a next page lost to going offline or to a closed port,
 * ShowPartPicActivity's picture pager with collection per image, the category screens and
 * ShowDetailActivity. start builds an activity from an intent whose extras come as key then value;
 * idle advances the main looper's clock so delayed work runs; drag sends a finger's touch
 * sequence; login fills App's user fields directly.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.ShowPartPicActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.activity.show.ShowDetailActivity;
import com.dalbero.lovetiles.activity.show.ShowHuiListActivity;
import com.dalbero.lovetiles.activity.show.ShowLiuChengActivity;
import com.dalbero.lovetiles.activity.show.ShowTingActivity;
import com.dalbero.lovetiles.activity.show.ShowTingListActivity;
import com.dalbero.lovetiles.entities.ShowTingItemVo;
import com.dalbero.lovetiles.view.refresh.LoadMoreListViewContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

public class ShowTest extends JobSupport {

	private static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), type);
		// Two array entries per extra, key then value; start(type) with no extras gives a plain
		// intent.
		for (int i = 0; i < extras.length; i += 2)
			in.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(type, in).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void drag(View v, int fromY, int toY) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Steps of 20 pixels, each with a later event time, so the view sees a finger moving down.
		// Dragging from 100 to 300 gives eleven moves.
		for (int y = fromY; y <= toY; y += 20)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + toY + 1, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * Bypasses the login screen; startServer clears these fields again before each test.
	 */
	private static void login() {
		App.userId = "2";
		App.userName = "13900000000";
		App.userType = "1";
	}

	@Test
	public void showroomListPagesShowsFlowAndOpensPictures() throws Exception {
		ShowTingListActivity list = start(ShowTingListActivity.class, "type", "1");
		ListView lv = list.findViewById(R.id.listview);
		idle(200);
		waitFor(() -> lv.getCount() == 12); // header, 10 showrooms, footer
		assertTrue(shown(list).contains("展厅设计"));
		showsPicture(list.findViewById(R.id.img_head), "150x80"); // flow_img
		idle(1100);
		settle(lv);
		// Selecting the second-to-last entry, the last showroom above the footer, reaches the end
		// and asks for page 2, which adds two showrooms (12 to 14 entries).
		lv.setSelection(lv.getCount() - 2);
		idle(100);
		waitFor(() -> lv.getCount() == 14);
		// Page one held ten showrooms, so this is the second of page 2.
		assertEquals("灰色调厨房样板间", ((ShowTingItemVo) lv.getItemAtPosition(12)).getTitle()); // the 12th showroom

		// Position 0 is the header, which opens the flow screen rather than a showroom.
		lv.performItemClick(null, 0, 0);
		ShowLiuChengActivity flow = next(list);
		showsPicture(flow.findViewById(R.id.dingzhi_img), "120x160"); // deal_img

		lv.performItemClick(null, 2, 2); // the second showroom, below the header
		assertEquals("2", shadowOf(list).peekNextStartedActivity().getStringExtra("objectId"));
		ShowPartPicActivity pics = next(list);
		waitFor(() -> ((TextView) pics.findViewById(R.id.tv_end_page)).getText().toString().equals("3"));
		assertEquals("返回\n1\n/\n3\n收藏\n", shown(pics));
	}

	@Test
	public void failedNextPageKeepsRowsAndIsAskedAgain() throws Exception {
		ShowTingListActivity list = start(ShowTingListActivity.class, "type", "1");
		ListView lv = list.findViewById(R.id.listview);
		idle(200);
		waitFor(() -> lv.getCount() == 12);
		idle(1100);
		settle(lv);
		LoadMoreListViewContainer more = list.findViewById(R.id.load_more_list_view_container);
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null); // offline: the next page cannot be asked
		lv.setSelection(lv.getCount() - 2);
		idle(100);
		// The load-more never started, and the count of twelve shows no rows were added or lost.
		assertFalse(more.isLoading());
		assertEquals(12, lv.getCount());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Back online, a short drag moves the list off its end so the next selection reaches the
		// end again.
		drag(lv, 100, 300);
		idle(100);

		String port = System.getProperty("http.proxyPort");
		// Opening and then closing a server socket yields a loopback port that nothing listens on,
		// so the proxied request fails to connect.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		lv.setSelection(lv.getCount() - 2);
		idle(100);
		waitFor(() -> !more.isLoading());
		// A failed connection, unlike being offline, does not show the no-network view, and the
		// rows already there stay.
		assertEquals(View.GONE, list.findViewById(R.id.network_no).getVisibility());
		assertEquals(12, lv.getCount());

		System.setProperty("http.proxyPort", port);
		drag(lv, 100, 300); // the user scrolls back up a little, then to the end again
		idle(100);
		lv.setSelection(lv.getCount() - 2);
		idle(100);
		waitFor(() -> lv.getCount() == 14);
		assertEquals("灰色调厨房样板间", ((ShowTingItemVo) lv.getItemAtPosition(12)).getTitle()); // the 12th showroom
	}

	@Test
	public void fairListShowsItsFairsAndAsksTheNextPageOnlyWhenMoved() {
		ShowTingListActivity list = start(ShowTingListActivity.class, "type", "2");
		ListView lv = list.findViewById(R.id.listview);
		LoadMoreListViewContainer more = list.findViewById(R.id.load_more_list_view_container);
		waitFor(() -> lv.getCount() == 3); // 2 fairs, footer
		assertFalse(more.isLoading()); // rows arriving ask no next page
		idle(1100); // the auto-refresh asks page 1 again
		settle(lv);
		assertFalse(more.isLoading());
		assertEquals("返回\n展会\n佛山秋季陶瓷展\n佛山潭洲国际会展中心，10月18日至22日\n上海建材博览会\n上海新国际博览中心，11月5日至8日\n", shown(list));

		drag(lv, 100, 300); // a finger moves the short list, which comes to rest on its last row
		// The drag starts loading page 2 at once, before any answer is handled.
		assertTrue(more.isLoading());
		waitFor(() -> !more.isLoading()); // page 2 holds nothing: the fairs stay
		assertEquals(3, lv.getCount());
		assertFalse(shown(list).contains("暂无数据"));

		// This list has no header, so position 1 is the second fair.
		lv.performItemClick(null, 1, 1);
		Intent pics = shadowOf(list).getNextStartedActivity();
		assertEquals("2", pics.getStringExtra("objectId"));
		assertEquals("40", pics.getStringExtra("collectionType"));
	}

	@Test
	public void emptyFairListShowsNoData() throws Exception {
		// Every request, including the page-one refresh, gets an empty list from the test's own
		// server.
		answerAll(200, "{\"code\":\"11\",\"list\":[]}"); // no fairs
		ShowTingListActivity list = start(ShowTingListActivity.class, "type", "2");
		idle(200);
		waitFor(() -> list.findViewById(R.id.reload).getVisibility() == View.VISIBLE);
		// Only the title texts and the no-data message remain. The reload view becoming visible
		// shows that the empty answer was handled.
		assertEquals("返回\n展会\n暂无数据\n", shown(list));
	}

	@Test
	public void picturesFollowStatusAndCollectByImage() {
		login();
		ShowPartPicActivity pics = start(ShowPartPicActivity.class, "type", "1", "objectId", "1", "collectionType", "50");
		TextView label = pics.findViewById(R.id.iv_collection);
		waitFor(() -> label.getVisibility() == View.VISIBLE);
		// substring(3) drops the back button's two characters and their newline, leaving the page
		// counter and the label for image 1.
		assertEquals("1\n/\n3\n已收藏\n", shown(pics).substring(3));
		ViewPager pager = pics.findViewById(R.id.vPager);
		pager.setCurrentItem(2);
		// The label follows the current image: image 1 showed the collected text and image 3 shows
		// the uncollected one.
		assertEquals("3\n/\n3\n收藏\n", shown(pics).substring(3));

		label.performClick();
		waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已收藏", label.getText().toString());
		// Moving away and back reads the label again for image 3, which now keeps the collected
		// state.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		assertEquals("已收藏", label.getText().toString());

		// A fresh screen asks the server again, so image 3 showing as collected proves the
		// collection was stored there. A second click then removes it.
		ShowPartPicActivity again = start(ShowPartPicActivity.class, "type", "1", "objectId", "1", "collectionType", "50");
		waitFor(() -> again.findViewById(R.id.iv_collection).getVisibility() == View.VISIBLE);
		((ViewPager) again.findViewById(R.id.vPager)).setCurrentItem(2);
		TextView label2 = again.findViewById(R.id.iv_collection);
		assertEquals("已收藏", label2.getText().toString());
		label2.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏", label2.getText().toString());
	}

	@Test
	public void pictureCollectLoggedOutOpensLogin() {
		// No login() here, so the user fields stay as startServer left them and collecting opens
		// the login screen.
		ShowPartPicActivity pics = start(ShowPartPicActivity.class, "type", "1", "objectId", "1", "collectionType", "50");
		TextView label = pics.findViewById(R.id.iv_collection);
		waitFor(() -> label.getVisibility() == View.VISIBLE);
		label.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(pics).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showroomCategoriesAndFairScreens() {
		ShowTingActivity cats = start(ShowTingActivity.class);
		ListView lv = cats.findViewById(R.id.listview);
		waitFor(() -> lv.getCount() == 4);
		assertTrue(shown(cats).contains("展厅设计\n欧式风格\n"));
		// Position 1 starts the showroom list with classid 2. The list is then built from that
		// same intent to show its showrooms.
		lv.performItemClick(null, 1, 1);
		Intent intent = shadowOf(cats).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("classid"));
		ShowTingListActivity rooms = Robolectric.buildActivity(ShowTingListActivity.class, intent).setup().get();
		idle(200);
		waitFor(() -> shown(rooms).contains("欧式客厅展厅"));

		ShowHuiListActivity fairs = start(ShowHuiListActivity.class);
		ListView fl = fairs.findViewById(R.id.listview);
		waitFor(() -> fl.getAdapter().getCount() == 4);
		assertTrue(shown(fairs).contains("展会\n欧式风格\n"));
	}

	@Test
	public void showDetailListsPicturesAndCollects() {
		login();
		ShowDetailActivity detail = start(ShowDetailActivity.class, "type", "1", "id", "2");
		ListView lv = detail.findViewById(R.id.listview);
		waitFor(() -> lv.getCount() == 3);
		TextView title = detail.findViewById(R.id.title_middle_tv);
		assertEquals("中式书房展厅", title.getText().toString());
		TextView right = detail.findViewById(R.id.title_right_tv);
		assertEquals("收藏", right.getText().toString());
		// Each click flips the collection: the first waits for the label to change, the second for
		// the toast and the label going back.
		right.performClick();
		waitFor(() -> right.getText().toString().equals("已收藏"));
		right.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏", right.getText().toString());
	}
}
