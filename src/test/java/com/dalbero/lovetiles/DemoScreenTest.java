/*
 * Clicks the demo screen's request buttons while System.out is captured, then checks that the
 * printed answers carry the server's echo of each request, and that the last button opens
 * LoadActivity.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalbero.lovetiles.activity.LoadActivity;
import com.dalbero.lovetiles.activity.XutilDemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DemoScreenTest extends JobSupport {

	@Test
	public void requestsReachOnlyTheLoopbackServerAndPrintItsAnswer() throws Exception {
		XutilDemoActivity demo = Robolectric.buildActivity(XutilDemoActivity.class).setup().get();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// With autoflush, each printed line reaches the buffer at once, so the polled toString
		// sees it.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			demo.findViewById(R.id.btn2).performClick();
			waitFor(() -> out.toString().contains("onSuccess=="));
			demo.findViewById(R.id.btn3).performClick();
			// Splitting on the marker gives n+1 pieces for n answers, so length 3 means the second
			// answer has been printed and length 4 the third.
			waitFor(() -> out.toString().split("onSuccess==").length == 3);
			demo.findViewById(R.id.btn4).performClick();
			waitFor(() -> out.toString().split("onSuccess==").length == 4);
		} finally {
			// Restored in finally so that a timeout in waitFor does not leave later tests writing
			// into this buffer.
			System.setOut(stdout);
		}
		String printed = out.toString("UTF-8");
		// the server's echo of each request: it went to the proxy setting's loopback server
		assertTrue(printed, printed.contains("{\"code\":\"1\",\"method\":\"GET\",\"host\":\"api.demo-backend.example\",\"path\":\"/1\",\"bytes\":0}"));
		assertTrue(printed, printed.contains("\"method\":\"POST\",\"host\":\"192.168.10.78\","
				+ "\"path\":\"/api/v11/newsInfo/updateUserRegisterInfo/{\\\"content\\\":\\\"1\\\",\\\"type\\\":\\\"3\\\",\\\"userId\\\":\\\"8\\\"}\""));
		assertTrue(printed, printed.contains("\"method\":\"POST\",\"host\":\"192.168.10.48\",\"path\":\"/file\""));
		assertTrue(printed, printed.contains("\"parts\":[\"f1=aaa.jpg\",\"f2=bbb.jpg\",\"f3=ccc.jpg\"]"));

		demo.findViewById(R.id.btn5).performClick();
		LoadActivity load = next(demo);
		assertTrue(texts(load.getWindow().getDecorView()).contains("加载"));
	}
}
