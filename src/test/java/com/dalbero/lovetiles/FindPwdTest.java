/*
 * Drives the password reset screen through its form against the shop server's replacement, reading
 * the code it issued with server.lastCode(). Each test fills the fields through type() and taps
 * send or submit, then waits for a toast or for the screen to finish. Logging in afterwards
 * through LoginTest.login shows whether the stored password changed.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.person.FindPwdActivity;
import com.dalbero.lovetiles.activity.person.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FindPwdTest extends JobSupport {
	/**
	 * A member the server knows, whose password is 123456 until it is reset.
	 */
	private static final String PHONE = "13800000000";

	private static void type(Activity find, int id, String text) {
		((EditText) find.findViewById(id)).setText(text);
	}

	/**
	 * All four fields are rewritten on each call, so no value is left over from an earlier submit.
	 */
	private static void submit(Activity find, String phone, String code, String pwd, String sure) {
		type(find, R.id.findpwd_username_edittext, phone);
		type(find, R.id.phone_yanzhengma, code);
		type(find, R.id.find_pwd_edittext, pwd);
		type(find, R.id.find_pwd_edittext_sure, sure);
		find.findViewById(R.id.findpwd_submit).performClick();
	}

	/**
	 * Sending the code is answered asynchronously, so the method returns only once the expected
	 * toast is the latest one.
	 */
	private static void sendCode(Activity find, String phone, String toast) {
		type(find, R.id.findpwd_username_edittext, phone);
		find.findViewById(R.id.findpwd_send_yanzhengma_btn).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void codeResetsPasswordForLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_pwd_forget).performClick();
		FindPwdActivity find = next(login);
		sendCode(find, PHONE, "验证码已发送，请注意查收");
		// The code the server issued for this phone is the one submitted, so the reset goes
		// through.
		submit(find, PHONE, server.lastCode(PHONE), "abcdef", "abcdef");
		waitFor(find::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// After the reset the old password fails and the new one logs in as member 1.
		LoginTest.login(login, PHONE, "123456");
		waitFor(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
		LoginTest.login(login, PHONE, "abcdef");
		waitFor(login::isFinishing);
		assertEquals("1", App.userId);
	}

	@Test
	public void badInputShowsItsMessageAndSendsNothing() {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		// A six-digit number fails the phone check before any request is made.
		type(find, R.id.findpwd_username_edittext, "138000");
		find.findViewById(R.id.findpwd_send_yanzhengma_btn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The checks run in order: phone, a code of exactly 4 digits, a password of at least 6
		// characters, then matching passwords; each case breaks only one of them.
		submit(find, "138000", "1234", "abcdef", "abcdef");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		submit(find, PHONE, "123", "abcdef", "abcdef");
		assertEquals("请输入正确的4位验证码", ShadowToast.getTextOfLatestToast());
		submit(find, PHONE, "1234", "abc", "abc");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		submit(find, PHONE, "1234", "abcdef", "abcdeg");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// No dialog was opened and no code was issued for the phone, so nothing reached the
		// server.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(server.lastCode(PHONE));
	}

	@Test
	public void unknownNumberAndWrongCodeAreRefused() {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		// A number the server does not know gets the send-failure toast.
		sendCode(find, "13700000000", "验证码发送失败，请稍后重试");
		sendCode(find, PHONE, "验证码已发送，请注意查收");
		// A code that surely differs from the one issued: "1111" when the issued code is "0000",
		// and "0000" otherwise.
		String wrong = server.lastCode(PHONE).equals("0000") ? "1111" : "0000";
		submit(find, PHONE, wrong, "abcdef", "abcdef");
		waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the screen open, and the password stays 123456, as the login below
		// shows.
		assertFalse(find.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginTest.login(login, PHONE, "123456");
		waitFor(login::isFinishing);
	}
}
