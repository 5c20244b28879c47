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
 * 包住 XML 里的 ListView：列表被移动到最后一行时（手指滚动或惯性滑动停在那里，或 setSelection
 * 之类把列表移过去）调用 LoadMoreHandler.onLoadMore 加载下一页，直到 loadMoreFinish 或
 * setLoadingError；loadMoreFinish 说没有更多时不再加载。数据到达、刷新或重新布局不会自己开始加载。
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

	/** 列表的滚动状态，和上次 onScroll 时的第一可见行与总行数：只有行数不变而第一行变了才算列表被移动 */
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int mLastFirst = -1;
	private int mLastTotal = -1;

	private FrameLayout mFooter;
	private TextView mFooterText;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ListAdapter mObservedAdapter;
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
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
							// 手指滚动或惯性滑动停下
							boolean cameToRest = scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE;
							mScrollState = scrollState;
							if (cameToRest) {
								onListScroll(view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
							}
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							observeAdapter();
							// 没有手指时列表被移动（如 setSelection）；行数变了是数据到达，不算
							boolean moved = mScrollState == SCROLL_STATE_IDLE && firstVisibleItem != mLastFirst
									&& totalItemCount == mLastTotal;
							mLastFirst = firstVisibleItem;
							mLastTotal = totalItemCount;
							if (moved) {
								onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
							}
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
		if (!mAutoLoadMore || mLoading || !mHasMore || visible <= 0 || !hasDataRows()) {
			return;
		}
		// 最后一行数据已经可见
		if (first + visible < total - mListView.getFooterViewsCount()) {
			return;
		}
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
