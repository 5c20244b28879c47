// The README's start command: starts the app as a phone does, under Robolectric, against the
// replacement of the shop's server (stubs/server/shopserver/ShopServer, which stands in for the
// real server that can't be had here). It is a start, not a test: the class name keeps it out of
// surefire's default run; run it with
//   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// It starts the manifest's launcher activity (WelcomeActivity; the process's Application is App),
// runs the main looper until the welcome animation has opened the next screen, starts that screen,
// prints its visible texts and writes a PNG screenshot to target/start.png.
package com.dalbero.lovetiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.WelcomeActivity;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** Simulated time per looper step, and the real pause between steps for the HTTP threads. */
	private static final Duration STEP = Duration.ofMillis(100);
	private static final long REAL_PAUSE_MS = 20;

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			System.out.println("[StartApp] started " + welcome.getClass().getName());

			// The welcome screen fades in for 2.5 s, then opens the next screen; its guide request
			// (por 108) runs meanwhile.
			Intent next = null;
			for (int i = 0; i < 150 && next == null; i++) { // up to 15 s of the phone's time
				step();
				if (i >= 40) {
					// A phone's frames would have ended the fade by now; run any view animation
					// that has not been driven to its end as a frame would.
					driveAnimations(welcome.getWindow().getDecorView());
				}
				next = shadowOf(welcome).getNextStartedActivity();
			}
			if (next == null) {
				throw new AssertionError("the welcome screen did not open the next screen");
			}
			// Let the guide answer land if it has not yet (it is stored for the next screen).
			for (int i = 0; i < 100 && SharedPreferenceUtil.getInstance().getString("HELP_LIST_STRING").isEmpty(); i++) {
				step();
			}

			Class<?> cls = Class.forName(next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) cls, next).setup().get();
			for (int i = 0; i < 30; i++) { // its own requests and images
				step();
			}

			View decor = screen.getWindow().getDecorView();
			System.out.println("[StartApp] screen: " + cls.getName());
			List<String> texts = new ArrayList<>();
			collectTexts(decor, texts);
			System.out.println("[StartApp] visible texts (" + texts.size() + "):");
			for (String t : texts) {
				System.out.println("  " + t);
			}
			File png = screenshot(decor, new File("target/start.png"));
			System.out.println("[StartApp] screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void step() throws InterruptedException {
		Thread.sleep(REAL_PAUSE_MS);
		shadowOf(Looper.getMainLooper()).idleFor(STEP);
	}

	/** Advances every legacy view animation to the current animation time, as a drawn frame does. */
	private static void driveAnimations(View v) {
		Animation a = v.getAnimation();
		if (a != null && !a.hasEnded()) {
			a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				driveAnimations(g.getChildAt(i));
			}
		}
	}

	private static void collectTexts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}

	private static File screenshot(View decor, File file) throws Exception {
		int w = decor.getWidth(), h = decor.getHeight();
		if (w <= 0 || h <= 0) {
			w = 320;
			h = 470;
			decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
