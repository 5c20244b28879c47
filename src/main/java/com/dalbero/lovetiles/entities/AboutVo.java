/*
 * Serializable title and content pair for one entry of the platform introduction. Both are plain
 * strings and are not checked.
 */
package com.dalbero.lovetiles.entities;

import java.io.Serializable;

/**
 * @Description: 平台介绍条目
 */
public class AboutVo implements Serializable {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
