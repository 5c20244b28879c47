package com.dalbero.lovetiles.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture screens' name for the same pager as com.dalbero.lovetiles.view.HackyViewPager.
 */
public class HackyViewPager extends com.dalbero.lovetiles.view.HackyViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
