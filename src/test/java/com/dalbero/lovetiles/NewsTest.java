/*
 * Tests the news page of the main screen and its detail screen: paging and pull-to-refresh of the
 * list, opening a row into InformationDetailActivity, collecting and uncollecting, the login gate
 * for collecting, and the offline panel with reload. The helpers chain: newsList switches to page
 * 2 and waits for a settled first page, open clicks a row and returns the detail activity main
 * started, and reopen forces a reload with pause and resume. The detail label changes only after a
 * server reply, so tests wait on the label text instead of asserting straight after a click.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.information.InformationDetailActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NewsTest extends JobSupport {

	/** The news list of the main screen's third page, once page 1 has settled. */
	private static ListView newsList(MainActivity main) {
		((RadioButton) main.findViewById(R.id.main_tab_news)).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_tab_viewpager);
		// instantiateItem on the pager's adapter gives the fragment at position 2, whose view
		// holds the news list.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
		ListView list = (ListView) page.getView().findViewById(R.id.gridview);
		// The wait, 1100 ms of main-looper time, and a second wait together let delayed work that
		// reloads the list finish before the list is used.
		waitFor(() -> rows(list) == 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> rows(list) == 10);
		settle(list);
		return list;
	}

	private static InformationDetailActivity open(MainActivity main, ListView list, int row) throws Exception {
		// Row index is passed as view position and as id.
		list.performItemClick(list.getChildAt(row), row, row);
		return next(main);
	}

	/** Back on the list, which reloads page 1, then opens the first row again. */
	private static InformationDetailActivity reopen(ActivityController<MainActivity> controller, ListView list) throws Exception {
		// The old first item is kept so the wait can tell, by reference, when the reload has put
		// new items in place.
		Object shown = list.getAdapter().getItem(0);
		controller.pause().resume();
		waitFor(() -> rows(list) == 10 && list.getAdapter().getItem(0) != shown);
		return open(controller.get(), list, 0);
	}

	private static TextView label(InformationDetailActivity detail) {
		return (TextView) detail.findViewById(R.id.title_right_tv);
	}

	@Test
	public void newsPagesOpenTheDetailWhichCollects() throws Exception {
		// Setting the user directly means a click on the collect label sends a request instead of
		// opening login.
		App.userName = "13900000000";
		App.userType = "1";
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = newsList(main);
		// Selecting row 9 of 10 brings the end of the list into view and loads the next page,
		// giving 14 rows in all.
		list.setSelection(9);
		waitFor(() -> rows(list) == 14);
		assertEquals("阳台地砖的选择要点", ((TextView) list.getAdapter().getView(13, null, list).findViewById(R.id.information_title)).getText());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The pull is applied to the list's grandparent view; after the refresh only the first 10
		// rows remain.
		pull((View) list.getParent().getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> rows(list) == 10);

		InformationDetailActivity detail = open(main, list, 0);
		// The detail screen loads the clicked row's url into its WebView.
		assertEquals("http://www.tiles-shop.example/news/1.html", shadowOf((WebView) detail.findViewById(R.id.mywebview)).getLastLoadedUrl());
		// Row 0 arrives marked as kept, so the label starts as 已收藏 and the click uncollects it.
		assertEquals("已收藏", label(detail).getText().toString());
		label(detail).performClick();
		waitFor(() -> label(detail).getText().toString().equals("收藏"));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

		// the reloaded row opens as not kept; keeping it there shows on the list again
		InformationDetailActivity again = reopen(controller, list);
		assertEquals("收藏", label(again).getText().toString());
		label(again).performClick();
		waitFor(() -> label(again).getText().toString().equals("已收藏"));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", label(reopen(controller, list)).getText().toString());
	}

	@Test
	public void collectNeedsLoginAndOnlyTheServersYesTurnsTheLabel() throws Exception {
		Intent intent = new Intent(App.getInstance(), InformationDetailActivity.class)
				.putExtra("url", "http://www.tiles-shop.example/news/1.html").putExtra("classid", "1").putExtra("isCallection", false);
		// An empty userName counts as logged out, so the click starts LoginActivity instead of
		// sending a request.
		App.userName = "";
		InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
		label(detail).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// news 1 is kept already: the server answers 13 and the label stays
		App.userName = "13900000000";
		label(detail).performClick();
		// The label is expected not to change, so the test waits for the loading dialog to close
		// instead.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("收藏", label(detail).getText().toString());
		// No toast at all is shown for that reply.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineNewsPageReloadsWhenBackOnline() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The network goes away before the news page is first shown, so its first load happens
		// offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		((RadioButton) main.findViewById(R.id.main_tab_news)).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_tab_viewpager);
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
		ListView list = (ListView) page.findViewById(R.id.gridview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(View.VISIBLE, page.findViewById(R.id.network_no).getVisibility());
		// Offline, the panel shows and the list has no rows.
		assertEquals(0, rows(list));
		shadowOf(cm).setActiveNetworkInfo(online);
		page.findViewById(R.id.reload_btn).performClick();
		waitFor(() -> rows(list) == 10);
		assertEquals(View.GONE, page.findViewById(R.id.network_no).getVisibility());
	}
}
