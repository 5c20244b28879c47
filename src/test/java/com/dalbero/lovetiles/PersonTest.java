/*
 * Tests the person page for a logged-in user: the about screen's rows, becoming a member through a
 * confirm dialog, the cancel and offline paths that change nothing, and logout. personPage must
 * run before any assertion: it sets the App user fields and the shared preferences, builds
 * MainActivity, taps the person tab and waits for the page. confirm taps an entry and then a
 * button in the newest dialog, which is the one the entry just opened.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.person.AboutActivity;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonTest extends JobSupport {

	/** Logs the user in as LoginActivity does, then opens the person page of the main screen. */
	private static ActivityController<MainActivity> personPage(String id, String name, String type) {
		App.userId = id;
		App.userName = name;
		App.userType = type;
		// The same three values go into shared preferences too, since LoginTest shows
		// LoginActivity storing the user there as well.
		SharedPreferenceUtil.getInstance().savaString("userId", id);
		SharedPreferenceUtil.getInstance().savaString("userName", name);
		SharedPreferenceUtil.getInstance().savaString("userType", type);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		((RadioButton) main.findViewById(R.id.main_tab_person)).performClick();
		// The person page is ready once its about entry can be found.
		waitFor(() -> main.findViewById(R.id.person_about) != null);
		return controller;
	}

	/** Taps the entry, then the confirm dialog's button. */
	private static Dialog confirm(MainActivity main, int entry, int button) {
		main.findViewById(entry).performClick();
		// The newest dialog is taken to be the confirm dialog that the entry click just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void aboutListsTheServersRows() throws Exception {
		MainActivity main = personPage("1", "13800000000", "0").get();
		main.findViewById(R.id.person_about).performClick();
		AboutActivity about = next(main);
		ListView list = (ListView) about.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// The about screen fills its list from the server reply: four rows.
		assertEquals(4, list.getAdapter().getCount());
		// The collected texts are separated by newlines, so a label and its value read as
		// "label\nvalue".
		String shown = texts(about.getWindow().getDecorView());
		assertTrue(shown, shown.contains("客服电话\n400-800-0000（9:00-18:00）"));
	}

	@Test
	public void membershipMakesTheUserAMemberAndHidesTheEntry() {
		ActivityController<MainActivity> controller = personPage("1", "13800000000", "0");
		MainActivity main = controller.get();
		// With user type "0" the membership entry is shown.
		View entry = main.findViewById(R.id.person_huiyuan);
		assertEquals(View.VISIBLE, entry.getVisibility());
		Dialog ask = confirm(main, R.id.person_huiyuan, R.id.view_normal_dialog_sure);
		// Success is a newer dialog than the confirm dialog, showing and holding the
		// member-message view.
		waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.view_huiyuan_dialog_msg) != null);
		assertEquals("1", App.userType);
		assertEquals("1", SharedPreferenceUtil.getInstance().getString("userType"));
		// Pause and resume let the page re-read the user type, which now hides the entry.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.person_huiyuan).getVisibility());
		// a member's person page has no entry from the start
		MainActivity again = personPage("1", "13800000000", "1").get();
		// A user whose type is already "1" never sees the entry.
		assertEquals(View.GONE, again.findViewById(R.id.person_huiyuan).getVisibility());
	}

	@Test
	public void membershipCancelledOrOfflineSendsNothing() {
		MainActivity main = personPage("1", "13800000000", "0").get();
		Dialog cancelled = confirm(main, R.id.person_huiyuan, R.id.view_normal_dialog_cancel);
		// Cancel opens no further dialog.
		assertSame(cancelled, ShadowDialog.getLatestDialog());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog offline = confirm(main, R.id.person_huiyuan, R.id.view_normal_dialog_sure);
		// Offline, confirming shows the network toast instead of sending.
		assertEquals(main.getString(R.string.application_click_network), ShadowToast.getTextOfLatestToast());
		// no loading dialog: no request went out
		assertSame(offline, ShadowDialog.getLatestDialog());
		// The user type stays "0" after both paths.
		assertEquals("0", App.userType);
	}

	@Test
	public void logoutClearsTheUserAndShowsHome() {
		MainActivity main = personPage("2", "13900000000", "1").get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_tab_viewpager);
		// personPage taps the person tab, so the pager starts at page 3.
		assertEquals(3, pager.getCurrentItem());
		// Cancelling the logout dialog keeps the user logged in.
		confirm(main, R.id.person_login_out, R.id.view_normal_dialog_cancel);
		assertEquals("13900000000", App.userName);
		confirm(main, R.id.person_login_out, R.id.view_normal_dialog_sure);
		// A confirmed logout empties the App fields and the three stored values, then shows page 0
		// with the home tab checked.
		assertEquals("", App.userName);
		assertEquals("", App.userId);
		assertEquals("", SharedPreferenceUtil.getInstance().getString("userName"));
		assertEquals("", SharedPreferenceUtil.getInstance().getString("userId"));
		assertEquals("", SharedPreferenceUtil.getInstance().getString("userType"));
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_home)).isChecked());
	}
}
