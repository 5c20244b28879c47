package com.dalbero.lovetiles.view.refresh;

/**
 * 加载更多的业务回调。
 */
public interface LoadMoreHandler {

	/**
	 * 列表滚动到底部（或点击底部提示）时调用；加载完后调用 loadMoreFinish 或 setLoadingError。
	 */
	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
