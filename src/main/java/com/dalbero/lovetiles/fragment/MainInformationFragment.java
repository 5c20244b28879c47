/*
 * Shows a paged information list with pull-to-refresh and automatic load-more, and opens a detail
 * screen on tap. pageNo is shared by every path: refresh, resume and the retry button reset it to
 * 1, load-more raises it, and getData sends it to the server. The response callback clears the
 * list on page 1, hands the parsed items to the adapter, and enables or disables further loading
 * by comparing pageNo with totalPage. Failures and a missing network lower pageNo again and show
 * the retry panel only for page 1.
 */
package com.dalbero.lovetiles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.information.InformationDetailActivity;
import com.dalbero.lovetiles.adapter.InformationListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.InformatiionListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.view.refresh.LoadMoreContainer;
import com.dalbero.lovetiles.view.refresh.LoadMoreHandler;
import com.dalbero.lovetiles.view.refresh.LoadMoreListViewContainer;
import com.dalbero.lovetiles.view.refresh.MaterialHeader;
import com.dalbero.lovetiles.view.refresh.PtrDefaultHandler;
import com.dalbero.lovetiles.view.refresh.PtrFrameLayout;
import com.dalbero.lovetiles.view.refresh.PtrHandler;
import com.dalbero.lovetiles.view.refresh.PtrUIRefreshCompleteHandler;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MainInformationFragment extends BaseFragment {

	private ListView listView;
	private InformationListAdapter informationListAdapter;
	private View view;

	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * 1-based page number sent by the next getData call.
	 */
	private int pageNo = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		informationListAdapter = new InformationListAdapter(getActivity());
	}

	@Override
	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_listview, null);
		return view;
	}

	@Override
	public void init() {
		listView = (ListView) view.findViewById(R.id.gridview);
		listView.setDividerHeight(0);
		mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);
		MaterialHeader ptrHeader = new MaterialHeader(getActivity());
		PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ptrHeader.setLayoutParams(lp);
		ptrHeader.setPadding(0, 30, 0, 30);
		ptrHeader.setPtrFrameLayout(mPtrFrameLayout);
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setHeaderView(ptrHeader);
		mPtrFrameLayout.addPtrUIHandler(ptrHeader);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Whether a pull-down may start is checked against the list view, not the content
				// view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh always restarts from page 1.
				pageNo = 1;
				getData();
			}
		});
		loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Raised before the request so getData asks for the next page; the failure paths
				// lower it back.
				pageNo++;
				getData();
			}
		});
		mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {
			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {

			}
		});
		// Besides the direct getData call below, an automatic refresh is scheduled 150 ms later.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh(false);
			}
		}, 150);
		listView.setAdapter(informationListAdapter);
		showListener();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1, so the list shows fresh first-page data.
		pageNo = 1;
		getData();
	}

	private void showListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
				// No header view is added, so position indexes the adapter list directly. The
				// isCallection extra is true only when the item's status is "1".
				intent.putExtra("url", informationListAdapter.getList().get(position).getUrl());
				intent.putExtra("classid", informationListAdapter.getList().get(position).getId());
				intent.putExtra("isCallection",
						informationListAdapter.getList().get(position).getStatus().equals("1"));
				getActivity().startActivity(intent);
			}
		});
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				pageNo = 1;
				getData();
			}
		});
	}

	private void getData() {
		if (NetWorkUtil.noNetWork(getActivity())) {
			// Both loading indicators are ended even though no request is sent, so neither stays
			// in its loading state.
			mPtrFrameLayout.refreshComplete();
			loadMoreListViewContainer.loadMoreFinish(true, true);
			// Later pages keep the loaded items visible; only a first page with no network
			// replaces the body with the retry panel.
			if (pageNo == 1) {
				mainBody.setVisibility(View.GONE);
				networkRela.setVisibility(View.VISIBLE);
			}
			// E.g. a load-more that raised pageNo to 3 drops back to 2, so the next scroll asks
			// for page 3 again.
			pageNo = pageNo > 1 ? pageNo - 1 : 1;
		} else {
			SendParams param = RemoteImpl.getInstance().informationApi(
					String.valueOf(pageNo));
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(),
					new RequestCallBack<String>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtil.e("---onSuccess==" + responseInfo.result);
							// Indicators end before parsing, so they stop even when the catch
							// takes the failure path.
							mPtrFrameLayout.refreshComplete();
							loadMoreListViewContainer.loadMoreFinish(true, true);
							try {
								// A page-1 response from refresh, resume or retry clears the old
								// rows before the new ones are set, so stale items are not kept.
								if (pageNo == 1
										&& informationListAdapter.getList() != null) {
									informationListAdapter.getList().clear();
									informationListAdapter.notifyDataSetChanged();
								}
								InformatiionListVo informatiionListVo = JSON
										.parseObject(responseInfo.result,
												InformatiionListVo.class);
								// A code other than "1" sets no items, but totalPage is still read
								// below.
								if (informatiionListVo.getCode().equals("1")) {
									informationListAdapter
											.setList(informatiionListVo
													.getList());
								}
								// Load-more stays enabled while pageNo is below totalPage, e.g.
								// page 3 of 3 turns it off. A non-numeric totalPage throws here,
								// and the catch takes the failure path.
								if (pageNo < Integer
										.parseInt(informatiionListVo
												.getTotalPage())) {
									loadMoreListViewContainer.loadMoreFinish(
											true, true);
								} else {
									loadMoreListViewContainer.loadMoreFinish(
											true, false);
								}
							} catch (Exception e) {
								onFailure(null, e.toString());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Same rule as the no-network path: only a failed first page hides the
							// body.
							if (pageNo == 1) {
								mainBody.setVisibility(View.GONE);
								networkRela.setVisibility(View.VISIBLE);
							}
							mPtrFrameLayout.refreshComplete();
							// Undoes the increment so the next load-more requests the same page
							// again. Page 1 stays at 1.
							pageNo = pageNo > 1 ? pageNo - 1 : 1;
							loadMoreListViewContainer.loadMoreFinish(true, true);
						}
					});
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (mainBody != null) {
			mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
