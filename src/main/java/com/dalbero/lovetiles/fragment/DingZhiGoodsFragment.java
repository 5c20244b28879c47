/*
 * Shows a paged list of goods for one classId, loaded from a remote list API, with
 * pull-to-refresh, automatic load-more and a retry panel for network errors. The pageNo field is
 * the state that ties these paths together: refresh and retry set it to 1, load-more increments
 * it, and every failure path steps it back. getData picks its request parameters from type, sends
 * the request through xUtils HttpUtils, and its callbacks stop the loading indicators, fill the
 * adapter and choose between the list, the no-data message and the error panel. init reads the
 * view inflated by createViewAdded, so createViewAdded must run first.
 */
package com.dalbero.lovetiles.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.adapter.GoodsGridViewAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.GoodsListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.PxAndDip;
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

public class DingZhiGoodsFragment extends BaseFragment {

    /**
     * One-based page number of the request in flight or last requested; the refresh, load-more,
     * retry and HTTP callback paths all read or change it.
     */
    private int pageNo = 1;

    private View view;
    private ListView gridView;
    private TextView noDataMsg;
    private GoodsGridViewAdapter adapter;

    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * 类型：1 与其他值对应不同的请求参数
     */
    private int type = 1;
    /**
     * Replaced in onCreate; Bundle.getString returns null if newInstance was not used to set the
     * key.
     */
    private String classId = "";

    public static DingZhiGoodsFragment newInstance(int sectionNumber, String classId, int type) {
        DingZhiGoodsFragment fragment = new DingZhiGoodsFragment();
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so init can attach it and the callbacks can fill it.
        adapter = new GoodsGridViewAdapter(getActivity(), 0);

        // getArguments() is null unless the fragment was built through newInstance, so other
        // construction fails here; a missing type falls back to 1.
        classId = getArguments().getString("classId");
        type = getArguments().getInt("type", 1);
    }

