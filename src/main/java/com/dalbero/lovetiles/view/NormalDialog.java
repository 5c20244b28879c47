package com.dalbero.lovetiles.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbero.lovetiles.R;

/**
 * Confirm dialog: a message with "取消" and "确定". "确定" calls {@link CallBack#sure()} and closes
 * the dialog; "取消" only closes it.
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

	public interface CallBack {
		void sure();
	}

	private CallBack callBack;
	private TextView msgText;

	public NormalDialog(Context context) {
		super(context, R.style.view_dialog);
		setContentView(R.layout.view_normal_dialog);
		msgText = (TextView) findViewById(R.id.view_normal_dialog_msg);
		findViewById(R.id.view_normal_dialog_sure).setOnClickListener(this);
		findViewById(R.id.view_normal_dialog_cancel).setOnClickListener(this);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Shows the dialog with the given message.
	 */
	public void showDialog(String message) {
		msgText.setText(message);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_normal_dialog_sure:
			dismiss();
			if (callBack != null) {
				callBack.sure();
			}
			break;
		default:
			dismiss();
			break;
		}
	}
}
