/*
 * Checks the main screen's tabs: four pages, the product and news tabs selecting pages 1 and 2,
 * and the person tab's login gate. While logged out, the person tab launches LoginActivity, and a
 * cancelled result returns to page 0 with the main button checked. A real login, built from the
 * launched intent, leads to page 3 showing the logout label.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainScreenTest extends JobSupport {
	@Test
	public void tabsSwitchPagesAndPersonNeedsLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pages = main.findViewById(R.id.main_tab_viewpager);
		// The pages are home 0, product 1, news 2 and person 3, matching the indexes asserted in
		// this file.
		assertEquals(4, pages.getAdapter().getCount());
		main.findViewById(R.id.main_tab_product).performClick();
		assertEquals(1, pages.getCurrentItem());
		main.findViewById(R.id.main_tab_news).performClick();
		assertEquals(2, pages.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the news page's own refresh

		// logged out: the person button opens the login screen; backing out shows the home page
		main.findViewById(R.id.main_tab_person).performClick();
		// getNextStartedActivity takes the intent off the queue, so the second click's intent at
		// the next read is a fresh one.
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertEquals(0, pages.getCurrentItem());
		assertTrue(main.mainBtn.isChecked());

		// logging in shows the person page
		main.findViewById(R.id.main_tab_person).performClick();
		login = shadowOf(main).getNextStartedActivity();
		// The login screen is built from the very intent main started, as the system would start
		// it.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) screen.findViewById(R.id.login_username_edittext)).setText("13800000000");
		((EditText) screen.findViewById(R.id.login_pwd_edittext)).setText("123456");
		screen.findViewById(R.id.login_login_btn).performClick();
		waitFor(screen::isFinishing);
		// The login screen's own result code is passed back rather than assuming RESULT_OK.
		shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), null);
		waitFor(() -> true);
		assertEquals(3, pages.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_person)).isChecked());
		// The logout label appearing among the pager's texts is what shows the person page is
		// displayed.
		assertTrue(texts(pages).contains("退出登录"));
	}
}
