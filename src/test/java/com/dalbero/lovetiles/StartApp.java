// The README's start command: starts the app as a phone does, under Robolectric, against the
// replacement of the shop's server (stubs/server). It is a start, not a test: the class name keeps
// it out of surefire's default run. It starts the manifest's launcher activity (WelcomeActivity,
// in a process whose Application is App), runs the main looper until the welcome animation has
// opened the next screen, starts that screen, prints its texts and writes target/start.png.
package com.dalbero.lovetiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalbero.lovetiles.activity.WelcomeActivity;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobSupport {
	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> !SharedPreferenceUtil.getInstance().getString("HELP_LIST_STRING").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Activity screen = next(welcome);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		System.out.println("[StartApp] screen: " + screen.getClass().getName());
		System.out.println("[StartApp] texts:\n" + texts(decor));
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[StartApp] screenshot: target/start.png");
	}
}
