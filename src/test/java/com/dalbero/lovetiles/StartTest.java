package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.HelpActivity;
import com.dalbero.lovetiles.activity.WelcomeActivity;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends JobSupport {
	@Test
	public void launcherCachesGuideAndOpensHelp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> SharedPreferenceUtil.getInstance().getString("HELP_LIST_STRING").contains("b_img"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
