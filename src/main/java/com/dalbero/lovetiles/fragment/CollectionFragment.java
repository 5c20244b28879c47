/*
 * Shows a paged list from the remote collectionApi with pull-to-refresh, automatic load-more and
 * an offline retry view. newInstance stores the category id in the arguments, onCreate gives it to
 * the adapter, and init wires the refresh header and load-more container before the first request.
 * Every request goes through getData, which reads the shared pageNo field: refresh and retry set
 * it to 1, load-more adds one, and each failure path steps it back. A successful reply fills the
 * adapter, chooses between the no-data message and the list frame, and decides whether more pages
 * may be asked for.
 */
package com.dalbero.lovetiles.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.adapter.CollectionListAdapter;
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

/**
 * Relies on the inherited views mainBody, networkRela and networkBtn, which must exist before init
 * or getData runs.
 */
public class CollectionFragment extends BaseFragment {
    private View view;
    /**
     * Category id sent with every request and handed to the adapter as its type; the empty default
     * is replaced in onCreate.
     */
    private String classId = "";
    private ListView gridView;
    private TextView noDataMsg;
    private ProgressBar progressBar;
    /**
     * 1-based page for the next getData call. The response callbacks read this field when the
     * reply arrives, not the value the request was built with.
     */
    private int pageNo = 1;
    private CollectionListAdapter collectionAdapter;
    private MaterialHeader ptrHeader;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * position is not used; only id is stored, under the key onCreate reads back. A fragment made
     * any other way has no arguments, and onCreate then throws.
     */
    public static CollectionFragment newInstance(int position, String id) {
        CollectionFragment f = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classId", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists, and attached to the list in
        // init.
        collectionAdapter = new CollectionListAdapter(getActivity());
        classId = getArguments().getString("classId");
        collectionAdapter.setType(classId);
    }

    @Override
    public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_listview, null);
        // Every newly built view starts again from the first page.
        pageNo = 1;
        return view;
    }

    @Override
    public void init() {
        gridView = (ListView) view.findViewById(R.id.gridview);
        gridView.setDividerHeight(0);
        noDataMsg = (TextView) view.findViewById(R.id.nodata_msg);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Starting state: spinner on, list and refresh frame hidden until a reply decides which
        // one to show.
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
        // header
        mPtrFrameLayout.setLoadingMinTime(1000);
        // The header is both the frame's header view and one of its UI handlers, so it draws the
        // pull and refresh states.
        mPtrFrameLayout.setHeaderView(ptrHeader);
        mPtrFrameLayout.addPtrUIHandler(ptrHeader);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when gridView itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from page 1, which makes onSuccess clear the existing rows
                // first.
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
                // The page moves forward before the request; if that request fails, getData or
                // onFailure moves it back.
                pageNo++;
                getData();
            }
        });
        mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }
        });
        // Schedules the frame's own refresh 150 ms after setup, on the view's message queue.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
        gridView.setAdapter(collectionAdapter);
        showListener();
        // The first page is requested straight away, once the adapter and the listeners are in
        // place.
        getData();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Lets other callers reload from page 1; unlike a pull, this starts no header animation.
        pageNo = 1;
        getData();
    }

    private void showListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Opens the goods detail screen for the tapped row, passing that row's object id
                // and name.
                Intent intent = new Intent();
                intent.setClass(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", collectionAdapter.getList().get(position).getObject_id());
                intent.putExtra("goodsName", collectionAdapter.getList().get(position).getName());
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
            }
        });
        networkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry from the offline view: show the body again and reload page 1.
                mainBody.setVisibility(View.VISIBLE);
                networkRela.setVisibility(View.GONE);
                pageNo = 1;
                getData();
            }
        });
    }

    /**
     * 获得收藏列表
     */
    private void getData() {
        // Offline: no request is sent, and the refresh and load-more indicators are stopped so
        // they do not keep spinning.
        if (NetWorkUtil.noNetWork(getActivity())) {// 无网络
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreFinish(true, true);
            // Only a first-page attempt replaces the body; a failed load-more keeps the rows
            // already shown.
            if (pageNo == 1) {
                mainBody.setVisibility(View.GONE);
                networkRela.setVisibility(View.VISIBLE);
            }
            // Undoes the load-more step: a load-more that moved pageNo to 3 sets it back to 2,
            // while 1 stays 1.
            pageNo = pageNo > 1 ? pageNo - 1 : 1;
        } else {// 有网络
            mainBody.setVisibility(View.VISIBLE);
            networkRela.setVisibility(View.GONE);
            // The request carries the user name, the category id and the page as text, for example
            // "2" for the second page.
            SendParams param = RemoteImpl.getInstance().collectionApi(App.userName, classId, String.valueOf(pageNo));
            // Each call builds its own client with the socket timeout from Constants.
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressBar.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    LogUtil.e("----onSuccess==" + responseInfo.result);
                    mPtrFrameLayout.refreshComplete();
                    try {
                        // Page 1 empties the adapter before parsing, so a refresh that returns no
                        // rows leaves it empty and the next block shows the no-data message.
                        if (pageNo == 1) {
                            if (collectionAdapter.getList() != null) {
                                collectionAdapter.getList().clear();
                                collectionAdapter.notifyDataSetChanged();
                            }
                        }
                        CollectionListVo collectionListVo = JSON.parseObject(responseInfo.result,
                                CollectionListVo.class);
                        // Rows go to the adapter only when code is "1" and the list is not empty;
                        // otherwise the adapter keeps what it had.
                        if (collectionListVo.getCode().equals("1") && collectionListVo.getList() != null
                                && collectionListVo.getList().size() > 0) {
                            collectionAdapter.setList(collectionListVo.getList());
                        }
                        // Visibility follows the adapter's total row count, not this reply alone,
                        // so an empty later page still leaves the list shown.
                        if (collectionAdapter.getList() != null && collectionAdapter.getList().size() > 0) {
                            noDataMsg.setVisibility(View.GONE);
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataMsg.setVisibility(View.VISIBLE);
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }
                        // With totalPage "3", pages 1 and 2 keep load-more open and page 3 closes
                        // it. A null code or a non-numeric totalPage throws, and the catch takes
                        // the failure path.
                        if (pageNo < Integer.parseInt(collectionListVo.getTotalPage())) {// 还有更多页
                            loadMoreListViewContainer.loadMoreFinish(true, true);
                        } else {// 没有更多信息
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    } catch (Exception e) {
                        // A parse or data error takes the same path as a network error, including
                        // the page rollback.
                        onFailure(null, e.toString());
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    progressBar.setVisibility(View.GONE);
                    // Only a first-page failure hides the list and swaps in the offline view; a
                    // later page keeps the rows already loaded.
                    if (pageNo == 1) {
                        gridView.setVisibility(View.GONE);
                        mainBody.setVisibility(View.GONE);
                        networkRela.setVisibility(View.VISIBLE);
                    }
                    mPtrFrameLayout.refreshComplete();
                    // This steps the page back, never below 1, so the next load-more asks for the
                    // same page again.
                    pageNo = pageNo > 1 ? pageNo - 1 : 1;
                    // Load-more is reopened with more pages allowed, so scrolling to the end tries
                    // again.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
            });
        }
    }

    /**
     * 页面切换时显示或隐藏主体
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // mainBody is null until the inherited view setup has run, so the guard skips earlier
        // calls.
        if (mainBody != null) {
            mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
