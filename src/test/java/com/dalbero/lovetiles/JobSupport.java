package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.view.refresh.LoadMoreListViewContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs each job against the shop server's replacement, reached through the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
	protected ShopServer server;
	private HttpServer own;
	/** What reached the test's own server: each request's query and body, as "query | body". */
	protected final List<String> asked = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		App.userId = null;
		App.userName = null;
		App.userType = null;
		// As App.onCreate does at start: the fields are read back from the (fresh) preferences.
		App.getInstance().loadUserInfo();
	}

	@After
	public void stopServer() {
		if (own != null)
			own.stop(0);
		server.stop();
	}

	/** Until shopAgain(), every request gets that status and answer from a small server of the test's own. */
	protected void answerAll(int status, String answer) throws IOException {
		own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		own.createContext("/", ex -> {
			asked.add(ex.getRequestURI().getRawQuery() + " | " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		own.start();
		System.setProperty("http.proxyPort", String.valueOf(own.getAddress().getPort()));
	}

	/** An unreadable answer to the list's next page keeps its rows and moving to its end again asks that page again. */
	protected void unreadableNextPageIsAskedAgain(Activity a, ListView list, int after) throws IOException {
		LoadMoreListViewContainer more = a.findViewById(R.id.load_more_list_view_container);
		int before = rows(list);
		answerAll(200, "Service Unavailable");
		list.setSelection(before - 1);
		waitFor(() -> !asked.isEmpty() && !more.isLoading());
		assertEquals(before, rows(list));
		shopAgain();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(before - 1);
		waitFor(() -> rows(list) == after);
	}

	/** Requests reach the shop server's replacement again. */
	protected void shopAgain() {
		own.stop(0);
		own = null;
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Runs the main looper, letting the request threads answer, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in time");
	}

	/** The list's rows, less its load-more footer. */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Some list screens ask for page 1 several times at once: waits until their answers stop replacing the rows. */
	public static void settle(ListView list) {
		Object first;
		do {
			first = list.getAdapter().getItem(0);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (list.getAdapter().getItem(0) != first);
	}

	/** A finger pulling the list down past the refresh header. */
	public static void pull(View frame) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 70; y <= 450; y += 20)
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** Waits until the image shows a picture of that size (the loading picture is 120x90). */
	public static void showsPicture(ImageView img, String size) {
		waitFor(() -> img.getDrawable() != null
				&& size.equals(img.getDrawable().getIntrinsicWidth() + "x" + img.getDrawable().getIntrinsicHeight()));
	}

	/** The texts of the shown TextViews under the view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}

	/** Starts the screen that the activity opened last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
