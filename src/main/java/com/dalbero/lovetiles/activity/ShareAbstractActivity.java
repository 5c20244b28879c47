package com.dalbero.lovetiles.activity;

import android.content.Intent;

import com.dalbero.lovetiles.util.TextUtil;

/**
 * 带分享功能的Activity基类, 使用系统自带的分享界面
 */
public abstract class ShareAbstractActivity extends AbstractActivity {

	/**
	 * 分享
	 * 
	 * @param title
	 *            标题(分享界面的标题和邮件主题)
	 * @param text
	 *            分享的文字, 可为null
	 * @param url
	 *            分享的链接, 跟在文字后面, 可为null
	 * @param image
	 *            图片地址, 系统文字分享不带图片, 可为null
	 */
	public void setShare(String title, String text, String url, String image) {
		String content;
		if (TextUtil.stringIsNotNull(text) && TextUtil.stringIsNotNull(url)) {
			content = text + " " + url;
		} else if (TextUtil.stringIsNotNull(text)) {
			content = text;
		} else {
			content = url == null ? "" : url;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(intent, title));
	}
}
