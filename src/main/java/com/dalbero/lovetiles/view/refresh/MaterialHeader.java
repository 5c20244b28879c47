package com.dalbero.lovetiles.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新的头部：刷新时显示一个转圈的进度条。
 */
public class MaterialHeader extends FrameLayout implements PtrUIHandler {

	private final ProgressBar mProgressBar;
	private PtrFrameLayout mPtrFrameLayout;

	public MaterialHeader(Context context) {
		this(context, null);
	}

	public MaterialHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminate(true);
		// 不刷新时隐藏但保留高度，下拉的距离按这个高度计算
		mProgressBar.setVisibility(INVISIBLE);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
		mPtrFrameLayout = ptrFrameLayout;
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mProgressBar.setVisibility(VISIBLE);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mProgressBar.setVisibility(INVISIBLE);
	}
}
