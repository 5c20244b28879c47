package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalbero.lovetiles.activity.HelpActivity;
import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.util.Paths;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Checks the guide screen: with a cached list of three server pictures it downloads them, saves
 * them to files and shows them at once on the next launch; with no cached list it shows its
 * built-in pages. Either way the button on its pages saves the version code and opens the main
 * screen. allPictures() tells the two kinds of page apart by the 90x160 size of the server's
 * pictures. Native graphics give decoded pictures their real sizes, which that check relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real picture sizes
public class GuideTest extends JobSupport {
	@Test
	public void cachedGuideShowsServerPicturesSavesThemAndOpensMain() {
		// Saving the pictures needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's SD card
		// The cached list names three pictures, so the pager gets three pages.
		SharedPreferenceUtil.getInstance().savaString("HELP_LIST_STRING", "{\"code\":\"1\",\"list\":[{\"b_img\":"
				+ "\"img/help1.png\"},{\"b_img\":\"img/help2.png\"},{\"b_img\":\"img/help3.png\"}]}");
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = showAllPages(help);
		assertEquals(3, pager.getAdapter().getCount());
		waitFor(() -> allPictures(pager)); // the server's 90x160 pictures
		// Each saved file decodes at the server picture's width of 90.
		for (String name : new String[] { "/help1.png", "/help2.png", "/help3.png" })
			assertEquals(90, BitmapFactory.decodeFile(Paths.tempFilePath(name)).getWidth());

		// next launch: the saved files are shown at once
		HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// No wait is needed here: the saved files are shown on the first layout.
		assertTrue(allPictures(showAllPages(again)));
		again.findViewById(R.id.btn_1).performClick();
		// Leaving the guide stores a version code of 1 and finishes the screen after starting the
		// main screen.
		assertEquals(1, SharedPreferenceUtil.getInstance().getInt("VERSION_CODE"));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void withoutCachedListBuiltInPagesOpenMain() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = showAllPages(help);
		assertEquals(3, pager.getAdapter().getCount());
		// The built-in pictures are not 90x160, so the check fails on them.
		assertFalse(allPictures(pager)); // the built-in pictures
		help.findViewById(R.id.btn_1).performClick();
		assertEquals(1, SharedPreferenceUtil.getInstance().getInt("VERSION_CODE"));
		assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	/** Moves to the middle page so that all three pages are attached. */
	private static ViewPager showAllPages(HelpActivity help) {
		ViewPager pager = help.findViewById(R.id.viewpager);
		// The pager keeps the pages beside the current one attached, so from the middle of three
		// all three are children.
		pager.setCurrentItem(1, false);
		waitFor(() -> pager.getChildCount() == 3);
		return pager;
	}

	private static boolean allPictures(ViewPager pager) {
		// False as soon as any page lacks an ImageView, a bitmap or the 90x160 size; a pager with
		// no children counts as true.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View img = pager.getChildAt(i).findViewById(R.id.help_img);
			Drawable d = img == null ? null : ((ImageView) img).getDrawable();
			Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
			if (b == null || b.getWidth() != 90 || b.getHeight() != 160)
				return false;
		}
		return true;
	}
}
