/*
 * Exercises login through the real activities: a successful login reached from the main screen's
 * person tab, the form's own field checks, refusals that come back from the server, and the shape
 * of the requests that the login, register and password-reset calls build. Each test builds its
 * activities with Robolectric. Where the outcome depends on a server reply, the test uses the
 * inherited waitFor before asserting. The login helper fills both fields and clicks the button;
 * the assertions then read the marks beside the fields and the latest toast.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends JobSupport {

	/** Types into the login screen and taps the login button. */
	static void login(Activity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.login_username_edittext)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd_edittext)).setText(pwd);
		login.findViewById(R.id.login_login_btn).performClick();
	}

	/**
	 * Returns the drawable resource id the mark beside a field was created from while the mark is
	 * visible, and 0 while it is hidden, so one int comparison tells the ok mark, the cancel mark
	 * and no mark apart.
	 */
	private static int mark(Activity login, int id) {
		ImageView mark = login.findViewById(id);
		return mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void personTabLogsInAndShowsPersonPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_person).performClick();
		// peekNextStartedActivity leaves the intent queued for next(main); the test keeps the
		// intent so it can return a result to main at the end.
		Intent toLogin = shadowOf(main).peekNextStartedActivity();
		LoginActivity login = next(main);
		login(login, "13900000000", "654321");
		// Both marks show the ok drawable straight after the click, before any reply has arrived.
		assertEquals(R.drawable.login_edittext_ok, mark(login, R.id.login_username_isok));
		assertEquals(R.drawable.login_edittext_ok, mark(login, R.id.login_pwd_isok));
		// A successful login finishes the login screen, but only after the asynchronous reply, so
		// the test waits instead of asserting at once.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// For this account the reply sets id "2" and type "1"; the same values are expected in
		// shared preferences below.
		assertEquals("2", App.userId);
		assertEquals("13900000000", App.userName);
		assertEquals("1", App.userType);
		assertEquals("2", SharedPreferenceUtil.getInstance().getString("userId"));
		assertEquals("1", SharedPreferenceUtil.getInstance().getString("userType"));
		// Returning RESULT_OK through the original intent makes main switch the pager to the
		// person page, index 3.
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.main_tab_viewpager)).getCurrentItem());
	}

	@Test
	public void badFieldShowsItsMessageAndSendsNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty, the phone number is checked first.
		login.findViewById(R.id.login_login_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of an eleven-digit number, fail the phone check and show the
		// cancel mark.
		login(login, "1380000000", "123456");
		assertEquals(R.drawable.login_edittext_cancle, mark(login, R.id.login_username_isok));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A valid phone number with a five-character password fails the six-character minimum.
		login(login, "13800000000", "12345");
		assertEquals(R.drawable.login_edittext_cancle, mark(login, R.id.login_pwd_isok));
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_pwd_edittext)).setText("");
		// Clearing the password hides its mark, so mark returns 0.
		assertEquals(0, mark(login, R.id.login_pwd_isok));
		// With no dialog shown and the screen still open, no request was made for any of the bad
		// inputs.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void unknownUserAndWrongPasswordShowTheirMessages() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "13700000000", "123456");
		// Both toasts come from server replies: an unregistered number first, then a registered
		// number with the wrong password.
		waitFor(() -> "该用户不存在，请先注册".equals(ShadowToast.getTextOfLatestToast()));
		login(login, "13800000000", "654321");
		waitFor(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused login leaves App.userId empty and stores no user id.
		assertEquals("", App.userId);
		assertTrue(SharedPreferenceUtil.getInstance().getString("userId").isEmpty());
	}

	@Test
	public void passwordsTravelInTheBodyNotTheUrl() throws Exception {
		// The callbacks below ignore every reply; the test checks only what the inherited asked
		// list recorded.
		answerAll(200, "");
		RemoteImpl api = RemoteImpl.getInstance();
		// The three SendParams come from RemoteImpl and are sent directly through HttpUtils.
		for (SendParams p : new SendParams[] { api.loginApi("13800000000", "e14fcd72fc01736928c70c08a0328de5"),
				api.registerApi("13800000000", "secret1"), api.findPwdApi("13800000000", "secret2", "secret3") })
			new HttpUtils().send(p, new RequestCallBack<String>() {
				public void onSuccess(ResponseInfo<String> info) {}
				public void onFailure(HttpException error, String msg) {}
			});
		// The sends run concurrently, so the recorded requests are sorted before checking: por=100
		// (register) sorts before por=101 (login), which sorts before por=107 (reset).
		waitFor(() -> asked.size() == 3);
		List<String> seen = new ArrayList<>(asked);
		seen.sort(null);
		// Each entry reads as query, then " | ", then body; the password values appear only after
		// the separator.
		assertEquals("por=100&user_name=13800000000 | pwd=secret1", seen.get(0));
		assertEquals("por=101&user_name=13800000000 | pwd=e14fcd72fc01736928c70c08a0328de5", seen.get(1));
		assertEquals("por=107&user_name=13800000000 | pwdOne=secret2&pwdTwo=secret3", seen.get(2));
	}
}
