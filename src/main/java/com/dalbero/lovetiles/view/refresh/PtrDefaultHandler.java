package com.dalbero.lovetiles.view.refresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * 默认的下拉判断：内容在顶部时才能下拉。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

	/**
	 * 内容已滚动到顶部（列表第一行在顶部，或不能再向上滚动）时返回 true。
	 */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		if (content == null) {
			return false;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !content.canScrollVertically(-1);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return checkContentCanBePulledDown(frame, content, header);
	}
}
