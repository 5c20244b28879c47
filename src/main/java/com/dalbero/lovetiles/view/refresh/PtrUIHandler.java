package com.dalbero.lovetiles.view.refresh;

/**
 * 刷新状态的界面回调：刷新开始与刷新结束。
 */
public interface PtrUIHandler {

	void onUIRefreshBegin(PtrFrameLayout frame);

	void onUIRefreshComplete(PtrFrameLayout frame);
}
