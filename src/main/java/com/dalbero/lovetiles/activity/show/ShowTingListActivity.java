/*
 * Shows a paged list of showroom ("1") or exhibition ("2") entries, chosen by the "type" extra,
 * with pull-to-refresh and automatic load-more. pageNo is shared by every path: refresh and the
 * retry button reset it to 1, load-more raises it, and the offline and failure paths step it back.
 * getData sends pageNo to the server, and a successful response for page 1 clears the adapter
 * first. For showrooms a header image sits at list position 0, which shifts item positions by one
 * and opens a flow screen. imgUrl and content_type are taken from each successful response and
 * passed on when a row is clicked.
 */
package com.dalbero.lovetiles.activity.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.activity.ShowPartPicActivity;
import com.dalbero.lovetiles.adapter.ShowListAdapter;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.entities.ShowTingItemListVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 展厅/展会列表
 */

public class ShowTingListActivity extends AbstractActivity
{
	private ListView listView;
	private MyDialog dialog;
	private ShowListAdapter showListAdapter;
	private TextView nodataMsg;

	/**
	 * Inflated only for the showroom type. Its image view receives flow_img.
	 */
	private View headView;
	private BitmapUtils bitmapUtils;
	private ImageView img;

	// 下拉刷新和上拉加载
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;

	public static final String TYPE_SHOW_TING = "1";
	public static final String TYPE_SHOW_HUI = "2";
	/**
	 * Callers must pass a non-null "type" extra, because init and the click handler call equals on
	 * it.
	 */
	private String type = "";// 1展厅 2展会
	private int pageNo = 1;
	/**
	 * Taken from the latest successful response and forwarded as collectionType.
	 */
	private String content_type = "";

