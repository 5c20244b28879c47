/*
 * Searches goods by keyword and shows the results as a paged list with pull-to-refresh and
 * automatic load-more. Every fetch goes through getData, which sends searchMsg and pageNo and then
 * updates the adapter, the list/no-data visibility and the load-more state. The search button,
 * pull-to-refresh, the network retry button and load-more all feed that one method. They differ
 * only in how they set pageNo first: reset to 1, or advanced by one. Success and failure both end
 * the refresh animation and dismiss the dialog if it exists.
 */
package com.dalbero.lovetiles.activity.hotproduct;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.adapter.GoodsGridViewAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.GoodsListVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.PxAndDip;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.view.MyDialog;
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

public class ProductSearchActivity extends AbstractActivity implements
		View.OnClickListener {
	private LinearLayout allView;
	private ListView gridview;
	private GoodsGridViewAdapter productGridViewAdapter;
	private ImageView serachImg;
	private TextView backBtn;
	private TextView noDataMsg;
	private EditText serachInput;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private MyDialog dialog;

	/**
	 * 1-based page number sent to the search API. Load-more increments it, refresh, retry and a new
	 * search reset it to 1, and it is stepped back when a request cannot be made or fails.
	 */
	private int pageNo = 1;

	/**
	 * Keyword sent with every request, taken from the trimmed input when a search is submitted. It
	 * stays empty until then, so a refresh started before any search sends an empty keyword.
	 */
	private String searchMsg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);

		productGridViewAdapter = new GoodsGridViewAdapter(this, 0);

		init();
		showListener();
	}

	private void init() {
		allView = (LinearLayout) findViewById(R.id.all_view);

		gridview = (ListView) findViewById(R.id.gridview);
		gridview.setDivider(new BitmapDrawable());
		gridview.setDividerHeight(PxAndDip.dip2px(this, 5));
		backBtn=(TextView)findViewById(R.id.search_title_left_tv);
		noDataMsg=(TextView)findViewById(R.id.nodata_msg);

		serachInput = (EditText) findViewById(R.id.serach_input);
		serachImg = (ImageView) findViewById(R.id.serach_img);

		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		// The list container stays hidden until a response holds at least one item; onSuccess
		// toggles it against the no-data message.
		mPtrFrameLayout.setVisibility(View.GONE);

		MaterialHeader ptrHeader = new MaterialHeader(this);
		PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT,
				PtrFrameLayout.LayoutParams.WRAP_CONTENT);
		ptrHeader.setLayoutParams(lp);
		ptrHeader.setPadding(0, 30, 0, 30);
		ptrHeader.setPtrFrameLayout(mPtrFrameLayout);

		// A refresh keeps its loading state for at least 1000 ms, even when the response arrives
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setHeaderView(ptrHeader);
		mPtrFrameLayout.addPtrUIHandler(ptrHeader);

		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checking the list view rather than the passed content means pull-down only
				// starts when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						gridview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh always restarts from the first page, so onSuccess clears the old
				// results before adding new ones.
				pageNo = 1;
				getData();
			}
		});

		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// The page is advanced before the request. If that request cannot be made
						// or fails, getData and onFailure step it back, so the next load-more asks
						// for the same page again.
						pageNo = pageNo + 1;
						getData();
					}
				});

		mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
			}
		});

		// Starts a refresh 150 ms after setup, so the screen fetches page 1 once without user
		// action.
		mPtrFrameLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh(false);
			}
		}, 150);

		gridview.setAdapter(productGridViewAdapter);
	}

	private void showListener() {
		backBtn.setOnClickListener(this);
		serachImg.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ProductSearchActivity.this,
						GoodsDetailActivity.class);
				// The position indexes straight into the adapter's list.
				intent.putExtra("goodsName", productGridViewAdapter
						.getGoodsList().get(position).getGoods_name());
				intent.putExtra("goodsId", productGridViewAdapter.getGoodsList()
						.get(position).getId());
				startActivity(intent);
			}
		});
		
		// Retry button of the inherited network-error panel. It restores the main body and fetches
		// page 1 again with the current keyword.
		networkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				pageNo=1;
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_title_left_tv:
			finish();
			break;
		case R.id.serach_img:
			// Blank or whitespace-only input only shows a toast. No request is sent, and searchMsg
			// and pageNo keep their old values.
			if(TextUtil.stringIsNull(serachInput.getText().toString().trim())){
				Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
			}else{
				searchMsg=serachInput.getText().toString().trim();
				pageNo=1;
				// The progress dialog is created lazily on the first submitted search and reused
				// afterwards. Fetches started by refresh or load-more never create it.
				if(dialog==null){
					dialog=new MyDialog(ProductSearchActivity.this);
				}
				dialog.show();
				getData();
			}
			break;
		default:
			break;
		}
	}

	private void getData() {
		// Offline path: it ends both loading indicators and shows the network-error panel only for
		// page 1, since later pages keep the already loaded list visible.
		if(NetWorkUtil.noNetWork(this)){
			loadMoreListViewContainer.setLoadingError();
			mPtrFrameLayout.refreshComplete();
			loadMoreListViewContainer.loadMoreFinish(true, true);
			if (pageNo == 1) {
				mainBody.setVisibility(View.GONE);
				networkRela.setVisibility(View.VISIBLE);
			}
			// Undoes the load-more increment. For example, load-more raised pageNo to 3, the
			// device is offline, and it goes back to 2; at 1 it stays 1.
			pageNo=pageNo>1?pageNo-1:1;
			// the dialog only exists once a search has been started
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		
		SendParams param = RemoteImpl.getInstance().seachApi(searchMsg,
				String.valueOf(pageNo));
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(Constants.TIME_OUT);

		http.send(param.getMethod(), param.getUrl(), param.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog != null) {
							dialog.dismiss();
						}
						LogUtil.e("----result==" + responseInfo.result);
						mPtrFrameLayout.refreshComplete();
						try {
							// Clearing on page 1 makes a new search or refresh replace the old
							// results instead of adding to them. It happens before parsing, so a
							// page-1 response that fails to parse still leaves the list empty.
							if (pageNo == 1) {
								productGridViewAdapter.getGoodsList().clear();
								productGridViewAdapter.notifyDataSetChanged();
							}
							GoodsListVo goodsListVo = JSON.parseObject(
									responseInfo.result, GoodsListVo.class);
							// Only code "1" with a non-empty list updates the adapter. Any other
							// response leaves the list as it was, which for page 1 means empty.
							if (goodsListVo.getCode().equals("1")
									&& goodsListVo.getList() != null
									&& goodsListVo.getList().size() > 0) {
								productGridViewAdapter.setGoodsList(goodsListVo
										.getList());
							}
							
							// Visibility depends on the adapter's whole list, not only this
							// response. An empty later page still keeps the list shown.
							if(productGridViewAdapter.getGoodsList().size()>0){
								mPtrFrameLayout.setVisibility(View.VISIBLE);
								noDataMsg.setVisibility(View.GONE);
							}else{
								mPtrFrameLayout.setVisibility(View.GONE);
								noDataMsg.setVisibility(View.VISIBLE);
							}
							// More pages remain while pageNo is below totalPage. For example, page
							// 2 of 3 keeps load-more on, and page 3 of 3 turns it off. A
							// non-numeric totalPage throws into the catch, which handles it as
							// a failed request.
							if (pageNo < Integer.parseInt(goodsListVo
									.getTotalPage())) {
								loadMoreListViewContainer.loadMoreFinish(true,
										true);
							} else {
								loadMoreListViewContainer.loadMoreFinish(true,
										false);
							}
						} catch (Exception e) {
							onFailure(null, e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog != null) {
							dialog.dismiss();
						}
						mPtrFrameLayout.refreshComplete();
						// As in the offline path, only a failed first page replaces the screen
						// with the network-error panel.
						if (pageNo == 1) {
							mainBody.setVisibility(View.GONE);
							networkRela.setVisibility(View.VISIBLE);
						}
						// Steps the page back so the failed page is requested again. For example,
						// a failed page 2 returns pageNo to 1.
						pageNo=pageNo>1?pageNo-1:1;
						loadMoreListViewContainer.loadMoreFinish(true, true);
					}
				});
	}

}
