/*
 * Shows a paged list of CollectionListVo entries for App.userName inside the BaseFragment shell,
 * with pull-to-refresh and automatic load-more. pageNo is the shared state: pull-to-refresh,
 * refresh() and the reload button reset it to 1, load-more increments it, and getData requests
 * that page through RemoteImpl and HttpUtils. On success, page 1 first clears the adapter's list,
 * then a non-empty parsed list is handed to the adapter, and totalPage decides whether load-more
 * stays enabled. On failure, or when NetWorkUtil.noNetWork reports true, pageNo steps back by one
 * but never below 1, and a failed first page swaps to the network error layout.
 */
package com.dalbero.lovetiles.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.adapter.CollectionAllListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.CollectionListVo;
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

public class CollectionAllFragment extends BaseFragment {
	private View view;

	private ListView gridView;
	private CollectionAllListAdapter collectionAdapter;
	private ProgressBar progressBar;
	private TextView noDataMsg;
	private MaterialHeader ptrHeader;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * Page number sent to collectionApi as a string; the callbacks also read it to decide whether
	 * to clear rows and whether more pages remain.
	 */
	private int pageNo = 1;

	public static CollectionAllFragment newInstance(int position, String id) {
		CollectionAllFragment f = new CollectionAllFragment();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate rather than init, so the same adapter and its rows are reattached if
		// the view is created again for this instance.
		collectionAdapter = new CollectionAllListAdapter(getActivity());

	}

	public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_listview, null);
		// Reset here because onCreateView, which calls this hook, can run again for the same
		// fragment instance.
		pageNo = 1;
		return view;
	}

	@Override
	public void init() {
		gridView = (ListView) view.findViewById(R.id.gridview);
		gridView.setDividerHeight(0);
		noDataMsg = (TextView) view.findViewById(R.id.nodata_msg);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		// Until a response arrives only the progress bar shows; the list and refresh frame stay
		// hidden until onSuccess decides what to reveal.
		progressBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);
		mPtrFrameLayout.setVisibility(View.GONE);

		ptrHeader = new MaterialHeader(getActivity());
		PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ptrHeader.setLayoutParams(lp);
		ptrHeader.setPadding(0, 30, 0, 30);
		ptrHeader.setPtrFrameLayout(mPtrFrameLayout);

		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setHeaderView(ptrHeader);
		mPtrFrameLayout.addPtrUIHandler(ptrHeader);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

				// Checks whether a pull may start against gridView rather than the content view
				// passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to page 1 makes onSuccess clear the old rows before the fresh ones are
				// set.
				pageNo = 1;
				getData();
			}
		});
		loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
				// Incremented before the request; the failure paths step it back so the same page
				// is asked for again. Example: page 3 fails, pageNo drops to 2, and the next
				// load-more asks for 3 again.
				pageNo++;
				getData();

			}
		});

		mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {
			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
			}
		});
		// Posted with a 150 ms delay, so it runs on the view's message queue after init has
		// returned.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh(false);
			}
		}, 150);

		// Attached before the first getData, so rows set by onSuccess appear in this ListView.
		gridView.setAdapter(collectionAdapter);
		showListener();
		getData();

	}

	public void refresh() {
		pageNo = 1;
		getData();

	}

	private void showListener() {
		// Undoes what a failed first page does, showing mainBody and hiding the error layout, then
		// retries from page 1.
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				pageNo = 1;
				getData();

			}
		});
	}

	private void getData() {
		// A request is sent only when NetWorkUtil.noNetWork returns false. Otherwise no request
		// is made and the page is stepped back.
		if (!NetWorkUtil.noNetWork(getActivity())) {
			mainBody.setVisibility(View.VISIBLE);
			networkRela.setVisibility(View.GONE);
			// App.userName and the current pageNo are read when the request is built; the returned
			// SendParams supplies the method, URL and params for http.send.
			SendParams param = RemoteImpl.getInstance().collectionApi(App.userName, "", String.valueOf(pageNo));
			// A new HttpUtils is created for each request, with its socket timeout taken from
			// Constants.TIME_OUT.
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					progressBar.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					LogUtil.e("----onSuccess==" + responseInfo.result);
					// Called before parsing, so the pull header is closed even when the code below
					// throws.
					mPtrFrameLayout.refreshComplete();
					try {
						// The old rows are cleared and the view notified before parsing, so if
						// parsing then fails, page 1 is left empty behind the error layout.
						if (pageNo == 1) {
							if (collectionAdapter.getList() != null) {
								collectionAdapter.getList().clear();
								collectionAdapter.notifyDataSetChanged();
							}

						}
						CollectionListVo collectionListVo = JSON.parseObject(responseInfo.result, CollectionListVo.class);
						// A parse error, a null code or a non-numeric totalPage throws into the
						// catch below, which takes the failure path. Items are taken only for code
						// "1" with a non-empty list.
						if (collectionListVo.getCode().equals("1")) {
							if (collectionListVo.getList() != null && collectionListVo.getList().size() > 0) {
								// Only a non-empty list reaches setList, so an empty later page
								// leaves the current rows untouched.
								collectionAdapter.setList(collectionListVo.getList());

							}
						}
						// Visibility follows the adapter's list after the update, not this
						// response. For example, an empty page 2 still shows the frame when page 1
						// rows exist.
						if (collectionAdapter.getList() != null && collectionAdapter.getList().size() > 0) {
							noDataMsg.setVisibility(View.GONE);
							mPtrFrameLayout.setVisibility(View.VISIBLE);

						} else {
							noDataMsg.setVisibility(View.VISIBLE);
							mPtrFrameLayout.setVisibility(View.GONE);

						}

						// Example: with totalPage "3", pageNo 2 keeps load-more on and pageNo 3
						// turns it off.
						if (pageNo < Integer.parseInt(collectionListVo.getTotalPage())) {
							// 有更多数据
							loadMoreListViewContainer.loadMoreFinish(true, true);
						} else {
							loadMoreListViewContainer.loadMoreFinish(true, false);
						}

					} catch (Exception e) {
						// onFailure does not read its HttpException, so passing null works here,
						// and the page step-back then applies to parse errors as well.
						onFailure(null, e.toString());
					}
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					progressBar.setVisibility(View.GONE);
					// Only a failed first page hides the list and swaps to the network error layout;
					// later pages keep mainBody and the loaded rows visible.
					if (pageNo == 1) {
						gridView.setVisibility(View.GONE);
						mainBody.setVisibility(View.GONE);
						networkRela.setVisibility(View.VISIBLE);
					}
					// Closes the pull header after any failure, whichever page was requested.
					mPtrFrameLayout.refreshComplete();
					// 请求失败，回退页码
					pageNo = pageNo > 1 ? pageNo - 1 : 1;
					// Reports more data available, as the has-more branch of onSuccess does, so
					// the failed page can be requested again by load-more.
					loadMoreListViewContainer.loadMoreFinish(true, true);

				}
			});
		} else {
			// Both loading states are closed even though no request was sent, so neither waits for
			// a response that will not come.
			mPtrFrameLayout.refreshComplete();
			loadMoreListViewContainer.loadMoreFinish(true, true);
			// Only a first-page attempt swaps to the error layout; later pages keep their loaded
			// rows visible.
			if (pageNo == 1) {
				mainBody.setVisibility(View.GONE);
				networkRela.setVisibility(View.VISIBLE);
			}
			// Example: load-more raised pageNo to 4 with no network, so it returns to 3; at page 1
			// it stays 1.
			pageNo = pageNo > 1 ? pageNo - 1 : 1;

		}

	}
}
