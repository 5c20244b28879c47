package com.dalbero.lovetiles.view.refresh;

import android.view.View;

/**
 * 下拉刷新的业务回调：是否允许下拉，以及开始刷新。
 */
public interface PtrHandler {

	/**
	 * 手指向下拖动时询问：内容是否已到顶部，可以开始下拉。
	 */
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	/**
	 * 刷新开始（下拉超过头部高度后松手，或 autoRefresh）。结束时调用 frame.refreshComplete()。
	 */
	void onRefreshBegin(PtrFrameLayout frame);
}
