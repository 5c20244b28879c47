package com.dalbero.lovetiles.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 包住 XML 里的 ListView：列表滚动到最后一行时调用 LoadMoreHandler.onLoadMore 加载下一页，
 * 直到 loadMoreFinish 或 setLoadingError；loadMoreFinish 说没有更多时不再加载。
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

	private ListView mListView;
	private LoadMoreHandler mLoadMoreHandler;
	private boolean mAutoLoadMore = true;
	private boolean mHasMore = true;
	private boolean mLoading;
	private boolean mError;
	/** setLoadingError 之后还没有 loadMoreFinish */
	private boolean mErrorFresh;

	/** 上次自动加载时的列表位置，同一位置不重复自动加载（滚动或数据变化后清除） */
	private int mTriggeredFirst = -1;
	private int mTriggeredTotal = -1;

	private FrameLayout mFooter;
	private TextView mFooterText;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ListAdapter mObservedAdapter;
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			clearTriggered();
			updateFooter();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public LoadMoreListViewContainer(Context context) {
		this(context, null);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findListView();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (mListView == null && child instanceof ListView) {
			findListView();
		}
	}

	private ListView findListView() {
		if (mListView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ListView) {
					mListView = (ListView) getChildAt(i);
					mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							if (scrollState != SCROLL_STATE_IDLE) {
								clearTriggered();
							}
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
						}
					});
					break;
				}
			}
		}
		return mListView;
	}

	@Override
	public void useDefaultHeader() {
		if (mFooter != null || findListView() == null) {
			return;
		}
		Context context = getContext();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, padding, 0, padding);
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterText.setTextColor(Color.GRAY);
		mFooterText.setVisibility(GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLoading && (mError || mHasMore)) {
					startLoadMore();
				}
			}
		});
		// 提示隐藏（GONE）时外层高度为 0
		mFooter = new FrameLayout(context);
		mFooter.addView(mFooterText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mListView.addFooterView(mFooter, null, false);
		updateFooter();
	}

	@Override
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		updateFooter();
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		mLoadMoreHandler = handler;
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		mLoading = false;
		mHasMore = hasMore;
		if (!mErrorFresh) {
			mError = false;
		}
		mErrorFresh = false;
		updateFooter();
	}

	@Override
	public void setLoadingError() {
		mLoading = false;
		mError = true;
		mErrorFresh = true;
		updateFooter();
	}

	public boolean isLoading() {
		return mLoading;
	}

	private void onListScroll(int first, int visible, int total) {
		observeAdapter();
		if (!mAutoLoadMore || mLoading || !mHasMore || visible <= 0 || !hasDataRows()) {
			return;
		}
		// 最后一行数据已经可见
		if (first + visible < total - mListView.getFooterViewsCount()) {
			return;
		}
		if (first == mTriggeredFirst && total == mTriggeredTotal) {
			return;
		}
		mTriggeredFirst = first;
		mTriggeredTotal = total;
		startLoadMore();
	}

	private void startLoadMore() {
		if (mLoading || mLoadMoreHandler == null) {
			return;
		}
		mLoading = true;
		mError = false;
		mErrorFresh = false;
		updateFooter();
		// 滚动回调可能在列表布局中途，加载放到下一个消息里
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadMoreHandler != null) {
					mLoadMoreHandler.onLoadMore(LoadMoreListViewContainer.this);
				}
			}
		});
	}

	private void clearTriggered() {
		mTriggeredFirst = -1;
		mTriggeredTotal = -1;
	}

	private void observeAdapter() {
		ListAdapter adapter = mListView.getAdapter();
		if (adapter != mObservedAdapter) {
			if (mObservedAdapter != null) {
				mObservedAdapter.unregisterDataSetObserver(mDataObserver);
			}
			mObservedAdapter = adapter;
			if (adapter != null) {
				adapter.registerDataSetObserver(mDataObserver);
			}
		}
	}

	private boolean hasDataRows() {
		if (mListView == null || mListView.getAdapter() == null) {
			return false;
		}
		return mListView.getAdapter().getCount() - mListView.getHeaderViewsCount()
				- mListView.getFooterViewsCount() > 0;
	}

	private void updateFooter() {
		if (mFooterText == null) {
			return;
		}
		String text = null;
		if (!hasDataRows()) {
			text = null;
		} else if (mLoading) {
			text = "加载中...";
		} else if (mError || (mHasMore && !mAutoLoadMore)) {
			text = "点击加载更多";
		} else if (!mHasMore) {
			text = "没有更多了";
		}
		if (text == null) {
			mFooterText.setVisibility(GONE);
		} else {
			mFooterText.setText(text);
			mFooterText.setVisibility(VISIBLE);
		}
	}
}
