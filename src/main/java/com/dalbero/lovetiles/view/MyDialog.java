package com.dalbero.lovetiles.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dalbero.lovetiles.R;

/**
 * Loading dialog: a spinner and "加载中...". Callers create it once, then show it before a request
 * and dismiss it when the request ends.
 */
public class MyDialog extends Dialog {

	private Context context;

	public MyDialog(Context context) {
		super(context, R.style.view_loading_dialog);
		this.context = context;
		setContentView(R.layout.view_my_dialog);
		// Back closes it, a touch outside does not.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Does nothing once the activity is finishing, since its window can no longer take a dialog.
	 */
	@Override
	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Requests may end after their screen has gone; dismissing then must not crash.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}
}