	/**
	 * deal_img from the latest response, passed to ShowLiuChengActivity when the header row is
	 * tapped.
	 */
	private String imgUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_ting);
		showListAdapter = new ShowListAdapter(this);
		// Read before init, since init branches on the type.
		type = getIntent().getStringExtra("type");
		init();
		showListener();
		getData();
	}

	private void init()
	{
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(new BitmapDrawable());
		nodataMsg = (TextView) findViewById(R.id.reload);
		nodataMsg.setText("暂无数据");
		if (type.equals(TYPE_SHOW_TING))
		{
			headView = LayoutInflater.from(this).inflate(R.layout.zhanhui_listview_headview, null);
			img = (ImageView) headView.findViewById(R.id.img_head);
			// Height is the screen width times the ratio constant, so the header keeps a fixed
			// aspect ratio at full width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.WINDOW_WIDTH, (int) (Constants.WINDOW_WIDTH * Constants.IMG_WIGTH_HEIGT_750_400));
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			titleText.setText("展厅设计");
			// Added before the adapter is set at the end of init. On older Android releases a
			// header can only be added before an adapter is set.
			listView.addHeaderView(headView);
		}
		else
		{
			titleText.setText("展会");
		}

		// 下拉刷新和上拉加载
		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		MaterialHeader ptrHeader = new MaterialHeader(this);
		PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ptrHeader.setLayoutParams(lp);
		ptrHeader.setPadding(0, 30, 0, 30);
		ptrHeader.setPtrFrameLayout(mPtrFrameLayout);
		// Keeps the refresh indicator visible for at least one second.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setHeaderView(ptrHeader);
		mPtrFrameLayout.addPtrUIHandler(ptrHeader);

		mPtrFrameLayout.setPtrHandler(new PtrHandler()
		{
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				// Whether the frame may be pulled down is judged on the list view itself rather
				// than the content view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// Resetting to page 1 makes the success path clear the adapter, so a refresh
				// replaces the rows.
				pageNo = 1;
				getData();
			}
		});

		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler()
		{
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer)
			{
				// The page number moves forward before the request. The offline path in getData
				// and onFailure step it back, so the next attempt asks for the same page again.
				pageNo++;
				getData();
			}
		});
		mPtrFrameLayout.addPtrUIHandler(new PtrUIRefreshCompleteHandler()
		{
			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame)
			{

			}
		});
		mPtrFrameLayout.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Starts a refresh shortly after setup. Through onRefreshBegin this resets pageNo
				// and loads page 1.
				mPtrFrameLayout.autoRefresh(false);
			}
		}, 150);

		listView.setAdapter(showListAdapter);
	}

	private void showListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (type.equals(TYPE_SHOW_TING))
				{
					// For showrooms, position 0 is the header.
					if (position == 0)
					{
						Intent intent = new Intent(ShowTingListActivity.this, ShowLiuChengActivity.class);
						intent.putExtra("img", imgUrl);
						startActivity(intent);
						return;
					}
					else if (position > 0)
					{
						// Removes the header offset, so tapping position 2 opens adapter item 1.
						position = position - 1;
					}
				}

				Intent intent = new Intent(ShowTingListActivity.this, ShowPartPicActivity.class);
				intent.putExtra("collectionType", content_type);
				intent.putExtra("type", type);
				intent.putExtra("objectId", showListAdapter.getList().get(position).getId());

				startActivity(intent);
			}
		});
		networkBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Retry hides the network-error panel, shows the main body again and reloads from
				// page 1.
				mainBody.setVisibility(View.VISIBLE);
				networkRela.setVisibility(View.GONE);
				pageNo = 1;
				getData();
			}
		});
	}

	private void getData()
	{
		if (NetWorkUtil.noNetWork(this))
		{
			// Both indicators are ended so they do not keep spinning when no request is sent.
			mPtrFrameLayout.refreshComplete();
			loadMoreListViewContainer.loadMoreFinish(true, true);
			if (pageNo == 1)
			{
				mainBody.setVisibility(View.GONE);
				networkRela.setVisibility(View.VISIBLE);
			}
			// Floored at 1: page 3 becomes 2, and page 1 stays 1.
			pageNo = pageNo > 1 ? pageNo - 1 : 1;
		}
		else
		{
			// Any type other than TYPE_SHOW_TING is sent as TYPE_SHOW_HUI.
			final SendParams param = RemoteImpl.getInstance().showListApi(type.equals(TYPE_SHOW_TING) ? TYPE_SHOW_TING : TYPE_SHOW_HUI, App.userName, String.valueOf(pageNo));
			if (dialog == null)
			{
				dialog = new MyDialog(this);
			}
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(Constants.TIME_OUT);
			http.send(param.getMethod(), param.getUrl(), param.getParams(), new RequestCallBack<String>()
			{
				@Override
				public void onStart()
				{

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading)
				{

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					dialog.dismiss();
					// Both indicators are ended before parsing, so they finish even if parsing
					// throws.
					mPtrFrameLayout.refreshComplete();
					loadMoreListViewContainer.loadMoreFinish(true, true);
					LogUtil.e("----onSuccess==" + responseInfo.result);
					try
					{
						// Only the first page clears the old rows, so later pages build on what is
						// already shown.
						if (pageNo == 1)
						{
							showListAdapter.getList().clear();
							showListAdapter.notifyDataSetChanged();
						}
						ShowTingItemListVo showListVo = JSON.parseObject(responseInfo.result, ShowTingItemListVo.class);
						// Stored from every parsed response, before the code is checked.
						imgUrl = showListVo.getDeal_img();
						if (showListVo.getCode().equals("1"))
						{
							showListAdapter.setList(showListVo.getList());
						}
						else if (showListVo.getCode().equals("11"))
						{
							// 如果是展会的并且没有数据显示暂无信息，而不显示头
							if (type.equals(TYPE_SHOW_HUI) && pageNo == 1)
							{
								nodataMsg.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
						// Stored whatever the code is, unless parsing already failed.
						content_type = showListVo.getContent_type();

						// 展厅的情况下 有头 要加载头图
						if (type.equals(TYPE_SHOW_TING) && showListVo.getFlow_img() != null)
						{
							bitmapUtils = new BitmapUtils(ShowTingListActivity.this);
							bitmapUtils.configDefaultLoadingImage(R.drawable.shop_default);// 默认背景图片
							bitmapUtils.configDefaultLoadFailedImage(R.drawable.shop_default);
							// RGB_565 uses 2 bytes per pixel and no alpha channel, half the memory
							// of ARGB_8888.
							bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
							// flow_img is a path appended to the App.imgUrl base.
							bitmapUtils.display(img, App.imgUrl + showListVo.getFlow_img());
						}

					}
					catch (Exception e)
					{
						// Parse errors take the failure path, so page 1 shows the error panel and
						// pageNo steps back.
						onFailure(null, e.toString());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					dialog.dismiss();
					mPtrFrameLayout.refreshComplete();
					// Only a failed first page swaps to the error panel. Failed later pages keep
					// the rows already loaded.
					if (pageNo == 1)
					{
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
