package com.dalbero.lovetiles.view.refresh;

/**
 * 只关心刷新结束的界面回调。
 */
public abstract class PtrUIRefreshCompleteHandler implements PtrUIHandler {

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
	}

	@Override
	public abstract void onUIRefreshComplete(PtrFrameLayout frame);
}
