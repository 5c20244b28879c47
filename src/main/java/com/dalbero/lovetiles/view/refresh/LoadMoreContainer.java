package com.dalbero.lovetiles.view.refresh;

/**
 * 加载更多的容器。
 */
public interface LoadMoreContainer {

	/**
	 * 在列表底部加上默认的提示（加载中 / 没有更多了 / 点击加载更多）。
	 */
	void useDefaultHeader();

	/**
	 * 滚动到底部时是否自动加载，默认 true。
	 */
	void setAutoLoadMore(boolean autoLoadMore);

	void setLoadMoreHandler(LoadMoreHandler handler);

	/**
	 * 一页加载结束。hasMore 为 false 时不再加载。
	 */
	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	/**
	 * 一页加载失败：底部显示“点击加载更多”。
	 */
	void setLoadingError();
}
