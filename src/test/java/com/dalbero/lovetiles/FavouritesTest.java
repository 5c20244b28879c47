/*
 * Drives the member's favourites screen end to end against the shop server's replacement.
 * favourites() logs a member in through the static App fields and the saved preferences, then
 * walks from the main screen to the collection screen. tab() switches its pager and waits for a
 * page of rows, and the tests then page, delete, reopen and re-keep items through the UI. Each
 * step waits by running the main looper until the expected rows, label or toast appear. Steps that
 * go offline or point requests at the test's own server restore the network or call shopAgain()
 * before a later step needs real answers.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.CollectionActivity;
import com.dalbero.lovetiles.activity.MainActivity;
import com.dalbero.lovetiles.activity.ShowCollectionImgActivity;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.activity.information.InformationDetailActivity;
import com.dalbero.lovetiles.activity.show.ShowDetailActivity;
import com.dalbero.lovetiles.adapter.CollectionListAdapter;
import com.dalbero.lovetiles.entities.CollestionDetailVo;
import com.dalbero.lovetiles.fragment.CollectionAllFragment;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.dalbero.lovetiles.view.refresh.LoadMoreListViewContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

public class FavouritesTest extends JobSupport {

	/** Member 13900000000 logged in as LoginActivity leaves it; person page → 我的收藏, its tabs loaded. */
	private static ActivityController<CollectionActivity> favourites() {
		// Both the static fields and the stored preferences are set, so the member looks logged in
		// whichever of the two a screen reads.
		App.userId = "2";
		App.userName = "13900000000";
		App.userType = "1";
		SharedPreferenceUtil.getInstance().savaString("userId", App.userId);
		SharedPreferenceUtil.getInstance().savaString("userName", App.userName);
		SharedPreferenceUtil.getInstance().savaString("userType", App.userType);
		// setup() runs the activity through create, start and resume, so its views and tabs exist
		// when the method returns.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_tab_person)).performClick();
		// The person page is built by a fragment after the tab click, so its button appears only
		// after the looper has run.
		waitFor(() -> main.findViewById(R.id.person_collection) != null);
		main.findViewById(R.id.person_collection).performClick();
		// Robolectric records the intent instead of starting the screen; it is checked here and
		// then used to build the collection screen, so its extras carry over.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class, intent).setup();
		// The tab strip gets its children only once the screen has loaded its tabs; tabs() reads
		// the strip's first child as the row of tabs.
		waitFor(() -> tabs(controller.get()).getChildCount() > 0);
		return controller;
	}

	/**
	 * Each child of the returned group is one tab, in the same order as the pager's pages.
	 */
	private static ViewGroup tabs(CollectionActivity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mPagerTabStrip)).getChildAt(0);
	}

	/** Taps the tab and waits for the first page of its list. */
	private static ListView tab(CollectionActivity activity, int index, int rows) {
		tabs(activity).getChildAt(index).performClick();
		// Advancing the clock by 1100 ms lets delayed posts and the page switch finish before the
		// pager's position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		assertEquals(index, pager.getCurrentItem());
		// instantiateItem hands back the fragment already made for that position, so this reaches
		// the list the user sees rather than a new one.
		ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView().findViewById(R.id.gridview);
		waitFor(() -> rows(list) == rows);
		// settle() waits out repeated answers to page 1, which would otherwise replace the rows
		// while the test reads them.
		settle(list);
		return list;
	}

	private static Dialog askToDelete(ListView goods, int row) {
		// The delete button sits in the row's own view, so the row must be laid out; the
		// confirmation dialog it opens is returned for the caller to accept or cancel.
		goods.getChildAt(row).findViewById(R.id.delete_goods).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除吗?", ((TextView) ask.findViewById(R.id.view_normal_dialog_msg)).getText().toString());
		return ask;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String collectLabel(GoodsDetailActivity detail) {
		TextView button = (TextView) detail.findViewById(R.id.collection_btn);
		// An empty string while the button is not yet inflated lets waitFor keep polling instead
		// of failing on a null view.
		return button == null ? "" : button.getText().toString();
	}

	@Test
	public void goodsTabPagesDeletesAndOpensTheGoods() throws Exception {
		CollectionActivity activity = favourites().get();
		// The four tabs, in pager order, are read as lines of text.
		assertEquals("仿古砖\n抛光砖\n资讯\n展厅\n", texts(tabs(activity)));
		ListView goods = tab(activity, 0, 10);
		// Selecting the last of the ten rows makes the list ask for its next page; the two more
		// rows that come give 12.
		goods.setSelection(9);
		waitFor(() -> rows(goods) == 12);
		// Going back to the top and idling lays out the first row again, so child 0 is the first
		// item.
		goods.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("布纹仿古砖", ((TextView) goods.getChildAt(0).findViewById(R.id.goods_name)).getText().toString());

		// Accepting the dialog removes the first goods; the rows drop from 12 to 11 and the next
		// goods moves up to the top.
		askToDelete(goods, 0).findViewById(R.id.view_normal_dialog_sure).performClick();
		waitFor(() -> rows(goods) == 11);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("石纹仿古砖", ((TextView) goods.getChildAt(0).findViewById(R.id.goods_name)).getText().toString());

		// the next row opens its goods, shown as kept; the deleted goods is no longer kept there
		goods.performItemClick(goods.getChildAt(0), 0, 0); // as a key press on the row
		// performItemClick only records the intent, and it is popped here; the row's own click
		// then records a second one, which next() starts.
		assertEquals("11", shadowOf(activity).getNextStartedActivity().getStringExtra("goodsId"));
		goods.getChildAt(0).performClick();
		GoodsDetailActivity kept = next(activity);
		assertEquals("11", kept.goodsId);
		waitFor(() -> collectLabel(kept).equals("已收藏"));
		// Goods 12, the one deleted above, is opened directly, so its label shows whether the
		// server still keeps it.
		Intent deleted = new Intent(activity, GoodsDetailActivity.class).putExtra("goodsId", "12").putExtra("goodsName", "布纹仿古砖");
		GoodsDetailActivity gone = Robolectric.buildActivity(GoodsDetailActivity.class, deleted).setup().get();
		waitFor(() -> collectLabel(gone).equals("收藏"));
	}

	/** Moves the list to its last row and waits for the page asked: the rows then shown. */
	private static int toEnd(ListView list) {
		// The list's parent holds the load-more state, which tells the test when the page request
		// has finished.
		LoadMoreListViewContainer more = (LoadMoreListViewContainer) list.getParent();
		// Going to the top first makes the move to the last row a fresh scroll, so the next page
		// is asked even when the list already sits at its end.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(9);
		waitFor(() -> !more.isLoading());
		// A hidden list counts as no rows, so a screen that hides its list on failure fails the
		// caller's count.
		return list.getVisibility() == View.VISIBLE ? rows(list) : 0;
	}

	/** The next page asked offline, of a failing server and of one answering what can't be read keeps the rows; then it comes. */
	private void nextPage(ListView list, int all) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the request is never made and the ten rows stay; the saved
		// network info is put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(10, toEnd(list));
		shadowOf(cm).setActiveNetworkInfo(online);
		// A 500 status and then a 200 carrying HTML each leave the ten rows; shopAgain() points
		// requests back at the shop server before the next try.
		for (int status : new int[] { 500, 200 }) {
			answerAll(status, "<html>busy</html>");
			assertEquals(10, toEnd(list));
			shopAgain();
		}
		// With real answers the same move finally brings the second page, and the count asked is
		// the total then shown.
		assertEquals(all, toEnd(list));
	}

	@Test
	public void nextPageThatCannotBeHadKeepsTheRowsAndIsAskedAgain() throws Exception {
		// Nine requests, for ids 3 to 11, are added to the two news already kept, giving the news
		// tab eleven rows: ten on page 1 and one on page 2.
		for (int id = 3; id <= 11; id++) // eleven news kept
			new URL(App.url + "?por=104&user_name=13900000000&type=30&id=" + id).openStream().close();
		CollectionActivity activity = favourites().get();
		// The goods tab holds 12 and the news tab 11, each reached by a second page after the
		// three failed tries.
		nextPage(tab(activity, 0, 10), 12);
		nextPage(tab(activity, 2, 10), 11);

		// A bare host activity shows the fragment on its own, outside the collection screen's
		// pager.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CollectionAllFragment.newInstance(0, "")).commit();
		// Running the pending transaction at once puts the fragment's view in place, so its list
		// can be found right away.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView all = host.findViewById(R.id.gridview);
		waitFor(() -> rows(all) == 10);
		settle(all);
		// At ten rows a page, the second page brings the list to 20.
		nextPage(all, 20); // every kind, 28 in all
	}

	@Test
	public void newsAndPictureTabsOpenTheirKeptItems() throws Exception {
		ActivityController<CollectionActivity> controller = favourites();
		CollectionActivity activity = controller.get();
		// The news tab starts with its two kept news.
		ListView news = tab(activity, 2, 2);
		news.performItemClick(news.getChildAt(0), 0, 0);
		InformationDetailActivity article = next(activity);
		assertEquals("http://www.tiles-shop.example/news/2.html", shadowOf((WebView) article.findViewById(R.id.mywebview)).getLastLoadedUrl());
		// The article opened from favourites shows itself as kept.
		assertEquals("已收藏", ((TextView) article.findViewById(R.id.title_right_tv)).getText().toString());

		ListView pictures = tab(activity, 3, 3);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		ShowCollectionImgActivity picture = next(activity);
		TextView label = (TextView) picture.findViewById(R.id.iv_collection);
		assertEquals("已收藏", label.getText().toString());
		// Tapping the kept label un-keeps the picture; its text turns back to the plain keep label
		// and the un-keep toast is shown.
		label.performClick();
		waitFor(() -> label.getText().toString().equals("收藏"));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the collection screen is what makes the tab show the change, its
		// rows dropping from 3 to 2.
		controller.pause().resume();
		waitFor(() -> rows(pictures) == 2);

		label.performClick();
		waitFor(() -> label.getText().toString().equals("已收藏"));
		controller.pause().resume();
		waitFor(() -> rows(pictures) == 3);

		// a whole showroom kept shows its name; the picture that takes its row once it is gone shows none
		Intent room = new Intent(activity, ShowDetailActivity.class).putExtra("type", "1").putExtra("id", "2");
		ShowDetailActivity detail = Robolectric.buildActivity(ShowDetailActivity.class, room).setup().get();
		// Waiting for the showroom's three rows makes sure it has loaded before its keep button is
		// tapped.
		waitFor(() -> ((ListView) detail.findViewById(R.id.listview)).getCount() == 3);
		TextView keep = (TextView) detail.findViewById(R.id.title_right_tv);
		keep.performClick();
		waitFor(() -> keep.getText().toString().equals("已收藏"));
		controller.pause().resume();
		waitFor(() -> rows(pictures) == 4);
		shadowOf(Looper.getMainLooper()).idle();
		// The kept showroom takes the first row and shows its name.
		assertEquals("中式书房展厅", text(pictures.getChildAt(0), R.id.information_title));
		keep.performClick();
		waitFor(() -> keep.getText().toString().equals("收藏"));
		controller.pause().resume();
		waitFor(() -> rows(pictures) == 3);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the showroom is removed, the picture now in the first row shows an empty title.
		assertEquals("", text(pictures.getChildAt(0), R.id.information_title));
	}

	@Test
	public void goodsWithoutLabelsDeletesAndNewsRowsBind() {
		CollectionActivity activity = favourites().get();
		ListView goods = tab(activity, 0, 10);
		// goods kept with no labels, which its row shows without the label grid
		((CollestionDetailVo) goods.getItemAtPosition(0)).setLable(null);
		askToDelete(goods, 0).findViewById(R.id.view_normal_dialog_sure).performClick();
		// One delete from the first page of ten leaves nine rows.
		waitFor(() -> rows(goods) == 9);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

		// the same adapter given a news type binds its rows in the news layout
		CollectionListAdapter news = new CollectionListAdapter(activity);
		news.setType("30");
		// The item left at the top of the goods tab is given to a new adapter set to type "30".
		news.setList(Arrays.asList((CollestionDetailVo) goods.getItemAtPosition(0)));
		// A null convertView makes the adapter inflate a fresh row; the goods' name lands in the
		// news layout's title view.
		assertEquals("石纹仿古砖", text(news.getView(0, null, goods), R.id.information_title));
	}

	@Test
	public void deleteKeepsTheRowUnlessTheServerRemovesIt() {
		CollectionActivity activity = favourites().get();
		ListView goods = tab(activity, 0, 10);
		Dialog ask = askToDelete(goods, 0);
		// Cancelling the dialog sends nothing and leaves all ten rows.
		ask.findViewById(R.id.view_normal_dialog_cancel).performClick();

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, accepting the delete only shows the network toast.
		askToDelete(goods, 0).findViewById(R.id.view_normal_dialog_sure).performClick();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

		// removed meanwhile on the goods detail (por 106 by object): the server answers 11
		shadowOf(cm).setActiveNetworkInfo(online);
		Intent intent = new Intent(activity, GoodsDetailActivity.class).putExtra("goodsId", "12");
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		waitFor(() -> collectLabel(detail).equals("已收藏"));
		detail.findViewById(R.id.collection_btn).performClick();
		// By the time the list's delete is sent, the goods detail has already removed the item on
		// the server.
		waitFor(() -> collectLabel(detail).equals("收藏"));
		askToDelete(goods, 0).findViewById(R.id.view_normal_dialog_sure).performClick();
		// The server refuses the second removal, so the failure toast is shown and the list keeps
		// its ten rows.
		waitFor(() -> "取消收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(goods));
	}
}
