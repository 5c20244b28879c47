/*
 * Lists the user's collected entries of one category with pull-to-refresh, automatic load-more and
 * an offline retry view, and opens a detail screen chosen by the category id when a row is tapped.
 * newInstance puts the category id in the arguments, onCreate reads it back, and init builds the
 * refresh header and load-more container before the first request. getData is the one request
 * path; it reads the shared pageNo field, which refresh and retry set to 1, load-more raises by
 * one, and failures step back. A successful reply fills the adapter, shows either the no-data
 * message or the list frame, and opens or closes load-more from the reported page count.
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
import com.dalbero.lovetiles.activity.ShowCollectionImgActivity;
import com.dalbero.lovetiles.activity.information.InformationDetailActivity;
import com.dalbero.lovetiles.adapter.CollectionInformationListAdapter;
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
public class CollectionInformationFragment extends BaseFragment {
    private View view;
    /**
     * Set in onCreate and used both in the request and in choosing which screen a tapped row
     * opens.
     */
    private String classId = "";// 30为资讯
    private ListView gridView;
    private TextView noDataMsg;
    private ProgressBar progressBar;
    /**
     * 1-based page for the next getData call. The callbacks read it when the reply arrives, so
     * they see any change made while the request was running.
     */
    private int pageNo = 1;
    private CollectionInformationListAdapter informationListAdapter;
    private MaterialHeader ptrHeader;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * position is ignored; only id is stored, under the key onCreate reads. A fragment built
     * without these arguments throws in onCreate.
     */
    public static CollectionInformationFragment newInstance(int position, String id) {
        CollectionInformationFragment f = new CollectionInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classId", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance, before the view, and attached to the
        // list in init; unlike the goods list it is not given a type.
        informationListAdapter = new CollectionInformationListAdapter(getActivity());
        classId = getArguments().getString("classId");
    }

    @Override
    public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_listview, null);
        // A rebuilt view restarts from the first page.
        pageNo = 1;
        return view;
    }

    @Override
    public void init() {
        gridView = (ListView) view.findViewById(R.id.gridview);
        gridView.setDividerHeight(0);
        noDataMsg = (TextView) view.findViewById(R.id.nodata_msg);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // The spinner shows until the first reply, which then picks between the list frame and the
        // no-data message.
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
        // The header serves both as the frame's header view and as a UI handler, so it follows the
        // pull and refresh states.
        mPtrFrameLayout.setHeaderView(ptrHeader);
        mPtrFrameLayout.addPtrUIHandler(ptrHeader);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only while gridView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads page 1, so onSuccess clears the current rows before adding new
                // ones.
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
                // Steps to the next page before the request; a failed request steps it back so the
                // same page is asked for again.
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
        gridView.setAdapter(informationListAdapter);
        showListener();
        // The first page is requested once the adapter and listeners are set.
        getData();
    }

    private void showListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // intent stays null for any category other than "30", "40" or "50", so such taps
                // open nothing.
                Intent intent = null;
                if (classId.equals("30")) {// 收藏的资讯
                    // Category "30" opens the information detail page with the row's url and
                    // object id, flagged as coming from the collection.
                    intent = new Intent(getActivity(), InformationDetailActivity.class);
                    // position indexes the adapter list directly.
                    intent.putExtra("url", informationListAdapter.getList().get(position)
                            .getUrl());
                    intent.putExtra("classid", informationListAdapter.getList().get(position)
                            .getObject_id());
                    intent.putExtra("isCallection", true);
                } else if (classId.equals("40") || classId.equals("50")) {
                    // Categories "40" and "50" open the image viewer with the category, the row's
                    // aid as the image id, its object id, its image and a fixed status of "1".
                    intent = new Intent();
                    intent.setClass(getActivity(), ShowCollectionImgActivity.class);
                    intent.putExtra("collection_type", classId);
                    intent.putExtra("imgId", informationListAdapter.getList().get(position)
                            .getAid());
                    intent.putExtra("objectId", informationListAdapter.getList().get(position)
                            .getObject_id());
                    intent.putExtra("status", "1");
                    intent.putExtra("img", informationListAdapter.getList().get(position)
                            .getImg());
                }
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
            }
        });
        networkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry from the offline view: bring the body back and reload from page 1.
                mainBody.setVisibility(View.VISIBLE);
                networkRela.setVisibility(View.GONE);
                pageNo = 1;
                getData();
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Lets other callers reload from page 1; unlike a pull, this starts no header animation.
        pageNo = 1;
        getData();
    }

    /**
     * 获得收藏列表
     */
    private void getData() {
        // Offline: nothing is sent, and both the refresh and load-more indicators are stopped so
        // neither keeps spinning.
        if (NetWorkUtil.noNetWork(getActivity())) {// 无网络
            mPtrFrameLayout.refreshComplete();
            loadMoreListViewContainer.loadMoreFinish(true, true);
            // Only a first-page attempt swaps the body for the offline view; rows already loaded
            // stay visible.
            if (pageNo == 1) {
                mainBody.setVisibility(View.GONE);
                networkRela.setVisibility(View.VISIBLE);
            }
            // Reverts the load-more step: pageNo 4 goes back to 3, and 1 stays 1.
            pageNo = pageNo > 1 ? pageNo - 1 : 1;
        } else {// 有网络
            mainBody.setVisibility(View.VISIBLE);
            networkRela.setVisibility(View.GONE);
            // The request carries the user name, the category id and the page as text, for example
            // "1" on a refresh.
            SendParams param = RemoteImpl.getInstance().collectionApi(App.userName, classId, String.valueOf(pageNo));
            // Each call gets its own client with the socket timeout from Constants.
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
                        // On page 1 the adapter is emptied first, so a refresh that returns no
                        // rows ends with an empty list and the no-data message.
                        if (pageNo == 1) {
                            if (informationListAdapter.getList() != null) {
                                informationListAdapter.getList().clear();
                                informationListAdapter.notifyDataSetChanged();
                            }
                        }
                        CollectionListVo collectionListVo = JSON.parseObject(responseInfo.result,
                                CollectionListVo.class);
                        // The adapter only receives rows when code is "1" and the list is
                        // non-empty; any other reply leaves its rows unchanged.
                        if (collectionListVo.getCode().equals("1") && collectionListVo.getList() != null
                                && collectionListVo.getList().size() > 0) {
                            informationListAdapter.setList(collectionListVo.getList());
                        }
                        // The check uses the adapter's total rows, so an empty later page does not
                        // hide rows loaded before it.
                        if (informationListAdapter.getList() != null && informationListAdapter.getList().size() > 0) {
                            noDataMsg.setVisibility(View.GONE);
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataMsg.setVisibility(View.VISIBLE);
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }
                        // Load-more stays open while pageNo is below totalPage: with "2", page 1
                        // allows more and page 2 ends it. A null code or a non-numeric totalPage
                        // throws, and the catch takes the failure path.
                        if (pageNo < Integer.parseInt(collectionListVo.getTotalPage())) {// 还有更多页
                            loadMoreListViewContainer.loadMoreFinish(true, true);
                        } else {// 没有更多信息
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    } catch (Exception e) {
                        // Parse and data errors go through the same failure handling as network
                        // errors, page rollback included.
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
                    // The spinner is hidden on every failure, whichever page was asked for.
                    progressBar.setVisibility(View.GONE);
                    // Only a page-1 failure hides the list and puts the offline view in place of the
                    // body; a later page keeps the rows already loaded.
                    if (pageNo == 1) {
                        gridView.setVisibility(View.GONE);
                        mainBody.setVisibility(View.GONE);
                        networkRela.setVisibility(View.VISIBLE);
                    }
                    mPtrFrameLayout.refreshComplete();
                    // The page is rolled back, never below 1, so the same page is requested on the
                    // next load-more.
                    pageNo = pageNo > 1 ? pageNo - 1 : 1;
                    // Load-more stays open with more pages allowed, so scrolling to the end
                    // retries the failed page.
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
        // mainBody is null until the inherited view setup has run, so visibility changes before
        // then are skipped.
        if (mainBody != null) {
            mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
