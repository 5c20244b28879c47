/*
 * Checks the no-network panel on the custom list and the showroom list. Each test sets the active
 * network to null before building the activity, then expects the panel visible and the main body
 * gone. It then restores the saved network info, taps reload, and expects the loaded content with
 * the visibilities swapped.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.dingzhi.DingZhiListActivity;
import com.dalbero.lovetiles.activity.show.ShowTingListActivity;
import com.dalbero.lovetiles.util.NetWorkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class NetworkPanelTest extends JobSupport {

	/**
	 * The application's connectivity manager, whose shadow each test edits to go offline and back.
	 */
	private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Joins the two visibility values with a slash: VISIBLE is 0 and GONE is 8, so "0/8" means
	 * panel shown and body hidden.
	 */
	private static String panelAndBody(AbstractActivity a) {
		return a.findViewById(R.id.network_no).getVisibility() + "/" + a.findViewById(R.id.view_mainBody).getVisibility();
	}

	@Test
	public void customListOfflineShowsPanelAndRetryLoadsTabs() {
		// Kept so the same network info can be restored after the offline part.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Confirms the app's own helper reads the null network as NONE before the activity checks
		// it.
		assertEquals(NetWorkUtil.NONE, NetWorkUtil.getNetWorkInfoType(RuntimeEnvironment.getApplication()));
		DingZhiListActivity list = Robolectric.buildActivity(DingZhiListActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		waitFor(() -> true);
		assertEquals(View.VISIBLE + "/" + View.GONE, panelAndBody(list));
		// Offline, no tab titles are loaded into the strip.
		assertEquals("", texts(list.findViewById(R.id.mPagerTabStrip)));

		shadowOf(cm).setActiveNetworkInfo(online);
		list.findViewById(R.id.reload_btn).performClick();
		// The tab titles arrive from the server, so the test waits for the first title before
		// checking the panel.
		waitFor(() -> texts(list.findViewById(R.id.mPagerTabStrip)).startsWith("仿古砖\n"));
		assertEquals(View.GONE + "/" + View.VISIBLE, panelAndBody(list));
	}

	@Test
	public void showroomListOfflineShowsPanelAndRetryLoadsRows() {
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ShowTingListActivity list = Robolectric.buildActivity(ShowTingListActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		// Runs work posted within 200 ms so the offline state is shown before the assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE + "/" + View.GONE, panelAndBody(list));

		shadowOf(cm).setActiveNetworkInfo(online);
		list.findViewById(R.id.reload_btn).performClick();
		ListView lv = list.findViewById(R.id.listview);
		waitFor(() -> lv.getCount() == 12); // header, 10 showrooms, footer
		assertEquals(View.GONE + "/" + View.VISIBLE, panelAndBody(list));
	}
}
