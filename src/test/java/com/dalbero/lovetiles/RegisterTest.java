/*
 * Checks registration through RegisterActivity. A valid new phone logs the user in, closes both
 * the register and login screens, and its password then logs in again. Invalid fields are refused
 * with a toast before anything is sent, and a phone the server already knows gets the server's
 * message.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.person.LoginActivity;
import com.dalbero.lovetiles.activity.person.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends JobSupport {

	/**
	 * Sets all three fields before pressing, so each call replaces whatever an earlier call typed.
	 */
	private static void register(Activity register, String phone, String pwd, String sure) {
		((EditText) register.findViewById(R.id.register_username_edittext)).setText(phone);
		((EditText) register.findViewById(R.id.register_pwd_edittext)).setText(pwd);
		((EditText) register.findViewById(R.id.rigister_pwd_edittext_sure)).setText(sure);
		register.findViewById(R.id.register_register_btn).performClick();
	}

	@Test
	public void registerLogsInClosesLoginAndPasswordWorks() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity register = next(login);
		register(register, "13700000000", "abcdef", "abcdef");
		waitFor(() -> register.isFinishing() && login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Keeps the id the server gave so the later login can be checked to restore the same user.
		String id = App.userId;
		assertEquals("13700000000", App.userName);
		assertEquals("0", App.userType);

		// Clearing the id makes the last assertion depend on the login answer rather than on what
		// registration left behind.
		App.userId = null;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginTest.login(again, "13700000000", "abcdef");
		waitFor(again::isFinishing);
		assertEquals(id, App.userId);
	}

	@Test
	public void badFieldOrRepeatShowsItsMessageAndSendsNothing() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register(register, "2380000000", "abcdef", "abcdef");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		register(register, "13700000000", "abc", "abc");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		register(register, "13700000000", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// No loading dialog ever appeared, so none of the three attempts got as far as sending a
		// request.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(register.isFinishing());
	}

	@Test
	public void takenNameShowsItsMessage() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register(register, "13800000000", "abcdef", "abcdef");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		// The user id is still the value startServer's loadUserInfo set, so no login took place.
		assertEquals("", App.userId);
	}
}
