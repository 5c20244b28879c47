/*
 * ScrollView subclass that adds no behavior. Both constructors only pass their arguments through,
 * so it acts exactly like a ScrollView.
 */
package com.dalbero.lovetiles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The goods detail's ScrollView.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
