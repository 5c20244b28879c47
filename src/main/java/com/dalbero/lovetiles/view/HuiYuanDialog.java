package com.dalbero.lovetiles.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalbero.lovetiles.R;

/**
 * Tells the user that the membership request was received. "确定" closes it.
 */
public class HuiYuanDialog extends Dialog {

	public HuiYuanDialog(Context context) {
		super(context, R.style.view_dialog);
		setContentView(R.layout.view_huiyuan_dialog);
		findViewById(R.id.view_huiyuan_dialog_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showDialog() {
		show();
	}
}
