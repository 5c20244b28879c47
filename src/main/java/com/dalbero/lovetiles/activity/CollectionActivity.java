/*
 * Shows the user's favourites as tabbed pages, with a TabPageIndicator over a ViewPager backed by
 * CollectionPagerAdapter. onCreate fetches the collection list over HTTP, and a non-empty reply
 * becomes the adapter's list, after which the pager and indicator are both refreshed. With no
 * network or a failed request, the body is swapped for the reload panel, whose button restores the
 * body and fetches again. On each resume, the visible page's fragment is asked to refresh.
 */
package com.dalbero.lovetiles.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.adapter.CollectionPagerAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.CollectionListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.fragment.CollectionFragment;
import com.dalbero.lovetiles.fragment.CollectionInformationFragment;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.dalbero.lovetiles.view.viewpagerindicator.TabPageIndicator;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class CollectionActivity extends AbstractActivity {

	private TabPageIndicator pageIndicator;
	private CollectionPagerAdapter pageAdapter;
	private ViewPager viewPager;
	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ding_zhi);
		titleText.setText("我的收藏");
		// The adapter is created before init so init can attach it to the pager.
		pageAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
		init();
		showListener();
		getData(1);
	}

	private void init() {
		pageIndicator = (TabPageIndicator) findViewById(R.id.mPagerTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOffscreenPageLimit(0);
		// The indicator reads its tabs from the pager, so the adapter must be set first.
		pageIndicator.setViewPager(viewPager);
	}

	private void showListener() {
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				getData(1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		int position = viewPager.getCurrentItem();
		// A null or empty list, as before any reply has been applied, skips the refresh.
		if (pageAdapter != null && pageAdapter.getList() != null
				&& pageAdapter.getList().size() > 0) {
			// 资讯的类型
			if (pageAdapter.getList().get(position).getClassid().equals("30")
					|| pageAdapter.getList().get(position).getClassid().equals("40")
					|| pageAdapter.getList().get(position).getClassid().equals("50")
					) {
				// Classids 30, 40 and 50 are information tabs, cast to
				// CollectionInformationFragment; any other classid is cast to CollectionFragment.
				// getUserVisibleHint limits the refresh to the page the user sees.
				CollectionInformationFragment f = (CollectionInformationFragment) pageAdapter
						.getItem(viewPager.getCurrentItem());
				if (f != null && f.getUserVisibleHint()) {
					f.refresh();
				}
			} else {
				CollectionFragment fragment = (CollectionFragment) pageAdapter
						.getItem(viewPager.getCurrentItem());
				if (fragment != null && fragment.getUserVisibleHint()) {
					fragment.refresh();
				}
			}

		}
	}
	
	private void getData(int type) {
		// When noNetWork returns true, the reload panel replaces the body and no request is sent.
		if (NetWorkUtil.noNetWork(this)) {
			mainBody.setVisibility(View.GONE);
			networkRela.setVisibility(View.VISIBLE);
		} else {
			if (dialog == null) {
				dialog = new MyDialog(this);
			}
			// One dialog is created lazily and reused across reloads; both the success and the
			// failure callbacks dismiss it.
			dialog.show();
			SendParams param = RemoteImpl.getInstance().collectionApi(App.userName,"1",
					"1");
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(),
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The dialog closes before parsing, so it is gone even when parsing
							// throws; a parse error is then dropped and the current tabs stay.
							dialog.dismiss();
							LogUtil.e("-----onSuccess=="
									+ responseInfo.result);
							try {
								CollectionListVo collectionListVo = JSON
										.parseObject(responseInfo.result,
												CollectionListVo.class);
								// A missing or empty select_list leaves the previous tabs in place
								// rather than clearing them.
								if (collectionListVo.getSelect_list() != null
										&& collectionListVo.getSelect_list()
												.size() > 0) {
									pageAdapter.setList(collectionListVo
											.getSelect_list());
									pageAdapter.notifyDataSetChanged();
									pageIndicator.notifyDataSetChanged();
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mainBody.setVisibility(View.GONE);
							networkRela.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});
		}

	}
}
