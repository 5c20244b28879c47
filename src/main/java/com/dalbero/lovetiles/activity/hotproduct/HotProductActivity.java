/*
 * Lists products in a pull-to-refresh list that loads more pages on its own, with three filter
 * tabs for space, size and color. Loading follows one of two paths. getBeforeSelectData requests
 * by the intent's "type" until a filter is confirmed, and getAfterSelectData then requests with
 * shuanXuanType, the joined class ids and the pro value saved from the first path. Refresh,
 * load-more and the retry button all pick the path by whether shuanXuanType is set, and they share
 * pageNo. Each tab's option list is fetched once at start and cached; tapping a tab shows a popup
 * of those options, fetching them first if the cache is empty. Tapping a row opens
 * GoodsDetailActivity with that product's id and name.
 */
package com.dalbero.lovetiles.activity.hotproduct;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.goodsdetail.GoodsDetailActivity;
import com.dalbero.lovetiles.adapter.GoodsGridViewAdapter;
import com.dalbero.lovetiles.adapter.HotProductUseSpaceGridViewAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.GoodsListVo;
import com.dalbero.lovetiles.entities.OrderListVo;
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

/**
 * 全部产品
 * 
 * 
 */

public class HotProductActivity extends AbstractActivity implements
		OnClickListener {

	/**
	 * Shown when a filter is confirmed; getAfterSelectData dismisses it on every outcome,
	 * including no network.
	 */
	private MyDialog dialog;
	/**
	 * Tab underlines; after a filter is confirmed only the chosen tab's line is visible.
	 */
	private View lineOne, lineTwo, lineThree;
	private TextView itemTitleOne, itemTitleTwo, itemTitleThree;
	/**
	 * A ListView despite the name; its adapter holds the product rows that item clicks index into.
	 */
	private ListView gridview;
	private GoodsGridViewAdapter productGridViewAdapter;
	/** 数据为空的时候的提示 */
	private TextView noDataMsg;
	/**
	 * The 1-based page to request next. Refresh, retry and filter confirm reset it to 1, load-more
	 * increments it before requesting, and every failure path steps it back, never below 1.
	 */
	private int pageNo = 1;
	/**
	 * Tab kinds. getSelectType and the sure button map them to request codes: space is "4", size
	 * is "5", color (any other value) is "2". The kind is also stored as the sure button's tag.
	 */
	public static final int TYPE_SPACE = 0;
	public static final int TYPE_SIZE = 1;
	public static final int TYPE_COLOR = 2;
	private PopupWindow useSpacePop;
	private LinearLayout allView;
	private HotProductUseSpaceGridViewAdapter hotProductUseSpaceGridViewAdapter;
	/**
	 * Taken from the intent and sent only by the unfiltered request.
	 */
	private String type = "";
	/**
	 * Cached option lists, one per tab; each stays null until a response with code "1" and a
	 * non-empty list arrives.
	 */
	OrderListVo typeSpaceVo, typeSizeVo, typeColorVo;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * An empty shuanXuanType means no filter has been confirmed, which sends loads down the
	 * unfiltered path. shuanXuanClassId holds the comma-joined selected ids, and pro is the value
	 * from the last unfiltered response that the filtered request passes back.
	 */
	private String shuanXuanType = "", shuanXuanClassId = "", pro = "";
	private TextView cancleBtn, sureBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to a default title when the intent has no "name".
		titleText
				.setText(getIntent().getStringExtra("name") != null ? getIntent()
						.getStringExtra("name") : "产品");
		rightText.setText("搜索");
		// Hidden, so the search click listener set in showListener only runs if the button is made
		// visible.
		rightText.setVisibility(View.INVISIBLE);
		rightText.setTextColor(Color.BLACK);
		setContentView(R.layout.activity_hot_product);
		type = getIntent().getStringExtra("type");
		// Created before init, which attaches it to the list.
		productGridViewAdapter = new GoodsGridViewAdapter(this, 0);
		dialog = new MyDialog(this);
		init();
		showListener();
		// Prefetches all three option lists with the flag false, so no popup opens when they
		// arrive.
		getSelectType(TYPE_SPACE, false);
		getSelectType(TYPE_SIZE, false);
		getSelectType(TYPE_COLOR, false);
	}

	private void init() {
		allView = (LinearLayout) findViewById(R.id.all_view);
		gridview = (ListView) findViewById(R.id.gridview);
		gridview.setDivider(new BitmapDrawable());
		gridview.setDividerHeight(PxAndDip.dip2px(HotProductActivity.this, 5));
		noDataMsg = (TextView) findViewById(R.id.nodata_msg);
		itemTitleOne = (TextView) findViewById(R.id.item_title_one);
		itemTitleTwo = (TextView) findViewById(R.id.item_title_two);
		itemTitleThree = (TextView) findViewById(R.id.item_title_three);
		lineOne = (View) findViewById(R.id.item_tltle_bg_line_one);
		lineTwo = (View) findViewById(R.id.item_tltle_bg_line_two);
		lineThree = (View) findViewById(R.id.item_tltle_bg_line_three);

		mPtrFrameLayout = (PtrFrameLayout) this
				.findViewById(R.id.load_more_list_view_ptr_frame);
		final MaterialHeader header = new MaterialHeader(this);
		PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(lp);
		header.setPadding(0, 30, 0, 30);
		header.setPtrFrameLayout(mPtrFrameLayout);

		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setHeaderView(header);
		mPtrFrameLayout.addPtrUIHandler(header);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checks the product list rather than the content view passed in, so pulling
				// starts a refresh only when the list can't scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						gridview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Restarting at page 1 makes the success handler clear the list before filling it.
				pageNo = 1;
				if (TextUtil.stringIsNotNull(shuanXuanType)) {
					getAfterSelectData();
				} else {
					getBeforeSelectData();
				}

			}
		});

		loadMoreListViewContainer = (LoadMoreListViewContainer) this
				.findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Incremented before the request goes out; on failure the handlers subtract it
				// again, so a failed load of page 3 leaves pageNo at 2.
				pageNo = pageNo + 1;
				if (TextUtil.stringIsNotNull(shuanXuanType)) {
					getAfterSelectData();
				} else {
					getBeforeSelectData();
				}
			}
		});

		mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler() {

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
			}
		});

		// The first load comes from this delayed auto-refresh, which triggers onRefreshBegin and
		// so loads page 1 on the unfiltered path.
		mPtrFrameLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh(false);
			}
		}, 150);

		gridview.setAdapter(productGridViewAdapter);
	}

	private void showListener() {
		itemTitleOne.setOnClickListener(this);
		itemTitleTwo.setOnClickListener(this);
		itemTitleThree.setOnClickListener(this);

		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(HotProductActivity.this,
						ProductSearchActivity.class));
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The click position is used directly as an index into the adapter's goods list.
				Intent intent = new Intent(HotProductActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("goodsName",
						productGridViewAdapter.getGoodsList().get(position)
								.getGoods_name());
				intent.putExtra("goodsId",
						productGridViewAdapter.getGoodsList().get(position)
								.getId());
				startActivity(intent);

			}
		});

		// Retry brings the list back in place of the network panel and reloads page 1 on whichever
		// path is active.
		networkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				pageNo = 1;
				if (TextUtil.stringIsNotNull(shuanXuanType)) {
					getAfterSelectData();
				} else {
					getBeforeSelectData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_title_one:
			// With a cached list the popup opens at once; otherwise the list is fetched with the
			// flag true, so the popup opens only if that fetch succeeds.
			if (typeSpaceVo != null) {
				showUseSpacePop(HotProductActivity.TYPE_SPACE);
			} else {
				getSelectType(HotProductActivity.TYPE_SPACE, true);
			}

			break;
		case R.id.item_title_two:

			if (typeSizeVo != null) {
				showUseSpacePop(HotProductActivity.TYPE_SIZE);
			} else {
				getSelectType(HotProductActivity.TYPE_SIZE, true);
			}
			break;
		case R.id.item_title_three:

			if (typeColorVo != null) {
				showUseSpacePop(HotProductActivity.TYPE_COLOR);
			} else {
				getSelectType(HotProductActivity.TYPE_COLOR, true);
			}
			break;
		case R.id.cancle_btn:
			if (useSpacePop != null) {
				useSpacePop.dismiss();
			}
			break;
		case R.id.sure_btn:
			if (useSpacePop != null) {

				// Selections are counted first; with none selected the current filter stays
				// unchanged and the popup just closes.
				int counts = 0;
				for (int i = 0; i < hotProductUseSpaceGridViewAdapter.getList()
						.size(); i++) {
					if (hotProductUseSpaceGridViewAdapter.getList().get(i)
							.isSelect()) {
						counts++;
					}
				}
				if (counts > 0) {
					shuanXuanClassId = "";
					for (int i = 0; i < hotProductUseSpaceGridViewAdapter
							.getList().size(); i++) {
						if (hotProductUseSpaceGridViewAdapter.getList().get(i)
								.isSelect()) {
							// Builds a comma-joined id string; for selected ids 3 and 7 it becomes
							// "3,7," and the substring below cuts the trailing comma to give
							// "3,7".
							shuanXuanClassId = shuanXuanClassId
									+ hotProductUseSpaceGridViewAdapter
											.getList().get(i).getClassid()
									+ ",";
						}
					}
					lineOne.setVisibility(View.INVISIBLE);
					lineTwo.setVisibility(View.INVISIBLE);
					lineThree.setVisibility(View.INVISIBLE);
					// The tag holds the tab kind set in showUseSpacePop; it picks the request code
					// and the one underline to show.
					if (Integer.parseInt(sureBtn.getTag().toString()) == TYPE_SPACE) {
						shuanXuanType = "4";
						lineOne.setVisibility(View.VISIBLE);
					} else if (Integer.parseInt(sureBtn.getTag().toString()) == TYPE_SIZE) {
						shuanXuanType = "5";
						lineTwo.setVisibility(View.VISIBLE);
					} else {
						shuanXuanType = "2";
						lineThree.setVisibility(View.VISIBLE);
					}
					shuanXuanClassId = shuanXuanClassId.substring(0,
							shuanXuanClassId.length() - 1);

					// A new filter always starts at page 1 with the dialog showing.
					pageNo = 1;
					dialog.show();
					getAfterSelectData();
				}
				useSpacePop.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出PopUp框
	 * 
	 * @param type
	 */
	private void showUseSpacePop(int type) {
		// The popup view, its adapter and the window are built anew on every call, and sureBtn is
		// reassigned to the new view's button.
		View useSpacePopView = LayoutInflater.from(this).inflate(
				R.layout.hotproduct_usespace_pop, null);
		sureBtn = (TextView) useSpacePopView.findViewById(R.id.sure_btn);
		sureBtn.setOnClickListener(this);
		cancleBtn = (TextView) useSpacePopView.findViewById(R.id.cancle_btn);
		cancleBtn.setOnClickListener(this);
		GridView useSpaceGridView = (GridView) useSpacePopView
				.findViewById(R.id.usespace_gridview);
		useSpaceGridView.setNumColumns(3);
		OrderListVo vo;
		if (type == TYPE_SPACE) {
			vo = typeSpaceVo;
		} else if (type == TYPE_SIZE) {
			vo = typeSizeVo;
		} else {
			vo = typeColorVo;
		}
		sureBtn.setTag(type);
		hotProductUseSpaceGridViewAdapter = new HotProductUseSpaceGridViewAdapter(
				HotProductActivity.this, type);
		// vo must be non-null here; both callers reach this only after the matching cache field is
		// set.
		hotProductUseSpaceGridViewAdapter.setList(vo.getList());
		useSpaceGridView.setAdapter(hotProductUseSpaceGridViewAdapter);
		useSpacePop = new PopupWindow(useSpacePopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		useSpacePop.setBackgroundDrawable(new BitmapDrawable());
		useSpacePop.setOutsideTouchable(true);
		useSpacePop.setFocusable(true);
		// 设置pop透明效果
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// This transparent drawable replaces the bitmap background set just above.
		useSpacePop.setBackgroundDrawable(dw);
		useSpacePop.setAnimationStyle(R.style.commend_pop_animstyle_Y);
		useSpacePop.update();
		useSpacePop.showAtLocation(allView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 接口调用
	 */
	private void getSelectType(final int type, final boolean falg) {

		// Without a network nothing is requested; the cache stays null, so a later tab tap tries
		// again.
		if (NetWorkUtil.noNetWork(this)) {

		} else {
			String typeString = "";
			if (type == TYPE_SPACE) {
				typeString = "4";
			} else if (type == TYPE_SIZE) {
				typeString = "5";
			} else {
				typeString = "2";
			}
			SendParams param = RemoteImpl.getInstance().orderPageApi(typeString);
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
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							LogUtil.e("----onSuccess==" + responseInfo.result);

							try {
								OrderListVo vo = JSON.parseObject(
										responseInfo.result, OrderListVo.class);
								// Only a response with code "1" and at least one item is cached;
								// anything else, including a parse exception swallowed below,
								// leaves the field null.
								if (vo.getCode().equals("1")
										&& vo.getList() != null
										&& vo.getList().size() > 0) {
									if (type == TYPE_SPACE) {
										typeSpaceVo = vo;
									} else if (type == TYPE_SIZE) {
										typeSizeVo = vo;
									} else {
										typeColorVo = vo;
									}
									if (falg) {
										showUseSpacePop(type);
									}
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}

	}

	/**
	 * 接口调用
	 */
	private void getBeforeSelectData() {
		// Offline, the load-more footer is marked as failed, the refresh ends, the network panel
		// replaces the body only for page 1, and the page increment is undone.
		if (NetWorkUtil.noNetWork(this)) {
			loadMoreListViewContainer.setLoadingError();
			loadMoreListViewContainer.loadMoreFinish(true, true);
			mPtrFrameLayout.refreshComplete();
			if (pageNo == 1) {
				mainBody.setVisibility(View.GONE);
				networkRela.setVisibility(View.VISIBLE);

			}
			pageNo = pageNo > 1 ? pageNo - 1 : 1;
		} else {
			// The unfiltered request sends the intent's type and the current page.
			SendParams param = RemoteImpl.getInstance().shopFirstListApi(type,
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
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							LogUtil.e("----result==" + responseInfo.result);
							mPtrFrameLayout.refreshComplete();
							try {
								// For page 1 the old rows are cleared before parsing, so a refresh
								// starts from an empty list.
								if (pageNo == 1) {
									productGridViewAdapter.getGoodsList()
											.clear();
									productGridViewAdapter
											.notifyDataSetChanged();
								}
								GoodsListVo vo = JSON.parseObject(
										responseInfo.result, GoodsListVo.class);

								if (vo.getCode().equals("1")
										&& vo.getList() != null
										&& vo.getList().size() > 0) {
									productGridViewAdapter.setGoodsList(vo
											.getList());
								}
								// An empty list after this response hides the list and shows the
								// no-data message.
								if (productGridViewAdapter.getGoodsList()
										.size() > 0) {
									mPtrFrameLayout.setVisibility(View.VISIBLE);
									noDataMsg.setVisibility(View.GONE);
								} else {
									mPtrFrameLayout.setVisibility(View.GONE);
									noDataMsg.setVisibility(View.VISIBLE);
								}
								// Saved so later filtered requests can send it; a missing value is
								// stored as an empty string.
								pro = vo.getPro() != null ? vo.getPro() : "";
								// More pages remain while pageNo is below totalPage. With a total
								// of 3, page 2 keeps load-more on (second argument true) and page
								// 3 turns it off.
								if (pageNo < Integer.parseInt(vo.getTotalPage())) {
									loadMoreListViewContainer.loadMoreFinish(
											true, true);
								} else {
									loadMoreListViewContainer.loadMoreFinish(
											true, false);

								}
							} catch (Exception e) {
								// Any exception, such as a null response object or a non-numeric
								// totalPage, goes to onFailure, so the page rollback also applies.
								onFailure(null, e.toString());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mPtrFrameLayout.refreshComplete();
							if (pageNo == 1) {
								mainBody.setVisibility(View.GONE);
								networkRela.setVisibility(View.VISIBLE);
							}
							// A failed page 1 stays at 1; a failed page 4 goes back to 3.
							pageNo = pageNo > 1 ? pageNo - 1 : 1;
							loadMoreListViewContainer.loadMoreFinish(true, true);
						}
					});

		}
	}

	/**
	 * 接口调用
	 */
	private void getAfterSelectData() {
		// Same offline handling as the unfiltered path, and the filter dialog is also dismissed.
		if (NetWorkUtil.noNetWork(this)) {
			dialog.dismiss();
			loadMoreListViewContainer.setLoadingError();
			mPtrFrameLayout.refreshComplete();
			loadMoreListViewContainer.loadMoreFinish(true, true);
			if (pageNo == 1) {
				mainBody.setVisibility(View.GONE);
				networkRela.setVisibility(View.VISIBLE);
			}
			pageNo = pageNo > 1 ? pageNo - 1 : 1;
		} else {
			// Sends the saved pro, the confirmed filter code, the joined class ids and the page.
			SendParams param = RemoteImpl.getInstance().shopSecondListApi(pro,
					shuanXuanType, shuanXuanClassId, String.valueOf(pageNo));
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
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							dialog.dismiss();
							LogUtil.e("----result==" + responseInfo.result);
							mPtrFrameLayout.refreshComplete();
							// This early call is followed by the totalPage check below, which sets
							// whether more pages remain.
							loadMoreListViewContainer.loadMoreFinish(true, true);
							try {
								if (pageNo == 1) {
									productGridViewAdapter.getGoodsList()
											.clear();
									productGridViewAdapter
											.notifyDataSetChanged();
								}
								GoodsListVo vo = JSON.parseObject(
										responseInfo.result, GoodsListVo.class);

								if (vo.getCode().equals("1")
										&& vo.getList() != null
										&& vo.getList().size() > 0) {
									productGridViewAdapter.setGoodsList(vo
											.getList());
								}
								if (productGridViewAdapter.getGoodsList()
										.size() > 0) {
									mPtrFrameLayout.setVisibility(View.VISIBLE);
									noDataMsg.setVisibility(View.GONE);
								} else {
									mPtrFrameLayout.setVisibility(View.GONE);
									noDataMsg.setVisibility(View.VISIBLE);
								}
								// Unlike the unfiltered path, pro is not updated from this
								// response.
								if (pageNo < Integer.parseInt(vo.getTotalPage())) {
									loadMoreListViewContainer.loadMoreFinish(
											true, true);
								} else {
									loadMoreListViewContainer.loadMoreFinish(
											true, false);

								}

							} catch (Exception e) {
								// Parse errors share the failure path, so the dialog is dismissed
								// and the page rolled back.
								onFailure(null, e.toString());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// The dialog is dismissed here as well, so it never stays open after a
							// failed filtered load.
							dialog.dismiss();
							mPtrFrameLayout.refreshComplete();
							if (pageNo == 1) {
								mainBody.setVisibility(View.GONE);
								networkRela.setVisibility(View.VISIBLE);
							}
							pageNo = pageNo > 1 ? pageNo - 1 : 1;
							loadMoreListViewContainer.loadMoreFinish(true, true);
						}
					});

		}
	}

}