    @Override
    public View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_listview, null);
        // A recreated view starts again from the first page.
        pageNo = 1;
        return view;
    }

    @Override
    public void init() {
        gridView = (ListView) view.findViewById(R.id.gridview);
        // An empty BitmapDrawable gives a transparent divider, and the height must be set
        // afterwards because setDivider resets the divider height to the drawable's intrinsic
        // height.
        gridView.setDivider(new BitmapDrawable());
        gridView.setDividerHeight(PxAndDip.dip2px(getActivity(), 5));

        noDataMsg = (TextView) view.findViewById(R.id.nodata_msg);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);

        //隐藏刷新
        mPtrFrameLayout.setVisibility(View.GONE);

        // header
        final MaterialHeader ptrHeader = new MaterialHeader(getActivity());
        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ptrHeader.setLayoutParams(lp);
        // These padding values are raw pixels, unlike the dip-converted divider height.
        ptrHeader.setPadding(0, 30, 0, 30);
        ptrHeader.setPtrFrameLayout(mPtrFrameLayout);

        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setHeaderView(ptrHeader);
        mPtrFrameLayout.addPtrUIHandler(ptrHeader);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the ListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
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
                // The page is advanced before the request; the offline and failure branches of
                // getData undo this if the load fails.
                pageNo++;
                getData();
            }
        });

        mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }
        });

        // Posts a programmatic refresh after 150 ms, which goes through onRefreshBegin, resets
        // pageNo to 1 and calls getData again.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);

        gridView.setAdapter(adapter);

        showListener();

        getData();
    }

    private void showListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The click position is used directly as an index into the adapter's goods list.
                intent.putExtra("goodsId", adapter.getGoodsList().get(position).getId());
                getActivity().startActivity(intent);
            }
        });

        // The retry button on the error panel hides the panel again and reloads from the first
        // page.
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

        // When offline, both indicators are stopped, and the error panel replaces the content only
        // if the first page was requested.
        if (NetWorkUtil.noNetWork(getActivity())) {
            mPtrFrameLayout.refreshComplete();
            // Passing true as the second argument leaves load-more enabled, so scrolling can try
            // the same page again.
            loadMoreListViewContainer.loadMoreFinish(true, true);
            if (pageNo == 1) {
                mainBody.setVisibility(View.GONE);
                networkRela.setVisibility(View.VISIBLE);
            }

            // Undoes the load-more increment: a failed move from page 2 to 3 returns pageNo to 2,
            // and page 1 stays 1.
            pageNo = pageNo > 1 ? pageNo - 1 : 1;
        } else {
            mainBody.setVisibility(View.VISIBLE);
            networkRela.setVisibility(View.GONE);

            String rent = "";
            String property = "";
            // Type 1 sends rent "2" and property "1"; every other type sends "3" and "6".
            if (type == 1) {
                rent = "2";
                property = "1";
            } else {
                rent = "3";
                property = "6";
            }

            // pageNo is read here, when the request is sent, but the callbacks read it again
            // later, when the response arrives.
            SendParams param = RemoteImpl.getInstance().dingZhiListApi(rent, property, classId, String.valueOf(pageNo));
            
            // A new client is made for each request; configSoTimeout sets its socket read timeout.
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Both indicators are stopped before parsing, so they end even if parsing
                    // throws.
                    mPtrFrameLayout.refreshComplete();
                    loadMoreListViewContainer.loadMoreFinish(true, true);

                    LogUtil.e("-----onSuccess==" + responseInfo.result);

                    try {
                        // A first-page response clears the old items, so a refresh or retry
                        // replaces the list.
                        if (pageNo == 1 && adapter.getGoodsList() != null) {
                            adapter.getGoodsList().clear();
                            adapter.notifyDataSetChanged();
                        }

                        GoodsListVo goodsListVo = JSON.parseObject(responseInfo.result, GoodsListVo.class);
                        // Items are passed to the adapter only when the code is "1" and the list
                        // is non-empty; otherwise the adapter keeps what it has, which is nothing
                        // after a first-page clear.
                        if (goodsListVo.getCode().equals("1") && goodsListVo.getList() != null && goodsListVo.getList().size() > 0) {
                            adapter.setGoodsList(goodsListVo.getList());
                        }

                        // The no-data message and the list frame are shown in turn, depending on
                        // whether the adapter now holds any goods.
                        if (adapter.getGoodsList() != null && adapter.getGoodsList().size() > 0) {
                            noDataMsg.setVisibility(View.GONE);
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataMsg.setVisibility(View.VISIBLE);
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }

                        //更多
                        if (pageNo < Integer.parseInt(goodsListVo.getTotalPage())) {
                            loadMoreListViewContainer.loadMoreFinish(true, true);
                        } else {
                            // Load-more stays enabled only while pageNo is below totalPage; for
                            // example, page 3 of 3 disables it, while page 3 of 5 keeps it.
                            // Integer.parseInt throws on a null or non-numeric totalPage, which
                            // the catch below handles.
                            loadMoreListViewContainer.loadMoreFinish(true, false);
                        }
                    } catch (Exception e) {
                        // Any parse or null error is sent to onFailure with a null HttpException,
                        // so it takes the same rollback path as a network failure.
                        onFailure(null, e.toString());
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtil.e("--onSuccess==" + msg);

                    // Only a failed first page hides the content; a failed later page leaves the
                    // items already shown.
                    if (pageNo == 1) {
                        mainBody.setVisibility(View.GONE);
                        networkRela.setVisibility(View.VISIBLE);
                    }

                    mPtrFrameLayout.refreshComplete();

                    // This undoes the increment from onLoadMore, so the next load asks for the
                    // same page again. A failed first page stays at 1.
                    pageNo = pageNo > 1 ? pageNo - 1 : 1;
                    // Load-more stays enabled so the rolled-back page can be requested again.
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
            });
        }

    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This can be called before the view and inherited fields exist, hence the null check;
        // hidden pages hide their main body.
        if (mainBody != null) {
            mainBody.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

}
