package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.hotproduct.HotProductActivity;
import com.dalbero.lovetiles.activity.product.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesTest extends JobSupport {
	private static final String KINDS = "仿古砖\n抛光砖\n瓷片\n木纹砖\n马赛克\n大理石瓷砖\n";

	@Test
	public void categoriesGridOpensProductListOfTappedKind() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_product).performClick();
		ViewPager pages = main.findViewById(R.id.main_tab_viewpager);
		GridView grid = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView()
				.findViewById(R.id.gridview);
		waitFor(() -> grid.getChildCount() == 6);
		assertEquals(2, grid.getNumColumns());
		assertEquals(KINDS, texts(grid));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		HotProductActivity list = next(main);
		assertEquals("2", list.getIntent().getStringExtra("type"));
		assertEquals("抛光砖", ((TextView) list.findViewById(R.id.title_middle_tv)).getText().toString());

		// the same grid in its own screen, opened from the home page's products block
		ProductActivity product = Robolectric.buildActivity(ProductActivity.class).setup().get();
		GridView grid2 = product.findViewById(R.id.gridview);
		waitFor(() -> grid2.getChildCount() == 6);
		assertEquals("产品", ((TextView) product.findViewById(R.id.title_middle_tv)).getText().toString());
		assertEquals(KINDS, texts(grid2));
		grid2.performItemClick(grid2.getChildAt(5), 5, 5);
		list = next(product);
		assertEquals("6", list.getIntent().getStringExtra("type"));
		assertEquals("大理石瓷砖", ((TextView) list.findViewById(R.id.title_middle_tv)).getText().toString());
	}
}
